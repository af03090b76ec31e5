package com.linecorp.foodcam.android.utils.device;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.camera.CameraActivity;

/**
 * Device facts and launcher actions.
 */
public class DeviceUtils {
    public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    /** Asks the launcher for a home-screen shortcut that starts the camera. */
    public static void addShortCut(Activity activity) {
        int icon = activity.getApplicationInfo().icon != 0 ? activity.getApplicationInfo().icon : android.R.drawable.sym_def_app_icon;
        Intent intent = new Intent(ACTION_INSTALL_SHORTCUT);
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, CameraActivity.buildIntent(activity));
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(activity, icon));
        intent.putExtra("duplicate", false);
        activity.sendBroadcast(intent);
    }

    /** Whether this is a Galaxy S5 (models SM-G900*) and the camera is its back camera. */
    public static boolean isGalaxyS5(int cameraId) {
        if (!Build.MODEL.startsWith("SM-G900")) {
            return false;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    /** Free space of the external storage, in MB. */
    public static long getAvailableStorage() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong() / (1024 * 1024);
    }
}
