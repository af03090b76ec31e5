package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * An activity that offers its subclasses the first chance to create each view that a layout
 * inflates.
 */
public abstract class ViewFactoryBase extends Activity {
    protected abstract View dispatchOnCreateView(View parent, String name, Context context, AttributeSet attrs);
}
