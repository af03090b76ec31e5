package com.linecorp.foodcam.android.camera.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;

import com.linecorp.foodcam.android.camera.model.CameraModel;

/**
 * The silent shot: takes one NV21 preview frame, turns it into a Bitmap, and delivers it as
 * CameraTakeCallback does.
 */
public class CameraTakePreviewCallback extends CameraTakeCallback implements Camera.PreviewCallback {
    public CameraTakePreviewCallback(Activity activity, CameraModel model, CameraController controller, int degrees) {
        super(activity, model, controller, degrees);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Bitmap bitmap = null;
        try {
            Camera.Size size = camera.getParameters().getPreviewSize();
            bitmap = decodeNv21(data, size.width, size.height);
        } catch (RuntimeException e) {
            CameraController.LOG.error("cannot read the preview frame", e);
        }
        deliver(bitmap);
    }

    /**
     * NV21 (a Y plane, then V and U interleaved for each 2x2 block) to ARGB with the BT.601
     * integer formulas; null when the frame is too short for its size.
     */
    private static Bitmap decodeNv21(byte[] data, int width, int height) {
        int frameSize = width * height;
        if (data == null || width <= 0 || height <= 0 || data.length < frameSize + frameSize / 2) {
            return null;
        }
        int[] argb = new int[frameSize];
        for (int j = 0; j < height; j++) {
            int uvRow = frameSize + (j >> 1) * width;
            for (int i = 0; i < width; i++) {
                int y = 1192 * Math.max(0, (data[j * width + i] & 0xff) - 16);
                int v = (data[uvRow + (i & ~1)] & 0xff) - 128;
                int u = (data[uvRow + (i & ~1) + 1] & 0xff) - 128;
                int r = clamp((y + 1634 * v) >> 10);
                int g = clamp((y - 833 * v - 400 * u) >> 10);
                int b = clamp((y + 2066 * u) >> 10);
                argb[j * width + i] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
