/*
 * Calls CloudServer over real HTTP and a websocket from Robolectric. Each test starts and resets
 * the server, then collects asynchronous callbacks with await. The first test chains a login, a
 * call with the token it got, a wrong password and an unknown token on the shared
 * DefaultServerApiNetworkService, so the order of setAuthToken calls decides which token each call
 * carries. The second test stores the login's token and topic in GlobalInfo before
 * WebsocketReceiver.init, then pushes reports until its listener has counted one.
 */
package com.garlenex.fourSecure.services.networking.http

import cloudserver.CloudServer
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.models.websocket.Capture
import com.garlenex.fourSecure.websocket.DataChangeListener
import com.garlenex.fourSecure.websocket.OnDataChangeListener
import com.garlenex.fourSecure.websocket.WebsocketReceiver
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The new HTTP client as the jobs use it, against the cloud stand-in on 127.0.0.1:
 * (DefaultServerApiNetworkService through NetworkVolleyClient and OwnHttpClientStack) logging in
 * to the cloud stand-in and reading the user's info with the token it got, a wrong password and a
 * refused token; and the websocket receiver getting the panel's pushed REPORT on the login's topic.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class CloudRequestsTest {

    /**
     * Runs block with a callback that stores its argument, then polls for up to 15 seconds, idling
     * the main looper on each pass so replies posted to it are delivered. A null delivered value
     * looks like no reply, so T must not be null.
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
    fun loginThenUserInfoWithTheToken() {
        CloudServer.start()
        // Reset right after start, before any request is made.
        CloudServer.reset()
        val service = DefaultServerApiNetworkService

        val login = await<Result<JSONObject, NetworkException>> { done ->
            service.request(ServerApiHttpRoute.UserLogin("demo@example.com", "demo1234", "4Secure"), done)
        }
        assertTrue(login is Result.Success)
        // optString gives "" when there is no token, which the next assertion rejects.
        val token = (login as Result.Success).data.optString("token")
        assertTrue(token.isNotEmpty())

        // Later calls on the service carry this token.
        service.setAuthToken(token)
        val info = await<Result<JSONObject, NetworkException>> { done -> service.getUserInfo(done) }
        assertTrue(info is Result.Success)
        assertEquals("demo@example.com", (info as Result.Success).data.getJSONObject("data").getString("mail_address"))

        // a wrong password is refused with the server's code
        val wrong = await<Result<JSONObject, NetworkException>> { done ->
            service.request(ServerApiHttpRoute.UserLogin("demo@example.com", "wrong", "4Secure"), done)
        }
        // The cast throws ClassCastException if the wrong password was accepted.
        assertTrue((wrong as Result.Failure).exception is ServerApiNetworkException.PasswordIsWrong)

        // an unknown token is the 999 that logs the app out
        service.setAuthToken("no-such-token")
        val refused = await<Result<JSONObject, NetworkException>> { done -> service.getUserInfo(done) }
        // Same call as above, now with a token the server never issued.
        assertTrue((refused as Result.Failure).exception is ServerApiNetworkException.TokenInvalid)
    }

    @Test
    fun pushedReportReachesTheEventListeners() {
        CloudServer.start()
        CloudServer.reset()
        val login = await<Result<JSONObject, NetworkException>> { done ->
            DefaultServerApiNetworkService.request(ServerApiHttpRoute.UserLogin("demo@example.com", "demo1234", "4Secure"), done)
        } as Result.Success
        val data = login.data.getJSONObject("data")
        // Both values are set before receiver.init runs below.
        GlobalInfo.sToken = login.data.getString("token")
        GlobalInfo.sTopic = data.getString("ws_topic")

        var reports = 0
        val receiver = WebsocketReceiver.getInstance()
        // Registered for DATA_TYPE_REPORT under the key "test"; only onDataChanged is counted.
        receiver.setOnDataChangeListener(DataChangeListener.DATA_TYPE_REPORT, "test", object : OnDataChangeListener {
            override fun onDataChanged() { reports++ }
            override fun onDataCaptured(captureData: Capture?) {}
            override fun onDataPercentage(percentage: String?) {}
        })
        receiver.init()
        try {
            // the socket connects in the background: push until the first report arrives
            val end = System.currentTimeMillis() + 15_000
            // Bounded at 15 seconds so that a socket that never connects fails the assertion
            // instead of hanging the test.
            while (reports == 0 && System.currentTimeMillis() < end) {
                CloudServer.push(data.getString("mac"), DataChangeListener.DATA_TYPE_REPORT, null)
                Thread.sleep(200)
            }
            assertTrue(reports > 0)
        } finally {
            // The listeners are removed and the receiver is shut down even on failure, since
            // getInstance hands back a receiver that other tests also use.
            receiver.removeAllListener()
            receiver.deInit()
        }
    }
}
