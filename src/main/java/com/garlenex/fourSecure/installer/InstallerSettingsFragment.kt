/*
 * Shows a token-authenticated web page in a full-screen WebView and turns the page's JavaScript
 * callbacks into native actions. The fragment tag picks the page: "rule" or "scene" pick those
 * URLs, and no tag picks the installer-settings URL. The page calls JSInterface, which sends
 * package-scoped broadcasts. The receiver here handles four of those actions: it opens the SMS app
 * or the AR screen, logs out, or clears the progress dialog and shows the WebView once the page
 * reports it has loaded. When the SMS app returns, the page is told through document.SendSMSDone.
 */
package com.garlenex.fourSecure.installer

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.drawerMenu.arAssistant.ARAssistantActivity
import com.garlenex.fourSecure.haTab.HAWebViewClient
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.registerReceiverCompat
import com.garlenex.fourSecure.models.server.link.UrlFunction
import com.garlenex.fourSecure.models.server.link.UrlRepository
import com.garlenex.fourSecure.ui.RWDWebView
import com.google.gson.JsonParser
import java.util.Timer
import java.util.TimerTask

class InstallerSettingsFragment : CommandFragment() {
    private lateinit var mWebView: RWDWebView
    private lateinit var mUrl: String
    /**
     * Tick period of the loading timer in milliseconds; each tick adds it to mTotalCheckSecs.
     */
    private val LOADING_CHECK_REFRESH_PERIOD = 100
    /**
     * Limit in milliseconds: at 100 ms per tick the total first exceeds 10000 on the 101st tick
     * (about 10 s), and the timer cancels itself.
     */
    private var SEC_MAX_LOADING_TIMEOUT = 10000//millisecond 10s
    private var mLoadingTimer: Timer? = null
    /**
     * Accumulates elapsed milliseconds, not seconds, and is never reset, so a second timer would
     * start from the old total.
     */
    private var mTotalCheckSecs: Int = 0

    companion object {
        fun newInstance() = InstallerSettingsFragment()
    }

    /**
     * Registered in onCreateView for the four actions below and unregistered in onDestroy; the
     * actions are sent by JSInterface.
     */
    private val mDetailBroadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "send_sms" -> {
                    // The extra must be a JSON object string; Gson throws on malformed text or on
                    // a non-object value such as an array.
                    val obj = JsonParser.parseString(intent.getStringExtra("sms_data")).asJsonObject
                    // Primitive values are read as plain text, so "5551234" with quotes becomes
                    // 5551234. Other values keep their JSON text with quotes stripped. A missing
                    // key gives the literal text null.
                    var phone = obj["phone"].let { if (it?.isJsonPrimitive == true) it.asString else it.toString().replace("\"","") }
                    val message = obj["message"].let { if (it?.isJsonPrimitive == true) it.asString else it.toString().replace("\"","") }
                    navigateToSendSMS(phone, message)
                }
                "token_expired" -> {
                    UIHelper.logout(requireActivity() as SingleFragmentActivity, getString(R.string.v2_mg_login_timeout))
                }
                "done_loading" -> {
                    // The WebView stays hidden until the page calls DoneLoading; this also clears
                    // the dialog shown in onCreateView.
                    activity?.runOnUiThread {
                        clearCommandSentDialog()
                        mWebView.visibility = View.VISIBLE
                    }
                    // Loading finished, so the timeout counter is no longer needed.
                    stopLoadingTimer()
                }
                "direct_to_ar_home" -> {
                    val obj = JsonParser.parseString(intent.getStringExtra("direct_to_ar_home")).asJsonObject
                    // A missing key gives JSON null, whose toString is the text null, so "null" is
                    // passed on as the category.
                    val deviceCategory = obj["deviceCategory"].toString().replace("\"","")
                    navigateToARActivity(deviceCategory)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity as SingleFragmentActivity).hideToolbar(true)
        // Only the tags "rule" and "scene" assign mUrl here; the URL comes from the tokenUrl of
        // the matching UrlRepository entry, or "" when there is none.
        tag?.let {
            when (it.toString()) {
                "rule" -> {
                    mUrl = UrlRepository.getUrlInfo(UrlFunction.RULE)?.tokenUrl ?: ""
                }
                "scene" -> {
                    mUrl = UrlRepository.getUrlInfo(UrlFunction.SCENE)?.tokenUrl ?: ""
                }
                else -> {
                }
            }
        }?:run {
            // Untagged fragments load the installer-settings page.
            mUrl = UrlRepository.getUrlInfo(UrlFunction.INSTALLER_SETTING)?.tokenUrl ?: ""
        }
        val view = inflater.inflate(R.layout.fragment_installer_settings, container, false)

        initWebView(view)

        // Cleared either by the page's done_loading broadcast or by the HTTP error handler in
        // initWebView.
        showCommandSentDialog()
        val intentFilter = IntentFilter().apply {
            addAction("done_loading")
            addAction("send_sms")
            addAction("token_expired")
            addAction("direct_to_ar_home")
        }
        // Registered on the activity, so the receiver lives past onDestroyView until onDestroy
        // unregisters it.
        requireActivity().registerReceiverCompat(mDetailBroadcastReceiver, intentFilter)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as SingleFragmentActivity).hideToolbar(false)
    }

    @SuppressLint("AddJavascriptInterface")
    private fun initWebView(v: View) {
        val context = requireContext()
        mWebView = v.findViewById(R.id.web_view)
        // On an HTTP error the dialog is cleared and the timer stopped, but the WebView is not
        // made visible here.
        mWebView.webViewClient = HAWebViewClient(context).apply {
            handleHttpError {
                this@InstallerSettingsFragment.clearCommandSentDialog()
                stopLoadingTimer()
            }
        }

        mWebView.settings.domStorageEnabled = true;
        mWebView.settings.javaScriptEnabled = true;
        mWebView.settings.javaScriptCanOpenWindowsAutomatically = true;
        mWebView.settings.builtInZoomControls = true;
        mWebView.settings.loadWithOverviewMode = true;
        mWebView.settings.useWideViewPort = true;
        // Fully transparent background, so the layout behind shows until the page paints.
        mWebView.setBackgroundColor(Color.parseColor("#00000000"))

        // Page scripts reach the bridge as window.JSInterface; every @JavascriptInterface method
        // on it becomes callable.
        mWebView.addJavascriptInterface(JSInterface(activity as SingleFragmentActivity, requireContext()), "JSInterface");

        mWebView.loadUrl(mUrl);

        // Runs on the Timer's own thread from time 0; it only counts and cancels itself, touching
        // no views.
        mLoadingTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    mTotalCheckSecs += LOADING_CHECK_REFRESH_PERIOD
                    if (mTotalCheckSecs > SEC_MAX_LOADING_TIMEOUT) {
                        stopLoadingTimer()
                    }
                }
            }, 0, LOADING_CHECK_REFRESH_PERIOD.toLong())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreateView; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        requireActivity().unregisterReceiver(mDetailBroadcastReceiver)
    }

    private fun stopLoadingTimer() {
        mLoadingTimer?.cancel()
        mLoadingTimer = null
    }

    private fun navigateToSendSMS(phone: String, sms: String) {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            // A "+" is always prefixed: phone "15551234" becomes "smsto:+15551234".
            data = Uri.parse("smsto:+${phone}")
            putExtra("sms_body", sms)
            putExtra("exit_on_sent", true)
        }
        // When no app can handle SENDTO, nothing happens and the page never receives SendSMSDone.
        intent.resolveActivity(requireActivity().packageManager)?.let {
            try {
                // The request code is matched in onActivityResult to notify the page.
                this.startActivityForResult(intent,Constants.SEND_SMS_MANUALLY)
            }
            catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    private fun navigateToARActivity(deviceCategory: String) {
        val intent = ARAssistantActivity.newIntent(requireContext())
        intent.putExtra("extra_device_category", deviceCategory)
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The page gets 'true' whenever the SMS app returns, whatever resultCode says.
        if (requestCode == Constants.SEND_SMS_MANUALLY) {
            mWebView.evaluateJavascript("document.SendSMSDone('true')") {

            }
        }
    }
}
