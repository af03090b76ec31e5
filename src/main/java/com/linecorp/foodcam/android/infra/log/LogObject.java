/*
 * Wraps android.util.Log under a tag fixed at construction, with one method per level; callers
 * share instances kept in LogTag.
 */
package com.linecorp.foodcam.android.infra.log;

import android.util.Log;

/**
 * android.util.Log under one tag.
 */
public class LogObject {
    private final String tag;

    public LogObject(String tag) {
        this.tag = tag;
    }

    public void debug(String msg) {
        Log.d(tag, msg);
    }

    public void info(String msg) {
        Log.i(tag, msg);
    }

    public void warn(String msg) {
        Log.w(tag, msg);
    }

    public void error(String msg) {
        Log.e(tag, msg);
    }

    public void error(Throwable t) {
        // The throwable's message is used as the text, and String.valueOf turns a null message
        // into "null".
        Log.e(tag, String.valueOf(t.getMessage()), t);
    }

    public void error(String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
