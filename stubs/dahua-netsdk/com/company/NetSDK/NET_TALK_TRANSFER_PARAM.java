// Stand-in for the Dahua NetSDK class com.company.NetSDK.NET_TALK_TRANSFER_PARAM (vendor JNI SDK, not served here). Written from the calls in
// com.quabemex.netsdk.ZNPlaySDKAPI; no device is reachable through it.
package com.company.NetSDK;

/** Whether talk is forwarded by the server. */
public class NET_TALK_TRANSFER_PARAM {
    public boolean bTransfer;
}
