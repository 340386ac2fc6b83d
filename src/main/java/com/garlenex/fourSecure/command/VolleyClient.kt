/*
 * Wraps a Volley request queue so commands can be sent with one fixed retry policy and cancelled
 * by tag. It also turns failed requests into log entries and user toasts. Every request added
 * through addToRequestQueue gets a 30-second timeout, no retries and no caching before it joins
 * the queue. handleVolleyClientError sits in the companion so listeners can call it without a
 * client instance, and it picks the toast text by error subtype.
 */
package com.garlenex.fourSecure.command

import android.content.Context

import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkError
import com.android.volley.NoConnectionError
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.android.volley.toolbox.Volley
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper

/**
 * This class is used for send GET, POST and DELETE and receive
 * JSONRequest.
 */
open class VolleyClient constructor(context: Context) {
    /**
     * Built from the application context, so the queue does not keep an Activity alive.
     */
    val requestQueue: RequestQueue =
        Volley.newRequestQueue(context.applicationContext)


    fun cancelAllRequests(tag: Any){
        LogUtils.d("climax.4secure","[VolleyClient] cancels all requests for $tag")
        // Cancels only queued or in-flight requests whose tag equals the given object; their
        // listeners are not called afterwards.
        requestQueue.cancelAll(tag)
    }


    open fun <T> addToRequestQueue(req: Request<T>) {

        // 30000 ms initial timeout, 0 retries and a backoff multiplier of 1.0, so a slow request
        // fails once after 30 s and is never resent.
        req.setRetryPolicy(DefaultRetryPolicy(30000,0,1.0f))
        req.setShouldCache(false)
        requestQueue.add(req)
    }


    companion object {
        fun handleVolleyClientError(command: String, error: VolleyError) {
            LogUtils.e("climax.4secure",
                "[VolleyClient] command + $command Error: ${error.javaClass}, ${error.message}")
            if (error.networkResponse != null){
                LogUtils.e("climax.4secure","[VolleyClient] http status code = ${error.networkResponse.statusCode}, message = ${error.message}")
            }

            // NoConnectionError is a subclass of NetworkError, so it must be tested first to get
            // its own branch. Any other subtype, such as an auth failure, shows no toast.
            when (error) {
                is NoConnectionError -> UIHelper.showToast(UIHelper.getResString(R.string.v2_mg_no_connection_error))
                is ServerError, is ParseError -> {
                    var msg = UIHelper.getResString(R.string.v2_mg_connection_error_server_error)
                    if (error.networkResponse != null){
                        // Example: a 503 response gives the server-error text followed by " #:
                        // 503".
                        msg += " #: ${error.networkResponse.statusCode}"
                    }
                    UIHelper.showToast(msg)
                }
                is NetworkError -> UIHelper.showToast(UIHelper.getResString(R.string.v2_mg_no_connection_error))
                is TimeoutError -> {
                    UIHelper.showToast(UIHelper.getResString(R.string.v2_mg_connection_error_timeout_error))
                }
            }
        }
    }

}
