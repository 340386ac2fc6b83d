/*
 * Builds Volley requests for the home portal command API and sends them through a shared request
 * queue. A command string of the form "VERB:path" is split by the companion factories into an HTTP
 * method and a path, and the path is appended to a base URL. The JSON factory also writes params
 * into the query string for GET and DELETE, while the string factory sends params as a form body.
 * When a token is given, the request carries it in a "token" header; when it is null, a tokenless
 * subclass is used instead. sendCommand tags each request so that cancelAllRequests can drop all
 * pending requests that carry an equal tag.
 */
package com.garlenex.fourSecure.command

import com.android.volley.AuthFailureError
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder

class Command {
    /**
     * Cancels queued or in-flight requests in the shared queue whose tag equals tagString, so
     * callers must pass the same value they gave sendCommand as tag.
     */
    fun cancelAllRequests(tagString: String) {
        VolleySingleton.getInstance(MyApplication.getInstance()).requestQueue.cancelAll(tagString)
    }

    /**
     * Sends a JSON command against the commandPrefix base URL, and the result arrives on the given
     * listeners; a null token yields a request without the token header.
     */
    fun sendCommand(
        command: String,
        token: String?,
        params: JSONObject,
        responseListener: Response.Listener<JSONObject>,
        errorListener: Response.ErrorListener,
        tag: Any?
    ) {
        val jsonObjectRequest = makeCommandRequest(
            HomePortalCommands.commandPrefix, command, token, params, responseListener, errorListener
        )
        // The tag is set before queueing so that cancelAllRequests can match this request.
        jsonObjectRequest.tag = tag
        VolleySingleton.getInstance(MyApplication.getInstance()).addToRequestQueue(jsonObjectRequest)
    }

    /**
     * JSON request whose headers consist only of the session token.
     */
    private class JSONObjectRequestWithToken @JvmOverloads constructor(
        requestType: Int,
        url: String,
        params: JSONObject,
        responseListener: Response.Listener<JSONObject>,
        errorListener: Response.ErrorListener,
        token: String
    ) :
        JsonObjectRequest(requestType, url, params, responseListener, errorListener) {
        private var mToken: String

        init {
            mToken = token
        }

        @Throws(AuthFailureError::class)
        override fun getHeaders(): Map<String, String> {
            val headers: MutableMap<String, String> = HashMap()
            headers["token"] = mToken
            return headers
        }

        /**
         * Logs the HTTP status code, then leaves parsing of the body to JsonObjectRequest.
         */
        override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject> {
            val statusCode = response.statusCode
            LogUtils.v(
                "climax.4secure", "[Command][makeCommandRequest] parseNetworkResponse status code = " + statusCode
            )
            return super.parseNetworkResponse(response)
        }
    }

    /**
     * Works like the token variant but does not override getHeaders, so no token header is sent.
     */
    private class JSONObjectRequestWithoutToken(
        requestType: Int,
        url: String,
        params: JSONObject,
        responseListener: Response.Listener<JSONObject>,
        errorListener: Response.ErrorListener
    ) :
        JsonObjectRequest(requestType, url, params, responseListener, errorListener) {


        override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject> {
            val statusCode = response.statusCode
            LogUtils.v(
                "climax.4secure", "[Command][makeCommandRequest] parseNetworkResponse status code = " + statusCode
            )

            return super.parseNetworkResponse(response)
        }


    }

    /**
     * Form-encoded string request with a token header; Volley builds the body from the map
     * returned by getParams.
     */
    private class CommandStringRequest(
        method: Int,
        url: String,
        listener: Response.Listener<String>,
        errorListener: Response.ErrorListener,
        params: Map<String, String>,
        token: String
    ) : StringRequest(
        method, url, listener, errorListener
    ) {
        private val mParams: Map<String, String>
        private val mToken: String


        init {
            mParams = params
            mToken = token
        }

        override fun getBodyContentType(): String {
            return "application/x-www-form-urlencoded; charset=UTF-8"
        }

        /**
         * Volley URL-encodes this map into the body, so for example {"a":"1","b":"2"} becomes
         * a=1&b=2.
         */
        @Throws(AuthFailureError::class)
        override fun getParams(): Map<String, String> {
            return mParams
        }

        @Throws(AuthFailureError::class)
        override fun getHeaders(): Map<String, String> {
            val headers: MutableMap<String, String> = HashMap()
            headers["token"] = mToken
            return headers
        }
    }

    /**
     * Same as CommandStringRequest but without the token header.
     */
    private class CommandNoTokenStringRequest(
        method: Int,
        url: String,
        listener: Response.Listener<String>,
        errorListener: Response.ErrorListener,
        params: Map<String, String>
    ) : StringRequest(
        method, url, listener, errorListener
    ) {
        private val mParams: Map<String, String>

        init {
            mParams = params
        }

        override fun getBodyContentType(): String {
            return "application/x-www-form-urlencoded; charset=UTF-8"
        }

        @Throws(AuthFailureError::class)
        override fun getParams(): Map<String, String> {
            return mParams
        }
    }

    companion object {
        /**
         * Builds the request but does not queue it; sendCommand is the caller that adds it to the
         * shared queue.
         */
        fun makeCommandRequest(
            commandURL: String, command: String, token: String?, params: JSONObject,
            responseListener: Response.Listener<JSONObject>, errorListener: Response.ErrorListener
        ): JsonObjectRequest {
            val verb: String

            //parse command string, get verb and uri.
            val parsedCommand = command.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            // The verb is the text before the first colon, so "PUT:/v2/device" gives the verb
            // "PUT".
            verb = parsedCommand[0]

            val versionString = command.split(":".toRegex()).dropLastWhile {
                it.isEmpty()
            }.toTypedArray()
            val url = commandURL + versionString[1]

            // Any verb other than POST, PUT or DELETE, including lowercase spellings, falls back
            // to GET.
            var requestType = Request.Method.GET
            if (verb == "POST") {
                requestType = Request.Method.POST
            } else if (verb == "PUT") {
                requestType = Request.Method.PUT
            } else if (verb == "DELETE") {
                requestType = Request.Method.DELETE
            }

            var finalUrl = url

            //append request parameter
            if (requestType == Request.Method.GET || requestType == Request.Method.DELETE) {
                // For GET and DELETE the params are also written into the query string, and the
                // same JSON object is still passed to the request below.
                finalUrl = appendRequestParams(params, url)
            }

            val jsObjRequest = if (token == null) {
                JSONObjectRequestWithoutToken(
                    requestType, finalUrl, params, responseListener, errorListener
                )
            } else {
                JSONObjectRequestWithToken(
                    requestType, finalUrl, params, responseListener, errorListener, token
                )
            }

            LogUtils.d("climax.4secure", "[Command] $verb ${(jsObjRequest as JsonObjectRequest).url}$params")

            return jsObjRequest
        }

        /**
         * Builds a string request whose params travel only through getParams as a form body.
         * Unlike makeCommandRequest, it never appends a query string, whatever the verb.
         */
        fun makePostStringRequest(
            commandURL: String,
            command: String,
            token: String?,
            params: Map<String, String>,
            responseListener: Response.Listener<String>,
            errorListener: Response.ErrorListener
        ): StringRequest {
            val verb: String

            //parse command string, get verb and uri.
            val parsedCommand = command.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            verb = parsedCommand[0]

            val versionString = command.split(":".toRegex()).dropLastWhile {
                it.isEmpty()
            }.toTypedArray()
            // Uses the same parsing rules as makeCommandRequest, so the command needs a non-empty
            // segment after its first colon.
            val url = commandURL + versionString[1]

            var requestType = Request.Method.GET
            if (verb == "POST") {
                requestType = Request.Method.POST
            } else if (verb == "PUT") {
                requestType = Request.Method.PUT
            } else if (verb == "DELETE") {
                requestType = Request.Method.DELETE
            }
            
            val jsObjRequest = if (token != null) {
                CommandStringRequest(
                    requestType, url, responseListener, errorListener, params, token
                )
            } else {
                CommandNoTokenStringRequest(
                    requestType, url, responseListener, errorListener, params
                )
            }

            LogUtils.d("climax.4secure", "[Command] $verb ${(jsObjRequest as StringRequest).url}$params")
            return jsObjRequest
        }


        /**
         * Appends params to uri in the order params.keys() yields them. Only values are
         * URL-encoded; keys are copied unchanged. For example, {"a":"x y","b":"1"} on "/list"
         * gives "/list?a=x+y&b=1".
         */
        private fun appendRequestParams(params: JSONObject, uri: String): String {
            val keys = params.keys()
            val result = StringBuilder(uri)
            var index = 0
            while (keys.hasNext()) {
                val key = keys.next()
                // A value that cannot be read as a string is logged and sent as empty, so its key
                // still appears as "key=".
                var value: String = try {
                    URLEncoder.encode(params.getString(key), "UTF-8")
                } catch (e: JSONException) {
                    Helper.logExecptionStackTrace(e)
                    ""
                }
                // The first pair opens the query with "?" and each later pair joins with "&"; an
                // empty params object leaves uri unchanged.
                if (index == 0) {
                    result.append("?$key=$value")
                } else {
                    result.append("&$key=$value")
                }
                index++
            }

            return result.toString()
        }
    }
}
