/*
 * Controls navigation and error handling for an in-app WebView. URLs on the flavor path stay
 * inside the view, mailto links go to a mail app, and all other links go to an external viewer.
 * SSL failures and HTTP 404/502 responses raise a dialog; for HTTP errors, the callback stored
 * through handleHttpError runs when the user confirms. Favicon subrequests are answered locally
 * with an empty response, and their HTTP errors are only logged.
 */
package com.garlenex.fourSecure.haTab

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.util.Log
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.models.server.link.UrlRepository

class HAWebViewClient(context: Context) : WebViewClient() {
    private val TAG = javaClass.simpleName
    private val mContext: Context = context
    /**
     * Runs only from the confirm button of the 404/502 dialog.
     */
    private var errorHandler: (() -> Unit)? = null

    /**
     * Calling this with no argument clears any earlier handler.
     */
    fun handleHttpError(handleCallback: (() -> Unit)? = null) {
        errorHandler = handleCallback
    }

    /**
     * Always returns true, so the WebView never navigates on its own. Flavor-path URLs are
     * reloaded explicitly in the same view. For example, a "mailto:" link becomes an ACTION_SENDTO
     * intent, and a link to another site becomes ACTION_VIEW.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        request?.url?.let { url ->
            if (url.toString().contains(UrlRepository.flavorPath)) {
                view?.loadUrl(url.toString())
            } else if (url.toString().startsWith("mailto:")) {
                val mIntent = Intent(Intent.ACTION_SENDTO, url)
                try {
                    mContext.startActivity(mIntent)
                } catch (e: ActivityNotFoundException) {
                    // With no app able to handle the intent, the tap is only logged and the page
                    // stays where it is.
                    Log.e(TAG, "No app can handle the mail link", e)
                }
            } else {
                val mIntent = Intent(Intent.ACTION_VIEW, url)
                try {
                    mContext.startActivity(mIntent)
                } catch (e: ActivityNotFoundException) {
                    Log.e(TAG, "No app can handle the link", e)
                }
            }
        }
        return true
    }

    private fun openWebPage(url: String) {
        val webPage: Uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, webPage)
        mContext.startActivity(intent)
    }

    override fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError?
    ) {
        super.onReceivedSslError(view, handler, error)
        // The single OK button cancels the SSL handler, so the failing page does not proceed.
        DialogUtils.showCommonDialog(
            mContext,
            null,
            mContext.getString(R.string.v2_ok),
            null,
            mContext.getString(R.string.v2_mg_authentication_failed),
            confirmCallback = {
                handler?.cancel()
            })
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        LogUtils.d("[HAWebViewClient RWD][onReceivedError] ", "Web view onReceivedError!")

        // Only connection failures and timeouts are logged; all other error codes pass silently.
        when (error?.errorCode) {
            WebViewClient.ERROR_CONNECT -> {
                Log.e(TAG, "Failed to connect to the server")
            }

            WebViewClient.ERROR_TIMEOUT -> {
                Log.e(TAG, "Connection timed out")
            }
        }
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        // A failed favicon.ico subresource request doesn't affect usability, so no dialog is shown.
        val isFavicon = !(request?.isForMainFrame ?: true) && request?.url?.path!!.endsWith("/favicon.ico")
        if (isFavicon) {
            LogUtils.e("climax.4secure", "favicon.ico request error:${errorResponse!!.statusCode}${errorResponse.reasonPhrase}")
            return
        }

        if (errorResponse != null) {
            LogUtils.d(
                "[HAWebViewClient RWD][onReceivedHttpError] ",
                "Status code = ${errorResponse.statusCode}"
            )

            val url: String? = request?.url.toString()
            // Failed translation resources are ignored without showing a dialog.
            if (url != null && url.contains("translations")) {
                return
            }

            // Only 404 and 502 show the unavailable dialog; a 500, for example, is logged and
            // nothing more.
            when (errorResponse.statusCode) {
                404, 502 -> {
                    DialogUtils.showCommonDialog(mContext,
                        null,
                        mContext.getString(R.string.v2_ok),
                        null,
                        mContext.getString(R.string.v2_mg_temp_unavailable),
                        confirmCallback = {
                            errorHandler?.invoke()
                        })
                }
            }
        }
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        // Answers favicon subrequests with an empty image/png response (no encoding, no data
        // stream), so no network request is made. Returning null lets the WebView load the
        // resource normally.
        val isFavicon = !request.isForMainFrame && request.url.path!!.endsWith("/favicon.ico")
        if (isFavicon) {
            try {
                return WebResourceResponse("image/png", null, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
        // This overload matches case-insensitively anywhere in the URL, including main-frame
        // requests.
        if (url.lowercase().contains("/favicon.ico")) {
            try {
                return WebResourceResponse("image/png", null, null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

}
