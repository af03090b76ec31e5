/*
 * Stand-in for the common library's profiler (com.linecorp.android.common.HandyProfiler): logs the
 * milliseconds since the previous tick (or since it was made).
 */
package com.linecorp.android.common;

import android.os.SystemClock;

import com.linecorp.foodcam.android.infra.log.LogObject;

public class HandyProfiler {
    private final LogObject log;
    private long last = SystemClock.elapsedRealtime();

    public HandyProfiler(LogObject log) {
        this.log = log;
    }

    public void tick(String msg) {
        long now = SystemClock.elapsedRealtime();
        log.debug(msg + " " + (now - last) + "ms");
        last = now;
    }
}
