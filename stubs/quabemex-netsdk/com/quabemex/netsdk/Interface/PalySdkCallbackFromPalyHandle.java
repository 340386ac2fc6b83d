// Stand-in for com.quabemex.netsdk.Interface.PalySdkCallbackFromPalyHandle, a class of the vendor wrapper com.quabemex.netsdk over the Dahua
// NetSDK/PlaySDK (not served here). Written from its callers (ZNPlaySDKAPI and camTab).
package com.quabemex.netsdk.Interface;

public interface PalySdkCallbackFromPalyHandle {
    void CallbackFromPalyHandle(long playHandle, int playPort);
}
