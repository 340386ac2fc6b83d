// Stand-in for com.amazonaws.services.kinesisvideo.AWSKinesisVideoClient of aws-android-sdk-kinesisvideo
// (not served here; aws-android-sdk-core is). Only the members the app calls.
package com.amazonaws.services.kinesisvideo;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonWebServiceClient;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.services.kinesisvideo.model.CreateSignalingChannelRequest;
import com.amazonaws.services.kinesisvideo.model.CreateSignalingChannelResult;
import com.amazonaws.services.kinesisvideo.model.DescribeSignalingChannelRequest;
import com.amazonaws.services.kinesisvideo.model.DescribeSignalingChannelResult;
import com.amazonaws.services.kinesisvideo.model.GetSignalingChannelEndpointRequest;
import com.amazonaws.services.kinesisvideo.model.GetSignalingChannelEndpointResult;

/**
 * The Kinesis Video control-plane client. The stand-in has no HTTP transport to AWS (no network
 * but 127.0.0.1 here): every call fails as the SDK fails when the service cannot be reached, with
 * an AmazonClientException.
 */
public class AWSKinesisVideoClient extends AmazonWebServiceClient {
    private final AWSCredentials awsCredentials;

    public AWSKinesisVideoClient(AWSCredentials awsCredentials) {
        super(new ClientConfiguration());
        this.awsCredentials = awsCredentials;
    }

    private AmazonClientException unreachable() {
        return new AmazonClientException("Unable to execute HTTP request: Kinesis Video endpoint " + getEndpoint() + " is not reachable");
    }

    public DescribeSignalingChannelResult describeSignalingChannel(DescribeSignalingChannelRequest request) {
        throw unreachable();
    }

    public CreateSignalingChannelResult createSignalingChannel(CreateSignalingChannelRequest request) {
        throw unreachable();
    }

    public GetSignalingChannelEndpointResult getSignalingChannelEndpoint(GetSignalingChannelEndpointRequest request) {
        throw unreachable();
    }
}
