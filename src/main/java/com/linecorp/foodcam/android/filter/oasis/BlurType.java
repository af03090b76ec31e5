package com.linecorp.foodcam.android.filter.oasis;

/**
 * The out-of-focus effect: none, around a circle, or along a line.
 */
public enum BlurType {
    OFF,
    CIRCLE,
    LINEAR;

    public boolean isOff() {
        return this == OFF;
    }

    public boolean isCircle() {
        return this == CIRCLE;
    }

    public boolean isLinear() {
        return this == LINEAR;
    }
}
