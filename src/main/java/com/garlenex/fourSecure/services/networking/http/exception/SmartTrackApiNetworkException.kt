/*
 * Turns a SmartTrack error code into one of two sealed exception types and decides what text each
 * one shows the user. Code "00002" becomes LoginFailed, which shows the server's own message.
 * Every other code becomes UnknownError, which keeps the code but shows a generic localized string
 * instead of the message.
 */
package com.garlenex.fourSecure.services.networking.http.exception

import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.HttpRoute
import org.json.JSONObject

sealed class SmartTrackApiNetworkException private constructor(message: String): NetworkException(message) {
    override fun getErrorMessage(): String {
        // Because the class is sealed, this when covers every case without an else branch, so
        // adding a subclass forces a new branch here.
        return when (this) {
            is LoginFailed -> {
                message ?: ""
            }
            is UnknownError -> {
                MyApplication.getInstance().getString(R.string.v2_unknown)
            }
        }
    }

    class LoginFailed(message: String) : SmartTrackApiNetworkException(message)

    class UnknownError(val errorCode: String, message: String) : SmartTrackApiNetworkException(message)


    companion object {

        fun from(code: String, route: HttpRoute? = null, message: String, responseJsonObject: JSONObject? = null): SmartTrackApiNetworkException {
            return when (code) {
                "00002" -> {
                    LoginFailed(message)
                }
                else -> {
                    UnknownError(code, message)
                }
            }
        }

        fun from(route: HttpRoute? = null, responseJsonObject: JSONObject? = null): SmartTrackApiNetworkException {
            // optString gives an empty string for a missing key, so a body without code or message
            // yields UnknownError with empty values. A null body yields the same result through
            // the elvis fallback.
            return responseJsonObject?.let {
                val code = it.optString("code")
                val message = it.optString("message")
                when (code) {
                    "00002" -> {
                        LoginFailed(message)
                    }
                    else -> {
                        UnknownError(code, message)
                    }
                }
            }?: UnknownError("", "")
        }
    }
}
