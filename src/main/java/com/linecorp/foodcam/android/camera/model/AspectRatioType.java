package com.linecorp.foodcam.android.camera.model;

/**
 * The shape of the preview and the taken picture.
 */
public enum AspectRatioType {
    ASPECT_RATIO_4_3,
    ASPECT_RATIO_1_1
}
