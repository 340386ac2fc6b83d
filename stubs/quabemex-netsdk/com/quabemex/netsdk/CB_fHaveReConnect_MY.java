// Stand-in for com.quabemex.netsdk.CB_fHaveReConnect_MY, a class of the vendor wrapper com.quabemex.netsdk over the Dahua
// NetSDK/PlaySDK (not served here). Written from its callers (ZNPlaySDKAPI and camTab).
package com.quabemex.netsdk;

/** Told when a dropped device has reconnected. */
public interface CB_fHaveReConnect_MY {
    void invoke(long lLoginID, String pchDVRIP, int nDVRPort);
}
