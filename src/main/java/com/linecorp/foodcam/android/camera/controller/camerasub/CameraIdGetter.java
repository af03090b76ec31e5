/*
 * Scans the camera ids in order with Camera.getCameraInfo, reusing one CameraInfo object for every
 * query.
 */
package com.linecorp.foodcam.android.camera.controller.camerasub;

import android.hardware.Camera;

/**
 * Finds camera ids.
 */
public class CameraIdGetter {
    public static final int INVALID_CAMERA_ID = -1;

    /** The first back-facing camera, else camera 0. */
    public static int getBackCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return id;
            }
        }
        // 0 is returned as well when the device reports no cameras; INVALID_CAMERA_ID is never
        // returned here.
        return 0;
    }
}
