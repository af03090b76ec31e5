package com.linecorp.foodcam.android.infra.config;

import android.content.pm.ApplicationInfo;

import com.linecorp.foodcam.android.CameraApplication;

/**
 * Build configuration.
 */
public class AppConfig {
    /** Whether the installed build is debuggable. */
    public static boolean isDebug() {
        return (CameraApplication.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
