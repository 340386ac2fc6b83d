// Stand-in for the Dahua NetSDK class com.company.NetSDK.SDKDEV_TALKFORMAT_LIST (vendor JNI SDK, not served here). Written from the calls in
// com.quabemex.netsdk.ZNPlaySDKAPI; no device is reachable through it.
package com.company.NetSDK;

/** Talk audio formats. */
public class SDKDEV_TALKFORMAT_LIST {
    public int nSupportNum;
    public SDKDEV_TALKDECODE_INFO[] type = new SDKDEV_TALKDECODE_INFO[64];

    public SDKDEV_TALKFORMAT_LIST() {
        for (int i = 0; i < type.length; i++) {
            type[i] = new SDKDEV_TALKDECODE_INFO();
        }
    }
}
