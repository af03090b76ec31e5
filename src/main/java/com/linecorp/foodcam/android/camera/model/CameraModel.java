/*
 * Shared holder of the camera screen's state, read and written by the controllers from the main
 * and camera threads. Every field is volatile, so each read sees the latest write, but
 * read-then-write sequences are not atomic. The constructor loads the aspect ratio and blur type
 * from CameraPreference. The remaining state starts from the field defaults.
 */
package com.linecorp.foodcam.android.camera.model;

import android.graphics.Bitmap;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;

import com.linecorp.foodcam.android.camera.controller.camerasub.CameraIdGetter;
import com.linecorp.foodcam.android.camera.controller.camerasub.HardwareCameraParameters;
import com.linecorp.foodcam.android.camera.utils.ExifInfo;
import com.linecorp.foodcam.android.filter.FilterType;
import com.linecorp.foodcam.android.filter.oasis.BlurParam;
import com.linecorp.foodcam.android.infra.preference.CameraPreference;

/**
 * The state of the camera screen: settings chosen by the user, the focus and recording state,
 * and what belongs to the picture being taken.
 */
public class CameraModel {
    public enum FocusStatus {
        FOCUS_FAILED, FOCUS_SUCCESS, FOCUSING
    }

    /** The longest recording, in ms. */
    private static final long VIDEO_TIME_LIMIT = 15000;

    /**
     * Starts at INVALID_BRIGHTNESS (-2), which lies outside the valid range of -1 to 1 and stands
     * for no chosen brightness.
     */
    public volatile float brightness = HardwareCameraParameters.INVALID_BRIGHTNESS;
    public volatile FocusStatus focusStatus = FocusStatus.FOCUS_FAILED;
    public volatile boolean takeAfterAutoFocus = false;
    public volatile Location location;
    public volatile float takenAngle;
    public volatile boolean isVideoRecording = false;
    public volatile boolean veryShortVideo = false;
    /**
     * Never null at start. CameraTakeCallback replaces it with a fresh ExifInfo for each shot it
     * can decode.
     */
    public volatile ExifInfo exifInfo = new ExifInfo();

    private volatile AspectRatioType aspectRatio;
    /**
     * Stays -1 until it is set. HardwareCameraController.openCamera throws on a negative id, so
     * this must be set before the camera opens.
     */
    private volatile int currentCameraId = CameraIdGetter.INVALID_CAMERA_ID;
    private volatile FlashType flashType = FlashType.OFF;
    /**
     * One mutable object is shared. getBlurParam hands out this same instance, and setBlurParam
     * swaps in a whole new one.
     */
    private volatile BlurParam blurParam = new BlurParam();
    private volatile int deviceOrientation;
    private volatile int cameraDisplayOrientation;
    private volatile int exifOrientation = ExifInterface.ORIENTATION_NORMAL;
    private volatile Bitmap takenBitmap;
    private volatile Uri takeFileUri;
    /**
     * Uses the first FilterType constant, so FilterType needs at least one constant or this
     * initializer throws.
     */
    private volatile FilterType currentFilterType = FilterType.values()[0];

    public CameraModel() {
        aspectRatio = CameraPreference.instance().getAspectRatio();
        // Field initializers run before the constructor body, so blurParam already exists here and
        // only its type is changed in place.
        blurParam.type = CameraPreference.instance().getBlurType();
    }

    public AspectRatioType getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(AspectRatioType aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public int getCurrentCameraId() {
        return currentCameraId;
    }

    public void setCurrentCameraId(int currentCameraId) {
        this.currentCameraId = currentCameraId;
    }

    public FlashType getFlashType() {
        return flashType;
    }

    public void setFlashType(FlashType flashType) {
        this.flashType = flashType;
    }

    public BlurParam getBlurParam() {
        return blurParam;
    }

    public void setBlurParam(BlurParam blurParam) {
        this.blurParam = blurParam;
    }

    public void setDeviceOrientation(int deviceOrientation) {
        this.deviceOrientation = deviceOrientation;
    }

    public int getCameraDisplayOrientation() {
        return cameraDisplayOrientation;
    }

    /**
     * Set by HardwareCameraController.openCamera to the value from CameraDisplayOrientation.get,
     * which lies in 0 to 359.
     */
    public void setCameraDisplayOrientation(int cameraDisplayOrientation) {
        this.cameraDisplayOrientation = cameraDisplayOrientation;
    }

    public int getExifOrientation() {
        return exifOrientation;
    }

    public void setExifOrientation(int exifOrientation) {
        this.exifOrientation = exifOrientation;
    }

    public void setTakenBitmap(Bitmap takenBitmap) {
        this.takenBitmap = takenBitmap;
    }

    public void setTakeFileUri(Uri takeFileUri) {
        this.takeFileUri = takeFileUri;
    }

    public FilterType getCurrentFilterType() {
        return currentFilterType;
    }

    /**
     * Returns the fixed limit of 15000 ms, not the time recorded so far.
     */
    public long getVideoTime() {
        return VIDEO_TIME_LIMIT;
    }
}
