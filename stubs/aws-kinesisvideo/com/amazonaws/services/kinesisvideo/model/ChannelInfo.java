// Stand-in for com.amazonaws.services.kinesisvideo.model.ChannelInfo of aws-android-sdk-kinesisvideo
// (not served here; aws-android-sdk-core is). Only the members the app calls.
package com.amazonaws.services.kinesisvideo.model;

public class ChannelInfo {
    private String channelName;
    private String channelARN;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelARN() {
        return channelARN;
    }

    public void setChannelARN(String channelARN) {
        this.channelARN = channelARN;
    }
}
