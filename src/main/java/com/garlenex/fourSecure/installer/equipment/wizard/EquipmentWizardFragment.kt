/*
 * Shows the installer equipment wizard as a web page. onCreate strips colons from the panel MAC
 * argument and builds the presenter. onCreateView has the presenter register a broadcast receiver.
 * onViewCreated configures the web view client and JavaScript bridge, then has the presenter load
 * the URL, and onDestroyView unregisters the receiver. Broadcasts either close the loading dialog
 * or log the user out, and a back press asks for confirmation before finishing the activity.
 */
package com.garlenex.fourSecure.installer.equipment.wizard

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.haTab.HAWebViewClient
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.registerReceiverCompat
import com.garlenex.fourSecure.installer.JSInterface
import com.garlenex.fourSecure.installer.equipment.wizard.EquipmentWizardContract.Presenter
import com.garlenex.fourSecure.models.server.link.UrlInfo
import com.garlenex.fourSecure.ui.RWDWebView
import com.garlenex.fourSecure.ui.base.BaseFragment

class EquipmentWizardFragment : BaseFragment<Presenter>(), EquipmentWizardContract.View {

    companion object {
        fun newInstance(panelMac: String): EquipmentWizardFragment {
            return EquipmentWizardFragment().apply {
                arguments = Bundle().apply {
                    putString("panel_mac", panelMac)
                }
            }
        }
    }

    private lateinit var wizardRWDWebView: RWDWebView

    private var panelMac: String? = null

    override var presenter: Presenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.run {
            // Colons are removed, so a MAC such as AA:BB:CC:DD:EE:FF is sent as AABBCCDDEEFF in
            // the wizard URL.
            panelMac = getString("panel_mac")?.replace(":", "")
        }

        presenter = EquipmentWizardPresenter(
            view = this,
            interactor = EquipmentWizardInteractor(),
            router = EquipmentWizardRouter(this)
        )
        // The callback is bound to this fragment's lifecycle, so it only intercepts back presses
        // while the fragment is started.
        registerOnBackEventCallback()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Registration happens before inflation and is undone in onDestroyView, so each view
        // creation pairs one register with one unregister.
        presenter?.onCreateView()
        return inflater.inflate(R.layout.fragment_equipment_wizard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        wizardRWDWebView = view.findViewById(R.id.wizard_web_view) as RWDWebView
        wizardRWDWebView.webViewClient = HAWebViewClient(requireContext()).also {
            // Any HTTP error reported by the client closes the whole wizard activity.
            it.handleHttpError {
                requireActivity().finish()
            }
        }
        wizardRWDWebView.addJavascriptInterface(
            JSInterface(requireActivity() as SingleFragmentActivity, requireContext()),
            "JSInterface"
        )
        // Called last because loadView uses wizardRWDWebView, which must already be assigned by
        // this point.
        presenter?.onViewCreated()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.onDestroyView()
    }

    private fun registerOnBackEventCallback() {
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showExitWizardDialog()
            }
        })
    }

    private fun showExitWizardDialog() {
        DialogUtils.showCommonDialog(
            requireContext(),
            positiveString = getString(R.string.v2_yes),
            negativeString = getString(R.string.v2_cancel),
            message = getString(R.string.v2_wifi_wizard_exit_alert),
            confirmCallback = { requireActivity().finish() })
    }

    override fun loadView(wizardUrlInfo: UrlInfo) {
        panelMac?.let {
            // The MAC is appended with &, so tokenUrl must already carry a query. For example, a
            // URL ending in ?t=x becomes ?t=x&mac=AABBCCDDEEFF. If panelMac is null, nothing loads
            // and no dialog appears.
            val wizardUrl: String = String.format("%s&mac=%s", wizardUrlInfo.tokenUrl, it)
            showLoadingDialog()
            wizardRWDWebView.loadUrl(wizardUrl)
        }
    }

    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // token_expired and back_to_login both log out. done_loading closes the dialog shown
            // by loadView, and any other action is ignored.
            if (intent != null) {
                when (intent.action) {
                    "token_expired", "back_to_login" -> {
                        UIHelper.logout(requireActivity() as SingleFragmentActivity, null)
                    }

                    "done_loading" -> {
                        dismissLoadingDialog()
                    }
                }
            }
        }
    }

    override fun registerBroadcastReceiver() {
        val intentFilter = IntentFilter().also {
            it.addAction("done_loading")
            it.addAction("token_expired")
            it.addAction("back_to_login")
        }
        requireContext().registerReceiverCompat(broadcastReceiver, intentFilter)
    }

    override fun unregisterBroadcastReceiver() {
        requireContext().unregisterReceiver(broadcastReceiver)
    }
}
