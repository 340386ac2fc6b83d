package com.garlenex.fourSecure.camTab.signaling.model

import android.util.Base64
import android.util.Log
import org.json.JSONException
import org.json.JSONObject
import org.webrtc.IceCandidate

/**
 * One message received on the Kinesis Video signaling web socket: its type (SDP_OFFER,
 * SDP_ANSWER, ICE_CANDIDATE, STATUS_RESPONSE), the sender and the Base64 payload.
 */
class Event(
    val senderClientId: String?,
    val messageType: String?,
    val messagePayload: String?,
    val statusResponse: String? = null
) {
    override fun toString(): String {
        return "Event(senderClientId=$senderClientId, messageType=$messageType, statusResponse=$statusResponse)"
    }

    companion object {
        private const val TAG = "Event"

        /** Parses a received JSON text; null when it is not a signaling event. */
        fun parse(text: String): Event? {
            return try {
                val json = JSONObject(text)
                Event(
                    json.optString("senderClientId", ""),
                    json.optString("messageType", ""),
                    json.optString("messagePayload", ""),
                    json.optJSONObject("statusResponse")?.toString()
                )
            } catch (e: JSONException) {
                Log.e(TAG, "Not a signaling event: $text")
                null
            }
        }

        private fun decodePayload(event: Event): JSONObject? {
            val payload = event.messagePayload
            if (payload.isNullOrEmpty()) return null
            return try {
                JSONObject(String(Base64.decode(payload, Base64.DEFAULT), Charsets.UTF_8))
            } catch (e: Exception) {
                Log.e(TAG, "Bad payload in $event: ${e.message}")
                null
            }
        }

        /** The offer's SDP text ("" when the payload holds none). */
        fun parseOfferEvent(event: Event): String {
            return decodePayload(event)?.optString("sdp", "") ?: ""
        }

        /** The answer's SDP text ("" when the payload holds none). */
        fun parseSdpEvent(event: Event): String {
            return decodePayload(event)?.optString("sdp", "") ?: ""
        }

        /** The remote ICE candidate, or null when the payload holds none. */
        fun parseIceCandidate(event: Event): IceCandidate? {
            val json = decodePayload(event) ?: return null
            val sdp = json.optString("candidate", "")
            if (sdp.isEmpty()) return null
            val sdpMid = json.optString("sdpMid", "")
            val sdpMLineIndex = json.optInt("sdpMLineIndex", 0)
            return IceCandidate(sdpMid, sdpMLineIndex, sdp)
        }
    }
}
