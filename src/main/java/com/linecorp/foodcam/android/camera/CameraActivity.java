/*
 * Hosts the camera screen: it loads the layout holding the capture fragment, runs one-time startup
 * work in onCreate, and re-checks runtime permissions on every resume. Permission answers come
 * back through onRequestPermissionsResult and are stored with PermissionUtils. Back presses go to
 * the capture fragment first.
 */
package com.linecorp.foodcam.android.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.camera.view.CameraTakeFragment;
import com.linecorp.foodcam.android.infra.BaseActivity;
import com.linecorp.foodcam.android.infra.log.GrowthyClient;
import com.linecorp.foodcam.android.infra.log.TuneClient;
import com.linecorp.foodcam.android.infra.preference.AppInfoPreference;
import com.linecorp.foodcam.android.infra.preference.SettingPreference;
import com.linecorp.foodcam.android.migration.MigrationManager;
import com.linecorp.foodcam.android.utils.device.DeviceUtils;
import com.linecorp.foodcam.android.utils.graphics.SystemUI;
import com.linecorp.foodcam.android.utils.permission.PermissionType;
import com.linecorp.foodcam.android.utils.permission.PermissionUtils;
import com.linecorp.foodcam.sensorloader.PluginLauncher;

import jp.naver.common.android.notice.LineNotice;

public class CameraActivity extends BaseActivity {
    CameraTakeFragment cameraTakeFragment;

    /**
     * Builds a launcher-style main intent; CLEAR_TOP removes any activities stacked above an
     * existing camera instance.
     */
    public static Intent buildIntent(Context context) {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * SINGLE_TOP with CLEAR_TOP brings back an existing camera instance instead of stacking a
     * second one.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity);

        // The fragment may be null if the layout lacks it, so onBackPressed checks it for null.
        cameraTakeFragment = (CameraTakeFragment) getFragmentManager().findFragmentById(R.id.cameraTakeFragment);
        new MigrationManager().process();

        GrowthyClient.sendLaunchUri(this);
        // The shortcut flag is cleared right after the shortcut is added, so it is added only once
        // while the stored flag stays false.
        if (AppInfoPreference.instance().getAddShortCut()) {
            DeviceUtils.addShortCut(this);
            AppInfoPreference.instance().setAddShortCut(false);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Must run before the checks below, which rely on the permission set it prepares for the
        // OS version.
        PermissionType.setupPermissionAndroidVersion();

        PermissionUtils.checkPermission(this, PermissionType.CAMERA);
        PermissionUtils.checkPermission(this, PermissionType.STORAGE);
        // Location is requested only while the save-location setting is on.
        if (SettingPreference.instance().getSaveLocationInfo()) {
            PermissionUtils.checkPermission(this, PermissionType.LOCATION);
        }

        LineNotice.showNotices(true, null);
        SystemUI.setLowProfileMode(this);
        TuneClient.setReferralSources(this);
        TuneClient.measureSession();

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to consume the press; returning true stops the
        // activity from closing.
        if (cameraTakeFragment != null && cameraTakeFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // request codes: 6001 camera, 6002 storage, 6003 location
        switch (requestCode) {
            case 6001:
                // An empty result array, as when the request is interrupted, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.setGranted(PermissionType.CAMERA, true);
                } else {
                    PermissionUtils.setGranted(PermissionType.CAMERA, false);
                }
                break;
            case 6002:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.setGranted(PermissionType.STORAGE, true);
                } else {
                    PermissionUtils.setGranted(PermissionType.STORAGE, false);
                }
                break;
            case 6003:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.setGranted(PermissionType.LOCATION, true);
                } else {
                    // Turning the setting off stops onResume from asking for location again and
                    // keeps later captures from recording position.
                    SettingPreference.instance().setSaveLocationInfo(false);
                    PermissionUtils.setGranted(PermissionType.LOCATION, false);
                }
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs once the base context is attached, so getApplicationContext is usable and plugin
        // loading starts before onCreate.
        PluginLauncher.startLoading(getApplicationContext());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
