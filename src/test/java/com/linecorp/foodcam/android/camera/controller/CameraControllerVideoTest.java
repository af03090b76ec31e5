/*
 * Tests CameraController's video recording on a CameraActivity under Robolectric. startScreen sets
 * up the device: an optional AVC encoder, a given amount of free storage and one back camera. It
 * then launches the screen and records onRecordStart/onRecordEnd into events. Each test starts and
 * stops recording through the controller and moves the main looper's clock with idle. It then
 * checks the model flags, the event order, any refusal dialog and the .mp4 files in the app's
 * Movies directory.
 */
package com.linecorp.foodcam.android.camera.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.hardware.Camera;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Looper;

import com.linecorp.foodcam.android.R;
import com.linecorp.foodcam.android.camera.CameraActivity;
import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.model.FlashType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraControllerVideoTest {
    private static final String AVC = MediaFormat.MIMETYPE_VIDEO_AVC;
    /**
     * One 640x480 YUV 4:2:0 frame: 307200 luma bytes plus 153600 chroma bytes, 460800 in all.
     */
    private static final int FRAME_BYTES = 640 * 480 * 3 / 2;

    /**
     * Filled in call order by the listener, so tests can assert both that events happened and
     * their sequence.
     */
    private final List<String> events = new ArrayList<>();
    private ActivityController<CameraActivity> activityController;
    private CameraController controller;
    private CameraModel model;

    /** The device: an AVC encoder (or none), free storage in MB, a back camera; then the screen. */
    private void startScreen(boolean avcEncoder, int freeMb) {
        if (avcEncoder) {
            ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true)
                    .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                            .setMediaFormat(MediaFormat.createVideoFormat(AVC, 640, 480)).setIsEncoder(true)
                            .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                            .build()).build());
            // The shadow encoder copies each input buffer to the output unchanged, so encoded
            // samples are whole frames of FRAME_BYTES; the file length checks rely on this.
            ShadowMediaCodec.addEncoder(AVC, new ShadowMediaCodec.CodecConfig(FRAME_BYTES, FRAME_BYTES, (in, out) -> out.put(in)));
        }
        // Converts megabytes to StatFs blocks (1024*1024 / BLOCK_SIZE per MB). These blocks are
        // registered as both free and available, and the total is twice as many.
        int blocks = freeMb * (1024 * 1024 / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks * 2, blocks, blocks);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        activityController = Robolectric.buildActivity(CameraActivity.class,
                CameraActivity.buildIntent(RuntimeEnvironment.getApplication())).setup();
        Activity activity = activityController.get();
        // The controller is a private field of the fragment, read by reflection.
        controller = ReflectionHelpers.getField(activity.getFragmentManager()
                .findFragmentById(R.id.cameraTakeFragment), "controller");
        model = controller.getModel();
        controller.getEventController().registerEventListener(new CameraScreenEventListener() {
            public void onTakePicture() {}
            public void onFlashTypeChanged(FlashType prevType, FlashType curType) {}
            public void onPreviewSize(int width, int height) {}
            public void onCameraOpen() {}
            public void onCameraClosing() {}
            public void onCameraReady() {}
            public void onRecordStart() { events.add("start"); }
            public void onRecordEnd() { events.add("end"); }
            public void onSurfaceCreated() {}
        });
        // Runs whatever is due now without moving the clock, so the screen is ready before a test
        // acts.
        idle(0);
    }

    private void idle(int ms) {
        // idleFor advances the looper's clock and runs posts that fall due, so recording lengths
        // here are simulated time, not wall time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private File[] movies() {
        File[] files = activityController.get().getExternalFilesDir(Environment.DIRECTORY_MOVIES).listFiles();
        // listFiles returns null when the directory does not exist, which counts as no movies.
        return files == null ? new File[0] : files;
    }

    @Test
    public void longRecordingEndsWithFinishedMp4AndRecordEnd() {
        startScreen(true, 500);
        controller.startVideoRecord();
        assertTrue(model.isVideoRecording);
        idle(1000);
        controller.stopVideoRecord();
        assertTrue(model.isVideoRecording);   // until the muxer's completion reaches the handler
        idle(0);

        assertFalse(model.isVideoRecording);
        assertFalse(model.veryShortVideo);
        assertEquals(List.of("start", "end"), events);
        File[] files = movies();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".mp4"));
        // At least one frame was written, and the length is a whole number of frames.
        assertTrue(files[0].length() >= FRAME_BYTES);
        assertEquals(0, files[0].length() % FRAME_BYTES);
    }

    @Test
    public void shortRecordingIsCancelledFlaggedVeryShortAndLeavesNoFile() {
        startScreen(true, 500);
        controller.startVideoRecord();
        // 300 ms counts as too short: stopping cancels right away, so recording is off
        // immediately, the video is flagged very short, both events still fire and no file is
        // kept.
        idle(300);
        controller.stopVideoRecord();

        assertFalse(model.isVideoRecording);
        assertTrue(model.veryShortVideo);
        assertEquals(List.of("start", "end"), events);
        assertEquals(0, movies().length);
    }

    @Test
    public void tooLittleStorageShowsDialogAndRecordsNothing() {
        // 299 MB is refused here, while the 500 MB used elsewhere is accepted, so the storage
        // limit lies between the two.
        assertRefused(true, 299, R.string.the_storage_is_almost_full);
    }

    @Test
    public void noVideoSupportShowsDialogAndRecordsNothing() {
        assertRefused(false, 500, R.string.device_not_support_video_recording);
    }

    /**
     * Shared refusal check: there is no dialog before the start, and after a simulated second one
     * shows the given message; recording never starts, no event fires and no file is written.
     */
    private void assertRefused(boolean avcEncoder, int freeMb, int message) {
        startScreen(avcEncoder, freeMb);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        controller.startVideoRecord();
        idle(1000);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(message), shadowOf(dialog).getMessage().toString());
        assertFalse(model.isVideoRecording);
        assertTrue(events.isEmpty());
        assertEquals(0, movies().length);
    }
}
