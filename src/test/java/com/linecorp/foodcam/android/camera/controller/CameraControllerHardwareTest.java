/*
 * Drives the real CameraController, taken from the fragment of a launched CameraActivity, against
 * Robolectric's camera with a back camera at 0 and a front camera at 1. The controller's work runs
 * on ThreadingPolicy.CAMERA_EXECUTOR and posts results back to the main looper, so the tests call
 * settle() after each action that opens or switches the camera. They cover opening and reopening,
 * flash with and without torch support, retries after a failed open, switching cameras,
 * brightness, aspect ratio and blur. Changes to ratio, blur and camera id are checked in
 * CameraPreference as well as in the model.
 */
package com.linecorp.foodcam.android.camera.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.camera.CameraActivity;
import com.linecorp.foodcam.android.camera.controller.camerasub.CameraDisplayOrientation;
import com.linecorp.foodcam.android.camera.controller.camerasub.HardwareCameraModel;
import com.linecorp.foodcam.android.camera.model.AspectRatioType;
import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.model.FlashType;
import com.linecorp.foodcam.android.filter.oasis.BlurType;
import com.linecorp.foodcam.android.infra.preference.CameraPreference;
import com.linecorp.foodcam.android.utils.concurrent.ThreadingPolicy;

import junit.framework.AssertionFailedError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

/**
 * The camera actions of CameraController on Robolectric's camera (back 0, front 1), with the
 * controller that CameraActivity's fragment builds.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraControllerHardwareTest {
    /**
     * Set by launch(); each test calls launch() before using these fields.
     */
    private CameraActivity activity;
    private CameraController controller;
    private CameraModel model;

    @Before
    public void addCameras() {
        // Only the back camera can disable the shutter sound, so the shared flag shows which
        // camera was opened last.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, true);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, false);
        // Only CAMERA is granted, so the activity can open the camera without a camera permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void drain() throws Exception {
        // Finishes camera work still queued by a test so it cannot run during the next test.
        settle();
    }

    @Test
    public void openReachesPreviewReadyAndFlashTogglesWithTorch() throws Exception {
        // Torch support has to be added before launch, because the flash button's visibility is
        // decided when the camera opens.
        supportTorch(0);
        launch();
        assertTrue(controller.isPreviewReady());
        // 90 is the sensor orientation that addCamera gives the back camera.
        assertEquals(90, model.getCameraDisplayOrientation());
        assertTrue(CameraDisplayOrientation.canDisableShutterSound);
        View flashButton = activity.findViewById(R.id.flashButton);
        assertEquals(View.VISIBLE, flashButton.getVisibility());

        // A click moves the flash from OFF to TORCH, and the change reaches the camera's
        // parameters as well as the model and the label.
        flashButton.performClick();
        assertEquals(FlashType.TORCH, model.getFlashType());
        assertEquals("flash TORCH", ((TextView) flashButton).getText().toString());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, parameters(0).getFlashMode());
        flashButton.performClick();
        assertEquals(FlashType.OFF, model.getFlashType());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, parameters(0).getFlashMode());

        // a new open puts the model's flash on the camera again
        flashButton.performClick();
        // The flash is turned back on in the model, then switched off on the camera behind the
        // controller's back; only a reopen can bring TORCH back.
        parameters(0).setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        controller.openCamera(0);
        settle();
        assertTrue(controller.isPreviewReady());
        // After the reopen the camera is in TORCH again, so opening applies the model's flash
        // setting to the camera.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, parameters(0).getFlashMode());
    }

    @Test
    public void flashStaysOffWithoutTorch() throws Exception {
        launch();
        assertEquals(View.GONE, activity.findViewById(R.id.flashButton).getVisibility());
        // Without torch in the supported modes the button is gone, and a direct call leaves the
        // model and the camera at OFF.
        controller.changeFlashMode();
        assertEquals(FlashType.OFF, model.getFlashType());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, parameters(0).getFlashMode());
    }

    @Test
    public void failedOpenIsRetriedThenDialogClosesActivity() throws Exception {
        // With no cameras registered, every attempt to open fails.
        ShadowCamera.clearCameraInfo();
        launch();
        // Four rounds of 500 ms each, with the camera thread and main looper drained, show the
        // open failing and being retried without any dialog.
        for (int retry = 0; retry < 4; retry++) {
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            settle();
        }
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The dialog appears only after the retries, with the camera left CLOSE.
        assertTrue(dialog.isShowing());
        assertEquals(HardwareCameraModel.CameraStatus.CLOSE, controller.getHardwareCameraModel().cameraStatus);
        // The activity stays open until the dialog's positive button is pressed.
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchCameraCyclesIdsAndPersists() throws Exception {
        launch();
        assertEquals(0, model.getCurrentCameraId());
        View switchButton = activity.findViewById(R.id.switchCameraButton);
        assertEquals(View.VISIBLE, switchButton.getVisibility());

        // Switching from 0 goes to 1: the model, the stored preference and the opened camera all
        // agree, and the preview is ready again.
        switchButton.performClick();
        settle();
        assertEquals(1, model.getCurrentCameraId());
        assertEquals(1, CameraPreference.instance().getCurrentCameraId());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(controller.isPreviewReady());
        // The front camera's info cannot disable the shutter sound, so the flag follows the newly
        // opened camera.
        assertFalse(CameraDisplayOrientation.canDisableShutterSound);

        switchButton.performClick();
        // A second switch goes back to 0, so with two cameras the switch alternates between them.
        settle();
        assertEquals(0, model.getCurrentCameraId());
        assertEquals(0, CameraPreference.instance().getCurrentCameraId());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void brightnessOutsideRangeIsRefusedInsideSetsExposure() throws Exception {
        launch();
        try {
            // 1.2 is outside the accepted range and fails with AssertionFailedError, and the
            // exposure stays at 0.
            controller.setBrightness(1.2f);
            fail();
        } catch (AssertionFailedError expected) {
            assertEquals(0, parameters(0).getExposureCompensation());
        }
        // the camera's range is -6..6
        controller.setBrightness(0.5f);
        // 0.5 of the camera's maximum of 6 gives 3, and -1 gives the minimum of -6.
        assertEquals(3, parameters(0).getExposureCompensation());
        controller.setBrightness(-1f);
        assertEquals(-6, parameters(0).getExposureCompensation());
    }

    @Test
    public void aspectRatioChangePersistsAndSameRatioDoesNothing() throws Exception {
        launch();
        TextView ratioButton = activity.findViewById(R.id.ratioButton);
        assertEquals(AspectRatioType.ASPECT_RATIO_4_3, model.getAspectRatio());

        // From the default 4:3, a click goes to 1:1, which is saved and shown on the button.
        ratioButton.performClick();
        assertEquals(AspectRatioType.ASPECT_RATIO_1_1, model.getAspectRatio());
        assertEquals(AspectRatioType.ASPECT_RATIO_1_1, CameraPreference.instance().getAspectRatio());
        assertEquals("ratio ASPECT_RATIO_1_1", ratioButton.getText().toString());
        // A fresh CameraModel also reports 1:1, so the choice outlives this model.
        assertEquals(AspectRatioType.ASPECT_RATIO_1_1, new CameraModel().getAspectRatio());

        // The label is cleared by hand so that any UI update would show; asking for the current
        // ratio leaves it empty, so an unchanged ratio is ignored.
        ratioButton.setText("");
        controller.changePreviewAspectRatio(AspectRatioType.ASPECT_RATIO_1_1);
        assertEquals("", ratioButton.getText().toString());
    }

    @Test
    public void blurCyclesOffCircleOffAndPersists() throws Exception {
        launch();
        TextView blurButton = activity.findViewById(R.id.blurButton);
        // A click takes blur from OFF to CIRCLE, and a fresh CameraModel reports CIRCLE too.
        blurButton.performClick();
        assertEquals(BlurType.CIRCLE, model.getBlurParam().type);
        assertEquals("blur CIRCLE", blurButton.getText().toString());
        assertEquals(BlurType.CIRCLE, new CameraModel().getBlurParam().type);

        // A second click returns to OFF, which is also what is stored.
        blurButton.performClick();
        assertEquals(BlurType.OFF, model.getBlurParam().type);
        assertEquals(BlurType.OFF, CameraPreference.instance().getBlurType());
    }

    private void launch() throws Exception {
        activity = Robolectric.buildActivity(CameraActivity.class,
                CameraActivity.buildIntent(RuntimeEnvironment.getApplication())).setup().get();
        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.cameraTakeFragment);
        // The controller is read from the fragment's private field named "controller", so renaming
        // that field breaks every test here.
        Field field = fragment.getClass().getDeclaredField("controller");
        field.setAccessible(true);
        controller = (CameraController) field.get(fragment);
        model = controller.getModel();
        settle();
    }

    /** Runs what is queued on the camera thread and what it posts back to the main thread. */
    private static void settle() throws Exception {
        // Three rounds are run because camera work posts to the main thread, and that can queue
        // more camera work. Each empty task waits, up to 5 seconds, for everything queued before
        // it on the single camera thread.
        for (int i = 0; i < 3; i++) {
            ThreadingPolicy.CAMERA_EXECUTOR.submit(() -> { }).get(5, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void addCamera(int id, int facing, boolean canDisableShutterSound) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        // Back 90 and front 270 are the usual sensor orientations of back and front cameras.
        info.orientation = facing == Camera.CameraInfo.CAMERA_FACING_BACK ? 90 : 270;
        info.canDisableShutterSound = canDisableShutterSound;
        ShadowCamera.addCameraInfo(id, info);
    }

    /** The parameters that Robolectric's camera keeps for the id. */
    private static Camera.Parameters parameters(int id) {
        // Opening the same id returns the parameters that Robolectric keeps for it, so checks here
        // see what the controller set.
        return Camera.open(id).getParameters();
    }

    private static void supportTorch(int id) {
        // The supported flash modes are set through Robolectric's shadow of the parameters, which
        // the plain Camera API cannot change.
        ShadowCamera.ShadowParameters shadow = Shadow.extract(parameters(id));
        shadow.setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
    }
}
