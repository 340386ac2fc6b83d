/*
 * Starts a JDK HttpServer on a free loopback port and sends one DELETE with a form body through a
 * Volley queue built on OwnHttpClientStack. It then checks the method, body and User-Agent the
 * server saw. The handler records these before it sends its reply, so once await has the reply the
 * variables are already set.
 */
package com.garlenex.fourSecure.services.networking.http

import android.app.Application
import android.net.http.AndroidHttpClient
import androidx.test.core.app.ApplicationProvider
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.net.InetSocketAddress

/**
 * The Volley stack the app builds its request queues on: a DELETE keeps its body (the server
 * reads which PIN code or panel device to remove from it) and the WebView user agent is sent,
 * against a server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OwnHttpClientStackTest {

    /**
     * Polls for up to 15 seconds, idling the main looper so Volley's listener, which is posted to
     * it, can run; a null result counts as no reply.
     */
    private fun <T> await(block: ((T) -> Unit) -> Unit): T {
        var value: T? = null
        block { value = it }
        val end = System.currentTimeMillis() + 15_000
        while (value == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        return value ?: throw AssertionError("no reply within 15 s")
    }

    @Test
    fun deleteCarriesItsBody() {
        var seenMethod = ""
        var seenBody = ""
        var seenAgent = ""
        // Port 0 lets the system pick a free port, which is read back from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            seenMethod = exchange.requestMethod
            seenBody = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            seenAgent = exchange.requestHeaders.getFirst("User-Agent") ?: ""
            val reply = """{"result":true,"code":"000"}""".toByteArray()
            exchange.sendResponseHeaders(200, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        server.start()
        try {
            val context = ApplicationProvider.getApplicationContext<android.content.Context>()
            // The agent string given to AndroidHttpClient is what the server should receive as
            // User-Agent.
            val queue = Volley.newRequestQueue(context, OwnHttpClientStack(AndroidHttpClient.newInstance("4Secure-test")))
            val url = "http://127.0.0.1:${server.address.port}/api/v2/pin_code"
            val reply = await<String> { done ->
                queue.add(object : StringRequest(Request.Method.DELETE, url, Response.Listener { done(it) },
                    Response.ErrorListener { done("error: $it") }) {
                    // StringRequest sends no body unless getBody is overridden; this puts the form
                    // into the DELETE.
                    override fun getBody(): ByteArray = "area=1&number=3".toByteArray()
                })
            }
            assertEquals("""{"result":true,"code":"000"}""", reply)
            assertEquals("DELETE", seenMethod)
            assertEquals("area=1&number=3", seenBody)
            assertEquals("4Secure-test", seenAgent)
        } finally {
            // Stopped with no delay, even when an assertion fails.
            server.stop(0)
        }
    }
}
