package com.linecorp.foodcam.android.filter.oasis;

/**
 * The blur settings applied to the preview and the taken picture.
 */
public class BlurParam {
    public BlurType type = BlurType.OFF;
}
