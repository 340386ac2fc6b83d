// Stand-in for com.amazonaws.services.kinesisvideosignaling.model.GetIceServerConfigRequest of aws-android-sdk-kinesisvideo-signaling
// (not served here; aws-android-sdk-core is). Only the members the app calls.
package com.amazonaws.services.kinesisvideosignaling.model;

import com.amazonaws.AmazonWebServiceRequest;

public class GetIceServerConfigRequest extends AmazonWebServiceRequest {
    private String channelARN;
    private String clientId;

    public String getChannelARN() {
        return channelARN;
    }

    public GetIceServerConfigRequest withChannelARN(String channelARN) {
        this.channelARN = channelARN;
        return this;
    }

    public String getClientId() {
        return clientId;
    }

    public GetIceServerConfigRequest withClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }
}
