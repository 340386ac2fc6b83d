// Stand-in for com.quabemex.netsdk.utils.ToolKits, a class of the vendor wrapper com.quabemex.netsdk over the Dahua
// NetSDK/PlaySDK (not served here). Written from its callers (ZNPlaySDKAPI and camTab).
package com.quabemex.netsdk.utils;

import android.util.Log;

/** Log helpers of the wrapper. */
public class ToolKits {
    private static final String TAG = "NetSDK";

    public static void writeLog(String log) {
        Log.i(TAG, log);
    }

    public static void writeErrorLog(String log) {
        Log.e(TAG, log);
    }
}
