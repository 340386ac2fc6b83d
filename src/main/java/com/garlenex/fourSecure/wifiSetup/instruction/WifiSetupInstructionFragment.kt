/*
 * Hosts the instruction step of Wi-Fi setup as the passive view of its presenter. newInstance
 * packs the chosen device type, connection type and optional QR data into the arguments. onCreate
 * unpacks them and builds the presenter with a new interactor and a router bound to this fragment.
 * onCreateView then binds the widgets and forwards lifecycle and button events to the presenter.
 */
package com.garlenex.fourSecure.wifiSetup.instruction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.wifisetup.NetworkConnectionType
import com.garlenex.fourSecure.models.wifisetup.WifiDeviceType
import com.garlenex.fourSecure.ui.base.BaseFragment
import com.garlenex.fourSecure.wifiSetup.QRCodeDahuaData

import kotlin.jvm.JvmStatic

class WifiSetupInstructionFragment : BaseFragment<WifiSetupInstructionContract.Presenter>(),
    WifiSetupInstructionContract.View {
    
    private lateinit var selectedWifiDeviceType: WifiDeviceType
    private lateinit var selectedNetworkConnectionType: NetworkConnectionType
    private var dahuaData: QRCodeDahuaData? = null

    private lateinit var instructionTextView: TextView
    private lateinit var nextButton: Button
    private lateinit var mLoadingImageView: ImageView

    companion object {
        val TAG: String = javaClass.simpleName
        private const val WIFI_DEVICE_TYPE = "wifiDeviceType"
        private const val NETWORK_CONNECTION_TYPE = "networkConnectionType"
        private const val QRCODE_DAHUA_DATA = "QRCodeDahuaData"

        @JvmStatic
        fun newInstance(selectedWifiDeviceType: WifiDeviceType,
                        selectedNetworkConnectionType: NetworkConnectionType,
                        qrCodeDahuaData: QRCodeDahuaData?): WifiSetupInstructionFragment {
            val fragment = WifiSetupInstructionFragment()
            val bundle = Bundle().apply {
                putSerializable(WIFI_DEVICE_TYPE, selectedWifiDeviceType)
                putSerializable(NETWORK_CONNECTION_TYPE, selectedNetworkConnectionType)
                // A null qrCodeDahuaData is stored as a null entry and is read back as null in
                // onCreate.
                putSerializable(QRCODE_DAHUA_DATA, qrCodeDahuaData)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments must come from newInstance. If they are missing, the two lateinit type fields
        // stay unset and building the presenter below throws UninitializedPropertyAccessException.
        arguments?.let {
            selectedWifiDeviceType = it.getSerializable(WIFI_DEVICE_TYPE) as WifiDeviceType
            selectedNetworkConnectionType = it.getSerializable(NETWORK_CONNECTION_TYPE) as NetworkConnectionType
            dahuaData = it.getSerializable(QRCODE_DAHUA_DATA) as QRCodeDahuaData?
        }

        // The router gets this same fragment as its view so that it can later reach the hosting
        // activity for navigation.
        presenter = WifiSetupInstructionPresenter(
            this as WifiSetupInstructionContract.View, WifiSetupInstructionInteractor(),
            WifiSetupInstructionRouter(this as WifiSetupInstructionContract.View),
            selectedWifiDeviceType, selectedNetworkConnectionType, dahuaData
        )
        presenter?.onCreate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_wifi_setup_instruction, container, false)
        // Widgets are bound before the presenter hears about the view, because the loading methods
        // read these lateinit fields and would throw if called first.
        setupView(view)
        presenter?.onCreateView()
        return view
    }

    override fun onPause() {
        super.onPause()
        presenter?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun setupView(view: View) {
        instructionTextView = view.findViewById(R.id.textview_instruction)
        nextButton = view.findViewById(R.id.button_next)
        mLoadingImageView = view.findViewById(R.id.imageview_loading)

        nextButton.setOnClickListener {
            presenter?.onNextButtonClicked()
        }
    }

    /**
     * Unlike showAlertDialog, this method and hideLoadingView touch widgets directly without
     * switching threads. They must therefore be called on the main thread, after onCreateView.
     */
    override fun showLoadingView() {
        mLoadingImageView.visibility = View.VISIBLE
        mLoadingImageView.startAnimation(UIHelper.getRotateAnimation())
    }

    override fun hideLoadingView() {
        // INVISIBLE keeps the indicator's layout space, so hiding it does not shift the rest of
        // the screen.
        mLoadingImageView.visibility = View.INVISIBLE
        UIHelper.stopAnimation(mLoadingImageView)
    }

    override fun showAlertDialog(message: String) {
        // The dialog is posted to the UI thread so that callers on any thread can use this method.
        // If the fragment is detached and activity is null, no dialog is shown. A shown dialog is
        // recorded in the inherited mDialogs list.
        activity?.runOnUiThread {
            val dialog = DialogUtils.showCommonDialog(requireContext(), message)
            mDialogs.add(dialog)
        }
    }
}
