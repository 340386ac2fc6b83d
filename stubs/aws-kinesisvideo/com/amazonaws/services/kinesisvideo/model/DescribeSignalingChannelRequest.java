// Stand-in for com.amazonaws.services.kinesisvideo.model.DescribeSignalingChannelRequest of aws-android-sdk-kinesisvideo
// (not served here; aws-android-sdk-core is). Only the members the app calls.
package com.amazonaws.services.kinesisvideo.model;

import com.amazonaws.AmazonWebServiceRequest;

public class DescribeSignalingChannelRequest extends AmazonWebServiceRequest {
    private String channelName;
    private String channelARN;

    public String getChannelName() {
        return channelName;
    }

    public DescribeSignalingChannelRequest withChannelName(String channelName) {
        this.channelName = channelName;
        return this;
    }

    public String getChannelARN() {
        return channelARN;
    }

    public DescribeSignalingChannelRequest withChannelARN(String channelARN) {
        this.channelARN = channelARN;
        return this;
    }
}
