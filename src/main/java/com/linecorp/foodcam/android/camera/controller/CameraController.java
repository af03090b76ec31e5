/*
 * Coordinates the camera preview, focusing, photo capture and video recording for the capture
 * screen. The activity builds it, calls init, and then sets the preview and focus layers; the
 * hardware camera work runs as tasks on ThreadingPolicy.CAMERA_EXECUTOR, and results come back to
 * the main thread through the handler field. The CameraModel is shared state: focus status, the
 * take-after-focus flag, orientation, location and recording flags pass between takePicture,
 * runAutoFocus, the focus callback and takePictureInternal. View and screen events go out through
 * CameraEventController, whose registered listener reacts to capture and record events. A finished
 * shot is filtered by the GL renderer, then its EXIF data is built and the bitmap may be rotated
 * and watermarked off the main thread.
 */
package com.linecorp.foodcam.android.camera.controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.location.Location;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import com.linecorp.android.common.HandyProfiler;
import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.camera.controller.camerasub.CameraDisplayOrientation;
import com.linecorp.foodcam.android.camera.controller.camerasub.CameraIdGetter;
import com.linecorp.foodcam.android.camera.controller.camerasub.HardwareCameraController;
import com.linecorp.foodcam.android.camera.controller.camerasub.HardwareCameraModel;
import com.linecorp.foodcam.android.camera.controller.camerasub.HardwareCameraParameters;
import com.linecorp.foodcam.android.camera.model.AspectRatioType;
import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.model.FlashType;
import com.linecorp.foodcam.android.camera.record.video.MuxerCtrl;
import com.linecorp.foodcam.android.camera.record.video.VideoCtrl;
import com.linecorp.foodcam.android.camera.utils.ExifInfo;
import com.linecorp.foodcam.android.camera.utils.ExifLocation;
import com.linecorp.foodcam.android.camera.view.CameraFocusLayer;
import com.linecorp.foodcam.android.camera.view.CameraTakePreviewLayer;
import com.linecorp.foodcam.android.filter.oasis.BlurParam;
import com.linecorp.foodcam.android.filter.oasis.BlurType;
import com.linecorp.foodcam.android.infra.config.AppConfig;
import com.linecorp.foodcam.android.infra.log.GrowthyClient;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;
import com.linecorp.foodcam.android.infra.preference.CameraPreference;
import com.linecorp.foodcam.android.infra.preference.SettingPreference;
import com.linecorp.foodcam.android.infra.preference.TooltipPreference;
import com.linecorp.foodcam.android.utils.ActivityUtils;
import com.linecorp.foodcam.android.utils.CustomAlertDialog;
import com.linecorp.foodcam.android.utils.OrientationHelper;
import com.linecorp.foodcam.android.utils.concurrent.HandyAsyncTaskEx;
import com.linecorp.foodcam.android.utils.concurrent.HandySerialAsyncTaskEx;
import com.linecorp.foodcam.android.utils.concurrent.ThreadingPolicy;
import com.linecorp.foodcam.android.utils.device.DeviceUtils;

import junit.framework.Assert;

import java.nio.FloatBuffer;
import java.util.concurrent.Callable;

public class CameraController {
    public static final LogObject LOG = LogTag.LOG_CAMERA;
    private final Activity activity;
    // model
    private final CameraModel model;
    // view
    public CameraTakePreviewLayer takePreviewLayer;
    public CameraFocusLayer focusLayer;
    // controller
    private volatile HandySerialAsyncTaskEx previewTask = null;
    private volatile HandySerialAsyncTaskEx openingTask = null;
    // hardware controller
    private HardwareCameraController hardwareController;
    // sub controller
    private CameraEventController eventController;

    private final VideoCtrl videoCtrl;

    private final OrientationHelper orientationHelper;

    private final RotationController rotationController;

    private final LocationController locationController;

    /**
     * Registered in init. It starts a capture when the screen asks for one and shows or hides the
     * recording view, timed from model.getVideoTime(); the other events are ignored here.
     */
    private CameraScreenEventListener cameraScreenListener = new CameraScreenEventListener() {
        @Override
        public void onTakePicture() {
            takePicture();
        }

        @Override
        public void onFlashTypeChanged(@NonNull FlashType prevType, @NonNull FlashType curType) {
        }

        @Override
        public void onPreviewSize(int width, int height) {
        }

        @Override
        public void onCameraOpen() {
        }

        @Override
        public void onCameraClosing() {
        }

        @Override
        public void onCameraReady() {
        }

        @Override
        public void onRecordStart() {
            takePreviewLayer.showCaptureView(model.getVideoTime());
        }

        @Override
        public void onRecordEnd() {
            takePreviewLayer.hideCaptureView();
        }

        @Override
        public void onSurfaceCreated() {
        }
    };

    /**
     * Leaves hardwareController null; init must run before any method that uses it, and the view
     * layers must be set before the listeners below fire.
     */
    public CameraController(Activity activity, CameraModel cameraModel, VideoCtrl videoCtrl) {
        this.activity = activity;
        this.model = cameraModel;
        this.videoCtrl = videoCtrl;
        this.eventController = new CameraEventController(this.activity, this, this.model);

        // Only the 4:3 ratio passes the real device orientation to the preview layer; any other
        // ratio is pinned to 0, 0.
        this.orientationHelper = new OrientationHelper(this.activity, (orientation, prevOrientation) -> {
            if (model.getAspectRatio() == AspectRatioType.ASPECT_RATIO_4_3) {
                takePreviewLayer.setDeviceOrientation(orientation, prevOrientation);
            } else {
                takePreviewLayer.setDeviceOrientation(0, 0);
            }
        });

        this.rotationController = new RotationController(this.activity, new RotationController.OnRotationChangeListener() {
            @Override
            public void onAngleChanged(float angle) {
                takePreviewLayer.setAngleInDegree(angle);
            }
        });

        locationController = new LocationController(this.activity);

        // The muxer reports completion on another thread, so the flag reset and the record-end
        // event are posted to the main thread, where the listener hides the capture view.
        MuxerCtrl.getInstance().setMuxCompletedListener(() -> handler.post(() -> {
            model.isVideoRecording = false;
            eventController.notifyRecordEnd();
        }));

        videoCtrl.setRecordingListener(new VideoCtrl.VideoRecordingListener() {
            @Override
            public void onFrameAvailable(final int drawTextureId, final FloatBuffer vtxBuf, final FloatBuffer texCoordBuf) {
                // Drawing for the recorder is posted to the main thread through the handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        takePreviewLayer.getGlSurfaceRenderer().drawForVideoRecord(0, vtxBuf, texCoordBuf);
                    }
                });
            }

            @Override
            public void onInitFail() {
                if (AppConfig.isDebug()) {
                    LOG.debug("onInitFail");
                }
            }
        });
    }

    public void init() {
        hardwareController = new HardwareCameraController(activity, model);
        eventController.registerEventListener(cameraScreenListener);
    }

    public CameraEventController getEventController() {
        return eventController;
    }

    // -----------------------------------------------------------------------------------------
    // setter
    // -----------------------------------------------------------------------------------------
    public void setTakeLayer(CameraTakePreviewLayer takeLayer) {
        this.takePreviewLayer = takeLayer;
    }

    public void setFocusLayer(CameraFocusLayer focusLayer) {
        this.focusLayer = focusLayer;
    }

    // -----------------------------------------------------------------------------------------
    // get model
    // -----------------------------------------------------------------------------------------
    public HardwareCameraParameters getHardwareParameters() {
        return hardwareController.getHardwareParameters();
    }

    public HardwareCameraModel getHardwareCameraModel() {
        return hardwareController.getHardwareCameraModel();
    }

    public CameraModel getModel() {
        return model;
    }

    public void setSurfaceReady(boolean ready) {
        hardwareController.setSurfaceReady(ready);
    }

    /**
     * Runs on the same CAMERA_EXECUTOR as the opening task; the null check covers a call made
     * before init.
     */
    public void setPreviewTexture(final SurfaceTexture surfaceTexture) {
        new HandySerialAsyncTaskEx(new Callable() {
            @Override
            public Object call() throws Exception {
                if (hardwareController != null) {
                    hardwareController.setSurfaceTexture(surfaceTexture);
                }
                return null;
            }
        }).executeOnExecutor(ThreadingPolicy.CAMERA_EXECUTOR);
    }

    // -----------------------------------------------------------------------------------------
    // camera control
    // -----------------------------------------------------------------------------------------
    public void switchCamera() {
        // Cycles through camera ids and wraps to 0. With two cameras, id 1 becomes 2, which is not
        // below the count of 2, so it goes back to 0. The new id is saved before the camera
        // reopens.
        if (hardwareController.canSwitchCamera() == false) {
            LOG.error("CameraController.switchCamera : canSwitchCamera is false ");
            return;
        }

        int curCameraId = model.getCurrentCameraId();
        int newCameraId = curCameraId + 1;
        if (newCameraId >= HardwareCameraModel.getNumberOfCameras()) {
            newCameraId = 0;
        }

        CameraPreference.instance().setCurrentCameraId(newCameraId);
        openCamera(newCameraId);
    }

    public boolean canSwitchCamera() {
        return hardwareController.canSwitchCamera();
    }

    /**
     * Does nothing when the ratio is unchanged; otherwise it updates the model and the preference,
     * then notifies listeners.
     */
    public void changePreviewAspectRatio(AspectRatioType aspectRatioType) {
        if (model.getAspectRatio() != aspectRatioType) {
            model.setAspectRatio(aspectRatioType);
            CameraPreference.instance().setAspectRatio(aspectRatioType);
            getEventController().notifyAspectRatioChanged();
        }
    }

    /**
     * Only one open may be in flight: a second call while openingTask is set returns at once. An
     * invalid id falls back to the back camera. Open and start-preview run on the camera executor,
     * and success or failure is posted back to the main thread.
     */
    public void openCamera(int cameraId) {
        if (openingTask != null) {
            LOG.error("CameraController.openCamera : openingTask is not null ");
            return;
        }

        if (cameraId == CameraIdGetter.INVALID_CAMERA_ID) {
            cameraId = CameraIdGetter.getBackCameraId();
        }
        takePreviewLayer.startLoadingAnimation();

        model.setCurrentCameraId(cameraId);
        openingTask = new HandySerialAsyncTaskEx(new Callable() {
            @Override
            public Object call() throws Exception {
                try {
                    // On this device check, one combined hardware call does both steps in place of
                    // separate open and start calls.
                    if (DeviceUtils.isGalaxyS5(model.getCurrentCameraId())) {
                        hardwareController.openCameraAndStartPreview();
                    } else {
                        hardwareController.openCamera();
                        hardwareController.startPreview();
                    }
                    handler.post(() -> onCameraOpened());

                } catch (Exception e) {
                    if (AppConfig.isDebug()) {
                        LOG.error(e);
                    }
                    // Marks the camera closed before the error handler retries, so the hardware
                    // state matches the failure.
                    hardwareController.setCameraState(HardwareCameraModel.CameraStatus.CLOSE);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onCameraOpenError(e);
                        }
                    });
                } finally {
                    // Cleared in finally so the next openCamera call, including a retry, is not
                    // blocked by the guard.
                    openingTask = null;
                }

                return null;
            }
        });
        openingTask.executeOnExecutor(ThreadingPolicy.CAMERA_EXECUTOR);
    }

    public boolean isPreviewReady() {
        return getHardwareCameraModel().cameraStatus == HardwareCameraModel.CameraStatus.PREVIEW_READY;
    }

    /**
     * Counts failed opens since the last success; onCameraOpened resets it to 0.
     */
    private volatile int retryCount = 0;
    private static int maxRetryCount = 4;
    public void onCameraOpenError(Exception e) {
        if (AppConfig.isDebug()) {
            LOG.error(e);
        }

        // Post-increment: counts 0 through 3 pass, so four retries run 500 ms apart. On the fifth
        // failure the count is 4, the test fails, and the camera is released and an error dialog
        // is shown.
        if (retryCount++ < maxRetryCount) {
            if (ActivityUtils.isFinishing(activity)) {
                LOG.warn("onCameraOpenError: finished " + activity);
                return;
            }

            LOG.warn("onCameraOpenError retryCount : " + retryCount);
            // Skipped when the activity is finishing, so no camera reopens for a closing screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openCamera(model.getCurrentCameraId());
                }
            }, 500);
        } else {
            takePreviewLayer.stopLoadingAnimation();
            releaseCamera();
            LOG.error("onCameraOpenError releaseCamera");
            new CustomAlertDialog.Builder(activity)
                    .setMessage(R.string.internal_error_camera_cannot_be_opened)
                    .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The dialog cannot be cancelled, so confirming it is the only way out
                            // and it closes the activity.
                            activity.finish();
                        }
                    })
                    .setCancelable(false).show();
        }
    }

    /**
     * Runs on the main thread after a successful open: applies the model's flash type to the new
     * camera, stops the spinner and notifies listeners.
     */
    private void onCameraOpened() {
        retryCount = 0;
        hardwareController.setFlashMode(model.getFlashType());
        takePreviewLayer.stopLoadingAnimation();
        eventController.notifyCameraOpen();
    }

    public void showShutterEffectView() {
        takePreviewLayer.showShutterEffectView();
    }

    public void stopPreview() {
        hardwareController.stopPreview();
        takePreviewLayer.pausePreview();
    }

    /**
     * Brightness is read on the calling thread before the task is queued. It is applied again only
     * if the preview really started and a valid value was stored.
     */
    public void startPreview() {
        final float brightness = model.brightness;
        new HandySerialAsyncTaskEx(new Callable() {
            @Override
            public Object call() throws Exception {
                boolean started = hardwareController.startPreview();
                if (started == true) {
                    if (brightness != HardwareCameraParameters.INVALID_BRIGHTNESS) {
                        hardwareController.setBrightness(brightness);
                    }
                }
                return null;
            }
        }).executeOnExecutor(ThreadingPolicy.CAMERA_EXECUTOR);
    }

    /**
     * Tasks are cancelled first so a pending open cannot restart the hardware after release.
     * Listeners hear of the close before the hardware goes away, and focus status is reset so the
     * next shot focuses again.
     */
    public void releaseCamera() {
        LOG.info("=== releaseCamera reserved");
        // cancel all task
        cancelTasks();
        // clear focus
        focusLayer.clear();
        // notify
        eventController.notifyCameraClosing();
        // release hardware
        hardwareController.release();
        // restore defaults model
        model.focusStatus = CameraModel.FocusStatus.FOCUS_FAILED;
    }

    private void cancelTasks() {
        cancelOpeningTask();
        cancelPreviewTask();
    }

    private void cancelOpeningTask() {
        if (openingTask != null) {
            openingTask.cancel(true);
            openingTask = null;
        }
    }

    private void cancelPreviewTask() {
        if (previewTask != null) {
            previewTask.cancel(true);
            previewTask = null;
        }
    }

    // -----------------------------------------------------------------------------------------
    // camera controlll
    // -----------------------------------------------------------------------------------------
    private class AutoFocusCallback implements Camera.AutoFocusCallback {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            LOG.info("=== runAutoFocus.onAutoFocus() ===");

            hardwareController.setReadyToFocus(true);
            focusLayer.onAutoFocus(success);

            model.focusStatus = success ? CameraModel.FocusStatus.FOCUS_SUCCESS
                    : CameraModel.FocusStatus.FOCUS_FAILED;
            if (success) {
                getEventController().notifyAutoFocusSuccess();
            }

            boolean takeAfterAutoFocus = model.takeAfterAutoFocus;

            if (AppConfig.isDebug()) {
                LOG.debug("takeAfterAutoFocus : " + takeAfterAutoFocus);
            }

            if (takeAfterAutoFocus == true) {
                takePictureInternal();
            }
        }
    }

    /**
     * Focuses on the focus layer's default area, then captures only if model.takeAfterAutoFocus is
     * set when the callback fires. Hardware without autofocus captures at once.
     */
    public void runAutoFocusAndTake() {
        LOG.info("=== runAutoFocusAndTake BEGIN ===");
        // autoFocus가 가능한 상태가 아니다.
        if (hardwareController.isReadyToFocus() == false) {
            LOG.warn("runAutoFocus : it's not ready");
            return;
        }

        // hardware 가 autofocus 를 지원하지 않는다.
        if (getHardwareParameters() != null && !getHardwareParameters().autoFocusSupported) {
            LOG.warn("runAutoFocus : it's not support autoFocus");
            takePictureInternal();
            return;
        }

        focusLayer.autoFocus(null);
        try {
            model.focusStatus = CameraModel.FocusStatus.FOCUSING;
            hardwareController.autoFocus(new AutoFocusCallback(), focusLayer.getFocusRect());
            LOG.info("=== runAutoFocus call : autoFocus ===");
        } catch (Exception e) {
            // On failure, focusing is made possible again and the focus mark is cleared, so the
            // user can retry.
            hardwareController.setReadyToFocus(true);
            focusLayer.clear();
            LOG.error("cannot_connect_camera : runAutoFocus", e);
        }
    }

    /**
     * Used for tap-to-focus and for capture. A shot can be taken at once when the caller asks for
     * it, the model allows it, and focus already succeeded. A request made during a focus pass is
     * dropped, as is any request while recording video.
     */
    public void runAutoFocus(Point displayPos, boolean takeAfterAutoFocus) {
        LOG.info("=== runAutoFocus BEGIN ===");
        // autoFocus가 가능한 상태가 아니다.
        if (hardwareController.isReadyToFocus() == false) {
            LOG.warn("runAutoFocus : it's not ready");
            return;
        }

        if (model.isVideoRecording) {
            return;
        }

        // hardware 가 autofocus 를 지원하지 않는다.
        if (getHardwareParameters() != null && !getHardwareParameters().autoFocusSupported) {
            LOG.warn("runAutoFocus : it's not support autoFocus");
            return;
        }

        // 한장 찍기 요구시 && 바로 찍기 설정 가능 && 현재 포커스가 성공임.
        if (takeAfterAutoFocus && model.takeAfterAutoFocus && model.focusStatus == CameraModel.FocusStatus.FOCUS_SUCCESS) {
            LOG.info("runAutoFocus : focusStatus is FOCUS_SUCCESS. call takePictureInternal");
            takePictureInternal();
            return;
        }

        if (model.focusStatus == CameraModel.FocusStatus.FOCUSING) {
            LOG.warn("runAutoFocus : focusStatus is FOCUSING");
            return;
        }

        focusLayer.autoFocus(displayPos);
        try {
            model.focusStatus = CameraModel.FocusStatus.FOCUSING;
            hardwareController.autoFocus(new AutoFocusCallback(), focusLayer.getFocusRect());
            LOG.info("=== runAutoFocus call : autoFocus ===");
        } catch (Exception e) {
            hardwareController.setReadyToFocus(true);
            focusLayer.clear();
            LOG.error("cannot_connect_camera : runAutoFocus", e);
        }
    }

    /**
     * Location is read before the support and storage checks. Both failure dialogs close the
     * activity once confirmed. A start request during a recording is ignored.
     */
    public void startVideoRecord() {
        if (AppConfig.isDebug()) {
            LOG.debug("startVideoRecord");
        }
        final SettingPreference pref = SettingPreference.instance();
        if (pref.getSaveLocationInfo()) {
            model.location = getCurrentLocation();
        }

        if (!VideoCtrl.isVideoRecordSupported()) {
            new CustomAlertDialog.Builder(activity)
                    .setMessage(R.string.device_not_support_video_recording)
                    .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            activity.finish();
                        }
                    })
                    .setCancelable(false).show();
            return;
        }

        // The threshold is compared in DeviceUtils.getAvailableStorage units.
        if (DeviceUtils.getAvailableStorage() < 300) {
            new CustomAlertDialog.Builder(activity)
                    .setMessage(R.string.the_storage_is_almost_full)
                    .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            activity.finish();
                        }
                    })
                    .setCancelable(false).show();
            return;
        }

        if (!videoCtrl.isRecording()) {
            // Angle and device orientation are captured at record start, and the same orientation
            // is passed to the recorder.
            model.takenAngle = rotationController.getCurrentAngle();
            model.isVideoRecording = true;
            getEventController().notifyRecordStart();
            TooltipPreference.instance().setTakeVideoLongPress(false);

            int currentOrientation = orientationHelper.getDeviceOrientation();
            model.setDeviceOrientation(currentOrientation);
            videoCtrl.startRecord(currentOrientation);
        }
    }

    /**
     * Recordings longer than 500 in the video model's time units are saved. Shorter ones are
     * cancelled and flagged as very short.
     */
    public void stopVideoRecord() {
        if (AppConfig.isDebug()) {
            LOG.debug("stopVideoRecord");
        }
        if (videoCtrl.isRecording()) {
            if (videoCtrl.getVideoModel().getVideoTime() > 500) {
                model.veryShortVideo = false;
                videoCtrl.save();
                if (AppConfig.isDebug()) {
                    LOG.debug("call stop");
                }
            } else {
                if (AppConfig.isDebug()) {
                    LOG.debug("call cancelForce before");
                }
                cancelVideoRecord();
            }
        }
    }

    /**
     * The record-end event is sent here directly, while the muxer listener sends it after a save;
     * the isVideoRecording check keeps a second cancel, for example from onPause, from sending it
     * twice.
     */
    public void cancelVideoRecord() {
        if (model.isVideoRecording) {
            videoCtrl.cancelRecord(true);
            model.veryShortVideo = true;
            model.isVideoRecording = false;
            eventController.notifyRecordEnd();
        }
    }

    /**
     * Angle, orientation and location are saved on the model before any focusing, so they reflect
     * the moment of the press. When focus has not succeeded and autofocus is supported or unknown,
     * it sets takeAfterAutoFocus and lets the focus callback capture; otherwise it captures at
     * once.
     */
    public void takePicture() {
        TooltipPreference.instance().incrementVideoLongPress();
        model.takenAngle = rotationController.getCurrentAngle();
        int currentOrientation = orientationHelper.getDeviceOrientation();
        model.setDeviceOrientation(currentOrientation);
        final SettingPreference pref = SettingPreference.instance();
        if (pref.getSaveLocationInfo()) {
            model.location = getCurrentLocation();
        }

        if (model.focusStatus != CameraModel.FocusStatus.FOCUS_SUCCESS
                && (getHardwareParameters() == null
                        || getHardwareParameters().autoFocusSupported)) {
            model.takeAfterAutoFocus = true;
            runAutoFocus(null, true);
        } else {
            takePictureInternal();
        }
    }

    // 오토포커스가 완료되었을때 사진 찍기.
    public void takePictureInternal() {
        // Does nothing unless the hardware is ready for preview.
        if (hardwareController.isReadyToPreview() == false) {
            LOG.info("===takePictureWithException : isReadyToPreview is false. === ");
            return;
        }

        LOG.info("=== takePicture ===");

        try {
            GrowthyClient.sendEventTake(activity, model);

            // Clears the take flag and marks focus failed, so the next press focuses again.
            model.takeAfterAutoFocus = false;
            model.focusStatus = CameraModel.FocusStatus.FOCUS_FAILED;
            focusLayer.clear();

            int orientationDegree = model.getCameraDisplayOrientation();

            // 셔터음을 끌 수 없을 때는 프리뷰 콜백으로 캡쳐한다.
            final SettingPreference pref = SettingPreference.instance();
            if (pref.getSilentMode()) {
                // If the shutter sound cannot be turned off, a preview frame is captured instead.
                // That frame carries no orientation, so the EXIF orientation is set to undefined
                // and a fresh ExifInfo is used.
                if (!CameraDisplayOrientation.canDisableShutterSound) {
                    model.setExifOrientation(ExifInterface.ORIENTATION_UNDEFINED);
                    model.exifInfo = new ExifInfo();
                    CameraTakePreviewCallback previewCallback = new CameraTakePreviewCallback(activity, model, this, orientationDegree);
                    hardwareController.takePictureSilently(previewCallback);
                } else {
                    // Silent capture through the hardware passes no shutter callback, so no
                    // shutter effect is shown.
                    CameraTakeCallback callback = new CameraTakeCallback(activity, model, this, orientationDegree);
                    hardwareController.takePicture(null, null, null, callback);
                }
            } else {
                CameraTakeCallback callback = new CameraTakeCallback(activity, model, this, orientationDegree);
                Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
                    @Override
                    public void onShutter() {
                        showShutterEffectView();
                    }
                };
                hardwareController.takePicture(shutterCallback, null, null, callback);
            }
        } catch (Exception e) {
            LOG.error("cannot_connect_camera : takePictureInternal");
            LOG.error(e);
            // On any capture failure, the preview callback is cleared and the preview restarts.
            resetViewAndModel();
        }
    }

    /**
     * Sets the hardware state back to PREVIEW_READY, so the next capture can start. The GL
     * renderer filters the bitmap, and the processing step runs in its completion callback.
     */
    @MainThread
    public void onCompleteTakePicture(Bitmap bitmap, float brightness) {
        hardwareController.setCameraState(HardwareCameraModel.CameraStatus.PREVIEW_READY);

        HandyProfiler profiler = new HandyProfiler(LOG);

        model.setTakenBitmap(bitmap);

        getEventController().notifyLampAnimation();
        profiler.tick(" --- start applyFilter ---");
        takePreviewLayer.getGlSurfaceRenderer().applyFilter(bitmap, () -> {
            saveTakenBitmap(bitmap);
            profiler.tick(" --- done applyFilter and saveTakenBitmap ---");
        });
    }

    /**
     * Fills in the model's ExifInfo in place: location only when the setting is on, plus
     * orientation, a user comment from the current filter's icon name resource, and fixed make and
     * model strings.
     */
    private ExifInfo buildExifInfo() {
        ExifInfo exifInfo = model.exifInfo;
        final SettingPreference pref = SettingPreference.instance();
        if (pref.getSaveLocationInfo()) {
            exifInfo.exifLocation = new ExifLocation(model.location);
        }
        exifInfo.setOrientation(model.getExifOrientation());
        exifInfo.userComment = activity.getString(model.getCurrentFilterType().iconNameId);
        exifInfo.make = "Acme";
        exifInfo.model = "Foodie";
        return exifInfo;
    }

    private Location getCurrentLocation() {
        return locationController.getLastLocation();
    }

    private void saveTakenBitmap(final Bitmap bitmap) {
        // The file URI is reset before the background task starts.
        model.setTakeFileUri(null);
        new HandyAsyncTaskEx(new Callable() {
            @Override
            public Object call() {
                if (AppConfig.isDebug()) LOG.debug("saveTakenBitmap call bitmap : " + bitmap);
                ExifInfo exifInfo = buildExifInfo();
                // Exposure is read from the hardware on the background thread.
                exifInfo.setBrightnessValue(hardwareController.getExposureValue());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    Bitmap rotatedAndStamped = bitmap;
                    int orientation = model.getExifOrientation();
                    // Only a photo whose orientation is neither normal nor undefined goes through
                    // rotateAndStamp; the others keep the original bitmap. The recorded pixel
                    // sizes follow the rotated result, so a 90-degree turn swaps width and height.
                    if (orientation != ExifInterface.ORIENTATION_NORMAL && orientation != ExifInterface.ORIENTATION_UNDEFINED) {
                        rotatedAndStamped = rotateAndStamp(bitmap, model.exifInfo.getExifDegree());
                    }

                    exifInfo.pixelXDimension = rotatedAndStamped.getWidth();
                    exifInfo.pixelYDimension = rotatedAndStamped.getHeight();
                }
                return null;
            }
        }).execute();
    }

    /**
     * Rotates the bitmap by the given angle, then draws the watermark in its bottom-right corner.
     * When it rotates, the pixels are upright, so EXIF orientation becomes undefined and the
     * source bitmap is recycled; callers must not use it again.
     */
    private Bitmap rotateAndStamp(Bitmap source, final int angle) {
        Bitmap rotated = source;
        if (angle != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);

            rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                    source.getHeight(), matrix, true);

            model.setExifOrientation(ExifInterface.ORIENTATION_UNDEFINED);
            source.recycle();
        }

        Canvas canvas = new Canvas(rotated);

        Bitmap stampBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.img_watermark_01);
        final Rect src = new Rect(0, 0, stampBitmap.getWidth(), stampBitmap.getHeight());

        // The stamp is scaled to 10% of the photo's width and keeps its own aspect ratio. For a
        // 4000-wide photo and a 200x100 stamp, it is drawn 400 wide and 100*400/200 = 200 high.
        int scaledWidth = (int) (rotated.getWidth() * 0.1f);
        int scaledHeight = (int) (stampBitmap.getHeight() * scaledWidth / (float) stampBitmap.getWidth());

        Rect dst = new Rect();
        dst.left = rotated.getWidth() - scaledWidth;
        dst.top = rotated.getHeight() - scaledHeight;
        dst.right = dst.left + scaledWidth;
        dst.bottom = dst.top + scaledHeight;

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        p.setAntiAlias(true);
        p.setDither(true);
        p.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(stampBitmap, src, dst, p);
        stampBitmap.recycle();
        return rotated;
    }

    /**
     * Recovers from a failed capture: clears the preview callback used by silent capture, makes
     * focusing possible again, stops the spinner and restarts the preview.
     */
    public void resetViewAndModel() {
        hardwareController.clearPreviewCallback();
        hardwareController.setReadyToFocus(true);
        takePreviewLayer.stopLoadingAnimation();
        stopPreview();
        startPreview();
    }

    // -----------------------------------------------------------------------------------------
    // lifecycle
    // -----------------------------------------------------------------------------------------
    public void onPause() {
        orientationHelper.disable();
        rotationController.disable();
        locationController.disconnect();
        cancelVideoRecord();
    }

    public void onResume() {
        orientationHelper.enable();
        rotationController.enable();
        locationController.connect();
    }

    public void clearCameraPreviewCallback() {
        hardwareController.clearPreviewCallback();
    }

    public void release() {
    }

    public void finishActivity() {
        activity.finish();
    }

    /**
     * Created when the controller is built, so posted work runs on that thread's looper, which
     * must be the main thread for the view updates posted here.
     */
    public Handler handler = new Handler();

    public void setBrightness(float brightness) {
        // Brightness must lie in -1.0 to 1.0; anything else fails the assertion before the
        // hardware is touched.
        Assert.assertTrue(-1.0f <= brightness && brightness <= 1.0f);
        hardwareController.setBrightness(brightness);
    }

    /**
     * Switches between OFF and TORCH, and any type other than OFF goes to OFF. An unsupported
     * target leaves everything unchanged; otherwise hardware, model and listeners are updated in
     * that order.
     */
    public void changeFlashMode() {
        FlashType changedFlashType = model.getFlashType() == FlashType.OFF ? FlashType.TORCH : FlashType.OFF;
        if (!hardwareController.isSupportedFlashType(changedFlashType)) {
            LOG.error("is not supported flashType:" + changedFlashType);
            return;
        }

        hardwareController.setFlashMode(changedFlashType);
        model.setFlashType(changedFlashType);
        eventController.notifyFlashTypeChanged();
    }

    public boolean isSupportedTorch() {
        return hardwareController.isSupportedFlashType(FlashType.TORCH);
    }

    /**
     * Off becomes circle; circle and linear both become off. The new type is saved to the
     * preference and listeners are notified.
     */
    public void changeBlurMode() {
        BlurParam blurParam = model.getBlurParam();
        if (blurParam.type.isOff()) {
            blurParam.type = BlurType.CIRCLE;
        } else if (blurParam.type.isCircle()) {
            blurParam.type = BlurType.OFF;
        } else if (blurParam.type.isLinear()) {
            blurParam.type = BlurType.OFF;
        }
        model.setBlurParam(blurParam);

        CameraPreference.instance().setBlurType(blurParam.type);
        eventController.notifyBlurModeChanged();
    }
}
