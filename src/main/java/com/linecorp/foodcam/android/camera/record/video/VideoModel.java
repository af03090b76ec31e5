package com.linecorp.foodcam.android.camera.record.video;

import android.os.SystemClock;

/**
 * The running recording's time: from its start to now, or to its stop once stopped.
 */
public class VideoModel {
    private long startTime;
    private long stopTime;

    void start() {
        startTime = SystemClock.uptimeMillis();
        stopTime = 0;
    }

    void stop() {
        stopTime = SystemClock.uptimeMillis();
    }

    /** Milliseconds recorded so far. */
    public long getVideoTime() {
        if (startTime == 0) {
            return 0;
        }
        return (stopTime == 0 ? SystemClock.uptimeMillis() : stopTime) - startTime;
    }
}
