package com.linecorp.foodcam.android;

import android.app.Application;
import android.content.Context;

/**
 * The application. It keeps the application context that the preferences and the config read.
 */
public class CameraApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
