/*
 * Holds the exif values saved with a taken picture: most are public fields set directly, while
 * orientation and brightness go through setters, and getExifDegree turns the stored orientation
 * constant into a clockwise angle in degrees.
 */
package com.linecorp.foodcam.android.camera.utils;

import android.media.ExifInterface;

/**
 * The exif values written with a taken picture.
 */
public class ExifInfo {
    public ExifLocation exifLocation;
    public String userComment;
    public String make;
    public String model;
    public int pixelXDimension;
    public int pixelYDimension;
    /**
     * Starts as ORIENTATION_UNDEFINED, so getExifDegree returns 0 until setOrientation is called.
     */
    private int orientation = ExifInterface.ORIENTATION_UNDEFINED;
    private double brightnessValue;

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setBrightnessValue(double brightnessValue) {
        this.brightnessValue = brightnessValue;
    }

    /**
     * The clockwise turn that the exif orientation asks for: 90, 180, 270, else 0.
     */
    public int getExifDegree() {
        // Flipped, transposed and undefined orientations all fall to the default and give 0.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
