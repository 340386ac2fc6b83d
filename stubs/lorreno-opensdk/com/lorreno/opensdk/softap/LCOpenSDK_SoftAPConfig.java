// Stand-in for com.lorreno.opensdk.softap.LCOpenSDK_SoftAPConfig of the Imou/Lorreno LCOpenSDK
// (vendor SDK, not served here). The real SDK talks to a camera's own access point (soft-AP) and
// hands it the home Wi-Fi. This stand-in reaches no camera: when the timeout has passed it answers
// the handler with arg1 = -2 (device not found), the SDK's own code for a camera that never replied.
package com.lorreno.opensdk.softap;

import android.os.Handler;
import android.os.Message;

import com.lorreno.common.log.Logger;

public class LCOpenSDK_SoftAPConfig {
    private static final String TAG = "LCOpenSDK_SoftAPConfig";
    public static final int DEVICE_NOT_FOUND = -2;
    public static final int REQUIRED_PARAMS_EMPTY = -1;

    public static void startSoftAPConfig(String wifiSsid, String wifiPassword, String deviceId, String devicePassword,
                                         boolean isSC, Handler handler, int timeout) {
        Logger.d(TAG, "startSoftAPConfig " + deviceId + " (stand-in: no camera access point here)");
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage(2);
        if (wifiSsid == null || wifiSsid.isEmpty() || deviceId == null || deviceId.isEmpty()) {
            msg.arg1 = REQUIRED_PARAMS_EMPTY;
            handler.sendMessage(msg);
        } else {
            msg.arg1 = DEVICE_NOT_FOUND;
            handler.sendMessageDelayed(msg, Math.max(0, timeout));
        }
    }
}
