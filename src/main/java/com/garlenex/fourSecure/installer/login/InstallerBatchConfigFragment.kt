/*
 * Shows the installer batch-configuration page in a WebView and keeps a command-sent dialog up
 * until the page signals it is done or a timeout passes. onCreateView sets up the WebView, starts
 * the loading timer and registers a receiver for the "done_loading" broadcast; onDestroy
 * unregisters it. Three events stop the timer and clear the dialog: an HTTP error from the web
 * client, that broadcast, or the timer running past its limit. Only the broadcast also hides the
 * action bar and makes the WebView visible. The JavaScript bridge is added before the URL loads.
 */
package com.garlenex.fourSecure.installer.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.haTab.HAWebViewClient
import com.garlenex.fourSecure.helpers.registerReceiverCompat
import com.garlenex.fourSecure.installer.JSInterface
import com.garlenex.fourSecure.models.server.link.UrlFunction
import com.garlenex.fourSecure.models.server.link.UrlInfo
import com.garlenex.fourSecure.models.server.link.UrlRepository
import java.util.Timer
import java.util.TimerTask

class InstallerBatchConfigFragment : CommandFragment() {
    private lateinit var mWebView: WebView


    /**
     * Null when no timer is running. stopLoadingTimer nulls it before it cancels, so a second stop
     * does nothing.
     */
    private var mLoadingTimer: Timer? = null

    /**
     * Used both as the timer period and as the step added to the counter on each tick, in
     * milliseconds.
     */
    private val LOADING_CHECK_REFRESH_PERIOD = 100
    private var mTotalCheckSecs = 0
    /**
     * In steps of 100 the limit is passed on the 101st tick. The first tick fires at once, so that
     * tick runs about 10000 ms after the start.
     */
    private var SEC_MAX_LOADING_TIMEOUT = 10000

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_installer_batch_config, container, false)

        initWebView(v)
        startRWDLoadingTimer()

        val filter = IntentFilter()
        filter.addAction("done_loading")
        // Paired with the unregister in onDestroy, so the receiver is active from view creation
        // until the fragment is destroyed.
        requireActivity().registerReceiverCompat(mDetailBroadcastReceiver,filter)

        return v
    }

    override fun onDestroy() {
        super.onDestroy()
        requireActivity().unregisterReceiver(mDetailBroadcastReceiver)
    }

    private fun initWebView(view: View) {
        mWebView = view.findViewById(R.id.web_view_installer_batch)
        // Keeps only the night-mode bits of uiMode. Forced dark is applied only in night mode and
        // only when the installed WebView supports the feature.
        val currentNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (currentNightMode == Configuration.UI_MODE_NIGHT_YES && WebViewFeature.isFeatureSupported(
                WebViewFeature.FORCE_DARK)) {
            WebSettingsCompat.setForceDark(mWebView.getSettings(),
                WebSettingsCompat.FORCE_DARK_ON)
        }
        val webViewClient: HAWebViewClient = HAWebViewClient(requireContext())
        // On an HTTP error the dialog and timer are cleared, but the WebView is not made visible
        // here.
        webViewClient.handleHttpError {
            clearCommandSentDialog()
            stopLoadingTimer()
        }
        mWebView.setWebViewClient(webViewClient)
        mWebView.getSettings().setDomStorageEnabled(true)
        mWebView.getSettings().setJavaScriptEnabled(true)
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true)
        mWebView.getSettings().setBuiltInZoomControls(true)

        mWebView.getSettings().setLoadWithOverviewMode(true)
        mWebView.getSettings().setUseWideViewPort(true)

        // make webview transparent
        mWebView.setBackgroundColor(Color.parseColor("#00000000"))
        // Page scripts can reach the bridge under the name "JSInterface". It is added before
        // loadUrl so that the bridge is already present on the first page.
        mWebView.addJavascriptInterface(JSInterface(activity as SingleFragmentActivity, context),
            "JSInterface")

        val urlInfo: UrlInfo? = UrlRepository.getUrlInfo(UrlFunction.INSTALLER_BATCH_CONFIG)
        // If the repository has no URL, nothing loads, and only the timeout clears the dialog.
        if (urlInfo != null)
        mWebView.loadUrl(urlInfo.tokenUrl)
    }

    private fun startRWDLoadingTimer(url: String? = null) {
        // Restarting always begins from zero: any previous timer is cancelled, the dialog is shown
        // and the counter is reset.
        stopLoadingTimer() // get rid of old one if exists
        showCommandSentDialog()
        mTotalCheckSecs = 0
        mLoadingTimer = Timer()
        mLoadingTimer!!.schedule(object : TimerTask() {
            override fun run() {
                // This runs on the Timer's own background thread, not on the main thread.
                mTotalCheckSecs += LOADING_CHECK_REFRESH_PERIOD
                if (mTotalCheckSecs > SEC_MAX_LOADING_TIMEOUT) {
                    stopLoadingTimer()
                    clearCommandSentDialog()
                }
            }
        }, 0, LOADING_CHECK_REFRESH_PERIOD.toLong()) // do every 100ms or so
    }

    private fun stopLoadingTimer() {
        val timer = mLoadingTimer
        mLoadingTimer = null
        timer?.cancel()
    }

    private val mDetailBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // Only "done_loading" is handled, which matches the single action in the filter.
            when (action) {
                "done_loading" -> {
                    // The UI changes go to the main thread and are skipped once the fragment has
                    // no activity, but the timer is stopped in either case.
                    if (activity != null) requireActivity().runOnUiThread {
                        clearCommandSentDialog()
                        hideActionBar()
                        // only make WebView visible at the end after everything has finished loading
                        mWebView.setVisibility(View.VISIBLE)
                    }
                    stopLoadingTimer()
                }
                else -> {}
            }
        }
    }
}
