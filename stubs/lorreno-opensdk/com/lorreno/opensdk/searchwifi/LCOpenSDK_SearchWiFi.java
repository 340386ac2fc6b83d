// Stand-in for com.lorreno.opensdk.searchwifi.LCOpenSDK_SearchWiFi of the Imou/Lorreno LCOpenSDK
// (vendor SDK, not served here). The real SDK asks a camera in soft-AP mode (at the gateway
// address) which Wi-Fi networks it sees. No camera answers here: the handler gets what = 2
// (exception) with an empty list.
package com.lorreno.opensdk.searchwifi;

import android.os.Handler;
import android.os.Message;

import com.lorreno.common.log.Logger;

import java.util.ArrayList;

public class LCOpenSDK_SearchWiFi {
    private static final String TAG = "LCOpenSDK_SearchWiFi";

    public static void getSoftApWifiList(String gatewayIp, String devicePassword, Handler handler) {
        Logger.d(TAG, "getSoftApWifiList " + gatewayIp + " (stand-in: no camera answers)");
        if (handler != null) {
            Message msg = handler.obtainMessage(2, new ArrayList<WlanInfo>());
            msg.arg1 = -2;
            handler.sendMessage(msg);
        }
    }
}
