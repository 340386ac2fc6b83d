// Stand-in for com.quabemex.netsdk.Interface.OnQueryRecordFilesCallback, a class of the vendor wrapper com.quabemex.netsdk over the Dahua
// NetSDK/PlaySDK (not served here). Written from its callers (ZNPlaySDKAPI and camTab).
package com.quabemex.netsdk.Interface;

public interface OnQueryRecordFilesCallback {
    void onSuccess(java.util.List<com.quabemex.netsdk.entity.RecordFile> recordFiles);
    void onFail(String message);
}
