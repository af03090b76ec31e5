package com.linecorp.foodcam.android.utils.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The executors of the app's background work.
 */
public class ThreadingPolicy {
    /** One serial thread, so camera work runs in the order it is queued. */
    public static final ExecutorService CAMERA_EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "camera");
        thread.setDaemon(true);
        return thread;
    });

    /** General background work, as many at once as are queued. */
    static final ExecutorService BACKGROUND_EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "background");
        thread.setDaemon(true);
        return thread;
    });
}
