package com.garlenex.fourSecure.camTab.signaling

import okhttp3.Response
import okhttp3.WebSocket

/**
 * State changes of the signaling web socket.
 */
interface WebSocketClientListener {
    fun onOpen(webSocket: WebSocket, response: Response)
    fun onClosing(webSocket: WebSocket, code: Int, reason: String)
    fun onClosed(webSocket: WebSocket, code: Int, reason: String)
    fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?)
}
