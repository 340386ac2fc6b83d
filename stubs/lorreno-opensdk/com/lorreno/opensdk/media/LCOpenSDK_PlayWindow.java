// Stand-in for com.lorreno.opensdk.media.LCOpenSDK_PlayWindow of the Imou/Lorreno LCOpenSDK (vendor
// SDK with a native player, not served here). There is no player and no camera: a playback request
// (live or recorded) is answered on the main thread with the SDK's own failure result (resultSource 99), and recording
// fails (non-zero).
package com.lorreno.opensdk.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.lorreno.opensdk.listener.LCOpenSDK_EventListener;

public class LCOpenSDK_PlayWindow {
    /** resultSource of a failure of the SDK itself. */
    public static final int RESULT_SOURCE_SDK = 99;
    /** Failure code: the device could not be reached. */
    public static final String CODE_DEVICE_NOT_REACHABLE = "-1";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private LCOpenSDK_EventListener mListener;
    private ViewGroup mContainer;

    public void initPlayWindow(Context context, ViewGroup container, int index, boolean isShowBorder) {
        mContainer = container;
    }

    public void uninitPlayWindow() {
        mMainHandler.removeCallbacksAndMessages(null);
        mContainer = null;
        mListener = null;
    }

    public void setWindowListener(LCOpenSDK_EventListener listener) {
        mListener = listener;
    }

    public int playRtspPlayback(LCOpenSDK_ParamDeviceRecord param) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPlayerResult(0, CODE_DEVICE_NOT_REACHABLE, RESULT_SOURCE_SDK);
                }
            }
        });
        return -1;
    }

    public int playRtspReal(LCOpenSDK_ParamReal param) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPlayerResult(0, CODE_DEVICE_NOT_REACHABLE, RESULT_SOURCE_SDK);
                }
            }
        });
        return -1;
    }

    public int stopRtspReal(boolean isEnableTalk) {
        mMainHandler.removeCallbacksAndMessages(null);
        return 0;
    }

    public int stopRtspPlayback(boolean isEnableTalk) {
        mMainHandler.removeCallbacksAndMessages(null);
        return 0;
    }

    public void pauseAsync() {
    }

    public void resumeAsync() {
    }

    public void seek(long seconds) {
    }

    public int playAudio() {
        return -1;
    }

    public int stopAudio() {
        return 0;
    }

    public int startRecord(String path, int recordType, long spaceRemain) {
        return -1;
    }

    public int stopRecord() {
        return -1;
    }
}
