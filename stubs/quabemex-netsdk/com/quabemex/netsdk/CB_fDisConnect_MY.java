// Stand-in for com.quabemex.netsdk.CB_fDisConnect_MY, a class of the vendor wrapper com.quabemex.netsdk over the Dahua
// NetSDK/PlaySDK (not served here). Written from its callers (ZNPlaySDKAPI and camTab).
package com.quabemex.netsdk;

/** Told when a logged-in device drops its connection. */
public interface CB_fDisConnect_MY {
    void invoke(long lLoginID, String pchDVRIP, int nDVRPort);
}
