// Stand-in for com.amazonaws.services.kinesisvideo.model.CreateSignalingChannelResult of aws-android-sdk-kinesisvideo
// (not served here; aws-android-sdk-core is). Only the members the app calls.
package com.amazonaws.services.kinesisvideo.model;

public class CreateSignalingChannelResult {
    private String channelARN;

    public String getChannelARN() {
        return channelARN;
    }

    public void setChannelARN(String channelARN) {
        this.channelARN = channelARN;
    }
}
