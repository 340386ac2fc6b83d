/*
 * Holds fixed strings for Kinesis Video use: the viewer and master role names, their connection
 * keys, a viewer client id and the two protocols WSS and HTTPS.
 */
package com.garlenex.fourSecure.camTab.webrtc

object AWSKVSConstants {

    const val viewerRole: String = "VIEWER"
    val videoProtocols: List<String> = listOf("WSS", "HTTPS")
    const val awsKinesisVideoKey: String = "kinesisvideo"
    const val connectAsViewerKey: String = "connect-as-viewer"
    const val connectAsViewClientId: String = "ConsumerViewer"
    const val connectAsMasterKey: String = "connect-as-master"
    const val masterRole: String = "MASTER"
}
