/*
 * Sends a SmartTrack call as a Volley string request built from an HttpRoute's headers, method and
 * parameters. For any method but GET, the parameters become a JSON object or array sent as the
 * body, with the content type application/json. GET keeps Volley's defaults.
 */
package com.garlenex.fourSecure.services.networking.http.apiService

import android.util.Log
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.garlenex.fourSecure.services.networking.http.HttpMethod
import com.garlenex.fourSecure.services.networking.http.HttpRoute
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

class SmartTrackApiRequest(
    urlRef: Ref.ObjectRef<String>,
    private val route: HttpRoute,
    methodValue: Int,
    listener: Response.Listener<String>,
    errorListener: Response.ErrorListener
) : StringRequest(methodValue, urlRef.element, listener, errorListener) {

    override fun getHeaders(): MutableMap<String, String> {
        return route.httpHeaders.toMutableMap()
    }

    /**
     * Any other parameter type, or a failure while converting it, yields an empty body rather than
     * an exception, so the request is still sent.
     */
    override fun getBody(): ByteArray {
        return if (route.method == HttpMethod.GET) {
            super.getBody()
        } else {
            try {
                if (route.parameters is Map<*, *>) {
                    val jsonBody = JSONObject(route.parameters as Map<*, *>)
                    // Only the keys: the caregiver login's body holds the plain password.
                    Log.d(SmartTrackApiNetworkService.TAG, "jsonBody keys: ${(route.parameters as Map<*, *>).keys}")
                    jsonBody.toString().toByteArray()
                } else if (route.parameters is List<*>) {
                    val jsonBody = JSONArray(route.parameters as List<*>)
                    // A List body is logged in full, values included.
                    Log.d(SmartTrackApiNetworkService.TAG, "jsonBody: $jsonBody")
                    jsonBody.toString().toByteArray()
                } else {
                    ByteArray(0)
                }
            } catch (e: Exception) {
                Log.e(SmartTrackApiNetworkService.TAG, e.localizedMessage, e)
                ByteArray(0)
            }
        }
    }

    /**
     * Uses the same GET test as getBody, so non-GET requests declare JSON even when their body is
     * empty.
     */
    override fun getBodyContentType(): String {
        return if (route.method == HttpMethod.GET) {
            super.getBodyContentType()
        } else {
            "application/json"
        }
    }
}
