package com.garlenex.fourSecure.camTab.webrtc

import org.webrtc.IceCandidate
import org.webrtc.MediaStream

/**
 * Told of local ICE candidates, the remote stream and data-channel messages.
 */
interface WebrtcClientListener {

   open fun onIceCandidate(candidate: IceCandidate)
   open fun onAddStream(mediaStream: MediaStream)
   open fun onReceiveData(data: ByteArray)
}
