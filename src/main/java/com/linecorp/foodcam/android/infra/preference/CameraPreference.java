/*
 * Stores the camera id, aspect ratio and blur type in the "camera" preference store through one
 * shared instance. Each getter returns a default when its key has never been written: the invalid
 * camera id, 4:3 and OFF. Each setter writes with apply(), so a read right after it already sees
 * the new value. The two enums are stored by their constant names and read back with valueOf.
 */
package com.linecorp.foodcam.android.infra.preference;

import com.linecorp.foodcam.android.camera.controller.camerasub.CameraIdGetter;
import com.linecorp.foodcam.android.camera.model.AspectRatioType;
import com.linecorp.foodcam.android.filter.oasis.BlurType;

/**
 * The camera state kept between launches: camera id, aspect ratio and blur type.
 */
public class CameraPreference extends BasePreference {
    private static final String KEY_CAMERA_ID = "cameraId";
    private static final String KEY_ASPECT_RATIO = "aspectRatio";
    private static final String KEY_BLUR_TYPE = "blurType";
    private static final CameraPreference INSTANCE = new CameraPreference();

    private CameraPreference() {
        super("camera");
    }

    public static CameraPreference instance() {
        return INSTANCE;
    }

    public int getCurrentCameraId() {
        // Until a camera id has been saved, this returns CameraIdGetter.INVALID_CAMERA_ID rather
        // than a real id.
        return prefs().getInt(KEY_CAMERA_ID, CameraIdGetter.INVALID_CAMERA_ID);
    }

    public void setCurrentCameraId(int cameraId) {
        prefs().edit().putInt(KEY_CAMERA_ID, cameraId).apply();
    }

    public AspectRatioType getAspectRatio() {
        // valueOf throws IllegalArgumentException when the stored name matches no constant, so
        // renaming an AspectRatioType constant breaks reading values saved under the old name.
        return AspectRatioType.valueOf(prefs().getString(KEY_ASPECT_RATIO, AspectRatioType.ASPECT_RATIO_4_3.name()));
    }

    public void setAspectRatio(AspectRatioType aspectRatio) {
        prefs().edit().putString(KEY_ASPECT_RATIO, aspectRatio.name()).apply();
    }

    public BlurType getBlurType() {
        // Same as the aspect ratio: the stored name must still be a BlurType constant.
        return BlurType.valueOf(prefs().getString(KEY_BLUR_TYPE, BlurType.OFF.name()));
    }

    public void setBlurType(BlurType blurType) {
        prefs().edit().putString(KEY_BLUR_TYPE, blurType.name()).apply();
    }
}
