package com.linecorp.foodcam.android.infra.log;

import android.app.Activity;

import com.linecorp.foodcam.android.camera.model.CameraModel;

/**
 * Usage events. No analytics service is linked here: each event is written to the log as it would
 * be sent.
 */
public class GrowthyClient {
    private static final LogObject LOG = LogTag.LOG_GROWTHY;

    /** The launch event, with the uri that launched the activity, if any. */
    public static void sendLaunchUri(Activity activity) {
        LOG.info("event=launch uri=" + activity.getIntent().getData());
    }

    /** The take event, with the settings the picture was taken with. */
    public static void sendEventTake(Activity activity, CameraModel model) {
        LOG.info("event=take screen=" + activity.getClass().getSimpleName()
                + " filter=" + model.getCurrentFilterType().name()
                + " flash=" + model.getFlashType().name()
                + " ratio=" + model.getAspectRatio().name()
                + " camera=" + model.getCurrentCameraId());
    }
}
