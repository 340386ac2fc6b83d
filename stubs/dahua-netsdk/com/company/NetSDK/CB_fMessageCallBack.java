// Stand-in for the Dahua NetSDK class com.company.NetSDK.CB_fMessageCallBack (vendor JNI SDK, not served here). Written from the calls in
// com.quabemex.netsdk.ZNPlaySDKAPI; no device is reachable through it.
package com.company.NetSDK;

public interface CB_fMessageCallBack {
    boolean invoke(int nCommand, long lLoginID, Object lpBuffer, String pStr, int dwBufLen);
}
