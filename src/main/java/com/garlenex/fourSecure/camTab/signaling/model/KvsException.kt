package com.garlenex.fourSecure.camTab.signaling.model

/**
 * Failures of the Kinesis Video signaling set-up, one per step of AWSKVSWebRTCClient.connect.
 */
sealed class KvsException(message: String?, cause: Throwable?) : Exception(message, cause) {
    class FailedToCreateKVSClient(message: String?, cause: Throwable?) : KvsException(message, cause)
    class FailedToRetrieveOrCreateChannelARN(message: String?, cause: Throwable?) : KvsException(message, cause)
    class FailedToGetSignalingChannelEndpontList(message: String?, cause: Throwable?) : KvsException(message, cause)
    class FailedToGetIceServerConfigList(message: String?, cause: Throwable?) : KvsException(message, cause)
}
