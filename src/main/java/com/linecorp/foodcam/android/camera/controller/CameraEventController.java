/*
 * Delivers the camera screen's events in two ways. Some go to the registered listeners, each of
 * which is called through a copy of the list, so a listener that registers during delivery does
 * not break the loop; it gets only later events. The others go straight to views found by id on
 * the activity, and each is skipped when that view is absent from the layout. The flash event also
 * carries the previous flash type, kept in lastFlashType between calls.
 */
package com.linecorp.foodcam.android.camera.controller;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.model.FlashType;

import java.util.ArrayList;
import java.util.List;

/**
 * Spreads the camera screen's events: to the registered listeners, and, for the events that no
 * listener method covers (ratio, blur, focus success, lamp), straight to the views that show them.
 */
public class CameraEventController {
    private final Activity activity;
    private final CameraModel model;
    private final List<CameraScreenEventListener> listeners = new ArrayList<>();
    /**
     * The flash type as of construction or the last notifyFlashTypeChanged, so listeners can be
     * handed both the old and the new type.
     */
    private FlashType lastFlashType;

    public CameraEventController(Activity activity, CameraController controller, CameraModel model) {
        this.activity = activity;
        this.model = model;
        this.lastFlashType = model.getFlashType();
    }

    /**
     * Membership is checked with equals, so a listener added twice still gets each event only
     * once.
     */
    public void registerEventListener(CameraScreenEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void notifyTakePicture() {
        for (CameraScreenEventListener listener : new ArrayList<>(listeners)) {
            listener.onTakePicture();
        }
    }

    public void notifyCameraOpen() {
        for (CameraScreenEventListener listener : new ArrayList<>(listeners)) {
            listener.onCameraOpen();
        }
    }

    public void notifyCameraClosing() {
        for (CameraScreenEventListener listener : new ArrayList<>(listeners)) {
            listener.onCameraClosing();
        }
    }

    public void notifyRecordStart() {
        for (CameraScreenEventListener listener : new ArrayList<>(listeners)) {
            listener.onRecordStart();
        }
    }

    public void notifyRecordEnd() {
        for (CameraScreenEventListener listener : new ArrayList<>(listeners)) {
            listener.onRecordEnd();
        }
    }

    public void notifyFlashTypeChanged() {
        // Example: the model holds OFF at construction, then TORCH is set and this runs, so
        // listeners get (OFF, TORCH). Running it again with no change gives (TORCH, TORCH),
        // because nothing compares the two.
        FlashType prevType = lastFlashType;
        lastFlashType = model.getFlashType();
        for (CameraScreenEventListener listener : new ArrayList<>(listeners)) {
            listener.onFlashTypeChanged(prevType, lastFlashType);
        }
    }

    public void notifyAspectRatioChanged() {
        TextView ratioButton = activity.findViewById(R.id.ratioButton);
        if (ratioButton != null) {
            // The label is the camera_ratio string, a space, then the enum constant's name, for
            // example ASPECT_RATIO_1_1.
            ratioButton.setText(activity.getString(R.string.camera_ratio) + " " + model.getAspectRatio().name());
        }
    }

    public void notifyBlurModeChanged() {
        TextView blurButton = activity.findViewById(R.id.blurButton);
        if (blurButton != null) {
            // The label is built the same way as the ratio label, from the type of the model's
            // current BlurParam.
            blurButton.setText(activity.getString(R.string.camera_blur) + " " + model.getBlurParam().type.name());
        }
    }

    /**
     * Focus succeeded: the lamp lights and stays lit until the lamp animation after the shot.
     */
    public void notifyAutoFocusSuccess() {
        View lamp = activity.findViewById(R.id.lampView);
        if (lamp != null) {
            lamp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A picture was taken: the lamp blinks once and goes out.
     */
    public void notifyLampAnimation() {
        View lamp = activity.findViewById(R.id.lampView);
        if (lamp != null) {
            AlphaAnimation blink = new AlphaAnimation(1f, 0f);
            blink.setDuration(300);
            // The lamp is left GONE, and it stays so until notifyAutoFocusSuccess makes it VISIBLE
            // again.
            lamp.setVisibility(View.GONE);
            lamp.startAnimation(blink);
        }
    }
}
