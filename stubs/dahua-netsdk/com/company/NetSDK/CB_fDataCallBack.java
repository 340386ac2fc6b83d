// Stand-in for the Dahua NetSDK class com.company.NetSDK.CB_fDataCallBack (vendor JNI SDK, not served here). Written from the calls in
// com.quabemex.netsdk.ZNPlaySDKAPI; no device is reachable through it.
package com.company.NetSDK;

public interface CB_fDataCallBack {
    int invoke(long lRealHandle, int dwDataType, byte[] pBuffer, int dwBufSize);
}
