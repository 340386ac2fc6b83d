/*
 * Shows a web page in an RWDWebView behind a loading dialog. The dialog closes when a
 * "done_loading" broadcast arrives or the loading timer runs out, and an HTTP error closes the
 * whole screen. onCreate reads the URL from the activity's intent. onCreateView registers the
 * receiver, builds the web view and dialog, then starts loading. onDestroyView stops the timer,
 * dismisses the dialog and unregisters the receiver. RWDLoadingTimer is an object, so its timer
 * and count are shared by every instance of this fragment.
 */
package com.garlenex.fourSecure.installer.power_calculator

import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.garlenex.fourSecure.BaseFragment
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.haTab.HAWebViewClient
import com.garlenex.fourSecure.helpers.registerReceiverCompat
import com.garlenex.fourSecure.installer.JSInterface
import com.garlenex.fourSecure.ui.RWDWebView

import java.util.Timer
import java.util.TimerTask

class PowerCalculatorFragment : BaseFragment() {
    private lateinit var url: String
    private lateinit var webView: RWDWebView
    private lateinit var loadingDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, which onCreateView treats as nothing to load,
        // so neither the dialog nor the timer starts.
        url = requireActivity().intent.getStringExtra(PowerCalculatorActivity.EXTRA_KEY_POWER_CALCULATOR_URL)
            ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registered on each view creation and unregistered in onDestroyView, so registrations
        // stay paired even if the view is rebuilt.
        requireActivity().registerReceiverCompat(
            broadcastReceiver,
            RWDActions.getIntentFilter()
        )

        (activity as SingleFragmentActivity).hideToolbar(true)
        val view = inflater.inflate(R.layout.fragment_power_calculator, container, false)

        // Must run before loadUrl, which uses the lateinit webView and loadingDialog set here.
        initUi(view)
        if (url.isNotEmpty()) {
            loadUrl(url)
        }
        return view
    }

    override fun onDestroyView() {
        // The timer is stopped first so its callback cannot dismiss the dialog after the view is
        // torn down.
        RWDLoadingTimer.stop()
        dismissLoadingDialog()
        super.onDestroyView()
        requireActivity().unregisterReceiver(broadcastReceiver)
    }

    private fun initUi(v: View) {
        webView = v.findViewById<RWDWebView>(R.id.web_view_power_calculator).apply {
            HAWebViewClient(requireContext()).let {
                // On an HTTP error, the timer and dialog are cleared before the screen is left
                // through a back press.
                it.handleHttpError {
                    RWDLoadingTimer.stop()
                    dismissLoadingDialog()
                    requireActivity().onBackPressed()
                }
                webViewClient = it
            }
            // Page JavaScript can call the JSInterface methods under the global name
            // "JSInterface".
            addJavascriptInterface(
                JSInterface(requireActivity() as SingleFragmentActivity, requireContext()),
                "JSInterface"
            )
        }
        loadingDialog = ProgressDialog(context, R.style.ProgressDialogStyle).apply {
            setMessage(getString(R.string.v2_mg_loading))
            // Back dismisses the dialog, but touches outside it do not.
            setCancelable(true)
            setCanceledOnTouchOutside(false)
        }
    }

    private fun showLoadingDialog() {
        loadingDialog.show()
    }

    private fun dismissLoadingDialog() {
        loadingDialog.dismiss()
    }

    private fun loadUrl(url: String) {
        // The dialog is shown before loading starts, and the timer is started afterwards, which
        // resets any count left from an earlier load.
        showLoadingDialog()
        webView.loadUrl(url)
        RWDLoadingTimer.start {
            dismissLoadingDialog()
        }
    }

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null action returns without doing anything, and from() maps the action string to
            // its case.
            when (RWDActions.from(intent?.action ?: return)) {
                RWDActions.RWDDoneLoading -> {
                    dismissLoadingDialog()
                }
            }
        }
    }

    /**
     * Maps broadcast action strings to typed cases, and getIntentFilter builds the filter from the
     * action of RWDDoneLoading.
     */
    private sealed class RWDActions(val action: String) {
        object RWDDoneLoading : RWDActions(ACTION_RWD_DONE_LOADING) {
        }

        companion object {
            fun from(action: String): RWDActions {
                return when (action) {
                    ACTION_RWD_DONE_LOADING -> RWDDoneLoading
                    else -> TODO("Not implement")
                }
            }

            fun getIntentFilter(): IntentFilter {
                val filter = IntentFilter().apply {
                    addAction(RWDDoneLoading.action)
                }
                return filter
            }
        }
    }

    // Gives up waiting for the page once the loading timeout has passed
    object RWDLoadingTimer {
        private var loadingTimer: Timer? = null
        private var totalCheckSecs = 0

        /**
         * Cancels any running timer first, so only one is active and the count restarts at zero.
         * The task runs immediately and then every 1000 ms, adding 1000 each time. Runs 1 to 11
         * give counts 1000 to 11000, so the callback fires on run 11, about 10 s after start. It
         * runs on the Timer's background thread.
         */
        fun start(timeoutCallback: (() -> Unit)? = null) {
            stop()
            loadingTimer = Timer()
            loadingTimer!!.schedule(object : TimerTask() {
                override fun run() {
                    totalCheckSecs += LOADING_CHECK_REFRESH_PERIOD
                    if (totalCheckSecs > SEC_MAX_LOADING_TIMEOUT) {
                        stop()
                        timeoutCallback?.invoke()
                    }
                }
            }, 0, LOADING_CHECK_REFRESH_PERIOD.toLong())
        }

        /**
         * Resetting the count here means the next start counts from zero.
         */
        fun stop() {
            loadingTimer?.cancel()
            totalCheckSecs = 0
            loadingTimer = null
        }

        /**
         * Both values are milliseconds: the period is the scheduling interval, and each run adds
         * it to the count.
         */
        const val LOADING_CHECK_REFRESH_PERIOD = 1000
        const val SEC_MAX_LOADING_TIMEOUT = 10000
    }

    companion object {
        /**
         * This is the action the receiver's filter accepts and the one from() maps to
         * RWDDoneLoading.
         */
        private const val ACTION_RWD_DONE_LOADING = "done_loading"

        fun newInstance() = PowerCalculatorFragment()
    }
}
