// Stand-in for the Dahua NetSDK class com.company.NetSDK.NET_RECORD_STATUS (vendor JNI SDK, not served here). Written from the calls in
// com.quabemex.netsdk.ZNPlaySDKAPI; no device is reachable through it.
package com.company.NetSDK;

/** Per-day record flags of one month. */
public class NET_RECORD_STATUS {
    public byte[] flag = new byte[32];
}
