package android.support.v4.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ActivityHandler;
import unnamed.FallbackViewFactory;

/**
 * Stand-in for the support library's FragmentActivity, with only what ActivityHandler and the
 * app's activities use. The app's fragments are the platform's (getFragmentManager()).
 */
public class FragmentActivity extends FallbackViewFactory {
    /** Set while the activity is stopped. */
    public boolean stopped;
    /** Set once the really-stop step has run; cleared by the next start. */
    public boolean reallyStopped;
    public final FragmentController fragments = new FragmentController();
    final ActivityHandler handler = new ActivityHandler(this);

    public final class FragmentController {
        public void execPendingActions() {
            getFragmentManager().executePendingTransactions();
        }
    }

    /** No support fragments here: every tag, <fragment> too, goes on to the platform's inflation. */
    @Override
    protected View dispatchOnCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return null;
    }

    public void doReallyStop(boolean retaining) {
        reallyStopped = true;
    }

    public void onResumeFragments() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
        reallyStopped = false;
        handler.removeMessages(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.sendEmptyMessage(2);
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
        handler.sendEmptyMessage(1);
    }
}
