/*
 * Turns an HttpRoute into a Volley StringRequest, sends it through the shared NetworkVolleyClient
 * queue and reports the outcome through one Result callback. request builds the URL from baseUrl
 * plus the route's endpoint. For GET it puts Map parameters into the query string; otherwise it
 * sends them as a JSON body, with headers copied from the route. A response reaches Success only
 * when it parses as a JSON object whose "result" flag is true. Other bodies, network errors
 * without a response and HTTP error statuses all become Failure with a NetworkException.
 * Subclasses supply baseUrl and authToken.
 */
package com.garlenex.fourSecure.services.networking.http.apiService

import android.net.Uri
import android.util.Log
import com.android.volley.NetworkError
import com.android.volley.NoConnectionError
import com.android.volley.Response
import com.android.volley.TimeoutError
import com.android.volley.toolbox.StringRequest
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.NetworkVolleyClient
import com.garlenex.fourSecure.services.networking.http.HttpMethod
import com.garlenex.fourSecure.services.networking.http.HttpRoute
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import kotlin.text.Charsets
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * ネットワークへ通信を行うサービス（ [com.android.volley] を利用して実装する）
 */
abstract class ApiNetworkService {
    /**
     * Uses the runtime class, so each subclass logs under its own name.
     */
    val TAG: String = javaClass.simpleName
    val mVolleyClient: NetworkVolleyClient = NetworkVolleyClient

    /**
     * Base url
     */
    abstract val baseUrl: String

    abstract var authToken: String

    /**
     * @param params query parameters appended to [url]
     * return [android.net.Uri.toString]
     */
    private fun appendQueryParamsIntoUrl(url: String, params: Map<String, Any>): String {
        // An empty map returns the URL untouched, with no parse-and-rebuild round trip.
        if (params.isEmpty()) return url

        val uriBuilder = Uri.parse(url).buildUpon()
        for (param in params) {
            // Each value is turned into text with toString and percent-encoded by Uri.Builder. For
            // example, {page=2, q=a b} appends ?page=2&q=a%20b.
            uriBuilder.appendQueryParameter(param.key, param.value.toString())
        }
        return uriBuilder.build().toString()
    }

    /**
     * if [HttpRoute.method] is [HttpMethod.GET]
     * then call [android.net.Uri.Builder.appendQueryParameter] to append query params into url.
     *
     * @param responseCallback [Result.Success.data] = [JSONObject]
     */
    open fun request(
        route: HttpRoute,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit
    ) {
        // This is plain concatenation that adds or removes no slash between baseUrl and endPoint,
        // so the two must meet at exactly one separator.
        val url = baseUrl + route.endPoint
        val resolvedUrl = when(route.method) {
            HttpMethod.GET -> {
                // For GET, parameters that are null or not a Map, such as a List, leave the URL
                // without a query string.
                val params = route.parameters as? Map<String, Any>
                if (params != null) {
                    appendQueryParamsIntoUrl(url, params)
                } else {
                    url
                }
            }
            else -> {
                url
            }
        }
        val method = route.method.rawValue
        val listener = Response.Listener<String> { response ->
            Log.d(TAG, "response: $response")
            try {
                val jsonObject = JSONObject(response)
                // A missing "result" field counts as false. So a JSON object without it, such as
                // {"code":"E1"}, becomes a Failure built from code "E1" and an empty message.
                val result = jsonObject.optBoolean("result", false)
                val socketCode = jsonObject.optString("code")
                val message = jsonObject.optString("message")
                if (result) {
                    responseCallback(Result.Success(jsonObject))
                } else {
                    val networkException =
                        ServerApiNetworkException.from(socketCode, route, message, jsonObject)
                    responseCallback(Result.Failure(networkException))
                }
            } catch (e: JSONException) { //変換失敗
                val message = e.message ?: ""
                Log.e(TAG, "error: $message")
                val networkException =
                    ServerApiNetworkException.JSONParsingError(e.hashCode().toString(), message)
                responseCallback(Result.Failure(networkException))
            }
        }
        val errorListener = Response.ErrorListener { error ->
            val message = error.message ?: ""
            val httpStatusCode = error.networkResponse?.statusCode
            Log.w(TAG, "error: $message")
            Log.w(TAG, "httpStatusCode: $httpStatusCode")
            // No networkResponse means no HTTP status came back, so the type of the Volley error
            // decides the exception.
            if (httpStatusCode == null) {
                val exception = when (error) {
                    // network errors
                    is NoConnectionError, is NetworkError -> {
                        // NoConnectionError is a subclass of NetworkError in Volley, so both reach
                        // this branch and become the same localized no-connection exception.
                        ServerApiNetworkException.InternetNoConnectionError(
                            error.hashCode(),
                            MyApplication.instance.getString(R.string.v2_mg_no_connection_error)
                        )
                    }
                    is TimeoutError -> {
                        ServerApiNetworkException.ActionTimeOut(
                            MyApplication.instance.getString(R.string.v2_mg_action_timeout)
                        )
                    }
                    else -> {
                        // Any other Volley error without a status becomes a plain NetworkException
                        // carrying Volley's message, which may be empty.
                        NetworkException(message)
                    }
                }
                responseCallback(Result.Failure(exception))
            } else {
                // http status code errors
                val data = error.networkResponse?.data
                // A status with no body bytes yields HttpNetworkError carrying that status code.
                if (data == null) {
                    val networkException =
                        ServerApiNetworkException.HttpNetworkError(httpStatusCode, message)
                    responseCallback(Result.Failure(networkException))
                } else {
                    val body = String(data, Charsets.UTF_8)
                    Log.d(TAG, "body: $body")
                    // A JSON error body goes to ServerApiNetworkException.from with the route. A
                    // non-JSON body, such as an HTML error page, becomes JSONParsingError instead,
                    // and in that case the HTTP status is not passed along.
                    try {
                        val jsonBody = JSONObject(body)
                        val networkException =
                            ServerApiNetworkException.from(route, jsonBody)
                        responseCallback(Result.Failure(networkException))

                    } catch (e: JSONException) {
                        val httpError = e.message ?: ""
                        Log.w(TAG, "error: $httpError")
                        val networkException =
                            ServerApiNetworkException.JSONParsingError(e.hashCode().toString(), httpError)
                        responseCallback(Result.Failure(networkException))
                    }
                }
            }
        }
        val stringRequest = object : StringRequest(method, resolvedUrl, listener, errorListener) {
            override fun getHeaders(): MutableMap<String, String> {
                // toMutableMap returns a new map, so Volley never receives the route's own headers
                // object.
                return route.httpHeaders.toMutableMap() // clone
            }

            override fun getBody(): ByteArray {
                return when (route.method) {
                    // GET parameters already went into the URL, so Volley's default body handling
                    // is kept.
                    HttpMethod.GET -> super.getBody()
                    else -> {
                        try {
                            // A Map becomes a JSONObject and a List becomes a JSONArray. Anything
                            // else, including null, returns an empty body straight out of getBody
                            // and skips the log line.
                            val jsonBody = when (route.parameters) {
                                is Map<*, *> -> {
                                    val map = route.parameters as Map<String, Any>
                                    JSONObject(map)
                                }
                                is List<*> -> {
                                    val list = route.parameters as List<Any>
                                    JSONArray(list)
                                }
                                else -> {
                                    return ByteArray(0)
                                }
                            }
                            Log.d(TAG, "jsonBody: $jsonBody")
                            jsonBody.toString().toByteArray(Charsets.UTF_8)
                        } catch (e: Exception) {
                            Log.e(TAG, e.localizedMessage, e)
                            ByteArray(0)
                        }
                    }
                }
            }

            override fun getBodyContentType(): String {
                // Non-GET requests declare JSON, matching the body that getBody builds.
                return when (route.method) {
                    HttpMethod.GET -> super.getBodyContentType()
                    else -> "application/json"
                }
            }
        }
        Log.d(TAG, "==============================")
        Log.d(TAG, "url: " + stringRequest.url)
        Log.d(TAG, "method: " + route.method)
        // stringRequest.headers calls getHeaders, so this logs a fresh copy of the route's
        // headers.
        Log.d(TAG, "headers: " + stringRequest.headers)
        Log.d(TAG, "params: " + route.parameters)
        Log.d(TAG, "==============================")
        // Sent with NetworkVolleyClient's defaults: a 30 second timeout, no retries and caching
        // off.
        mVolleyClient.addToRequestQueue(stringRequest)
    }
}
