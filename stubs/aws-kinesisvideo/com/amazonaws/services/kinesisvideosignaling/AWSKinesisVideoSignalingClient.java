// Stand-in for com.amazonaws.services.kinesisvideosignaling.AWSKinesisVideoSignalingClient of aws-android-sdk-kinesisvideo-signaling
// (not served here; aws-android-sdk-core is). Only the members the app calls.
package com.amazonaws.services.kinesisvideosignaling;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonWebServiceClient;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.services.kinesisvideosignaling.model.GetIceServerConfigRequest;
import com.amazonaws.services.kinesisvideosignaling.model.GetIceServerConfigResult;

/**
 * The Kinesis Video signaling client. The stand-in has no HTTP transport to AWS: the call fails as
 * the SDK fails when the channel endpoint cannot be reached.
 */
public class AWSKinesisVideoSignalingClient extends AmazonWebServiceClient {
    private final AWSCredentials awsCredentials;

    public AWSKinesisVideoSignalingClient(AWSCredentials awsCredentials) {
        super(new ClientConfiguration());
        this.awsCredentials = awsCredentials;
    }

    public GetIceServerConfigResult getIceServerConfig(GetIceServerConfigRequest request) {
        throw new AmazonClientException("Unable to execute HTTP request: signaling endpoint " + getEndpoint() + " is not reachable");
    }
}
