// Stand-in for the Dahua NetSDK class com.company.NetSDK.NET_IN_PLAY_BACK_BY_TIME_INFO (vendor JNI SDK, not served here). Written from the calls in
// com.quabemex.netsdk.ZNPlaySDKAPI; no device is reachable through it.
package com.company.NetSDK;

/** Playback-by-time input. */
public class NET_IN_PLAY_BACK_BY_TIME_INFO {
    public NET_TIME stStartTime = new NET_TIME();
    public NET_TIME stStopTime = new NET_TIME();
    public CB_fDownLoadPosCallBack cbDownLoadPos;
    public CB_fDataCallBack fDownLoadDataCallBack;
    public int nPlayDirection;

    public NET_IN_PLAY_BACK_BY_TIME_INFO(int nPlayDirection) {
        this.nPlayDirection = nPlayDirection;
    }
}
