/*
 * Callbacks of the camera screen. CameraEventController calls onTakePicture, onCameraOpen,
 * onCameraClosing, onRecordStart, onRecordEnd and onFlashTypeChanged, the last with the flash
 * types before and after the change.
 */
package com.linecorp.foodcam.android.camera.controller;

import android.support.annotation.NonNull;

import com.linecorp.foodcam.android.camera.model.FlashType;

/**
 * The camera screen's events, delivered by CameraEventController to each registered listener.
 */
public interface CameraScreenEventListener {
    void onTakePicture();

    void onFlashTypeChanged(@NonNull FlashType prevType, @NonNull FlashType curType);

    void onPreviewSize(int width, int height);

    void onCameraOpen();

    void onCameraClosing();

    void onCameraReady();

    void onRecordStart();

    void onRecordEnd();

    void onSurfaceCreated();
}
