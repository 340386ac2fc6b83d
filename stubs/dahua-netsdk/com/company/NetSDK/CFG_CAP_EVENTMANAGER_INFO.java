// Stand-in for the Dahua NetSDK class com.company.NetSDK.CFG_CAP_EVENTMANAGER_INFO (vendor JNI SDK, not served here). Written from the calls in
// com.quabemex.netsdk.ZNPlaySDKAPI; no device is reachable through it.
package com.company.NetSDK;

/** Event manager capabilities. */
public class CFG_CAP_EVENTMANAGER_INFO {
    public int nSupportDisableLinkage;
}
