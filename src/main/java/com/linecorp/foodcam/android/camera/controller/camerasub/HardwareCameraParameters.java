/*
 * Reads the opened camera's focus modes, flash modes and focus-area count once, in the
 * constructor. Of these, only autoFocusSupported is public; the flash and focus-area values stay
 * package-private to camerasub, where HardwareCameraController uses them.
 */
package com.linecorp.foodcam.android.camera.controller.camerasub;

import android.hardware.Camera;

import java.util.Collections;
import java.util.List;

/**
 * What the opened camera supports, read once when it opens.
 */
public class HardwareCameraParameters {
    /** A brightness outside [-1, 1]: none was chosen. */
    public static final float INVALID_BRIGHTNESS = -2.0f;

    public final boolean autoFocusSupported;
    final List<String> supportedFlashModes;
    final int maxNumFocusAreas;

    HardwareCameraParameters(Camera.Parameters params) {
        List<String> focusModes = params.getSupportedFocusModes();
        // A null list of focus modes counts as no autofocus.
        autoFocusSupported = focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
        List<String> flashModes = params.getSupportedFlashModes();
        // A null flash list, as on a camera without flash, becomes an empty list, so later
        // contains checks return false instead of throwing.
        supportedFlashModes = flashModes != null ? flashModes : Collections.<String>emptyList();
        maxNumFocusAreas = params.getMaxNumFocusAreas();
    }
}
