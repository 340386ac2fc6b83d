/*
 * A WebView that, from construction, keeps navigation inside itself, follows the system dark mode,
 * starts with JavaScript off and draws on a transparent background. Adding a JavaScript interface
 * turns JavaScript on. A token passed to setToken is sent as a cookie on each later loadUrl call,
 * so setToken must be called before loading.
 */
package com.garlenex.fourSecure.ui

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

class RWDWebView : WebView {
    private var isDebug = false
    private val TAG = this.javaClass.simpleName

    private var token: String? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    private fun init() {
        // A plain WebViewClient makes clicked links load in this view rather than being handed to
        // another app.
        webViewClient = WebViewClient()

        // Dark mode
        configureDarkMode()

        // Settings
        configureSettings()

        setBackgroundColor(Color.parseColor("#00000000"))
    }

    private fun configureDarkMode() {
        if (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                // Applied only when the system is in night mode and the WebView supports forcing
                // dark; otherwise pages render unchanged.
                WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_ON)
            }
        }
    }

    private fun configureSettings() {
        settings.domStorageEnabled = true
        settings.javaScriptEnabled = false
        settings.javaScriptCanOpenWindowsAutomatically = false
        settings.builtInZoomControls = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.allowContentAccess = true
        settings.allowFileAccess = true
    }

    override fun addJavascriptInterface(obj: Any, name: String) {
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        super.addJavascriptInterface(obj, name)
    }

    override fun loadUrl(url: String) {
        if (isDebug) {
            Log.d(TAG, "url = ${url}")
        }

        this.token?.let {
            CookieManager.getInstance().apply {
                // Cookie removal is asynchronous, so the cookie is set and the page loaded only
                // inside its callback; doing this earlier could let the clearing wipe the new
                // cookie. All other cookies are dropped as well.
                removeAllCookies {
                    setAcceptCookie(true)
                    this.setCookie(url, "token=${token}")
                    flush()
                    super@RWDWebView.loadUrl(url)
                }
            }
            // Returns here so the page is not loaded a second time before the cookie is in place.
            return
        }

        super.loadUrl(url)
    }

    fun setToken(token: String) {
        this.token = token
    }
}
