// Stand-in for com.quabemex.netsdk.entity.RecordFile, a class of the vendor wrapper com.quabemex.netsdk over the Dahua
// NetSDK/PlaySDK (not served here). Written from its callers (ZNPlaySDKAPI and camTab).
package com.quabemex.netsdk.entity;

/**
 * One record file on the device: its type (0 normal, others alarm/motion) and its start and end
 * times as "yyyy-MM-dd HH:mm:ss".
 */
public class RecordFile {
    public int type;
    public String startTime;
    public String endTime;

    public RecordFile(int type, String startTime, String endTime) {
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getType() {
        return type;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
