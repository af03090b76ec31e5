/*
 * Robolectric tests of CameraActivity with only a back camera at id 0 registered. They cover the
 * shortcut added on first launch, the order of permission requests on resume, and how permission
 * answers update PermissionUtils and the save-location setting. They also check the intent used to
 * return to the camera and what back does when not recording. The tests answer permission requests
 * by calling onRequestPermissionsResult themselves.
 */
package com.linecorp.foodcam.android.camera;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;

import com.linecorp.foodcam.android.infra.preference.AppInfoPreference;
import com.linecorp.foodcam.android.infra.preference.SettingPreference;
import com.linecorp.foodcam.android.utils.device.DeviceUtils;
import com.linecorp.foodcam.android.utils.permission.PermissionType;
import com.linecorp.foodcam.android.utils.permission.PermissionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Only id 0 is registered, so the activity sees a single back camera.
        ShadowCamera.addCameraInfo(0, back);
    }

    private ActivityController<CameraActivity> launch() {
        // setup() drives the activity through create, start and resume, so permission checks made
        // on resume have already run.
        return Robolectric.buildActivity(CameraActivity.class, CameraActivity.buildIntent(app)).setup();
    }

    private long shortcutBroadcasts() {
        // Counts only INSTALL_SHORTCUT broadcasts, so other broadcasts sent during launch do not
        // change the count.
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> DeviceUtils.ACTION_INSTALL_SHORTCUT.equals(intent.getAction())).count();
    }

    /** Grants what the last request asked for and answers it as the system would. */
    private void grantLastRequest(CameraActivity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The permissions are granted on the application first, so later self-permission checks
        // find them held.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // A single GRANTED entry answers the request even when it asked for more than one
        // permission.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PERMISSION_GRANTED});
    }

    @Test
    public void launchAddsShortcutOnFirstLaunchOnly() {
        launch();
        // The first launch sends exactly one shortcut broadcast.
        assertEquals(1, shortcutBroadcasts());
        Intent shortcut = shadowOf(app).getBroadcastIntents().get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(CameraActivity.class.getName(), shortcut.getComponent().getClassName());
        // The add-shortcut flag is cleared after use, which is why a second launch sends no
        // broadcast.
        assertFalse(AppInfoPreference.instance().getAddShortCut());

        launch();
        // The count is still 1 after the second launch.
        assertEquals(1, shortcutBroadcasts());
    }

    @Test
    public void resumeRequestsCameraThenStorageAndLocationOnlyWhileSavingLocation() {
        ActivityController<CameraActivity> controller = launch();
        CameraActivity activity = controller.get();
        // 6001 is CAMERA's request code; the camera is asked for first and is not yet held.
        assertEquals(6001, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(PermissionUtils.isGranted(PermissionType.CAMERA));

        grantLastRequest(activity);
        assertTrue(PermissionUtils.isGranted(PermissionType.CAMERA));
        // Answering the camera request makes the storage request (6002) the next one asked.
        assertEquals(6002, shadowOf(activity).getLastRequestedPermission().requestCode);

        grantLastRequest(activity);
        controller.pause().resume();
        // With camera and storage both held and saving location off, a resume asks for nothing
        // new, so the last request is still 6002.
        assertEquals(6002, shadowOf(activity).getLastRequestedPermission().requestCode);

        SettingPreference.instance().setSaveLocationInfo(true);
        // Turning on saving location makes the next resume ask for location (6003) with both its
        // fine and coarse permissions.
        controller.pause().resume();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(6003, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                request.requestedPermissions);
    }

    @Test
    public void deniedOrEmptyAnswersAreDenialsAndLocationDenialStopsSavingLocation() {
        CameraActivity activity = launch().get();
        SettingPreference setting = SettingPreference.instance();
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION};

        setting.setSaveLocationInfo(true);
        // A granted location answer leaves the setting on and records LOCATION as held.
        activity.onRequestPermissionsResult(6003, location, new int[] {PERMISSION_GRANTED});
        assertTrue(setting.getSaveLocationInfo());
        assertTrue(PermissionUtils.isGranted(PermissionType.LOCATION));

        // A denied location answer also turns saving location off.
        activity.onRequestPermissionsResult(6003, location, new int[] {PERMISSION_DENIED});
        assertFalse(setting.getSaveLocationInfo());
        assertFalse(PermissionUtils.isGranted(PermissionType.LOCATION));

        setting.setSaveLocationInfo(true);
        // An empty answer, as when a request is interrupted, is treated as a denial and turns the
        // setting off again.
        activity.onRequestPermissionsResult(6003, new String[0], new int[0]);
        assertFalse(setting.getSaveLocationInfo());

        activity.onRequestPermissionsResult(6001, new String[] {Manifest.permission.CAMERA}, new int[] {PERMISSION_GRANTED});
        // An empty camera answer overrides the grant recorded just before it.
        activity.onRequestPermissionsResult(6001, new String[0], new int[0]);
        assertFalse(PermissionUtils.isGranted(PermissionType.CAMERA));
    }

    @Test
    public void startActivityReturnsToCameraOnStack() {
        CameraActivity activity = launch().get();
        CameraActivity.startActivity(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
        // The flags must be exactly SINGLE_TOP and CLEAR_TOP together, so an existing camera
        // activity is brought back rather than a second one started.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
    }

    @Test
    public void backWithoutRecordingClosesActivity() {
        CameraActivity activity = launch().get();
        // The take fragment is present after launch; with no recording under way, back finishes
        // the activity.
        assertNotNull(activity.cameraTakeFragment);

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
