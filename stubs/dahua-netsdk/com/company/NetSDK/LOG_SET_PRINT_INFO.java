// Stand-in for the Dahua NetSDK class com.company.NetSDK.LOG_SET_PRINT_INFO (vendor JNI SDK, not served here). Written from the calls in
// com.quabemex.netsdk.ZNPlaySDKAPI; no device is reachable through it.
package com.company.NetSDK;

/** Log output settings. */
public class LOG_SET_PRINT_INFO {
    public boolean bSetPrintStrategy;
    public int nPrintStrategy;
    public boolean bSetFilePath;
    public CB_fSDKLogCallBack cbSDKLogCallBack;
}
