// Stand-in for the Dahua NetSDK class com.company.NetSDK.SDKDEV_TALKDECODE_INFO (vendor JNI SDK, not served here). Written from the calls in
// com.quabemex.netsdk.ZNPlaySDKAPI; no device is reachable through it.
package com.company.NetSDK;

/** One talk audio format. */
public class SDKDEV_TALKDECODE_INFO {
    public int encodeType;
    public int nAudioBit;
    public int dwSampleRate;
    public int nPacketPeriod;
}
