/*
 * Stand-in for the plug-in loader of another module (com.linecorp.foodcam.sensorloader). No
 * plug-in ships here: it starts its loading once per process on a background thread, and the load
 * finds nothing to load.
 */
package com.linecorp.foodcam.sensorloader;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class PluginLauncher {
    private static final AtomicBoolean started = new AtomicBoolean();

    public static void startLoading(Context context) {
        if (!started.compareAndSet(false, true)) {
            return;
        }
        final String packageName = context.getPackageName();
        new Thread(() -> Log.i("PluginLauncher", "no plug-ins for " + packageName), "PluginLauncher").start();
    }
}
