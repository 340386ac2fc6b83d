// Stand-in for the Dahua NetSDK class com.company.NetSDK.NET_OUT_SNAP_PIC_TO_FILE_PARAM (vendor JNI SDK, not served here). Written from the calls in
// com.quabemex.netsdk.ZNPlaySDKAPI; no device is reachable through it.
package com.company.NetSDK;

/** Snapshot-to-file output with its picture buffer. */
public class NET_OUT_SNAP_PIC_TO_FILE_PARAM {
    public byte[] szPicBuf;
    public int dwPicBufRetLen;

    public NET_OUT_SNAP_PIC_TO_FILE_PARAM(int bufferSize) {
        szPicBuf = new byte[bufferSize];
    }
}
