// Stand-in for the Imou/Lorreno LCOpenSDK class com.lorreno.opensdk.searchwifi.WlanInfo (vendor SDK,
// not served): one Wi-Fi network seen by a camera in soft-AP mode. Only the fields the app reads.
package com.lorreno.opensdk.searchwifi;

public class WlanInfo {
    public String wlanSSID;
    public int wlanAuthMode;
    public int wlanEncry;
    public int wlanQuality;
    public String wlanPassword;

    public WlanInfo() {
    }

    public WlanInfo(String wlanSSID, int wlanAuthMode, int wlanEncry, int wlanQuality, String wlanPassword) {
        this.wlanSSID = wlanSSID;
        this.wlanAuthMode = wlanAuthMode;
        this.wlanEncry = wlanEncry;
        this.wlanQuality = wlanQuality;
        this.wlanPassword = wlanPassword;
    }
}
