/*
 * Sends requests to the SmartTrack server through the shared Volley client and reports each
 * outcome to a callback as a Result. request builds the URL from baseUrl plus the route's endpoint
 * and moves GET parameters into the query string. It then wraps the route in a
 * SmartTrackApiRequest and enqueues it. Its listeners turn a JSON body whose "result" flag is true
 * into Success. A false flag, an HTTP error, lost connection, timeout or unparsable body becomes a
 * Failure holding a NetworkException. caregiverLogin runs on top of request and wraps the
 * successful JSON in CaregiverLoginData.
 */
package com.garlenex.fourSecure.services.networking.http.apiService

import android.net.Uri
import android.util.Log
import com.android.volley.NetworkError
import com.android.volley.NoConnectionError
import com.android.volley.Response
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.CaregiverLoginData
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.HttpMethod
import com.garlenex.fourSecure.services.networking.http.HttpRoute
import com.garlenex.fourSecure.services.networking.http.ISmartTrackApiNetworkService
import com.garlenex.fourSecure.services.networking.http.ServerApiHttpRoute
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkExceptionUtil
import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject

/**
 * A single shared instance: each call to request builds its own URL, request object and listeners,
 * so calls do not share per-call state.
 */
object SmartTrackApiNetworkService : ApiNetworkService(), ISmartTrackApiNetworkService {
    const val DOMAIN_ADDRESS = "tracker.example"

    override var authToken: String = ""

    override val baseUrl: String = "https://${DOMAIN_ADDRESS}/SMART-TRACK/"

    /**
     * Appends the map entries to the url as query parameters.
     */
    private fun appendQueryParamsIntoUrl(url: String, params: Map<*, *>): String {
        // An empty map returns the URL unchanged, without running it through Uri.
        return if (params.isEmpty()) {
            url
        } else {
            val urlWithParams = Uri.parse(url).buildUpon()
            // Each key is cast to String, so a map with any other key type throws
            // ClassCastException here, and request does not catch it.
            params.entries.forEach { entry ->
                val key: String = entry.key as String
                val value = entry.value
                // Values go in through toString, and the builder URL-encodes them; a null value
                // becomes the text "null". For example, {id=7, on=true} on .../list gives
                // .../list?id=7&on=true.
                urlWithParams.appendQueryParameter(key, value.toString())
            }
            urlWithParams.build().toString()
        }
    }

    override fun request(
        route: HttpRoute,
        responseCallback: (result: Result<JSONObject, NetworkException>) -> Unit
    ) {
        // The URL sits in a mutable holder so the GET branch can replace it before
        // SmartTrackApiRequest reads it once at construction.
        var urlRef: Ref.ObjectRef<String> = Ref.ObjectRef<String>().apply {
            element = baseUrl + route.endPoint
        }
        // Only GET routes with Map parameters get a query string; for other methods,
        // SmartTrackApiRequest puts the parameters in the body.
        if (route.method == HttpMethod.GET) {
            (route.parameters as? Map<*, *>)?.let { parameters ->
                urlRef.element = appendQueryParamsIntoUrl(urlRef.element, parameters)
            }
        }
        val request = SmartTrackApiRequest(
            urlRef,
            route,
            route.method.rawValue,
            object : Response.Listener<String> {
                override fun onResponse(response: String?) {
                    Log.d(TAG, "response: $response")
                    try {
                        val jsonBody = JSONObject(response!!)
                        // A missing "result" counts as false, so such a response takes the failure
                        // branch.
                        val result = jsonBody.optBoolean("result", false)
                        // optString returns a String rather than null for a missing key, so the
                        // code!! and message!! assertions below hold.
                        val code: String? = jsonBody.optString("code")
                        val message = jsonBody.optString("message")
                        when (result) {
                            true -> {
                                responseCallback(Result.Success(jsonBody))
                            }
                            else -> {
                                // Turns the server's own code and message into a typed failure,
                                // passing the route and the full body along with them.
                                val serverResponse =  ServerApiNetworkExceptionUtil.from(
                                    code!!,
                                    route,
                                    message!!,
                                    jsonBody
                                )
                                responseCallback(Result.Failure(serverResponse))
                            }
                        }
                    } catch (error: JSONException) {
                        // Reached when the body is not a JSON object; the exception's hash code
                        // stands in as the error code.
                        val errorMessage = error.message ?: ""
                        Log.e(TAG, "error: $errorMessage")
                        responseCallback(
                            Result.Failure(
                                ServerApiNetworkException.JSONParsingError(
                                    error.hashCode().toString(),
                                    errorMessage
                                )
                            )
                        )
                    }
                }

            },
            object : Response.ErrorListener {
                override fun onErrorResponse(error: VolleyError?) {
                    val globalErrorMessage = error!!.message ?: ""
                    // A status code exists only when the server actually answered; this is what
                    // separates transport failures from HTTP errors below.
                    val htpStatusCode = error.networkResponse?.statusCode
                    Log.w(TAG, "error: $globalErrorMessage")
                    Log.w(TAG, "httpStatusCode: $htpStatusCode")
                    if (htpStatusCode == null) {
                        responseCallback(
                            Result.Failure(
                                when (error) {
                                    is NoConnectionError, is NetworkError -> {
                                        // NoConnectionError and NetworkError share one message
                                        // from resources, and the error object's hash code serves
                                        // as the code.
                                        val errorCode = error.hashCode()
                                        val errorMessage =
                                            MyApplication.instance.getString(R.string.v2_mg_no_connection_error)
                                        ServerApiNetworkException.InternetNoConnectionError(errorCode, errorMessage)
                                    }

                                    is TimeoutError -> {
                                        val errorMessage =
                                            MyApplication.instance.getString(R.string.v2_mg_action_timeout)
                                        ServerApiNetworkException.ActionTimeOut(
                                            errorMessage
                                        )
                                    }

                                    else -> {
                                        // Any other Volley error without a status keeps Volley's
                                        // own message, which may be empty.
                                        NetworkException(globalErrorMessage)
                                    }
                                }
                            )
                        )
                    } else {
                        // When there is a status but no body data, the result is HttpNetworkError.
                        // Because run is inline, the return inside it leaves onErrorResponse.
                        val body = error.networkResponse?.data ?: run {
                            responseCallback(
                                Result.Failure(
                                    ServerApiNetworkException.HttpNetworkError(
                                        htpStatusCode,
                                        globalErrorMessage
                                    )
                                )
                            )
                            return
                        }
                        val bodyString = String(body)
                        Log.d(TAG, "body: $bodyString")
                        try {
                            // For example, a 401 with a JSON object body ends here, while a 401
                            // carrying an HTML page falls to the JSONException branch.
                            val jsonBody = JSONObject(bodyString)
                            val networkErrorException =
                                ServerApiNetworkExceptionUtil.from(
                                    route,
                                    jsonBody
                                )
                            responseCallback(Result.Failure(networkErrorException))
                        } catch (error: JSONException) {
                            val errorMessage =
                                error.message ?: ""
                            Log.w(TAG, "error: $globalErrorMessage")
                            responseCallback(
                                Result.Failure(
                                    ServerApiNetworkException.JSONParsingError(
                                        error.hashCode().toString(),
                                        errorMessage
                                    )
                                )
                            )
                        }
                    }
                }
            }
        )
        Log.d(TAG, "==============================")
        // Logs the URL with its query removed, and headers and parameters as keys only, so their
        // values stay out of the log.
        Log.d(TAG, "url: ${Uri.parse(request.url).buildUpon().clearQuery().build()}")
        Log.d(TAG, "method: ${route.method}")
        Log.d(TAG, "headers: ${request.headers?.keys}")
        Log.d(TAG, "params: ${(route.parameters as? Map<*, *>)?.keys}")
        Log.d(TAG, "==============================")
        // Returns at once; the callback runs later, from one of the listeners above, when Volley
        // delivers the outcome.
        mVolleyClient.addToRequestQueue(request)
    }

    /**
     * Failures pass through unchanged; on success, the whole JSON response, not a sub-object, is
     * handed to CaregiverLoginData.
     */
    override fun caregiverLogin(
        account: String,
        password: String,
        deviceToken: String,
        responseCallback: (result: Result<CaregiverLoginData, NetworkException>) -> Unit
    ) {
        request(ServerApiHttpRoute.SmartTrackApi.CaregiverLogin(account, password, deviceToken)) { result ->
            when (result) {
                is Result.Success -> {
                    responseCallback(
                        Result.Success(
                            CaregiverLoginData(
                                result.data
                            )
                        )
                    )
                }

                is Result.Failure -> {
                    responseCallback(result)
                }
            }
        }
    }

}
