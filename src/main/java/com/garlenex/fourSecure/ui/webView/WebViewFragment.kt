/*
 * Shows a URL in a web view behind a loading spinner and reacts to app broadcasts about the page.
 * newInstance stores the URL in the arguments; onViewCreated wires the web view client and
 * JavaScript bridge, then loadUrl shows the spinner, loads the page and starts a timeout timer.
 * The spinner goes away on a done_loading broadcast, an HTTP error, the timeout or view
 * destruction, while token_expired and back_to_login log the user out.
 */
package com.garlenex.fourSecure.ui.webView

import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.garlenex.fourSecure.BaseFragment
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.haTab.HAWebViewClient
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.isValidUrl
import com.garlenex.fourSecure.helpers.registerReceiverCompat
import com.garlenex.fourSecure.installer.JSInterface
import com.garlenex.fourSecure.ui.RWDWebView

import java.util.NoSuchElementException
import java.util.Timer
import java.util.TimerTask

class WebViewFragment : BaseFragment() {
    private lateinit var webView: RWDWebView

    /**
     * Maps each received action through RWDActions.from; intents without an action or with an
     * unknown one are dropped, and back_to_list is accepted but does nothing.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val action = intent?.action ?: return

            when (RWDActions.from(action) ?: return) {
                RWDActions.DoneLoading -> dismissLoadingDialog()
                RWDActions.TokenExpired, RWDActions.BackToLogin -> UIHelper.logout(requireActivity() as SingleFragmentActivity, null)
                RWDActions.BackToSceneRuleList -> {}
            }
        }
    }

    private sealed class RWDActions(val action: String) {
        object DoneLoading : RWDActions("done_loading")
        object TokenExpired : RWDActions("token_expired")
        object BackToLogin : RWDActions("back_to_login")
        object BackToSceneRuleList : RWDActions("back_to_list")

        companion object {
            private val TAG = this::class.java.simpleName
            /**
             * Unknown strings reach the else branch, whose exception is caught right here, so the
             * call logs a warning and returns null instead of throwing.
             */
            fun from(action: String): RWDActions? {
                return try {
                    when (action) {
                        DoneLoading.action -> DoneLoading
                        TokenExpired.action -> TokenExpired
                        BackToLogin.action -> BackToLogin
                        BackToSceneRuleList.action -> BackToSceneRuleList
                        else -> throw NoSuchElementException("\"$action\" not implemented")
                    }
                } catch (e: NoSuchElementException) {
                    Log.w(TAG, "\"$action\" not found", e)
                    null
                }
            }

            /**
             * A getter, so each access builds a new filter holding all four actions; it must list
             * every action that from() recognises or those broadcasts never reach the receiver.
             */
            val intentFilter: IntentFilter
                get() = IntentFilter().apply {
                    addAction(DoneLoading.action)
                    addAction(TokenExpired.action)
                    addAction(BackToSceneRuleList.action)
                    addAction(BackToLogin.action)
                }
        }
    }

    private var url = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registered here and unregistered in onDestroyView, so registration is paired with each
        // view lifetime.
        registerReceiverCompat(requireActivity(), broadcastReceiver, RWDActions.intentFilter)
        return inflater.inflate(R.layout.fragment_web_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        webView = view.findViewById(R.id.web_view)
        webView.webViewClient = HAWebViewClient(requireContext()).apply {
            handleHttpError {
                // on HTTP error: stop waiting and leave the page
                RWDLoadingTimer.stop()
                dismissLoadingDialog()
                requireActivity().onBackPressed()
            }
        }
        webView.addJavascriptInterface(JSInterface(requireActivity() as SingleFragmentActivity, requireContext()), "JSInterface")

        // newInstance puts the URL in the arguments, which a fragment re-created by the system keeps
        url = arguments?.getString("url") ?: ""
        // An empty or invalid URL leaves the page blank and shows no spinner.
        if (url.isNotEmpty() && url.isValidUrl()) {
            loadUrl(url)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        RWDLoadingTimer.stop()
        dismissLoadingDialog()
        requireActivity().unregisterReceiver(broadcastReceiver)
    }

    private fun loadUrl(url: String) {
        showLoadingDialog()
        webView.loadUrl(url)
        // The timeout dismisses the spinner if nothing else has; dismissLoadingDialog does nothing
        // when the dialog is already gone.
        RWDLoadingTimer.start {
            dismissLoadingDialog()
        }
    }

    /**
     * A single object, so its timer and counter are shared by all fragment instances; starting it
     * from one fragment cancels a timer started by another.
     */
    object RWDLoadingTimer {
        const val LOADING_CHECK_REFRESH_PERIOD = 1000
        const val SEC_MAX_LOADING_TIMEOUT = 10000
        private var loadingTimer: Timer? = null
        /**
         * Counts elapsed milliseconds despite the name: each run adds the 1000 ms period.
         */
        var totalCheckSecs = 0

        fun start(timeoutCallback: (() -> Unit)? = null) {
            // Calling stop first cancels any earlier timer and resets the count, so only one timer
            // runs at a time.
            stop()
            loadingTimer = Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        totalCheckSecs += LOADING_CHECK_REFRESH_PERIOD
                        // The first run happens at once and adds 1000, so the count passes 10000
                        // on the eleventh run, about 10 seconds after start.
                        if (totalCheckSecs > SEC_MAX_LOADING_TIMEOUT) {
                            stop()
                            timeoutCallback?.invoke()
                        }
                    }
                }, 0, LOADING_CHECK_REFRESH_PERIOD.toLong())
            }
        }

        fun stop() {
            this.loadingTimer?.cancel()
            totalCheckSecs = 0
            this.loadingTimer = null
        }
    }

    private var loadingDialog: ProgressDialog? = null

    private fun showLoadingDialog() {
        // Dismissing any earlier dialog keeps repeated loads from stacking spinners.
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
        loadingDialog = ProgressDialog(context, R.style.ProgressDialogStyle).apply {
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            setMessage(getString(R.string.v2_mg_loading))
            // The back key can cancel the spinner, but a touch outside it cannot.
            setCancelable(true)
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    private fun dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
        loadingDialog = null
    }

    companion object {
        fun newInstance(url: String): WebViewFragment {
            return WebViewFragment().apply {
                arguments = Bundle().apply { putString("url", url) }
            }
        }
    }
}
