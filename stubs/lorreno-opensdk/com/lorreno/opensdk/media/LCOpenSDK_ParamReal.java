// Stand-in for com.lorreno.opensdk.media.LCOpenSDK_ParamReal of the Imou/Lorreno LCOpenSDK (vendor
// SDK, not served here): the parameters of one live (real-time) stream of a cloud camera.
package com.lorreno.opensdk.media;

public class LCOpenSDK_ParamReal {
    public String accessToken;
    public String deviceId;
    public int channelId;
    public String psk;
    public String playToken;
    public int bateMode;
    public boolean isOpt;
    public boolean isOpenAudio;

    public LCOpenSDK_ParamReal(String accessToken, String deviceId, int channelId, String psk, String playToken,
                               int bateMode, boolean isOpt, boolean isOpenAudio) {
        this.accessToken = accessToken;
        this.deviceId = deviceId;
        this.channelId = channelId;
        this.psk = psk;
        this.playToken = playToken;
        this.bateMode = bateMode;
        this.isOpt = isOpt;
        this.isOpenAudio = isOpenAudio;
    }
}
