/*
 * Feeds frames read from the session's ICE video channel into the session's MediaCodec in
 * asynchronous callback mode, and renders decoded output. The constructor registers
 * MediaCodecCallback on the given Handler. run() only starts the codec; all reading, queueing and
 * rendering then happen in the callbacks on that handler's thread. Stop() sets the stop flag, then
 * resets and releases the codec and marks it stopped in the session. The callbacks test isStop()
 * before using the codec. mStop and mVideoProcessSuccess are shared between the thread calling
 * Stop() and the callback thread through the synchronized accessors. Codec errors resume the
 * session while the session's mRetryTimes stays above zero.
 */
package com.garlenex.fourSecure.camTab.p2pSession;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Process;

import com.garlenex.fourSecure.camTab.IPCamDevice;
import com.garlenex.fourSecure.helpers.Helper;
import com.garlenex.fourSecure.helpers.LogUtils;

import java.nio.ByteBuffer;

import tw.com.climax.icemedia2.network;

public class PlayVideoRunnable implements Runnable {

    private boolean mStop = false;
    private boolean mVideoProcessSuccess = false;

    /**
     * 640 * 480 * 4 / 2 = 614,400 bytes, reused for every Read of the video channel.
     */
    private byte[] mReadBuf = new byte[640 * 480 * 4 / 2];
    /**
     * Single-element arrays serve as out parameters that Read fills for each frame: timestamp, NAL
     * type and an incomplete flag.
     */
    private long[] mTimestamp = new long[1];
    private int[] mNalType = new int[1];
    private int[] mInComplete = new int[1];
    private P2PSession mSession = null;

    public static final int P2P_STATE_NONE = 0;
    public static final int P2P_STATE_CONFIG = 1;
    public static final int P2P_STATE_KEYFRAME = 2;
    private int p2pState = P2P_STATE_NONE;
    private IPCamDevice mDevice;
    private MediaExtractor mediaExtractor = new MediaExtractor();
    private MediaCodec mMediaCodec;


    public PlayVideoRunnable(P2PSession session, IPCamDevice device, Handler handler) {

        network.check_pj_thread("check_play_video_runnable");
        mSession = session;
        mDevice = device;
        mMediaCodec = mSession.getCodec();
        LogUtils.INSTANCE.d("climax.4secure", " PlayVideoRunnable:" + this + " construct" + Thread.currentThread());
        // Callbacks arrive on the handler's looper thread, so the blocking poll in
        // onInputBufferAvailable holds that thread until a frame or a stop arrives.
        mMediaCodec.setCallback(new MediaCodecCallback(), handler);

    }



    synchronized public boolean isStop() {
        return mStop;
    }

    synchronized public boolean isVideoProcessSuccess() {
        return mVideoProcessSuccess;
    }

    synchronized public void setVideoProcessSuccess(boolean result) {
        mVideoProcessSuccess = result;
    }

    /**
     * Synchronized with isStop(), so once this sets mStop, later callbacks return without queueing
     * or releasing buffers on the released codec.
     */
    synchronized public void Stop() {

        LogUtils.INSTANCE.d("climax.4secure", "[P2P]" + "[ZONE " + mDevice.getDeviceData().getZone() + "]" + " try to mStop PlayVideoRunnable");
        mStop = true;
        mVideoProcessSuccess = false;
        p2pState = P2P_STATE_NONE;

        // reset() returns the codec to its uninitialized state before release() frees it.
        mMediaCodec.reset();
        mMediaCodec.release();

        // Let the session know the codec has been stopped
        mSession.mIsCodecStopped = true;

        LogUtils.INSTANCE.d("climax.4secure", "[P2P]" + "[ZONE " + mDevice.getDeviceData().getZone() + "]" + " PlayVideoRunnable: " + this + " mMediaCodec stopped on thread " + Thread.currentThread());
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);

        try {
            LogUtils.INSTANCE.d("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "]" + " PlayVideoRunnable:" + this + " mMediaCodec decodes on thread " + Thread.currentThread());
            // run() returns right after start(); decoding continues through the callbacks, and a
            // failure to start is only logged.
            mMediaCodec.start();
        } catch (Exception e) {
            Helper.logExecptionStackTrace(e);
        }
    }

    private class MediaCodecCallback extends MediaCodec.Callback {

        @Override
        public void onInputBufferAvailable(MediaCodec mc, int inputBufferId) {
            // fill inputBuffer with valid data
            LogUtils.INSTANCE.d("climax.4secure", " PlayVideoRunnable:" + PlayVideoRunnable.this + " onInputBufferAvailable" + Thread.currentThread());
            if (!isStop()) {

                try {
                    // Fetches the buffer the codec just offered; each offered buffer is queued
                    // back exactly once unless a stop comes first.
                    ByteBuffer inputBuffer = mMediaCodec.getInputBuffer(inputBufferId);
                    long len = 0;

                    // This blocks the callback thread and polls every 30 ms. It stops on Stop() or
                    // on a nonzero length with a complete frame (mInComplete[0] == 0).
                    while (!isStop() && ((len = mSession.getIce_session_video().Read(mReadBuf, mTimestamp, mNalType, mInComplete)) == 0 || mInComplete[0] != 0)) {
                        try {
                            Thread.sleep(30);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // A stop during the wait leaves this buffer unqueued, since the codec is being
                    // reset and released.
                    if (isStop()) {
                        return;
                    }

                    // The wait ends only on a stop or on a nonzero length with a complete frame,
                    // so a negative length falls to the else branch.
                    if (len > 0) {
                        inputBuffer.put(mReadBuf, 0, (int) len);

                        // NAL type 1 or 2 is queued as codec config, 3 as a sync frame, anything
                        // else with no flags; the presentation time is always 0, and mTimestamp is
                        // not used.
                        switch (mNalType[0]) {
                            case 1:
                            case 2:
                                mMediaCodec.queueInputBuffer(inputBufferId, 0,
                                        (int) len, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
                                break;
                            case 3:
                                mMediaCodec.queueInputBuffer(inputBufferId, 0,
                                        (int) len, 0, MediaCodec.BUFFER_FLAG_SYNC_FRAME);
                                break;
                            default:
                                mMediaCodec.queueInputBuffer(inputBufferId, 0,
                                        (int) len, 0, 0);
                                break;
                        }
                    } else {
                        // A negative Read result still hands the buffer back to the codec, as an
                        // empty one.
                        mMediaCodec.queueInputBuffer(inputBufferId, 0, 0, 0, 0);
                    }
                } catch (Exception e) {
                    Helper.logExecptionStackTrace(e);
                }

            } else {
                LogUtils.INSTANCE.v("climax.4secure", "[P2P][" + "ZONE " + mDevice.getDeviceData().getZone() + "] [MediaCodec]" + " PlayVideoRunnable:" + PlayVideoRunnable.this + " onInputBufferAvailable stopped");
            }
        }

        @Override
        public void onOutputBufferAvailable(MediaCodec mc, int outputBufferId, MediaCodec.BufferInfo info) {
            if (!isStop()) {
                try {
                    // The returned buffer is not used; releasing with render = true sends the
                    // frame to the codec's output surface.
                    mMediaCodec.getOutputBuffer(outputBufferId);
                    // Each decoded frame marks the session alive.
                    mSession.setIsAlive(true);
                    mMediaCodec.releaseOutputBuffer(outputBufferId, true);
                    // Only the first frame after start, or after an error cleared the flag, sets
                    // success and logs "Video first frame".
                    if (!isVideoProcessSuccess()) {
                        setVideoProcessSuccess(true);
                        LogUtils.INSTANCE.d("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "]"+" PlayVideoRunnable onOutputBufferAvailable on thread "+Thread.currentThread());
                        LogUtils.INSTANCE.i("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "]" + " [MediaCodec]" + " PlayVideoRunnable:" + PlayVideoRunnable.this + " onOutputBufferAvailable: Video first frame");
                    }
                } catch (Exception e) {
                    Helper.logExecptionStackTrace(e);
                }
            } else {
                LogUtils.INSTANCE.v("climax.4secure", "[P2P][" + "ZONE " + mDevice.getDeviceData().getZone() + "] [MediaCodec]" + " PlayVideoRunnable:" + PlayVideoRunnable.this + " onOutputBufferAvailable stopped");
            }
        }

        @Override
        public void onOutputFormatChanged(MediaCodec mc, MediaFormat format) {
            // Subsequent data will conform to new format.
            LogUtils.INSTANCE.d("climax.4secure", "[P2P][ZONE " + mDevice.getDeviceData().getZone() + "]" + " [MediaCodec]" + " PlayVideoRunnable:" + PlayVideoRunnable.this + " onOutputFormatChanged: " + format.toString());
        }

        @Override
        public void onError(MediaCodec codec, MediaCodec.CodecException e) {
            Helper.logExecptionStackTrace(e);
            LogUtils.INSTANCE.e("climax.4secure", "[P2P][" + "ZONE " + mDevice.getDeviceData().getZone() + "] [MediaCodec]" + " PlayVideoRunnable: " + PlayVideoRunnable.this + " onError: " + e.getDiagnosticInfo() + " isRecoverable = " + e.isRecoverable() + " isTransient = " + e.isTransient() + ", error code = " + e.getDiagnosticInfo());
            if (!isStop()) {
                LogUtils.INSTANCE.e("climax.4secure", "[P2P][" + "ZONE " + mDevice.getDeviceData().getZone() + "]"+"  [MediaCodec]" + "media mMediaCodec on error");
                // Example: with mRetryTimes at 2, the first two errors each resume the session and
                // leave 1, then 0; a third error does not resume.
                if (mSession.mRetryTimes > 0) {
                    mSession.mRetryTimes -= 1;
                    mSession.resumeSession();
                }
            }
            //release flag
            if (isVideoProcessSuccess()) {
                setVideoProcessSuccess(false);
            }
        }
    }

}
