package com.linecorp.foodcam.android.camera.controller.camerasub;

import android.app.Activity;
import android.hardware.Camera;

/**
 * How the opened camera's picture stands against the screen.
 */
public class CameraDisplayOrientation {
    /** Whether the opened camera lets the shutter sound be turned off. */
    public static volatile boolean canDisableShutterSound = false;

    /**
     * The clockwise degrees that make the camera's preview upright on the activity's display
     * (as Camera.setDisplayOrientation takes them). A front camera's preview is mirrored.
     */
    public static int get(Activity activity, Camera.CameraInfo info) {
        int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }
}
