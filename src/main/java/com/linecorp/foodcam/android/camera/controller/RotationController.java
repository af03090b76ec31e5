/*
 * Turns accelerometer readings into a tilt angle. enable registers for the default accelerometer
 * at UI rate, and does nothing on a device without one. disable unregisters. Each reading becomes
 * an angle, and the listener is called only when that angle differs from the last one stored.
 */
package com.linecorp.foodcam.android.camera.controller;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The device's tilt in the screen plane, from the accelerometer: 0 when held upright, positive
 * when turned counterclockwise (top to the left), in (-180, 180].
 */
public class RotationController implements SensorEventListener {
    public interface OnRotationChangeListener {
        void onAngleChanged(float angle);
    }

    private final SensorManager sensorManager;
    private final OnRotationChangeListener listener;
    /**
     * Stays 0 until the first reading that is not flat.
     */
    private float currentAngle = 0;

    public RotationController(Activity activity, OnRotationChangeListener listener) {
        this.sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        this.listener = listener;
    }

    public float getCurrentAngle() {
        return currentAngle;
    }

    public void enable() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void disable() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        // Lying flat there is no tilt to read.
        if (x == 0 && y == 0) {
            return;
        }
        // x is passed as atan2's first argument, so gravity along +y gives 0. Examples: x=9.8, y=0
        // gives 90; x=y gives 45; x=-9.8, y=0 gives -90.
        float angle = (float) Math.toDegrees(Math.atan2(x, y));
        // The floats are compared exactly, so any change, however small, reaches the listener, and
        // only an identical reading is dropped.
        if (angle != currentAngle) {
            currentAngle = angle;
            listener.onAngleChanged(angle);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
