// Stand-in for com.quabemex.netsdk.Interface.PalySdkCallbackFromPlaybackHandle, a class of the vendor wrapper com.quabemex.netsdk over the Dahua
// NetSDK/PlaySDK (not served here). Written from its callers (ZNPlaySDKAPI and camTab).
package com.quabemex.netsdk.Interface;

public interface PalySdkCallbackFromPlaybackHandle {
    void CallbackPlaybackHandle(long playbackHandle, int playbackPort);
}
