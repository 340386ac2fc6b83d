// Stand-in for com.lorreno.opensdk.configwifi.LCOpenSDK_ConfigWifi of the Imou/Lorreno LCOpenSDK
// (vendor SDK, not served here). The real SDK broadcasts the Wi-Fi credentials (SmartConfig /
// sound wave) for a camera to pick up; this stand-in sends nothing, so no camera ever joins and
// the app's device search reports that no device answered.
package com.lorreno.opensdk.configwifi;

import com.lorreno.common.configwifi.LCSmartConfig;
import com.lorreno.common.log.Logger;

public class LCOpenSDK_ConfigWifi {
    private static final String TAG = "LCOpenSDK_ConfigWifi";
    private static boolean sRunning;

    public static int configWifiStart(String deviceId, String ssid, String password, String encryption,
                                      LCSmartConfig.ConfigType type, boolean isSC, int duration, int interval) {
        sRunning = true;
        Logger.d(TAG, "configWifiStart " + deviceId + " (stand-in: nothing is broadcast)");
        return 0;
    }

    public static int configWifiStop() {
        sRunning = false;
        return 0;
    }

    public static boolean isRunning() {
        return sRunning;
    }
}
