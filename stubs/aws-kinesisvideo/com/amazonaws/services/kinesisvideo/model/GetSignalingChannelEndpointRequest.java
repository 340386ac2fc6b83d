// Stand-in for com.amazonaws.services.kinesisvideo.model.GetSignalingChannelEndpointRequest of aws-android-sdk-kinesisvideo
// (not served here; aws-android-sdk-core is). Only the members the app calls.
package com.amazonaws.services.kinesisvideo.model;

import com.amazonaws.AmazonWebServiceRequest;

public class GetSignalingChannelEndpointRequest extends AmazonWebServiceRequest {
    private String channelARN;
    private SingleMasterChannelEndpointConfiguration singleMasterChannelEndpointConfiguration;

    public String getChannelARN() {
        return channelARN;
    }

    public GetSignalingChannelEndpointRequest withChannelARN(String channelARN) {
        this.channelARN = channelARN;
        return this;
    }

    public SingleMasterChannelEndpointConfiguration getSingleMasterChannelEndpointConfiguration() {
        return singleMasterChannelEndpointConfiguration;
    }

    public GetSignalingChannelEndpointRequest withSingleMasterChannelEndpointConfiguration(SingleMasterChannelEndpointConfiguration configuration) {
        this.singleMasterChannelEndpointConfiguration = configuration;
        return this;
    }
}
