package com.linecorp.foodcam.android.camera.record.video;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.linecorp.foodcam.android.infra.log.LogTag;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Owns the MediaMuxer of the running recording: it writes the encoder's samples into the MP4 file
 * and, once a saved recording is stopped, tells the completion listener.
 */
public class MuxerCtrl {
    public interface MuxCompletedListener {
        void onMuxCompleted();
    }

    private static final MuxerCtrl instance = new MuxerCtrl();

    private MediaMuxer muxer;
    private int trackIndex = -1;
    private MuxCompletedListener muxCompletedListener;

    public static MuxerCtrl getInstance() {
        return instance;
    }

    public void setMuxCompletedListener(MuxCompletedListener listener) {
        this.muxCompletedListener = listener;
    }

    synchronized void start(String path, int orientation) throws IOException {
        muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // The hint takes only right angles: the device orientation is rounded to the nearest one.
        muxer.setOrientationHint(Math.floorMod(Math.round(orientation / 90f) * 90, 360));
    }

    /** The track starts once the encoder reports its output format. */
    synchronized void addTrack(MediaFormat format) {
        trackIndex = muxer.addTrack(format);
        muxer.start();
    }

    synchronized void writeSample(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (trackIndex >= 0) {
            muxer.writeSampleData(trackIndex, buffer, info);
        }
    }

    /** Stops and releases the muxer; a saved recording then reaches the completion listener. */
    void stop(boolean saved) {
        synchronized (this) {
            if (muxer == null) {
                return;
            }
            try {
                if (trackIndex >= 0) {
                    muxer.stop();
                }
            } catch (IllegalStateException e) {
                LogTag.LOG_CAMERA.error("MuxerCtrl.stop", e);
            } finally {
                muxer.release();
                muxer = null;
                trackIndex = -1;
            }
        }
        if (saved && muxCompletedListener != null) {
            muxCompletedListener.onMuxCompleted();
        }
    }
}
