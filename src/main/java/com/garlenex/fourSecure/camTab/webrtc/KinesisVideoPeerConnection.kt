/*
 * Gives every WebRTC peer connection event a default that only writes one debug log line under a
 * shared tag. A subclass overrides the callbacks it acts on, and every other event still leaves a
 * trace in the log.
 */
package com.garlenex.fourSecure.camTab.webrtc

import android.util.Log
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver

/**
 * PeerConnection.Observer whose callbacks only log; callers override the events they act on.
 */
open class KinesisVideoPeerConnection : PeerConnection.Observer {

    /**
     * Each callback here follows the same pattern: it logs its argument at debug level and does
     * nothing else. An override that still wants the log line has to call super.
     */
    override fun onSignalingChange(signalingState: PeerConnection.SignalingState) {
        Log.d(TAG, "onSignalingChange(): signalingState = [$signalingState]")
    }

    override fun onIceConnectionChange(iceConnectionState: PeerConnection.IceConnectionState) {
        Log.d(TAG, "onIceConnectionChange(): iceConnectionState = [$iceConnectionState]")
    }

    override fun onIceConnectionReceivingChange(receiving: Boolean) {
        Log.d(TAG, "onIceConnectionReceivingChange(): receiving = [$receiving]")
    }

    override fun onIceGatheringChange(iceGatheringState: PeerConnection.IceGatheringState) {
        Log.d(TAG, "onIceGatheringChange(): iceGatheringState = [$iceGatheringState]")
    }

    /**
     * Nothing here sends the local candidate anywhere; acting on it is left to an override.
     */
    override fun onIceCandidate(iceCandidate: IceCandidate) {
        Log.d(TAG, "onIceCandidate(): iceCandidate = [$iceCandidate]")
    }

    /**
     * Logs only how many candidates were removed, not the candidates themselves.
     */
    override fun onIceCandidatesRemoved(iceCandidates: Array<out IceCandidate>) {
        Log.d(TAG, "onIceCandidatesRemoved(): iceCandidates Length = [${iceCandidates.size}]")
    }

    override fun onAddStream(mediaStream: MediaStream) {
        Log.d(TAG, "onAddStream(): mediaStream = [$mediaStream]")
    }

    override fun onRemoveStream(mediaStream: MediaStream) {
        Log.d(TAG, "onRemoveStream(): mediaStream = [$mediaStream]")
    }

    override fun onDataChannel(dataChannel: DataChannel) {
        Log.d(TAG, "onDataChannel(): dataChannel = [$dataChannel]")
    }

    override fun onRenegotiationNeeded() {
        Log.d(TAG, "onRenegotiationNeeded():")
    }

    /**
     * Logs the receiver, but for the streams that carry the new track it logs only their number.
     */
    override fun onAddTrack(rtpReceiver: RtpReceiver, mediaStreams: Array<out MediaStream>) {
        Log.d(TAG, "onAddTrack(): rtpReceiver = [$rtpReceiver], mediaStreams Length = [${mediaStreams.size}]")
    }

    companion object {
        /**
         * This one tag is shared by all callbacks, so filtering on it shows the whole event
         * sequence of a connection.
         */
        private const val TAG = "KinesisVideoPeerConnection"
    }
}
