// Stand-in for the Dahua NetSDK class com.company.NetSDK.ALARM_CONTROL (vendor JNI SDK, not served here). Written from the calls in
// com.quabemex.netsdk.ZNPlaySDKAPI; no device is reachable through it.
package com.company.NetSDK;

/** One alarm output channel: its index and on/off state. */
public class ALARM_CONTROL {
    public short index;
    public short state;
}
