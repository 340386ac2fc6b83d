/*
 * Tests VolleyMultipartRequest and InputStreamVolleyRequest against a JDK HttpServer on a loopback
 * port. withServer starts the server, records what a request carried into a map and stops the
 * server once the test body ends. await turns a Volley callback into a return value by pumping
 * Robolectric's main looper, where Volley delivers results, until the callback fires. The upload
 * test then checks the raw multipart bytes, and the download test checks that the body arrives
 * unchanged.
 */
package com.garlenex.fourSecure.command

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.Volley
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.net.InetSocketAddress

/**
 * The two Volley requests the app writes itself, against a server on 127.0.0.1: the picture
 * upload (user avatar, room picture) as a multipart form with the token header, and the file
 * download (the translation zip) that hands over the body's bytes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VolleyRequestsTest {

    /**
     * Passes block a callback that stores the value, then polls for it. Null means "not yet", so
     * callers must deliver non-null values; the tests pass -1 or an empty array on error.
     */
    private fun <T> await(block: ((T) -> Unit) -> Unit): T {
        var value: T? = null
        block { value = it }
        // A fixed 15-second limit; after it the AssertionError below ends the test.
        val end = System.currentTimeMillis() + 15_000
        while (value == null && System.currentTimeMillis() < end) {
            // Volley posts replies to the main looper, which Robolectric does not run by itself;
            // without idling it here, the value would never be set.
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        return value ?: throw AssertionError("no reply within 15 s")
    }

    /**
     * Port 0 lets the OS choose a free port, which is read back from server.address. The map is
     * filled on the server's thread and read once await has returned.
     */
    private fun <T> withServer(reply: ByteArray, block: (port: Int, seen: MutableMap<String, Any>) -> T): T {
        val seen = mutableMapOf<String, Any>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            seen["method"] = exchange.requestMethod
            seen["contentType"] = exchange.requestHeaders.getFirst("Content-Type") ?: ""
            seen["token"] = exchange.requestHeaders.getFirst("token") ?: ""
            seen["body"] = exchange.requestBody.readBytes()
            // The length is set to the reply size, and use then closes the body, which completes
            // the exchange.
            exchange.sendResponseHeaders(200, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        server.start()
        try {
            return block(server.address.port, seen)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun pictureUploadIsAMultipartFormWithTheFile() {
        val picture = byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 1, 2, 3)
        withServer("""{"result":true,"code":"000"}""".toByteArray()) { port, seen ->
            val queue = Volley.newRequestQueue(ApplicationProvider.getApplicationContext<Application>())
            val status = await<Int> { done ->
                queue.add(object : VolleyMultipartRequest("http://127.0.0.1:$port/api/v2/room/room_data",
                    mapOf("token" to "t-1"), Response.Listener<NetworkResponse> { done(it.statusCode) },
                    Response.ErrorListener { done(-1) }) {
                    // The anonymous subclass supplies the single file part under the form field
                    // room_img.
                    override fun getByteData(): Map<String, DataPart> =
                        mapOf("room_img" to DataPart("file_avatar.jpg", picture, "image/jpeg"))
                })
            }
            assertEquals(200, status)
            assertEquals("POST", seen["method"])
            assertEquals("t-1", seen["token"])
            val contentType = seen["contentType"] as String
            // No space follows the semicolon; the check matches the header exactly as the request
            // writes it.
            assertTrue(contentType.startsWith("multipart/form-data;boundary="))
            val boundary = contentType.substringAfter("boundary=")
            val body = seen["body"] as ByteArray
            // ISO-8859-1 maps each byte to exactly one char, so the binary picture bytes survive
            // and can be matched as text.
            val text = String(body, Charsets.ISO_8859_1)
            assertTrue(text.startsWith("--$boundary\r\n"))
            assertTrue(text.contains("Content-Disposition: form-data; name=\"room_img\"; filename=\"file_avatar.jpg\"\r\n"))
            // The part headers end with a blank line, followed by the raw file bytes and then CR
            // LF before the next boundary.
            assertTrue(text.contains("Content-Type: image/jpeg\r\n\r\n" + String(picture, Charsets.ISO_8859_1) + "\r\n"))
            // The body ends with the closing boundary: two extra dashes and then CR LF.
            assertTrue(text.endsWith("--$boundary--\r\n"))
        }
    }

    @Test
    fun downloadHandsOverTheBodyBytes() {
        val zip = byteArrayOf(0x50, 0x4B, 3, 4, 9, 9)
        withServer(zip) { port, seen ->
            val queue = Volley.newRequestQueue(ApplicationProvider.getApplicationContext<Application>())
            val bytes = await<ByteArray> { done ->
                queue.add(InputStreamVolleyRequest(Request.Method.GET, "http://127.0.0.1:$port/static-files/t.zip",
                    Response.Listener<ByteArray?> { done(it ?: ByteArray(0)) }, Response.ErrorListener { done(ByteArray(0)) },
                    HashMap(), HashMap()))
            }
            // The bytes must come back exactly as the server sent them.
            assertArrayEquals(zip, bytes)
            assertEquals("GET", seen["method"])
        }
    }
}
