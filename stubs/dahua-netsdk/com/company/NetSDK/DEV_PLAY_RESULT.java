// Stand-in for the Dahua NetSDK class com.company.NetSDK.DEV_PLAY_RESULT (vendor JNI SDK, not served here). Written from the calls in
// com.quabemex.netsdk.ZNPlaySDKAPI; no device is reachable through it.
package com.company.NetSDK;

/** Result of a remote play operation. */
public class DEV_PLAY_RESULT {
    public int dwResultCode;
}
