/*
 * Owns the app's single Volley request queue, built on a custom HTTP client stack, and sends each
 * request with one fixed timeout, no retries and caching switched off.
 */
package com.garlenex.fourSecure.services.networking

import android.net.http.AndroidHttpClient
import android.webkit.WebSettings
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.services.networking.http.OwnHttpClientStack
import org.apache.http.client.HttpClient

object NetworkVolleyClient {
    val requestQueue: RequestQueue = let {
        val context = MyApplication.instance.applicationContext
        val userAgent = WebSettings.getDefaultUserAgent(context)
        // The client identifies itself with the device's default WebView user agent.
        val ownHttpClientStack = OwnHttpClientStack(AndroidHttpClient.newInstance(userAgent) as HttpClient)
        Volley.newRequestQueue(
            context,
            ownHttpClientStack
        )
    }

    fun cancelAllRequests(tag: Any) {
        requestQueue.cancelAll(tag)
    }

    /**
     * @param timeoutMs default: 30000
     */
    fun <T> addToRequestQueue(
        req: Request<T>,
        timeoutMs: Int = 30_000
    ) {
        // Zero retries means each request is attempted once and fails at its timeout, so the
        // backoff multiplier has no effect.
        req.retryPolicy = DefaultRetryPolicy(
            timeoutMs,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT // 1f
        )
        req.setShouldCache(false)
        requestQueue.add(req)
    }
}
