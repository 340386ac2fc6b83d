// Stand-in for com.amazonaws.services.kinesisvideo.model.CreateSignalingChannelRequest of aws-android-sdk-kinesisvideo
// (not served here; aws-android-sdk-core is). Only the members the app calls.
package com.amazonaws.services.kinesisvideo.model;

import com.amazonaws.AmazonWebServiceRequest;

public class CreateSignalingChannelRequest extends AmazonWebServiceRequest {
    private String channelName;

    public String getChannelName() {
        return channelName;
    }

    public CreateSignalingChannelRequest withChannelName(String channelName) {
        this.channelName = channelName;
        return this;
    }
}
