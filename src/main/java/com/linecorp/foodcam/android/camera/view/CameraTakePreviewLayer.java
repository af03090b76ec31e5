package com.linecorp.foodcam.android.camera.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.linecorp.foodcam.android.R;

import java.util.Locale;

/**
 * The preview area: the renderer's frame, with the loading, shutter-effect, recording-time and
 * level views over it. Its overlays turn with the device orientation.
 */
public class CameraTakePreviewLayer extends FrameLayout {
    private static final long SHUTTER_EFFECT_MS = 100;

    private final GlSurfaceRenderer glSurfaceRenderer;
    private final View loadingView;
    private final View shutterEffectView;
    private final TextView captureView;
    private final View levelView;
    private long recordStartTime;
    private long recordLimitMs;

    private final Runnable captureTick = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - recordStartTime;
            captureView.setText(String.format(Locale.US, "REC %s / %s", formatTime(elapsed), formatTime(recordLimitMs)));
            postDelayed(this, 1000);
        }
    };

    private final Runnable hideShutterEffect = new Runnable() {
        @Override
        public void run() {
            shutterEffectView.setVisibility(GONE);
        }
    };

    public CameraTakePreviewLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.camera_take_preview_layer, this, true);
        glSurfaceRenderer = new GlSurfaceRenderer(findViewById(R.id.previewFrameView));
        loadingView = findViewById(R.id.loadingView);
        shutterEffectView = findViewById(R.id.shutterEffectView);
        captureView = findViewById(R.id.captureView);
        levelView = findViewById(R.id.levelView);
    }

    public GlSurfaceRenderer getGlSurfaceRenderer() {
        return glSurfaceRenderer;
    }

    /**
     * Shows the recording time counting against the limit, in ms.
     */
    public void showCaptureView(long videoLimitMs) {
        recordLimitMs = videoLimitMs;
        recordStartTime = SystemClock.uptimeMillis();
        removeCallbacks(captureTick);
        captureTick.run();
        captureView.setVisibility(VISIBLE);
    }

    public void hideCaptureView() {
        removeCallbacks(captureTick);
        captureView.setVisibility(GONE);
    }

    /**
     * The overlays turn against the device, so their text stays upright for the user.
     */
    public void setDeviceOrientation(int orientation, int prevOrientation) {
        float rotation = (360 - orientation) % 360;
        loadingView.setRotation(rotation);
        captureView.setRotation(rotation);
    }

    /**
     * The level line turns against the tilt, so it stays level with the ground.
     */
    public void setAngleInDegree(float angle) {
        levelView.setRotation(-angle);
    }

    public void startLoadingAnimation() {
        loadingView.setVisibility(VISIBLE);
    }

    public void stopLoadingAnimation() {
        loadingView.setVisibility(GONE);
    }

    public void showShutterEffectView() {
        removeCallbacks(hideShutterEffect);
        shutterEffectView.setVisibility(VISIBLE);
        postDelayed(hideShutterEffect, SHUTTER_EFFECT_MS);
    }

    /**
     * The preview stops: a taken frame still shown is dropped, the live preview follows on restart.
     */
    public void pausePreview() {
        glSurfaceRenderer.clearFrame();
    }

    private static String formatTime(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
