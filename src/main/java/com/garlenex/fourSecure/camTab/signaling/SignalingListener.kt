package com.garlenex.fourSecure.camTab.signaling

import com.garlenex.fourSecure.camTab.signaling.model.Event

/**
 * Signaling events received on the web socket, by message type.
 */
interface SignalingListener {
    fun onSdpOffer(event: Event?)
    fun onSdpAnswer(event: Event?)
    fun onIceCandidate(event: Event?)
    fun onError(event: Event?)
    fun onException(e: java.lang.Exception?)
}
