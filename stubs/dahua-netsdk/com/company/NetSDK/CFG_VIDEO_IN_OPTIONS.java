// Stand-in for the Dahua NetSDK class com.company.NetSDK.CFG_VIDEO_IN_OPTIONS (vendor JNI SDK, not served here). Written from the calls in
// com.quabemex.netsdk.ZNPlaySDKAPI; no device is reachable through it.
package com.company.NetSDK;

/** Video input options: flip and mirror. */
public class CFG_VIDEO_IN_OPTIONS {
    public boolean bFlip;
    public boolean bMirror;
}
