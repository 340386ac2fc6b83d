// Stand-in for the Dahua NetSDK class com.company.NetSDK.NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY (vendor JNI SDK, not served here). Written from the calls in
// com.quabemex.netsdk.ZNPlaySDKAPI; no device is reachable through it.
package com.company.NetSDK;

/** Login output: the error code when the login fails. */
public class NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY {
    public int nError;
}
