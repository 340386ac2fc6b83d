/*
 * Builds a Volley string request whose headers, body and content type all come from an HttpRoute.
 * GET requests keep Volley's default body and content type. Every other method sends the route's
 * parameters as JSON: a Map becomes an object and a List becomes an array. Any other parameter
 * shape, or a failure while converting it, sends an empty body instead of throwing.
 */
package com.garlenex.fourSecure.services.networking.http.apiService

import android.util.Log
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.services.networking.http.HttpMethod
import com.garlenex.fourSecure.services.networking.http.HttpRoute
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

/**
 * The URL is read from urlRef only once, at construction, so later changes to the holder do not
 * reach this request.
 */
class DefaultServerApiRequest(
    urlRef: Ref.ObjectRef<String>,
    private val route: HttpRoute,
    methodValue: Int,
    listener: Response.Listener<String>,
    errorListener: Response.ErrorListener
) : StringRequest(methodValue, urlRef.element, listener, errorListener) {

    /**
     * toMutableMap returns a new map, so changes made to the returned headers leave
     * route.httpHeaders as it was.
     */
    override fun getHeaders(): MutableMap<String, String> {
        return route.httpHeaders.toMutableMap()
    }

    override fun getBody(): ByteArray {
        return if (route.method == HttpMethod.GET) {
            super.getBody()
        } else {
            try {
                if (route.parameters is Map<*, *>) {
                    val jsonBody = JSONObject(route.parameters as Map<*, *>)
                    Log.d(DefaultServerApiNetworkService.TAG, "jsonBody: $jsonBody")
                    jsonBody.toString().toByteArray()
                } else if (route.parameters is List<*>) {
                    val jsonBody = JSONArray(route.parameters as List<*>)
                    Log.d(DefaultServerApiNetworkService.TAG, "jsonBody: $jsonBody")
                    jsonBody.toString().toByteArray()
                } else {
                    ByteArray(0)
                }
            } catch (e: Exception) {
                LogUtils.e(DefaultServerApiNetworkService.TAG, e.localizedMessage)
                ByteArray(0)
            }
        }
    }

    override fun getBodyContentType(): String {
        return if (route.method == HttpMethod.GET) {
            super.getBodyContentType()
        } else {
            "application/json"
        }
    }
}
