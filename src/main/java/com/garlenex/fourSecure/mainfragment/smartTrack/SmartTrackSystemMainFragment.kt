/*
 * Shows the caregiver main page in an RWDWebView and logs the user out when certain broadcasts
 * arrive. The receiver is registered in onCreateView and unregistered in onDestroyView, so each
 * view lifecycle pairs one registration with one removal. onViewCreated binds the web view,
 * exposes a JSInterface to page scripts and loads the caregiver URL with the global token. Back
 * presses come from the hosting activity and open an exit confirmation dialog rather than
 * navigating back.
 */
package com.garlenex.fourSecure.mainfragment.smartTrack

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garlenex.fourSecure.BackPressedFragment
import com.garlenex.fourSecure.BaseFragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.registerReceiverCompat
import com.garlenex.fourSecure.installer.JSInterface
import com.garlenex.fourSecure.models.server.link.UrlFunction
import com.garlenex.fourSecure.models.server.link.UrlInfo
import com.garlenex.fourSecure.models.server.link.UrlRepository
import com.garlenex.fourSecure.ui.RWDWebView

class SmartTrackSystemMainFragment : BaseFragment(), BackPressedFragment {

    private lateinit var webView: RWDWebView

    /**
     * Looked up once when the fragment is constructed; if it or its path is null, nothing is ever
     * loaded.
     */
    private val urlInfo: UrlInfo? = UrlRepository.getUrlInfo(UrlFunction.CAREGIVER_MAIN)

    /**
     * Holds this fragment so a received broadcast can call its private logout.
     */
    private val broadcastReceiver = WebViewBroadcastReceiver(this)

    companion object {
        @JvmStatic
        fun newInstance(): SmartTrackSystemMainFragment {
            return SmartTrackSystemMainFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        registerBroadcastReceiver()

        return inflater.inflate(R.layout.fragment_smart_track_system_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        webView = view.findViewById(R.id.web_view)
        initWebView()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        unregisterBroadcastReceiver()
    }

    private fun initWebView() {
        val activity = requireActivity() as SingleFragmentActivity
        val context = requireContext()
        // Page scripts reach this object under the name "JSInterface".
        webView.addJavascriptInterface(JSInterface(activity, context), "JSInterface")

        // Both urlInfo and its path must be non-null; the token is handed over before the page
        // load starts.
        urlInfo?.path?.let {
            webView.setToken(GlobalInfo.sToken)
            webView.loadUrl(it)
        }
    }

    private fun registerBroadcastReceiver() {
        requireContext().registerReceiverCompat(broadcastReceiver, WebViewBroadcastReceiver.intentFilter)
    }

    private fun unregisterBroadcastReceiver() {
        // Android throws IllegalArgumentException for a receiver that is not registered, so this
        // relies on the registration made in onCreateView.
        requireContext().unregisterReceiver(broadcastReceiver)
    }

    private fun logout() {
        val activity = requireActivity() as SingleFragmentActivity
        // A logout broadcast arriving while the activity is already finishing does nothing.
        if (!activity.isFinishing) {
            UIHelper.logout(activity, null)
        }
    }

    override fun onBackKeyPressed() {
        val activity = requireActivity() as SingleFragmentActivity
        UIHelper.showConfirmExitDialog(activity)
    }

    private class WebViewBroadcastReceiver(private val fragment: SmartTrackSystemMainFragment) : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            // "done_loading" is accepted by the filter but ignored; "back_to_login" and
            // "token_expired" both log out; a null intent or any other action does nothing.
            when (intent?.action) {
                "done_loading" -> {}
                "back_to_login", "token_expired" -> {
                    fragment.logout()
                }
            }
        }

        companion object {
            /**
             * Shared by all instances; its actions must match the branches in onReceive to have
             * any effect.
             */
            val intentFilter = IntentFilter().apply {
                addAction("done_loading")
                addAction("token_expired")
                addAction("back_to_login")
            }
        }
    }
}
