/*
 * Shows the GPS event history web page in a WebView and links it to the app through broadcasts.
 * onCreate wires up the presenter, interactor and router. onViewCreated then configures the
 * WebView, builds a loading dialog, registers a receiver and asks the presenter to show that
 * dialog. A done_loading broadcast hides the dialog through the presenter. A send_sms broadcast
 * carries JSON whose phone and message go through the presenter to HistoryRouter, which opens an
 * SMS app for a result. When that app returns, onActivityResult calls back into the page's
 * JavaScript.
 */
package com.garlenex.fourSecure.historyTab

import android.app.ProgressDialog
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

import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.haTab.HAWebViewClient
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.registerReceiverCompat
import com.garlenex.fourSecure.installer.JSInterface
import com.garlenex.fourSecure.models.server.link.UrlFunction
import com.garlenex.fourSecure.models.server.link.UrlRepository
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.RWDWebView
import com.garlenex.fourSecure.ui.base.BaseFragment
import com.garlenex.fourSecure.ui.interfaces.ICustomizeToolbar
import com.google.gson.JsonParser

class HistoryFragment : BaseFragment<HistoryContract.Presenter>(), HistoryContract.View, ICustomizeToolbar {

    override var presenter: HistoryContract.Presenter? = null
    private lateinit var mWebView: RWDWebView

    private lateinit var mJSInterface: JSInterface
    private var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The router also holds this fragment, because it starts the SMS activity for result from
        // it.
        presenter = (
            HistoryPresenter(
                view = this, interactor = HistoryInteractor(
                    serverApiNetworkService = DefaultServerApiNetworkService
                ), router = HistoryRouter(this)
            )
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupView(view)

        // This must run after setupView, because showLoadingDialog shows the dialog only once
        // progressDialog is set; any earlier call does nothing.
        presenter?.startPreParingWebView()
    }

    override fun onDestroy() {
        super.onDestroy()

        progressDialog?.dismiss()
        // This removes the receiver registered in setupView, so the activity stops delivering
        // done_loading and send_sms here once the fragment is destroyed.
        requireActivity().unregisterReceiver(mWebViewBroadcastReceiver)
    }

    private fun setupView(view: View) {
        mWebView = view.findViewById(R.id.web_view_history)

        val activity = (requireActivity() as SingleFragmentActivity)
        // It is created before setupWebView because that method passes it to
        // addJavascriptInterface; reading the lateinit field before this assignment would throw.
        mJSInterface = JSInterface(activity, requireContext())

        setupWebView()

        val progressDialog = ProgressDialog(context, R.style.ProgressDialogStyle)
        progressDialog.setMessage(getString(R.string.v2_mg_loading))
        // The back key can cancel the dialog, but a touch outside it cannot.
        progressDialog.setCancelable(true)
        progressDialog.setCanceledOnTouchOutside(false)
        this.progressDialog = progressDialog

        val intentFilter = IntentFilter()
        intentFilter.addAction("done_loading")
        intentFilter.addAction("send_sms")

        // The receiver is registered on the activity, so either action reaches
        // mWebViewBroadcastReceiver until onDestroy unregisters it.
        requireActivity().registerReceiverCompat(mWebViewBroadcastReceiver, intentFilter)
    }

    private fun setupWebView() {
        val uiMode = resources.configuration.uiMode
        // This keeps only the night bits of uiMode; only UI_MODE_NIGHT_YES counts, and
        // UI_MODE_NIGHT_NO or undefined leaves force dark alone.
        val uiModeNightOn = (uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

        // Force dark is requested only when night mode is on and the installed WebView supports
        // the feature.
        if (uiModeNightOn && WebViewFeature.isFeatureSupported("FORCE_DARK")) {
            WebSettingsCompat.setForceDark(this.mWebView.settings, 2)
        }

        // On an HTTP error the handler hides the dialog and leaves the screen through back
        // navigation.
        this.mWebView!!.webViewClient = HAWebViewClient(requireContext()).apply {
            handleHttpError {
                dismissLoadingDialog()
                requireActivity().onBackPressed()
            }
        }
        this.mWebView!!.settings.domStorageEnabled = true
        // The page relies on JavaScript and DOM storage, and it reaches the object added below
        // under the name JSInterface.
        this.mWebView!!.settings.javaScriptEnabled = true
        this.mWebView!!.settings.javaScriptCanOpenWindowsAutomatically = true
        this.mWebView!!.settings.builtInZoomControls = true
        this.mWebView!!.settings.loadWithOverviewMode = true
        this.mWebView!!.settings.useWideViewPort = true
        // A transparent ARGB colour lets whatever lies behind the WebView show where the page
        // draws nothing.
        this.mWebView!!.setBackgroundColor(Color.parseColor("#00000000"))
        this.mWebView!!.addJavascriptInterface(mJSInterface, "JSInterface")
        // If UrlRepository has no entry for GPS_EVENT_HISTORY, no page loads and the dialog stays
        // up until the user cancels it or a done_loading broadcast arrives.
        UrlRepository.getUrlInfo(UrlFunction.GPS_EVENT_HISTORY)?.let { urlInfo ->
            mWebView.loadUrl(urlInfo.tokenUrl)
        }
    }

    override fun showLoadingDialog() {
        progressDialog?.show()
    }

    override fun dismissLoadingDialog() {
        progressDialog?.dismiss()
    }

    companion object {
        @JvmStatic
        fun newInstance() = HistoryFragment()
    }

    /**
     * It is a property so that setupView registers the same instance that onDestroy unregisters;
     * unregistering needs that identical object.
     */
    private val mWebViewBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "done_loading" -> {
                    // This ends the loading state begun in onViewCreated.
                    presenter?.finishPreParingWebView()
                }
                "send_sms" -> {
                    // Gson's toString on a string element keeps the JSON quotes, for example
                    // "0912" becomes "\"0912\"". The replace on the phone strips those quotes, and
                    // also any quote characters inside the value.
                    val smsDataJson = JsonParser.parseString(intent.getStringExtra("sms_data")).asJsonObject
                    val phone = smsDataJson["phone"].toString().replace("\"", "")
                    // asString returns the message's plain text without JSON quotes.
                    val message = smsDataJson["message"].asString
                    presenter?.manuallySendSMSOnClick(phone, message)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Returning from the SMS app started by HistoryRouter
        if (requestCode == Constants.SEND_SMS_MANUALLY) {
            // The page hears that the send finished for every resultCode, and the empty callback
            // throws away the script's return value.
            mWebView.evaluateJavascript("""
                document.SendSMSDone('true')
            """.trimIndent()) { }
        }
    }

    /**
     * The hosting activity shows a settings button at the trailing end of the toolbar; the cast
     * requires the host to be a SingleFragmentActivity.
     */
    override fun initToolbarButtons() {
        (requireActivity() as SingleFragmentActivity)
            .initToolbarTrailingButton(SingleFragmentActivity.ToolbarButtonType.TYPE_SETTINGS)
    }
}
