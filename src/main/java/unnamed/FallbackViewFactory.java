/*
 * Creates views through dispatchOnCreateView and, when that yields null on Honeycomb or later,
 * falls back to the superclass onCreateView.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public abstract class FallbackViewFactory extends ViewFactoryBase {
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View createdView = dispatchOnCreateView(parent, name, context, attrs);
        // Below Honeycomb, a null result is returned unchanged.
        return (createdView == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) ? super.onCreateView(parent, name, context, attrs) : createdView;
    }
}
