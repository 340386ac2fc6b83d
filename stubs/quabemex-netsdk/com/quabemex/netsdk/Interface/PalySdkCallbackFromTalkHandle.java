// Stand-in for com.quabemex.netsdk.Interface.PalySdkCallbackFromTalkHandle, a class of the vendor wrapper com.quabemex.netsdk over the Dahua
// NetSDK/PlaySDK (not served here). Written from its callers (ZNPlaySDKAPI and camTab).
package com.quabemex.netsdk.Interface;

public interface PalySdkCallbackFromTalkHandle {
    void CallbackTalkHandle(long talkHandle, int talkPort);
}
