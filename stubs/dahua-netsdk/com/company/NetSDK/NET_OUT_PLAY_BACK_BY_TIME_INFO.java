// Stand-in for the Dahua NetSDK class com.company.NetSDK.NET_OUT_PLAY_BACK_BY_TIME_INFO (vendor JNI SDK, not served here). Written from the calls in
// com.quabemex.netsdk.ZNPlaySDKAPI; no device is reachable through it.
package com.company.NetSDK;

/** Playback-by-time output (no fields are read). */
public class NET_OUT_PLAY_BACK_BY_TIME_INFO {
}
