/*
 * Shows a scanned panel's web page in a WebView that the fragment builds in code. The panel comes
 * from the FinderResult in the hosting activity's intent. url turns its IP into the page address.
 * onViewCreated sets the activity title from the panel's MAC and hardware version, then loads that
 * address.
 */
package com.garlenex.fourSecure.scanLocalDevices

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.garlenex.fourSecure.command.CommandFragment

/**
 * Shows the local web page of a panel found by the LAN scan (http://its IP/), inside the app.
 */
class WebviewFragment : CommandFragment() {

    private var mWebView: WebView? = null

    /** The page of the panel the activity was opened for, "" when it was started without one. */
    val url: String
        get() {
            val result = activity?.intent?.getSerializableExtra(WebviewActivity.getINTENT_EXTRA_FINDER_RESULT())
                    as? LanScanFragment.FinderResult ?: return ""
            return "http://" + result.ip + "/"
        }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = WebView(requireContext())
        webView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps the links the page follows inside this WebView instead of
        // handing them to another app.
        webView.webViewClient = WebViewClient()
        mWebView = webView
        return webView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val result = activity?.intent?.getSerializableExtra(WebviewActivity.getINTENT_EXTRA_FINDER_RESULT())
                as? LanScanFragment.FinderResult
        if (result != null) {
            activity?.title = result.mac + " " + result.hwVer
        }
        if (url.isNotEmpty()) {
            mWebView?.loadUrl(url)
        }
    }

    override fun onDestroyView() {
        // The WebView is destroyed and cleared here, so the fragment keeps none past its view. The
        // next onCreateView builds a new one.
        mWebView?.destroy()
        mWebView = null
        super.onDestroyView()
    }
}
