// Stand-in for com.quabemex.netsdk.module.PlayBackModule, a class of the vendor wrapper com.quabemex.netsdk over the Dahua
// NetSDK/PlaySDK (not served here). Written from its callers (ZNPlaySDKAPI and camTab).
package com.quabemex.netsdk.module;

import android.content.Context;

/**
 * Reads playback state of a PlaySDK port. There is no decoder behind the stand-in PlaySDK, so no
 * frame has an on-screen (OSD) time: getOSDtime answers 0, which the callers treat as "no time".
 */
public class PlayBackModule {
    private final Context context;
    private final long loginHandle;

    public PlayBackModule(Context context, long loginHandle) {
        this.context = context;
        this.loginHandle = loginHandle;
    }

    /** OSD time of the frame shown on the port, in milliseconds since the epoch; 0 if none. */
    public long getOSDtime(int port) {
        return 0L;
    }
}
