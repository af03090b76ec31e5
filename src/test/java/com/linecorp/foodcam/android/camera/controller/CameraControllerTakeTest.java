/*
 * Drives the camera screen's capture path end to end under Robolectric. A shadowed Camera reports
 * auto focus with one focus area and returns the JPEG built in setUp, and each test decides when
 * autofocus ends by calling focusDone. Each test starts the real CameraActivity and reads the
 * CameraController out of CameraTakeFragment by reflection. It then clicks, touches, tilts or
 * feeds preview frames, and checks the CameraModel and the views. Work that the controller posts
 * to the camera executor and the main looper only runs inside settle(), so assertions that come
 * after a post must follow a settle() call.
 */
package com.linecorp.foodcam.android.camera.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.camera.CameraActivity;
import com.linecorp.foodcam.android.camera.controller.camerasub.HardwareCameraModel;
import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.view.CameraTakeFragment;
import com.linecorp.foodcam.android.infra.preference.SettingPreference;
import com.linecorp.foodcam.android.utils.concurrent.ThreadingPolicy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Native graphics mode makes bitmap encoding, decoding and pixel reads real, which the size and
 * colour assertions depend on; the shadow config turns every Camera in these tests into a
 * FocusingCamera.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraControllerTakeTest.FocusingCamera.class)
public class CameraControllerTakeTest {
    /** The device's camera: it autofocuses with one focus area and takes {@link #jpeg} as its picture. */
    @Implements(Camera.class)
    public static class FocusingCamera extends ShadowCamera {
        /**
         * Shared by every camera instance and reset in setUp; a test may overwrite it before
         * pressing the shutter to feed other bytes.
         */
        static byte[] jpeg;
        /**
         * Points at the shadow whose getParameters ran most recently, so after the controller
         * reopens the camera it refers to the new instance.
         */
        static FocusingCamera last;
        @RealObject Camera real;

        @Implementation
        protected Camera.Parameters getParameters() {
            Camera.Parameters params = super.getParameters();
            // The tests depend on these values: the shutter goes through FOCUSING first, and
            // focusArea() reads entry 0 of a list capped at one area.
            params.set("focus-mode-values", Camera.Parameters.FOCUS_MODE_AUTO);
            params.set("max-num-focus-areas", 1);
            last = this;
            return params;
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpegCallback) {
            if (shutter != null) {
                shutter.onShutter();
            }
            jpegCallback.onPictureTaken(jpeg, real);
        }

        /**
         * Fires the autofocus callback the controller registered, so the test picks when focusing
         * ends and whether it succeeds.
         */
        void focusDone(boolean success) {
            invokeAutoFocusCallback(success, real);
        }
    }

    private ActivityController<CameraActivity> screen;
    private CameraActivity activity;
    private CameraController controller;
    private CameraModel model;

    @Before
    public void setUp() throws Exception {
        // Back camera at id 0 mounted at 90 degrees, so pictures are turned: a 40x30 JPEG ends up
        // 30 wide and 40 high.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the activity can open the camera and ask for location updates
        // without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        // The orientation and level listeners need an accelerometer to register on; tilt() later
        // sends events through it.
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        FocusingCamera.jpeg = jpeg(40, 30);

        // setup() takes the activity through create, start and resume, so the fragment and its
        // controller exist on return.
        screen = Robolectric.buildActivity(CameraActivity.class).setup();
        activity = screen.get();
        Object fragment = activity.getFragmentManager().findFragmentById(R.id.cameraTakeFragment);
        // The controller is a private field of the fragment, so it is read by reflection.
        controller = (CameraController) read(CameraTakeFragment.class, fragment, "controller");
        model = controller.getModel();
        // Opening the camera and starting the preview are posted work; settling here means every
        // test begins with the preview ready.
        settle();
    }

    @Test
    public void shutterFocusesFirstThenTakesPictureIntoModel() throws Exception {
        view(R.id.shutterButton).performClick();
        // The shutter does not take at once: the controller first asks for autofocus, and no
        // bitmap exists until focus ends.
        assertEquals(CameraModel.FocusStatus.FOCUSING, model.focusStatus);
        assertNull(takenBitmap());

        // Ending focus leads to takePicture; the shutter effect is already visible because the
        // shadow calls onShutter inline, but decoding is posted, hence the settle.
        FocusingCamera.last.focusDone(true);
        assertEquals(View.VISIBLE, view(R.id.shutterEffectView).getVisibility());
        settle();
        Bitmap taken = takenBitmap();
        // 40x30 JPEG turned by the back camera's 90 degrees
        assertEquals(30, taken.getWidth());
        assertEquals(40, taken.getHeight());
        // The preview frame shows the very same bitmap instance that the model holds.
        assertSame(taken, ((BitmapDrawable) ((ImageView) view(R.id.previewFrameView)).getDrawable()).getBitmap());
        // the taken bitmap is saved: the exif is completed off the main thread
        long end = System.currentTimeMillis() + 5000;
        while (model.exifInfo.pixelXDimension == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals("Acme", model.exifInfo.make);
        assertEquals(30, model.exifInfo.pixelXDimension);
    }

    @Test
    public void touchFocusesThereAndIgnoresSecondTouchWhileFocusing() {
        // A touch on the layer's top-left corner maps to the (-1000, -1000) corner of the camera's
        // focus-area coordinate space.
        touchFocusLayer(0, 0);
        assertEquals(CameraModel.FocusStatus.FOCUSING, model.focusStatus);
        Rect area = focusArea();
        assertEquals(-1000, area.left);
        assertEquals(-1000, area.top);

        View focusLayer = view(R.id.focusLayer);
        // This opposite-corner touch arrives while still FOCUSING, so it must leave the focus area
        // unchanged.
        touchFocusLayer(focusLayer.getWidth() - 1, focusLayer.getHeight() - 1);
        assertEquals(area, focusArea());

        FocusingCamera.last.focusDone(true);
        assertEquals(CameraModel.FocusStatus.FOCUS_SUCCESS, model.focusStatus);
        assertEquals(View.VISIBLE, view(R.id.lampView).getVisibility());
    }

    @Test
    public void focusedShutterTakesAtOnce() throws Exception {
        // A successful touch focus leaves the camera focused, so the shutter below must take the
        // picture without a new autofocus request.
        touchFocusLayer(5, 5);
        FocusingCamera.last.focusDone(true);

        view(R.id.shutterButton).performClick();
        assertFalse(FocusingCamera.last.hasRequestedAutoFocus());
        settle();
        assertEquals(30, takenBitmap().getWidth());
        assertEquals(View.GONE, view(R.id.lampView).getVisibility());
    }

    @Test
    public void silentModeTakesNextPreviewFrame() throws Exception {
        // The setUp camera info leaves canDisableShutterSound false, so silent mode takes the next
        // preview frame instead of calling takePicture: after focus nothing is decoded yet and the
        // EXIF orientation stays undefined.
        SettingPreference.instance().setSilentMode(true);
        view(R.id.shutterButton).performClick();
        FocusingCamera.last.focusDone(true);
        assertNull(takenBitmap());
        assertEquals(ExifInterface.ORIENTATION_UNDEFINED, model.getExifOrientation());

        // A 640x480 YUV 4:2:0 frame of 460800 bytes: 307200 luma bytes at 16, then 153600 chroma
        // bytes at neutral 128, which is black. After the 90-degree turn it becomes 480x640.
        byte[] blackFrame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(blackFrame, 0, 640 * 480, (byte) 16);
        Arrays.fill(blackFrame, 640 * 480, blackFrame.length, (byte) 128);
        FocusingCamera.last.invokePreviewCallback(blackFrame);
        settle();
        assertEquals(480, takenBitmap().getWidth());
        assertEquals(640, takenBitmap().getHeight());
        assertEquals(Color.BLACK, takenBitmap().getPixel(100, 100));
    }

    @Test
    public void silentModeOnCameraThatCanMuteTakesPictureWithSoundOff() throws Exception {
        // Re-registers id 0 with a shutter sound that can be turned off and reopens the camera so
        // the controller sees the new info; facing keeps its default of 0, which is the back
        // camera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.orientation = 90;
        back.canDisableShutterSound = true;
        ShadowCamera.addCameraInfo(0, back);
        controller.openCamera(0);
        settle();
        SettingPreference.instance().setSilentMode(true);
        view(R.id.shutterButton).performClick();
        FocusingCamera.last.focusDone(true);
        settle();
        assertEquals(30, takenBitmap().getWidth());
        // With a mutable shutter, silent mode still goes through takePicture but with the sound
        // disabled, and turning silent mode off re-enables the sound on the next shot.
        assertFalse(FocusingCamera.last.isShutterSoundEnabled());

        SettingPreference.instance().setSilentMode(false);
        view(R.id.shutterButton).performClick();
        FocusingCamera.last.focusDone(true);
        assertTrue(FocusingCamera.last.isShutterSoundEnabled());
    }

    @Test
    public void undecodablePictureRestartsPreview() throws Exception {
        // Three bytes that do not decode as an image.
        FocusingCamera.jpeg = new byte[] {1, 2, 3};
        view(R.id.shutterButton).performClick();
        FocusingCamera.last.focusDone(true);
        // The status stays TAKING_PICTURE until the posted decode runs. After it fails, the
        // controller goes back to PREVIEW_READY, restarts the preview and hides the loading view
        // without storing a bitmap.
        assertEquals(HardwareCameraModel.CameraStatus.TAKING_PICTURE, controller.getHardwareCameraModel().cameraStatus);
        settle();
        assertNull(takenBitmap());
        assertEquals(HardwareCameraModel.CameraStatus.PREVIEW_READY, controller.getHardwareCameraModel().cameraStatus);
        assertTrue(FocusingCamera.last.isPreviewing());
        assertEquals(View.GONE, view(R.id.loadingView).getVisibility());
    }

    @Test
    public void tiltReachesLevelAndOrientationReachesPreviewOnlyFor43() {
        // Accelerometer x and y are 9.81 times (-sin 30°, cos 30°), that is (-4.905, 8.496): the
        // level view follows the 30 degrees, and the loading view stays at 0 because the device is
        // still portrait.
        tilt(-4.905f, 8.496f); // 30 degrees counterclockwise: still portrait
        assertEquals(30f, view(R.id.levelView).getRotation(), 0.5f);
        assertEquals(0f, view(R.id.loadingView).getRotation(), 0f);

        // Gravity entirely along -x is a 90-degree turn: the level view reads 90 and the loading
        // view is set to 270.
        tilt(-9.81f, 0f); // landscape, turned 90
        assertEquals(90f, view(R.id.levelView).getRotation(), 0.5f);
        assertEquals(270f, view(R.id.loadingView).getRotation(), 0f);

        view(R.id.ratioButton).performClick(); // 4:3 -> 1:1
        tilt(0f, -9.81f); // upside down
        // In 1:1 the upside-down reading leaves the loading view at 0, while the level view still
        // follows, at -180.
        assertEquals(0f, view(R.id.loadingView).getRotation(), 0f);
        assertEquals(-180f, view(R.id.levelView).getRotation(), 0.5f);
    }

    @Test
    public void pauseStopsSensorsLocationAndRecording() throws Exception {
        // An AVC encoder taking flexible YUV at 640x480, plus plenty of free storage, are
        // registered so the long press is allowed to start recording.
        MediaFormat avc = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 640, 480);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(avc).setIsEncoder(true)
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build())
                .build());
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
        SensorManager sensors = activity.getSystemService(SensorManager.class);
        LocationManager locations = activity.getSystemService(LocationManager.class);
        // Both registrations must exist while resumed; otherwise their absence after pause would
        // prove nothing.
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
        assertFalse(shadowOf(locations).getLegacyLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());

        view(R.id.shutterButton).performLongClick();
        assertTrue(model.isVideoRecording);
        assertEquals(View.VISIBLE, view(R.id.captureView).getVisibility());

        // Pausing straight after the recording starts stops it and flags it as very short; it also
        // removes the sensor listeners and GPS requests and releases the camera.
        screen.pause();
        assertFalse(model.isVideoRecording);
        assertTrue(model.veryShortVideo);
        assertEquals(View.GONE, view(R.id.captureView).getVisibility());
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        assertTrue(shadowOf(locations).getLegacyLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        assertTrue(FocusingCamera.last.isReleased());
    }

    // ---------------------------------------------------------------------------------------------

    /** Lets the camera thread and then the main thread finish what they were given, twice over. */
    private void settle() throws Exception {
        // Each round waits for an empty task on CAMERA_EXECUTOR to run, then drains the main
        // looper. Three rounds cover work that hops between the two threads, such as a camera
        // result that posts to the main thread and then queues more camera work.
        for (int i = 0; i < 3; i++) {
            ThreadingPolicy.CAMERA_EXECUTOR.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private Bitmap takenBitmap() throws Exception {
        // A private field of CameraModel, read by reflection; it stays null until a picture has
        // been decoded.
        return (Bitmap) read(CameraModel.class, model, "takenBitmap");
    }

    private Rect focusArea() {
        // Reads the parameters from the real Camera object, so it sees the area the controller
        // last set; entry 0 because at most one area is allowed.
        return FocusingCamera.last.real.getParameters().getFocusAreas().get(0).rect;
    }

    private void touchFocusLayer(int x, int y) {
        View focusLayer = view(R.id.focusLayer);
        // A down and then an up at the same point, 10 ms apart, forms a tap.
        focusLayer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        focusLayer.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void tilt(float x, float y) {
        SensorManager sensors = activity.getSystemService(SensorManager.class);
        // z is 0, so the device is held upright and only the x/y split of gravity sets the angle.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {x, y, 0f}).build());
    }

    /**
     * getDeclaredField only finds fields declared on type itself, so the owning class must be
     * passed rather than a subclass.
     */
    private static Object read(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Encodes a solid, opaque bitmap of the given size at JPEG quality 90, giving real JPEG bytes
     * for the camera to return.
     */
    private static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFCC3300);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
