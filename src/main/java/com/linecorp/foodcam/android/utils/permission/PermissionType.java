package com.linecorp.foodcam.android.utils.permission;

import android.Manifest;
import android.os.Build;

/**
 * The runtime permissions the app asks for, each with its request code.
 */
public enum PermissionType {
    CAMERA(6001),
    STORAGE(6002),
    LOCATION(6003);

    public final int requestCode;
    /** The permission names for the running SDK, set by setupPermissionAndroidVersion. */
    public String[] permissions;

    PermissionType(int requestCode) {
        this.requestCode = requestCode;
    }

    /** Picks each type's permission names for the running SDK. */
    public static void setupPermissionAndroidVersion() {
        CAMERA.permissions = new String[] {Manifest.permission.CAMERA};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Shared storage reads are split by media type from 33 on.
            STORAGE.permissions = new String[] {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From 29 on, writing the app's own media needs no permission; reading shared media does.
            STORAGE.permissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            STORAGE.permissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        LOCATION.permissions = new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }
}
