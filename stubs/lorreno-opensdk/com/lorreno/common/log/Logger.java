// Stand-in for com.lorreno.common.log.Logger of the Imou/Lorreno LCOpenSDK (vendor SDK, not served
// here): the SDK's log helper, written to android.util.Log.
package com.lorreno.common.log;

import android.util.Log;

public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
