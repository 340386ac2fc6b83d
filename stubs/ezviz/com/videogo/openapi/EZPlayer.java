// Stand-in for com.videogo.openapi.EZPlayer of the EZVIZ Open SDK (vendor SDK with native
// libraries, not served here). It has no stream to play: startRealPlay reports "play failed"
// (message 103 with an ErrorInfo) to the handler, as the SDK does when the camera is unreachable.
package com.videogo.openapi;

import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;

public class EZPlayer {
    /** Message sent when real play has started. */
    public static final int MSG_REALPLAY_PLAY_SUCCESS = 102;
    /** Message sent when real play has failed; obj is an ErrorInfo. */
    public static final int MSG_REALPLAY_PLAY_FAIL = 103;
    /** Error code: the device is offline / not reachable. */
    public static final int ERROR_DEVICE_NOT_REACHABLE = 2003;

    private final String mDeviceSerial;
    private final int mCameraNo;
    private Handler mHandler;
    private String mVerifyCode;
    private SurfaceHolder mSurfaceHolder;
    private boolean mReleased;

    EZPlayer(String deviceSerial, int cameraNo) {
        mDeviceSerial = deviceSerial;
        mCameraNo = cameraNo;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void setPlayVerifyCode(String verifyCode) {
        mVerifyCode = verifyCode;
    }

    public boolean setSurfaceHold(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        return true;
    }

    public boolean startRealPlay() {
        if (mHandler != null && !mReleased) {
            ErrorInfo errorInfo = new ErrorInfo(ERROR_DEVICE_NOT_REACHABLE, "EZPlayer",
                    "camera " + mDeviceSerial + " is not reachable");
            mHandler.obtainMessage(MSG_REALPLAY_PLAY_FAIL, errorInfo).sendToTarget();
        }
        return false;
    }

    public boolean stopRealPlay() {
        return true;
    }

    public void release() {
        mReleased = true;
        mHandler = null;
        mSurfaceHolder = null;
    }
}
