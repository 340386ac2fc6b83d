// Stand-in for com.quabemex.netsdk.Interface.PalySdkCallbackFromLoginHandle, a class of the vendor wrapper com.quabemex.netsdk over the Dahua
// NetSDK/PlaySDK (not served here). Written from its callers (ZNPlaySDKAPI and camTab).
package com.quabemex.netsdk.Interface;

public interface PalySdkCallbackFromLoginHandle {
    void CallbackFromLoginHandle(long loginHandle, int error);
}
