package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public abstract class FallbackViewFactory extends ViewFactoryBase {
    @Override
    public View onCreateView(View view, String str, Context context, AttributeSet attributeSet) {
        View createdView = dispatchOnCreateView(view, str, context, attributeSet);
        return (createdView == null && Build.VERSION.SDK_INT >= 11) ? super.onCreateView(view, str, context, attributeSet) : createdView;
    }
}
