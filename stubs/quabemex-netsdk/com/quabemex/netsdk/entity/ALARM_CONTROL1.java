// Stand-in for com.quabemex.netsdk.entity.ALARM_CONTROL1, a class of the vendor wrapper com.quabemex.netsdk over the Dahua
// NetSDK/PlaySDK (not served here). Written from its callers (ZNPlaySDKAPI and camTab).
package com.quabemex.netsdk.entity;

/** One alarm output channel: index and state. */
public class ALARM_CONTROL1 {
    public short index;
    public short state;
}
