/*
 * Turns the raw degrees from OrientationEventListener into the nearest multiple of 90, from 0 to
 * 270. It remembers the last value so the listener is called only when that value changes, with
 * both the new and the old value. Readings arrive only between enable() and disable().
 */
package com.linecorp.foodcam.android.utils;

import android.app.Activity;
import android.view.OrientationEventListener;

/**
 * Follows how the device is held, rounded to 0, 90, 180 or 270 degrees, and tells the listener
 * each time that changes.
 */
public class OrientationHelper {
    public interface OnOrientationChangeListener {
        void onOrientationChanged(int orientation, int prevOrientation);
    }

    private final OrientationEventListener eventListener;
    /**
     * Starts at 0, so a first reading that rounds to 0 is not reported as a change.
     */
    private int deviceOrientation = 0;

    public OrientationHelper(Activity activity, final OnOrientationChangeListener listener) {
        eventListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degree) {
                // ORIENTATION_UNKNOWN comes when the device lies flat; the last known orientation
                // is kept.
                if (degree == ORIENTATION_UNKNOWN) {
                    return;
                }
                // Adding 45 before the integer division rounds to the nearest quarter turn: 44
                // gives 0, 45 gives 90, 350 gives 360, and the modulo turns 360 into 0.
                int orientation = ((degree + 45) / 90 * 90) % 360;
                if (orientation != deviceOrientation) {
                    // The old value is saved first, because the field is overwritten before the
                    // listener is called.
                    int prevOrientation = deviceOrientation;
                    deviceOrientation = orientation;
                    listener.onOrientationChanged(orientation, prevOrientation);
                }
            }
        };
    }

    public int getDeviceOrientation() {
        return deviceOrientation;
    }

    public void enable() {
        eventListener.enable();
    }

    public void disable() {
        eventListener.disable();
    }
}
