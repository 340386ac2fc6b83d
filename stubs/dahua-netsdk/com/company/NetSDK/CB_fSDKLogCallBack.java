// Stand-in for the Dahua NetSDK class com.company.NetSDK.CB_fSDKLogCallBack (vendor JNI SDK, not served here). Written from the calls in
// com.quabemex.netsdk.ZNPlaySDKAPI; no device is reachable through it.
package com.company.NetSDK;

public interface CB_fSDKLogCallBack {
    int invoke(byte[] buffer, int length);
}
