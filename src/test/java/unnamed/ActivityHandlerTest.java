/*
 * Checks ActivityHandler's two message codes against FragmentActivity. Message 1 sets
 * reallyStopped only while the activity is stopped, and message 2 executes fragment transactions
 * that are still pending.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityHandlerTest {
    @Test
    public void reallyStopsOnlyWhileStopped() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        ActivityHandler handler = new ActivityHandler(activity);

        // The activity is resumed here, so handling message 1 directly must not mark it as really
        // stopped.
        handler.handleMessage(Message.obtain(handler, 1));
        assertFalse(activity.reallyStopped);

        // Stopping sends message 1 through the activity's own handler.
        controller.pause().stop();
        // Runs the message that onStop posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.reallyStopped);
    }

    @Test
    public void resumeMessageRunsPendingFragmentActions() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commit() only queues the transaction; finding the fragment by tag after message 2 shows
        // the handler executed the pending actions.
        activity.getFragmentManager().beginTransaction().add(new Fragment(), "pending").commit();

        ActivityHandler handler = new ActivityHandler(activity);
        handler.handleMessage(Message.obtain(handler, 2));
        assertNotNull(activity.getFragmentManager().findFragmentByTag("pending"));
    }
}
