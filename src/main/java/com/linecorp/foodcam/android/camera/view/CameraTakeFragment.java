/*
 * Wires the camera screen's views to a CameraController. onCreateView builds the model and
 * controller first, then the layers, buttons and the screen event listener, so all of them exist
 * before onResume opens the camera. Taps and touches go to the controller, and the controller
 * reports back through screenListener, which updates the flash label and which buttons are shown.
 * recordingByLongPress is shared by the shutter's long-press, touch and back-key paths, so a
 * finger lift stops only a recording that a long press started.
 */
package com.linecorp.foodcam.android.camera.view;

import android.Manifest;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.camera.controller.CameraController;
import com.linecorp.foodcam.android.camera.controller.CameraScreenEventListener;
import com.linecorp.foodcam.android.camera.model.AspectRatioType;
import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.model.FlashType;
import com.linecorp.foodcam.android.camera.record.video.VideoCtrl;
import com.linecorp.foodcam.android.infra.preference.CameraPreference;
import com.linecorp.foodcam.android.utils.permission.PermissionType;
import com.linecorp.foodcam.android.utils.permission.PermissionUtils;

/**
 * The camera screen: builds the model and the controller, hands the controller its layers, opens
 * the camera while resumed, and gives each controller action one control.
 */
public class CameraTakeFragment extends Fragment {
    CameraModel model;
    CameraController controller;
    private Button switchCameraButton;
    private Button flashButton;
    private boolean recordingByLongPress = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.camera_take_fragment, container, false);
        model = new CameraModel();
        // The controller gets a new VideoCtrl and is initialised before any layer or listener
        // below is attached to it.
        controller = new CameraController(getActivity(), model, new VideoCtrl(getActivity()));
        controller.init();

        CameraTakePreviewLayer takeLayer = view.findViewById(R.id.takePreviewLayer);
        CameraFocusLayer focusLayer = view.findViewById(R.id.focusLayer);
        controller.setTakeLayer(takeLayer);
        controller.setFocusLayer(focusLayer);
        // Comes after setTakeLayer, so the controller already holds the layer that owns this
        // renderer when it is handed to the renderer.
        takeLayer.getGlSurfaceRenderer().onSurfaceCreated(controller);
        // Only ACTION_UP starts focus, at the touch point in this layer's pixels; returning true
        // for every event consumes ACTION_DOWN, which Android requires before it delivers the
        // later ACTION_UP to this listener.
        focusLayer.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                controller.runAutoFocus(new Point((int) event.getX(), (int) event.getY()), false);
            }
            return true;
        });

        setUpShutter(view.findViewById(R.id.shutterButton));
        switchCameraButton = view.findViewById(R.id.switchCameraButton);
        switchCameraButton.setOnClickListener(v -> controller.switchCamera());
        flashButton = view.findViewById(R.id.flashButton);
        // The label is the resource text plus the flash type's enum name; onFlashTypeChanged
        // rewrites it the same way.
        flashButton.setText(getString(R.string.camera_flash) + " " + model.getFlashType().name());
        flashButton.setOnClickListener(v -> controller.changeFlashMode());
        Button blurButton = view.findViewById(R.id.blurButton);
        blurButton.setText(getString(R.string.camera_blur) + " " + model.getBlurParam().type.name());
        blurButton.setOnClickListener(v -> controller.changeBlurMode());
        Button ratioButton = view.findViewById(R.id.ratioButton);
        ratioButton.setText(getString(R.string.camera_ratio) + " " + model.getAspectRatio().name());
        ratioButton.setOnClickListener(v -> {
            // Steps to the next aspect ratio in declaration order and wraps around: with n values,
            // the last one's ordinal n-1 gives n % n = 0, the first.
            AspectRatioType[] types = AspectRatioType.values();
            controller.changePreviewAspectRatio(types[(model.getAspectRatio().ordinal() + 1) % types.length]);
        });
        setUpBrightness(view.findViewById(R.id.brightnessSeekBar));

        // Registered last, after flashButton and switchCameraButton are assigned, because the
        // listener's callbacks write to both.
        controller.getEventController().registerEventListener(screenListener);
        return view;
    }

    /**
     * A tap takes a picture; a long press records until the finger lifts.
     */
    private void setUpShutter(View shutterButton) {
        shutterButton.setOnClickListener(v -> controller.getEventController().notifyTakePicture());
        // The flag is set before recording starts so the touch listener knows to stop on release;
        // returning true consumes the long press, so no click and no picture follows when the
        // finger lifts.
        shutterButton.setOnLongClickListener(v -> {
            recordingByLongPress = true;
            controller.startVideoRecord();
            return true;
        });
        // Returns false so the button still runs its own click and long-press detection; the flag
        // is cleared before stopping, so a second UP or CANCEL does not stop again.
        shutterButton.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            if (recordingByLongPress && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                recordingByLongPress = false;
                controller.stopVideoRecord();
            }
            return false;
        });
    }

    /**
     * The seek bar's 0..200 is the brightness -1..1, kept in the model.
     */
    private void setUpBrightness(SeekBar seekBar) {
        // A stored value outside -1..1 leaves the bar's progress as it is. For example, brightness
        // 0.25 gives round(1.25 * 100) = 125.
        if (-1f <= model.brightness && model.brightness <= 1f) {
            seekBar.setProgress(Math.round((model.brightness + 1f) * 100));
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Progress set from code is ignored. For example, 150 gives (150 - 100) / 100 =
                // 0.5, which is stored and sent to the controller.
                if (fromUser) {
                    model.brightness = (progress - 100) / 100f;
                    controller.setBrightness(model.brightness);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    private final CameraScreenEventListener screenListener = new CameraScreenEventListener() {
        @Override
        public void onTakePicture() {
        }

        @Override
        public void onFlashTypeChanged(@NonNull FlashType prevType, @NonNull FlashType curType) {
            flashButton.setText(getString(R.string.camera_flash) + " " + curType.name());
        }

        @Override
        public void onPreviewSize(int width, int height) {
        }

        @Override
        public void onCameraOpen() {
            // Runs on every camera open, so the buttons follow the camera now in use.
            switchCameraButton.setVisibility(controller.canSwitchCamera() ? View.VISIBLE : View.GONE);
            flashButton.setVisibility(controller.isSupportedTorch() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onCameraClosing() {
        }

        @Override
        public void onCameraReady() {
        }

        @Override
        public void onRecordStart() {
        }

        @Override
        public void onRecordEnd() {
        }

        @Override
        public void onSurfaceCreated() {
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        controller.onResume();
        // The camera opens when either the app's own permission record or the system check reports
        // the permission as granted; otherwise nothing opens, and no permission is requested here.
        if (PermissionUtils.isGranted(PermissionType.CAMERA)
                || getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            controller.openCamera(CameraPreference.instance().getCurrentCameraId());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The controller pauses before the camera is released, the reverse of the order in
        // onResume.
        controller.onPause();
        controller.releaseCamera();
    }

    /**
     * Back stops a running recording (and is consumed); otherwise the activity handles it.
     */
    public boolean onBackPressed() {
        if (model.isVideoRecording) {
            // Clearing the flag as well means a later finger lift does not call stopVideoRecord a
            // second time.
            recordingByLongPress = false;
            controller.stopVideoRecord();
            return true;
        }
        return false;
    }
}
