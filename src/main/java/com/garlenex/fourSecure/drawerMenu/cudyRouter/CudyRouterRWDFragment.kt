/*
 * Shows a remote router page inside an RWDWebView, with a loading dialog covering it until a
 * broadcast reports that loading is done. onCreateView registers the broadcast receiver.
 * onViewCreated builds the dialog and web view and starts the load. onDestroyView unregisters the
 * receiver and dismisses tracked dialogs. Two RWDActions broadcasts drive the rest: one dismisses
 * the loading dialog and the other finishes the host activity.
 */
package com.garlenex.fourSecure.drawerMenu.cudyRouter

import android.app.Dialog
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
import com.garlenex.fourSecure.models.server.link.UrlFunction
import com.garlenex.fourSecure.models.server.link.UrlRepository
import com.garlenex.fourSecure.ui.RWDWebView

class CudyRouterRWDFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = CudyRouterRWDFragment()
    }

    private lateinit var cudyRouterRWDWebView: RWDWebView
    private var loadingDialog: ProgressDialog? = null
    /**
     * Every dialog created here is added to this list, so onDestroyView can dismiss them all at
     * once.
     */
    private val mDialogs = ArrayList<Dialog>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registered before the view exists and unregistered in onDestroyView, so broadcasts are
        // handled only while this fragment has a view.
        requireActivity().registerReceiverCompat(broadcastReceiver, RWDActions.intentFilter)
        return inflater.inflate(R.layout.fragment_cudy_router_rwd, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadingDialog = ProgressDialog(context, R.style.ProgressDialogStyle).apply {
            setMessage(getString(R.string.v2_mg_loading))
            // Back can cancel the loading dialog, but a touch outside it cannot.
            setCancelable(true)
            setCanceledOnTouchOutside(false)
            mDialogs.add(this)
        }

        cudyRouterRWDWebView = view.findViewById<RWDWebView>(R.id.cudy_router_rwd_web_view).apply {
            webViewClient = HAWebViewClient(requireContext()).apply {
                // When the callback given to handleHttpError runs, the dialog is dismissed before
                // navigating back, so it is not left on screen.
                handleHttpError {
                    dismissLoadingDialog()
                    requireActivity().onBackPressed()
                }
            }

            // The object is exposed to the page's JavaScript under the name JSInterface. The cast
            // requires the host to be a SingleFragmentActivity.
            addJavascriptInterface(
                JSInterface(activity as SingleFragmentActivity, this@CudyRouterRWDFragment.context),
                "JSInterface"
            )
        }

        // If there is no URL info for CUDY_ROUTER, nothing is loaded and no loading dialog
        // appears.
        val urlInfo = UrlRepository.getUrlInfo(UrlFunction.CUDY_ROUTER)
        urlInfo?.let {
            showLoadingDialog()
            cudyRouterRWDWebView.loadUrl(it.tokenUrl)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireActivity().unregisterReceiver(broadcastReceiver)
        mDialogs.forEach { it.dismiss() }
    }

    /**
     * Both helpers need loadingDialog from onViewCreated; while it is null they throw
     * UninitializedPropertyAccessException rather than doing nothing.
     */
    private fun showLoadingDialog() {
        loadingDialog?.show() ?: throw UninitializedPropertyAccessException("loadingDialog")
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss() ?: throw UninitializedPropertyAccessException("loadingDialog")
    }

    /**
     * A null intent, a null action or an unrecognised action string is ignored.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.action?.let { action ->
                when (RWDActions.from(action)) {
                    RWDActions.RWDDoneLoading -> {
                        dismissLoadingDialog()
                    }
                    RWDActions.RWDBackToAccountHome -> {
                        requireActivity().finish()
                    }
                    null -> {}
                }
            }
        }
    }

    /**
     * Each case's string goes into both intentFilter and from. A case added to only one of them is
     * either never received or mapped to null.
     */
    private sealed class RWDActions(val action: String) {
        object RWDDoneLoading : RWDActions(action = "done_loading")
        object RWDBackToAccountHome : RWDActions(action = "back_to_account_home")

        companion object {
            val intentFilter: IntentFilter
                get() = IntentFilter().apply {
                    addAction(RWDDoneLoading.action)
                    addAction(RWDBackToAccountHome.action)
                }

            fun from(action: String) = when (action) {
                RWDDoneLoading.action -> RWDDoneLoading
                RWDBackToAccountHome.action -> RWDBackToAccountHome
                else -> null
            }
        }
    }
}
