// Stand-in for the app's OpenGL preview renderer (GLSurfaceView.Renderer with the filter shaders),
// which is not rebuilt here: it shows a taken frame in an ImageView, hands the controller a preview
// SurfaceTexture, and draws nothing for the video encoder.
package com.linecorp.foodcam.android.camera.view;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.widget.ImageView;

import com.linecorp.foodcam.android.camera.controller.CameraController;

import java.nio.FloatBuffer;

public class GlSurfaceRenderer {
    public interface OnFilterAppliedListener {
        void onApplied();
    }

    private final ImageView frameView;
    private SurfaceTexture previewTexture;

    public GlSurfaceRenderer(ImageView frameView) {
        this.frameView = frameView;
    }

    /**
     * The surface exists: the camera preview goes to a new texture, and the hardware may start.
     */
    public void onSurfaceCreated(CameraController controller) {
        if (previewTexture == null) {
            previewTexture = new SurfaceTexture(0);
        }
        controller.setPreviewTexture(previewTexture);
        controller.setSurfaceReady(true);
    }

    /**
     * Shows the bitmap as the current frame (no filter shader here), then calls back.
     */
    public void applyFilter(Bitmap bitmap, OnFilterAppliedListener listener) {
        frameView.setImageBitmap(bitmap);
        frameView.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onApplied();
        }
    }

    /**
     * Back to the live preview: the shown frame goes away.
     */
    public void clearFrame() {
        frameView.setImageBitmap(null);
        frameView.setVisibility(View.GONE);
    }

    /**
     * Would draw the texture into the encoder's surface; without a GL context nothing is drawn.
     */
    public void drawForVideoRecord(int textureId, FloatBuffer vtxBuf, FloatBuffer texCoordBuf) {
    }
}
