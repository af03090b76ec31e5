package com.linecorp.foodcam.android.utils.graphics;

import android.app.Activity;
import android.view.View;

/**
 * System bars.
 */
public class SystemUI {
    /** Dims the system bars so they draw less attention over the camera preview. */
    public static void setLowProfileMode(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }
}
