// Stand-in for the Dahua NetSDK class com.company.NetSDK.NET_RECORDFILE_INFO (vendor JNI SDK, not served here). Written from the calls in
// com.quabemex.netsdk.ZNPlaySDKAPI; no device is reachable through it.
package com.company.NetSDK;

/** One record file found on the device. */
public class NET_RECORDFILE_INFO {
    public int nRecordFileType;
    public NET_TIME starttime = new NET_TIME();
    public NET_TIME endtime = new NET_TIME();
}
