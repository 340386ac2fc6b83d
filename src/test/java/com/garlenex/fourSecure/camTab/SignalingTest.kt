/*
 * Checks the talk-back signalling pieces under Robolectric. AwsV4Signer presigns the channel's web
 * socket address with session credentials. Message and SignalingClient.toJson turn an SDP offer
 * into the JSON sent on the socket. Event parses incoming JSON back into an answer SDP or an ICE
 * candidate. The two tests share only the two fixed URIs and build all other inputs themselves, so
 * they do not depend on each other or on run order.
 */
package com.garlenex.fourSecure.camTab

import android.util.Base64
import com.garlenex.fourSecure.camTab.signaling.SignalingClient
import com.garlenex.fourSecure.camTab.signaling.model.Event
import com.garlenex.fourSecure.camTab.signaling.model.Message
import com.garlenex.fourSecure.camTab.signaling.utils.AwsV4Signer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.garlenex.fourSecure.MyApplication
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.webrtc.SessionDescription
import java.net.URI
import java.util.Date

/**
 * The talk-back (Kinesis Video WebRTC) signalling of the VDP live view: the signed web socket
 * address and the messages exchanged on it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class SignalingTest {

    /**
     * The endpoint given to the signer; the signed URI must keep its host and the wss scheme.
     */
    private val wss = URI.create("wss://v-1234.kinesisvideo.eu-west-1.amazonaws.com")
    /**
     * The channel address whose query, the channel ARN and client id, is carried into the signed
     * query; the client id is read back unchanged as viewer-1.
     */
    private val channel = URI.create("wss://v-1234.kinesisvideo.eu-west-1.amazonaws.com?X-Amz-ChannelARN=arn:aws:kinesisvideo:eu-west-1:1:channel/cam/1&X-Amz-ClientId=viewer-1")

    @Test
    fun theWebSocketAddress_isPresignedForTheChannel_withTheSessionCredentials() {
        val date = Date(1_700_000_000_000L) // 2023-11-14T22:13:20Z
        // The arguments are the channel URI, key id, secret, session token, endpoint, region and
        // signing time, in that order.
        val signed = AwsV4Signer.sign(channel, "AKIDEXAMPLE", "secret", "token/1", wss, "eu-west-1", date)
        // Splits the raw, still percent-encoded query at each & and at the first = of each pair,
        // so values are compared in encoded form; a repeated key would keep its last value.
        val query = signed.rawQuery.split("&").associate { it.substringBefore("=") to it.substringAfter("=") }

        assertEquals("wss", signed.scheme)
        assertEquals(wss.host, signed.host)
        assertEquals("AWS4-HMAC-SHA256", query["X-Amz-Algorithm"])
        // The credential scope is the key id, day, region, service and terminator joined by
        // slashes, and each slash appears encoded as %2F.
        assertEquals("AKIDEXAMPLE%2F20231114%2Feu-west-1%2Fkinesisvideo%2Faws4_request", query["X-Amz-Credential"])
        assertEquals("20231114T221320Z", query["X-Amz-Date"])
        assertEquals("host", query["X-Amz-SignedHeaders"])
        // The slash inside the session token is encoded too, so the token is URL-encoded before it
        // goes into the query.
        assertEquals("token%2F1", query["X-Amz-Security-Token"])
        assertEquals("viewer-1", query["X-Amz-ClientId"])
        // A hex HMAC-SHA256 is 64 characters; only the length is checked, since the value depends
        // on the secret and the time.
        assertEquals(64, query["X-Amz-Signature"]!!.length)
        // The query is in canonical (sorted) order, with the signature last.
        val keys = signed.rawQuery.split("&").map { it.substringBefore("=") }
        // Every key before the signature must already be sorted, since that is the canonical order
        // the signature covers.
        assertEquals(keys.dropLast(1).sorted(), keys.dropLast(1))
        assertEquals("X-Amz-Signature", keys.last())

        // The same request signs the same; another secret or time does not.
        assertEquals(signed, AwsV4Signer.sign(channel, "AKIDEXAMPLE", "secret", "token/1", wss, "eu-west-1", date))
        // A different secret gives a different URI, so the secret feeds the signature.
        assertNotEquals(signed, AwsV4Signer.sign(channel, "AKIDEXAMPLE", "other", "token/1", wss, "eu-west-1", date))
        // One second later also gives a different URI, because the signing time is part of what is
        // signed.
        assertNotEquals(signed, AwsV4Signer.sign(channel, "AKIDEXAMPLE", "secret", "token/1", wss, "eu-west-1", Date(date.time + 1000)))
    }

    @Test
    fun anOffer_isSentAsBase64Sdp_andTheAnswerAndCandidatesAreReadBack() {
        val offer = Message.createOfferMessage(SessionDescription(SessionDescription.Type.OFFER, "v=0\r\no=- 1 2 IN IP4 127.0.0.1\r\n"), "viewer-1")
        // The JSON text is parsed back, so fields are checked by name rather than by exact text or
        // field order.
        val json = JSONObject(SignalingClient.toJson(offer))
        assertEquals("SDP_OFFER", json.getString("action"))
        assertEquals("viewer-1", json.getString("senderClientId"))
        // The payload is Base64 of a JSON object holding type and sdp; it is decoded here with the
        // URL_SAFE flag.
        val payload = JSONObject(String(Base64.decode(json.getString("messagePayload"), Base64.URL_SAFE), Charsets.UTF_8))
        assertEquals("offer", payload.getString("type"))
        assertEquals("v=0\r\no=- 1 2 IN IP4 127.0.0.1\r\n", payload.getString("sdp"))

        // Builds an incoming event in the server's shape: messageType, sender and a NO_WRAP Base64
        // payload. The !! fails the test if parse returns null.
        fun event(type: String, body: String) = Event.parse(
            JSONObject().put("messageType", type).put("senderClientId", "master")
                .put("messagePayload", Base64.encodeToString(body.toByteArray(), Base64.NO_WRAP)).toString())!!

        // The body holds escaped \r\n sequences, so reading it back must turn them into real CR LF
        // characters.
        val answer = event("SDP_ANSWER", "{\"type\":\"answer\",\"sdp\":\"v=0\\r\\n\"}")
        assertEquals("master", answer.senderClientId)
        assertEquals("v=0\r\n", Event.parseSdpEvent(answer))

        // The candidate keeps its sdpMid "0" and its sdpMLineIndex 0, and its text is exposed as
        // sdp.
        val candidate = Event.parseIceCandidate(event("ICE_CANDIDATE", "{\"candidate\":\"candidate:1 1 udp 1 10.0.0.2 5000 typ host\",\"sdpMid\":\"0\",\"sdpMLineIndex\":0}"))!!
        assertEquals("0", candidate.sdpMid)
        assertEquals(0, candidate.sdpMLineIndex)
        assertTrue(candidate.sdp.startsWith("candidate:1"))

        // A message without a candidate gives none; text that is not an event is dropped.
        assertNull(Event.parseIceCandidate(event("ICE_CANDIDATE", "{}")))
        // Text that is not JSON gives null rather than an exception.
        assertNull(Event.parse("not json"))
    }
}
