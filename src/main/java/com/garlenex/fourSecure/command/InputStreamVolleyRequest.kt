package com.garlenex.fourSecure.command

import com.android.volley.AuthFailureError
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser

/**
 * A request whose response is the raw body bytes (a file download, e.g. the translation zip).
 * headers are sent with the request and params as its form parameters; the response headers of
 * the last reply are kept in responseHeaders.
 */
class InputStreamVolleyRequest(
    method: Int,
    url: String,
    private val mListener: Response.Listener<ByteArray?>,
    errorListener: Response.ErrorListener?,
    private val mHeaders: HashMap<String, String>,
    private val mParams: HashMap<String, String>
) : Request<ByteArray>(method, url, errorListener) {

    var responseHeaders: Map<String, String>? = null
        private set

    init {
        // a download is not served from the cache
        setShouldCache(false)
    }

    @Throws(AuthFailureError::class)
    override fun getHeaders(): MutableMap<String, String> = mHeaders

    @Throws(AuthFailureError::class)
    override fun getParams(): MutableMap<String, String> = mParams

    override fun parseNetworkResponse(response: NetworkResponse): Response<ByteArray> {
        responseHeaders = response.headers
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response))
    }

    override fun deliverResponse(response: ByteArray?) {
        mListener.onResponse(response)
    }
}
