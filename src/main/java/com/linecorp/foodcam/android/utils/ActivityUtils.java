package com.linecorp.foodcam.android.utils;

import android.app.Activity;

public class ActivityUtils {
    /**
     * True when the activity is gone, finishing or destroyed, so no UI should be shown on it.
     */
    public static boolean isFinishing(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
