package com.garlenex.fourSecure.camTab.webrtc

import org.webrtc.IceCandidate
import org.webrtc.MediaStream

/**
 * Every argument is nullable, so implementations must handle null candidates, streams and data.
 */
interface WebrtcClientListener {

   open fun onIceCandidate(candidate: IceCandidate?)
   open fun onAddStream(mediaStream: MediaStream?)
   open fun onReceiveData(data: ByteArray?)
}
