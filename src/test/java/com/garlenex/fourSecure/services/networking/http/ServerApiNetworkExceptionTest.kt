package com.garlenex.fourSecure.services.networking.http

import android.app.Application
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException.Companion.from
import com.garlenex.fourSecure.models.server.user.UserSipCallListParams
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The server's result codes as every job sees them: a refused request
 * becomes the exception that decides what the screen shows (logout on 999, the suspended-panel
 * notice on 040, the captcha after 018, ...).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServerApiNetworkExceptionTest {

    @Test
    fun resultCodesMapToTheirErrors() {
        assertTrue(from("004", message = "") is ServerApiNetworkException.PanelIsOffine)
        assertTrue(from("011", message = "") is ServerApiNetworkException.PasswordIsWrong)
        assertTrue(from("018", message = "") is ServerApiNetworkException.LoginFailedTooManyTimes)
        assertTrue(from("019", message = "") is ServerApiNetworkException.CaptchaInvalid)
        assertTrue(from("040", message = "") is ServerApiNetworkException.PanelIsSuspend)
        assertTrue(from("045", message = "") is ServerApiNetworkException.PanelDealerGroupMismatch)
        assertTrue(from("997", message = "") is ServerApiNetworkException.ActionTimeOut)
        assertTrue(from("999", message = "") is ServerApiNetworkException.TokenInvalid)

        // both access-time codes keep the code they came with
        val late = from("035", message = "too late") as ServerApiNetworkException.ExceedAccessTime
        assertEquals("035", late.errorCode)
        assertEquals("035", late.code)

        // a code outside the table is kept, with the server's message
        val unknown = from("777", message = "something else") as ServerApiNetworkException.UnknownError
        assertEquals("777", unknown.errorCode)
        assertEquals("something else", unknown.message)
    }

    @Test
    fun errorBodyIsReadForCodeMessageAndRoute() {
        val input = from(null, JSONObject("""{"result":false,"code":"001","message":"bad field"}"""))
        assertTrue(input is ServerApiNetworkException.InputDataError)
        assertEquals("bad field", input.message)
        assertEquals("001", input.code)

        // "503" means a SIP server error on the SIP call-list route, a busy P2P call elsewhere
        val body = JSONObject("""{"code":"503","message":"busy","data":{"user_id":"anna.1001"}}""")
        val sipRoute = ServerApiHttpRoute.PostUserSipCallList("token", UserSipCallListParams())
        assertTrue(from(sipRoute, body) is ServerApiNetworkException.SipServerError)
        val inCall = from(null, body) as ServerApiNetworkException.P2pIsInCall
        assertEquals("anna", inCall.inCallAccount)

        // "053" carries the kept backup's time, which the restore page shows
        val restore = from(null, JSONObject("""{"code":"053","message":"restore method","data":{"updated_time":"2026-12-15T07:00:00.000Z"}}"""))
        assertEquals("2026-12-15T07:00:00.000Z", (restore as ServerApiNetworkException.IndicateRestoreMethodError).updateTime)

        // no body at all is an unknown error with no code
        val none = from(null, null) as ServerApiNetworkException.UnknownError
        assertEquals("", none.errorCode)
    }
}
