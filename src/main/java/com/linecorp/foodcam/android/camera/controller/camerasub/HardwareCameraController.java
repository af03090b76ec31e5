package com.linecorp.foodcam.android.camera.controller.camerasub;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.linecorp.foodcam.android.camera.controller.camerasub.HardwareCameraModel.CameraStatus;
import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.model.FlashType;
import com.linecorp.foodcam.android.infra.preference.SettingPreference;
import com.linecorp.foodcam.android.utils.concurrent.HandySerialAsyncTaskEx;
import com.linecorp.foodcam.android.utils.concurrent.ThreadingPolicy;

import java.io.IOException;
import java.util.Collections;

/**
 * Drives android.hardware.Camera for the camera of the model's current id. Open and preview run
 * on ThreadingPolicy.CAMERA_EXECUTOR; the other calls come from the main thread, so every access
 * to the camera holds this object's lock.
 */
public class HardwareCameraController {
    private final Activity activity;
    private final CameraModel model;
    private final HardwareCameraModel hardwareCameraModel = new HardwareCameraModel();
    private volatile HardwareCameraParameters hardwareParameters;
    private Camera camera;
    private SurfaceTexture surfaceTexture;
    private volatile boolean surfaceReady = false;
    private volatile boolean readyToFocus = false;

    public HardwareCameraController(Activity activity, CameraModel model) {
        this.activity = activity;
        this.model = model;
    }

    public HardwareCameraParameters getHardwareParameters() {
        return hardwareParameters;
    }

    public HardwareCameraModel getHardwareCameraModel() {
        return hardwareCameraModel;
    }

    public void setCameraState(CameraStatus status) {
        hardwareCameraModel.cameraStatus = status;
    }

    public boolean canSwitchCamera() {
        return HardwareCameraModel.getNumberOfCameras() > 1;
    }

    /**
     * Opens the model's current camera, closing any camera open before. Throws when the id names
     * no camera or the camera cannot be opened.
     */
    public synchronized void openCamera() {
        release();
        int cameraId = model.getCurrentCameraId();
        if (cameraId < 0 || cameraId >= HardwareCameraModel.getNumberOfCameras()) {
            throw new IllegalStateException("no camera " + cameraId);
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        Camera opened = Camera.open(cameraId);
        if (opened == null) {
            throw new IllegalStateException("camera " + cameraId + " cannot be opened");
        }
        camera = opened;
        CameraDisplayOrientation.canDisableShutterSound = info.canDisableShutterSound;
        int displayOrientation = CameraDisplayOrientation.get(activity, info);
        camera.setDisplayOrientation(displayOrientation);
        model.setCameraDisplayOrientation(displayOrientation);

        Camera.Parameters params = camera.getParameters();
        hardwareParameters = new HardwareCameraParameters(params);
        if (hardwareParameters.autoFocusSupported) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(params);
        }
        setCameraState(CameraStatus.OPENED);
    }

    public synchronized void openCameraAndStartPreview() throws IOException {
        openCamera();
        startPreview();
    }

    /**
     * Starts the preview when the camera is open and the surface is ready; returns whether the
     * preview runs.
     */
    public synchronized boolean startPreview() throws IOException {
        if (camera == null || surfaceTexture == null || !surfaceReady) {
            return false;
        }
        if (hardwareCameraModel.cameraStatus != CameraStatus.PREVIEW_READY) {
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
            setCameraState(CameraStatus.PREVIEW_READY);
            readyToFocus = true;
        }
        return true;
    }

    public synchronized void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
            setCameraState(CameraStatus.OPENED);
        }
    }

    /** A camera that opened before its surface starts its preview once the surface arrives. */
    public synchronized void setSurfaceTexture(SurfaceTexture surfaceTexture) throws IOException {
        this.surfaceTexture = surfaceTexture;
        startPreview();
    }

    public void setSurfaceReady(boolean ready) {
        surfaceReady = ready;
        if (ready) {
            new HandySerialAsyncTaskEx(() -> startPreview()).executeOnExecutor(ThreadingPolicy.CAMERA_EXECUTOR);
        }
    }

    public boolean isReadyToPreview() {
        return hardwareCameraModel.cameraStatus == CameraStatus.PREVIEW_READY;
    }

    public boolean isReadyToFocus() {
        return readyToFocus && hardwareCameraModel.cameraStatus == CameraStatus.PREVIEW_READY;
    }

    public void setReadyToFocus(boolean readyToFocus) {
        this.readyToFocus = readyToFocus;
    }

    /** Focuses on focusRect (in the camera's -1000..1000 area) where the camera takes focus areas. */
    public synchronized void autoFocus(Camera.AutoFocusCallback callback, Rect focusRect) {
        if (camera == null) {
            throw new IllegalStateException("camera is not open");
        }
        readyToFocus = false;
        if (focusRect != null && hardwareParameters.maxNumFocusAreas > 0) {
            Camera.Parameters params = camera.getParameters();
            params.setFocusAreas(Collections.singletonList(new Camera.Area(focusRect, 1000)));
            camera.setParameters(params);
        }
        camera.autoFocus(callback);
    }

    /**
     * The camera stops its preview to take the picture; it is started again before the JPEG is
     * handed on. In silent mode a camera that can turn its shutter sound off takes it without.
     */
    public synchronized void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                         Camera.PictureCallback postview, final Camera.PictureCallback jpeg) {
        if (camera == null) {
            throw new IllegalStateException("camera is not open");
        }
        setCameraState(CameraStatus.TAKING_PICTURE);
        camera.enableShutterSound(!SettingPreference.instance().getSilentMode());
        Camera.PictureCallback restartingJpeg = (data, cam) -> {
            synchronized (this) {
                if (camera == cam) {
                    camera.startPreview();
                }
            }
            if (jpeg != null) {
                jpeg.onPictureTaken(data, cam);
            }
        };
        if (postview == null) {
            // the three-argument form is the same call without a postview callback
            camera.takePicture(shutter, raw, restartingJpeg);
        } else {
            camera.takePicture(shutter, raw, postview, restartingJpeg);
        }
    }

    /** Takes the next preview frame instead of a picture, without the shutter sound. */
    public synchronized void takePictureSilently(Camera.PreviewCallback callback) {
        if (camera == null) {
            throw new IllegalStateException("camera is not open");
        }
        setCameraState(CameraStatus.TAKING_PICTURE);
        camera.setOneShotPreviewCallback(callback);
    }

    public synchronized void clearPreviewCallback() {
        if (camera != null) {
            camera.setPreviewCallback(null);
        }
    }

    public boolean isSupportedFlashType(FlashType flashType) {
        HardwareCameraParameters parameters = hardwareParameters;
        return parameters != null && parameters.supportedFlashModes.contains(flashType.parameter);
    }

    /** Sets the flash mode where the open camera supports it. */
    public synchronized void setFlashMode(FlashType flashType) {
        if (camera == null || !isSupportedFlashType(flashType)) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        params.setFlashMode(flashType.parameter);
        camera.setParameters(params);
    }

    /**
     * Maps brightness in [-1, 1] onto the exposure compensation range: -1 the minimum, 0 none,
     * 1 the maximum.
     */
    public synchronized void setBrightness(float brightness) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        int limit = brightness < 0 ? -params.getMinExposureCompensation() : params.getMaxExposureCompensation();
        params.setExposureCompensation(Math.round(brightness * limit));
        camera.setParameters(params);
    }

    /** The exposure compensation in use, in EV. */
    public synchronized float getExposureValue() {
        if (camera == null) {
            return 0;
        }
        Camera.Parameters params = camera.getParameters();
        return params.getExposureCompensation() * params.getExposureCompensationStep();
    }

    public synchronized void release() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        hardwareParameters = null;
        readyToFocus = false;
        setCameraState(CameraStatus.CLOSE);
    }
}
