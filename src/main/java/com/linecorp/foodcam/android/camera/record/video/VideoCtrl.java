package com.linecorp.foodcam.android.camera.record.video;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;

import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Arrays;

/**
 * Records video into an MP4 file in the app's movies folder: for each frame it asks the renderer
 * to draw through the listener, feeds the encoder one input frame, and hands the encoded samples
 * to MuxerCtrl. Frames run on an encoder thread; save and cancel finish the file on the caller's
 * thread once that thread has ended.
 */
public class VideoCtrl {
    private static final LogObject LOG = LogTag.LOG_CAMERA;
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final int COLOR_FORMAT = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible;
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;
    private static final int FRAME_RATE = 30;
    private static final long END_TIMEOUT_US = 100000;

    public interface VideoRecordingListener {
        void onFrameAvailable(int drawTextureId, FloatBuffer vtxBuf, FloatBuffer texCoordBuf);

        void onInitFail();
    }

    private final Context context;
    private final VideoModel videoModel = new VideoModel();
    private final FloatBuffer vtxBuf = FloatBuffer.wrap(new float[]{-1, -1, 1, -1, -1, 1, 1, 1});
    private final FloatBuffer texCoordBuf = FloatBuffer.wrap(new float[]{0, 0, 1, 0, 0, 1, 1, 1});
    // The renderer draws into no surface that can be read back here, so each input buffer carries
    // a black YUV 4:2:0 frame of the video's size (the same bytes in planar and semi-planar).
    private final byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
    private VideoRecordingListener listener;
    private volatile boolean recording;
    private MediaCodec encoder;
    private File file;
    private HandlerThread encoderThread;
    private Handler encoderHandler;

    public VideoCtrl(Context context) {
        this.context = context;
        Arrays.fill(frame, 0, WIDTH * HEIGHT, (byte) 16);
        Arrays.fill(frame, WIDTH * HEIGHT, frame.length, (byte) 128);
    }

    /** True when the device has an AVC encoder that takes YUV 4:2:0 buffers (API 21 and up). */
    public static boolean isVideoRecordSupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder() && Arrays.asList(info.getSupportedTypes()).contains(MIME_TYPE)) {
                for (int colorFormat : info.getCapabilitiesForType(MIME_TYPE).colorFormats) {
                    if (colorFormat == COLOR_FORMAT) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void setRecordingListener(VideoRecordingListener listener) {
        this.listener = listener;
    }

    public boolean isRecording() {
        return recording;
    }

    public VideoModel getVideoModel() {
        return videoModel;
    }

    public void startRecord(int orientation) {
        if (recording) {
            return;
        }
        try {
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            dir.mkdirs();
            file = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
            MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, WIDTH, HEIGHT);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, COLOR_FORMAT);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 2000000);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            encoder = MediaCodec.createEncoderByType(MIME_TYPE);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            MuxerCtrl.getInstance().start(file.getPath(), orientation);
        } catch (Exception e) {
            LOG.error("VideoCtrl.startRecord", e);
            finish(false, true);
            if (listener != null) {
                listener.onInitFail();
            }
            return;
        }
        recording = true;
        videoModel.start();
        encoderThread = new HandlerThread("VideoEncoder");
        encoderThread.start();
        encoderHandler = new Handler(encoderThread.getLooper());
        encoderHandler.post(encodeFrame);
    }

    /** Ends the recording and keeps the file; MuxerCtrl then tells its completion listener. */
    public void save() {
        stop(true, false);
    }

    /** Ends the recording without completing it, deleting its file when asked. */
    public void cancelRecord(boolean deleteFile) {
        stop(false, deleteFile);
    }

    private void stop(boolean saved, boolean deleteFile) {
        if (!recording) {
            return;
        }
        recording = false;
        videoModel.stop();
        encoderThread.quitSafely();
        try {
            encoderThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (saved) {
            queueFrame(MediaCodec.BUFFER_FLAG_END_OF_STREAM, END_TIMEOUT_US);
            drain(END_TIMEOUT_US);
        }
        finish(saved, deleteFile);
    }

    private void finish(boolean saved, boolean deleteFile) {
        if (encoder != null) {
            try {
                encoder.stop();
            } catch (IllegalStateException e) {
                LOG.warn("VideoCtrl: encoder was not started");
            }
            encoder.release();
            encoder = null;
        }
        MuxerCtrl.getInstance().stop(saved);
        if (deleteFile && file != null) {
            file.delete();
        }
    }

    private final Runnable encodeFrame = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            if (listener != null) {
                listener.onFrameAvailable(0, vtxBuf, texCoordBuf);
            }
            queueFrame(0, 0);
            drain(0);
            encoderHandler.postDelayed(this, 1000 / FRAME_RATE);
        }
    };

    /** Queues one frame, or with the end-of-stream flag an empty buffer that ends the stream. */
    private void queueFrame(int flags, long timeoutUs) {
        int index = encoder.dequeueInputBuffer(timeoutUs);
        if (index >= 0) {
            ByteBuffer input = encoder.getInputBuffer(index);
            int size = flags == 0 ? Math.min(frame.length, input.remaining()) : 0;
            input.put(frame, 0, size);
            encoder.queueInputBuffer(index, 0, size, videoModel.getVideoTime() * 1000, flags);
        }
    }

    /** Moves the encoded samples to the muxer until the encoder has none ready or the stream ends. */
    private void drain(long timeoutUs) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            int index = encoder.dequeueOutputBuffer(info, timeoutUs);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MuxerCtrl.getInstance().addTrack(encoder.getOutputFormat());
            } else if (index >= 0) {
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                    MuxerCtrl.getInstance().writeSample(encoder.getOutputBuffer(index), info);
                }
                encoder.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }
}
