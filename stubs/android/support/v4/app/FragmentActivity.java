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
    public boolean e;
    /** Set once the really-stop step has run; cleared by the next start. */
    public boolean reallyStopped;
    public final PendingActions b = new PendingActions();
    final ActivityHandler handler = new ActivityHandler(this);

    public final class PendingActions {
        public void execPendingActions() {
            getFragmentManager().executePendingTransactions();
        }
    }

    /** No support fragments here: every tag, <fragment> too, goes on to the platform's inflation. */
    @Override
    protected View dispatchOnCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return null;
    }

    public void a(boolean retaining) {
        reallyStopped = true;
    }

    public void onResumeFragments() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        e = false;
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
        e = true;
        handler.sendEmptyMessage(1);
    }
}
