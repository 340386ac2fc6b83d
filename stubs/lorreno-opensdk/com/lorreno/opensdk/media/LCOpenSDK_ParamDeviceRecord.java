// Stand-in for com.lorreno.opensdk.media.LCOpenSDK_ParamDeviceRecord of the Imou/Lorreno LCOpenSDK
// (vendor SDK, not served here): the parameters of one device-record playback (times in seconds).
package com.lorreno.opensdk.media;

/**
 * Keeps the parameters of one device-record playback in public fields that the constructor sets as
 * given. The two getters only return the start and end times.
 */
public class LCOpenSDK_ParamDeviceRecord {
    public String accessToken;
    public String deviceId;
    public int channelId;
    public String psk;
    public String playToken;
    public String fileId;
    public long startTime;
    public long endTime;
    public int offsetTime;
    public int bateMode;
    public boolean isOpt;

    public LCOpenSDK_ParamDeviceRecord(String accessToken, String deviceId, int channelId, String psk, String playToken,
                                       String fileId, long startTime, long endTime, int offsetTime, int bateMode, boolean isOpt) {
        this.accessToken = accessToken;
        this.deviceId = deviceId;
        this.channelId = channelId;
        this.psk = psk;
        this.playToken = playToken;
        this.fileId = fileId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.offsetTime = offsetTime;
        this.bateMode = bateMode;
        this.isOpt = isOpt;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
