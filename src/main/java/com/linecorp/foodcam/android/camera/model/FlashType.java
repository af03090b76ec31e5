package com.linecorp.foodcam.android.camera.model;

import android.hardware.Camera;

/**
 * The flash modes the app uses, each with its Camera.Parameters flash mode.
 */
public enum FlashType {
    OFF(Camera.Parameters.FLASH_MODE_OFF),
    TORCH(Camera.Parameters.FLASH_MODE_TORCH);

    public final String parameter;

    FlashType(String parameter) {
        this.parameter = parameter;
    }
}
