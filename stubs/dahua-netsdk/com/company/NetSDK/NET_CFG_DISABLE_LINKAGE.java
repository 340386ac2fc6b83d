// Stand-in for the Dahua NetSDK class com.company.NetSDK.NET_CFG_DISABLE_LINKAGE (vendor JNI SDK, not served here). Written from the calls in
// com.quabemex.netsdk.ZNPlaySDKAPI; no device is reachable through it.
package com.company.NetSDK;

/** One-key disarm (linkage disable) setting. */
public class NET_CFG_DISABLE_LINKAGE {
    public boolean bEnable;
}
