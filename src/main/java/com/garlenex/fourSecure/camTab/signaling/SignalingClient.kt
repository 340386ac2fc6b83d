package com.garlenex.fourSecure.camTab.signaling

import android.util.Log
import com.garlenex.fourSecure.camTab.signaling.model.Event
import com.garlenex.fourSecure.camTab.signaling.model.Message
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

/**
 * Web socket client of one Kinesis Video signaling channel (the signed WSS URL). Outgoing
 * messages are JSON {action, recipientClientId, senderClientId, messagePayload}; incoming events
 * are dispatched to the SignalingListener on the executor.
 */
class SignalingClient(private val uri: String, private val executor: ExecutorService) {

    private var webSocket: WebSocket? = null
    private val client: OkHttpClient = OkHttpClient.Builder()
        .pingInterval(10, TimeUnit.SECONDS)
        .build()

    fun connect(signalingListener: SignalingListener, webSocketClientListener: WebSocketClientListener) {
        val request = Request.Builder().url(uri).build()
        webSocket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                webSocketClientListener.onOpen(webSocket, response)
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                if (text.isEmpty()) return
                val event = Event.parse(text) ?: return
                executor.execute {
                    try {
                        when (event.messageType) {
                            "SDP_OFFER" -> signalingListener.onSdpOffer(event)
                            "SDP_ANSWER" -> signalingListener.onSdpAnswer(event)
                            "ICE_CANDIDATE" -> signalingListener.onIceCandidate(event)
                            "STATUS_RESPONSE" -> signalingListener.onError(event)
                            else -> Log.d(TAG, "Unhandled signaling event $event")
                        }
                    } catch (e: Exception) {
                        signalingListener.onException(e)
                    }
                }
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocketClientListener.onClosing(webSocket, code, reason)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                webSocketClientListener.onClosed(webSocket, code, reason)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                webSocketClientListener.onFailure(webSocket, t, response)
            }
        })
    }

    fun sendSdpOffer(message: Message) {
        send(message)
    }

    fun sendSdpAnswer(message: Message) {
        send(message)
    }

    fun sendIceCandidate(message: Message) {
        send(message)
    }

    fun disconnect() {
        executor.execute {
            webSocket?.close(1000, "Disconnect")
            webSocket = null
        }
    }

    private fun send(message: Message) {
        val json = toJson(message)
        executor.execute {
            if (webSocket?.send(json) != true) {
                Log.e(TAG, "Could not send ${message.action}")
            }
        }
    }

    companion object {
        private const val TAG = "SignalingClient"

        /** The JSON text of a message as the signaling service expects it. */
        fun toJson(message: Message): String {
            return JSONObject()
                .put("action", message.action)
                .put("recipientClientId", message.recipientClientId ?: "")
                .put("senderClientId", message.senderClientId ?: "")
                .put("messagePayload", message.messagePayload)
                .toString()
        }
    }
}
