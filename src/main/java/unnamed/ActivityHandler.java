/*
 * Dispatches Handler messages to a FragmentActivity: code 1 calls doReallyStop(false) only if the
 * activity is still stopped, and code 2 calls onResumeFragments and then runs the pending fragment
 * actions; any other code goes to Handler's default handling.
 */
package unnamed;

import android.os.Message;
import android.support.v4.app.FragmentActivity;

public class ActivityHandler extends android.os.Handler {
  final FragmentActivity activity;

  public ActivityHandler(FragmentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1: {
        if (activity.stopped) {
          activity.doReallyStop(false);
        }
        break;
      }
      case 2:
        activity.onResumeFragments();
        activity.fragments.execPendingActions();
        break;
      default:
        super.handleMessage(msg);
    }
  }
}
