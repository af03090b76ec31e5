package com.linecorp.foodcam.android.camera.controller.camerasub;

import android.hardware.Camera;

/**
 * The state of the camera device.
 */
public class HardwareCameraModel {
    /** CLOSE, then OPENED once open, PREVIEW_READY while the preview runs, TAKING_PICTURE during a shot. */
    public enum CameraStatus {
        CLOSE, OPENED, PREVIEW_READY, TAKING_PICTURE
    }

    public volatile CameraStatus cameraStatus = CameraStatus.CLOSE;

    public static int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }
}
