// Stand-in for the Dahua NetSDK class com.company.NetSDK.CB_fDisConnect (vendor JNI SDK, not served here). Written from the calls in
// com.quabemex.netsdk.ZNPlaySDKAPI; no device is reachable through it.
package com.company.NetSDK;

public interface CB_fDisConnect {
    void invoke(long lLoginID, String pchDVRIP, int nDVRPort);
}
