/*
 * Shared LogObject constants, one per area, so that area's classes log under its tag, as VideoCtrl
 * uses LOG_CAMERA.
 */
package com.linecorp.foodcam.android.infra.log;

/**
 * The app's log tags.
 */
public class LogTag {
    public static final LogObject LOG_CAMERA = new LogObject("camera");
    public static final LogObject LOG_GROWTHY = new LogObject("growthy");
    public static final LogObject LOG_TUNE = new LogObject("tune");
    public static final LogObject LOG_MIGRATION = new LogObject("migration");
}
