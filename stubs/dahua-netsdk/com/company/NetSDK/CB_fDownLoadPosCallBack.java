// Stand-in for the Dahua NetSDK class com.company.NetSDK.CB_fDownLoadPosCallBack (vendor JNI SDK, not served here). Written from the calls in
// com.quabemex.netsdk.ZNPlaySDKAPI; no device is reachable through it.
package com.company.NetSDK;

public interface CB_fDownLoadPosCallBack {
    void invoke(long lPlayHandle, int dwTotalSize, int dwDownLoadSize);
}
