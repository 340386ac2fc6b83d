// Stand-in for the Dahua NetSDK class com.company.NetSDK.NET_PARAM (vendor JNI SDK, not served here). Written from the calls in
// com.quabemex.netsdk.ZNPlaySDKAPI; no device is reachable through it.
package com.company.NetSDK;

/** Network timeouts in milliseconds. */
public class NET_PARAM {
    public int nWaittime;
    public int nConnectTime;
    public int nSearchRecordTime;
}
