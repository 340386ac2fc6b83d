// Stand-in for com.lorreno.common.configwifi.LCSmartConfig of the Imou/Lorreno LCOpenSDK (vendor
// SDK, not served here): the kinds of SmartConfig broadcast the SDK can send.
package com.lorreno.common.configwifi;

public class LCSmartConfig {
    public enum ConfigType {
        LCConfigWifi_Type_ALL
    }
}
