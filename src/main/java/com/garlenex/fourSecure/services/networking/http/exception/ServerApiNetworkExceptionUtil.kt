/*
 * Builds the NetworkException for a failed server call, picking the SmartTrack-specific type when
 * the route is a SmartTrackApi route and the general ServerApiNetworkException for any other
 * route. One overload takes a code and message the caller already has. The other leaves the
 * parsing of the response JSON to whichever type is chosen.
 */
package com.garlenex.fourSecure.services.networking.http.exception

import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.HttpRoute
import com.garlenex.fourSecure.services.networking.http.ServerApiHttpRoute
import org.json.JSONObject

object ServerApiNetworkExceptionUtil {
    fun from(code: String, route: HttpRoute? = null, message: String, responseJsonObject: JSONObject? = null): NetworkException {
        // A null route falls to the else branch, so a caller without a route gets the general
        // type.
        return when (route) {
            is ServerApiHttpRoute.SmartTrackApi -> {
                SmartTrackApiNetworkException.from(code, route, message, responseJsonObject)
            }
            else -> {
                ServerApiNetworkException.from(code, route, message, responseJsonObject)
            }
        }
    }

    fun from(route: HttpRoute? = null, responseJsonObject: JSONObject? = null): NetworkException {
        return when (route) {
            is ServerApiHttpRoute.SmartTrackApi -> {
                SmartTrackApiNetworkException.from(route, responseJsonObject)
            }
            else -> {
                ServerApiNetworkException.from(route, responseJsonObject)
            }
        }
    }
}
