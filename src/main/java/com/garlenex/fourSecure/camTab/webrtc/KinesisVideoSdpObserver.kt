/*
 * Default SDP observer: on success it logs at debug level, with the created SDP text in full, and
 * on failure it logs at error level. Nothing else happens, so subclasses override the steps they
 * continue from.
 */
package com.garlenex.fourSecure.camTab.webrtc

import android.util.Log
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

/**
 * SdpObserver whose callbacks only log; callers override the steps they act on.
 */
open class KinesisVideoSdpObserver : SdpObserver {

    override fun onCreateSuccess(sessionDescription: SessionDescription) {
        Log.d(TAG, "onCreateSuccess(): SDP=${sessionDescription.description}")
    }

    override fun onSetSuccess() {
        Log.d(TAG, "onSetSuccess(): SDP")
    }

    override fun onCreateFailure(error: String) {
        Log.e(TAG, "onCreateFailure(): Error=$error")
    }

    override fun onSetFailure(error: String) {
        Log.e(TAG, "onSetFailure(): Error=$error")
    }

    companion object {
        private const val TAG = "KinesisVideoSdpObserver"
    }
}
