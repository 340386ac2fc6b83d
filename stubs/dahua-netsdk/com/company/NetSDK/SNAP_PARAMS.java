// Stand-in for the Dahua NetSDK class com.company.NetSDK.SNAP_PARAMS (vendor JNI SDK, not served here). Written from the calls in
// com.quabemex.netsdk.ZNPlaySDKAPI; no device is reachable through it.
package com.company.NetSDK;

/** Snapshot parameters. */
public class SNAP_PARAMS {
    public int Channel;
    public int Quality;
    public int ImageSize;
    public int mode;
    public int InterSnap;
    public int CmdSerial;
}
