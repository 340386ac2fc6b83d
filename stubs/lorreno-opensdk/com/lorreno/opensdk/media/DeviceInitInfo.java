// Stand-in for com.lorreno.opensdk.media.DeviceInitInfo of the Imou/Lorreno LCOpenSDK (vendor SDK,
// not served here): what a LAN search reports about one camera (MAC, IP, port, init status).
package com.lorreno.opensdk.media;

public class DeviceInitInfo {
    public String mMac = "";
    public String mIp = "";
    public int mPort;
    /** 0: initialised, 1: not initialised, 2: cannot be initialised. */
    public int mStatus;

    @Override
    public String toString() {
        return "DeviceInitInfo{mac=" + mMac + ", ip=" + mIp + ", port=" + mPort + ", status=" + mStatus + "}";
    }
}
