// Stand-in for the Dahua NetSDK class com.company.NetSDK.NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY (vendor JNI SDK, not served here). Written from the calls in
// com.quabemex.netsdk.ZNPlaySDKAPI; no device is reachable through it.
package com.company.NetSDK;

/** Login input: address, port, credentials as zero-padded byte arrays. */
public class NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY {
    public byte[] szIP = new byte[64];
    public int nPort;
    public byte[] szUserName = new byte[64];
    public byte[] szPassword = new byte[64];
    public int emSpecCap;
}
