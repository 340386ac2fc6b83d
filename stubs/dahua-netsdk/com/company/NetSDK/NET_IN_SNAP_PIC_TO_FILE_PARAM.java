// Stand-in for the Dahua NetSDK class com.company.NetSDK.NET_IN_SNAP_PIC_TO_FILE_PARAM (vendor JNI SDK, not served here). Written from the calls in
// com.quabemex.netsdk.ZNPlaySDKAPI; no device is reachable through it.
package com.company.NetSDK;

/** Snapshot-to-file input. */
public class NET_IN_SNAP_PIC_TO_FILE_PARAM {
    public SNAP_PARAMS stuParam = new SNAP_PARAMS();
    public byte[] szFilePath = new byte[260];
}
