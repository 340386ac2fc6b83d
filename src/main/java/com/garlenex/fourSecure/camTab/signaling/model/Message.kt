package com.garlenex.fourSecure.camTab.signaling.model

import android.util.Base64
import org.webrtc.SessionDescription

/**
 * One message sent over the Kinesis Video signaling web socket. messagePayload is Base64 of the
 * JSON payload (SDP or ICE candidate).
 */
class Message(
    var action: String,
    var recipientClientId: String?,
    var senderClientId: String?,
    var messagePayload: String
) {
    companion object {
        private const val FLAGS = Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE

        private fun sdpPayload(type: String, sessionDescription: SessionDescription): String {
            val description = sessionDescription.description
                .replace("\r", "\\r")
                .replace("\n", "\\n")
            val json = "{\"type\":\"$type\",\"sdp\":\"$description\"}"
            return String(Base64.encode(json.toByteArray(), FLAGS), Charsets.UTF_8)
        }

        /**
         * The SDP answer. A master answers the viewer recipientClientId; a viewer's answer goes
         * to the channel's master, which needs no recipient id. The service adds the sender.
         */
        fun createAnswerMessage(sessionDescription: SessionDescription, master: Boolean, recipientClientId: String?): Message {
            return Message(
                "SDP_ANSWER",
                if (master) recipientClientId else "",
                "",
                sdpPayload("answer", sessionDescription)
            )
        }

        /** The SDP offer a viewer sends to the master. */
        fun createOfferMessage(sessionDescription: SessionDescription, clientId: String): Message {
            return Message("SDP_OFFER", "", clientId, sdpPayload("offer", sessionDescription))
        }
    }
}
