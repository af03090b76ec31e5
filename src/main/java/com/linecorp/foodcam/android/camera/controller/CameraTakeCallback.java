package com.linecorp.foodcam.android.camera.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;

import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.utils.ExifInfo;
import com.linecorp.foodcam.android.utils.ActivityUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Receives the camera's JPEG: decodes it, turns it by the display orientation, fills the model's
 * exif, and hands the bitmap to the controller on the main thread (or resets the preview when the
 * JPEG cannot be decoded).
 */
public class CameraTakeCallback implements Camera.PictureCallback {
    protected final Activity activity;
    protected final CameraModel model;
    protected final CameraController controller;
    protected final int degrees;

    public CameraTakeCallback(Activity activity, CameraModel model, CameraController controller, int degrees) {
        this.activity = activity;
        this.model = model;
        this.controller = controller;
        this.degrees = degrees;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap != null) {
            ExifInfo exifInfo = new ExifInfo();
            try {
                ExifInterface exif = new ExifInterface(new ByteArrayInputStream(data));
                exifInfo.make = exif.getAttribute(ExifInterface.TAG_MAKE);
                exifInfo.model = exif.getAttribute(ExifInterface.TAG_MODEL);
            } catch (IOException e) {
                CameraController.LOG.warn("no exif in the taken JPEG");
            }
            model.exifInfo = exifInfo;
        }
        deliver(bitmap);
    }

    /**
     * Turns the decoded frame and posts it to the controller, which completes the exif when it
     * saves the picture.
     */
    protected void deliver(Bitmap decoded) {
        if (decoded == null) {
            CameraController.LOG.error("the taken picture cannot be decoded");
            controller.handler.post(() -> controller.resetViewAndModel());
            return;
        }
        final Bitmap bitmap = turn(decoded, degrees);
        controller.handler.post(() -> {
            if (!ActivityUtils.isFinishing(activity)) {
                controller.onCompleteTakePicture(bitmap, model.brightness);
            }
        });
    }

    private static Bitmap turn(Bitmap source, int degrees) {
        if (degrees % 360 == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap turned = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        if (turned != source) {
            source.recycle();
        }
        return turned;
    }
}
