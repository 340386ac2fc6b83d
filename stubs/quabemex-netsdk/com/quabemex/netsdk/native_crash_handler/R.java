// Stand-in for com.quabemex.netsdk.native_crash_handler.R, a class of the vendor wrapper com.quabemex.netsdk over the Dahua
// NetSDK/PlaySDK (not served here). Written from its callers (ZNPlaySDKAPI and camTab).
package com.quabemex.netsdk.native_crash_handler;

/** The wrapper library's R: the one resource its code names is the app's own string "preset". */
public final class R {
    private R() {
    }

    public static final class string {
        public static final int preset = com.garlenex.fourSecure.R.string.preset;

        private string() {
        }
    }
}
