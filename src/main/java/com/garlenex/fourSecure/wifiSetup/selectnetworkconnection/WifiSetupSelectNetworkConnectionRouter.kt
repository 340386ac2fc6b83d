/*
 * Carries out this screen's navigation by replacing the current fragment inside the hosting
 * SingleFragmentActivity, either with the ONVIF camera list or with the setup instruction screen.
 * Both methods get the host from the view, which must be a Fragment attached to a
 * SingleFragmentActivity. Each then hands the new fragment and a tag to UIHelper, which performs
 * the replacement with a forward animation.
 */
package com.garlenex.fourSecure.wifiSetup.selectnetworkconnection

import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.wifisetup.NetworkConnectionType
import com.garlenex.fourSecure.models.wifisetup.WifiDeviceType
import com.garlenex.fourSecure.ui.base.BaseRouter
import com.garlenex.fourSecure.wifiSetup.QRCodeDahuaData
import com.garlenex.fourSecure.wifiSetup.instruction.WifiSetupInstructionFragment
import com.garlenex.fourSecure.wifiSetup.onvif.WifiSetupFragment0_1_OnvifCamList

class WifiSetupSelectNetworkConnectionRouter(view: WifiSetupSelectNetworkConnectionContract.View?) :
    BaseRouter<WifiSetupSelectNetworkConnectionContract.View>(),
    WifiSetupSelectNetworkConnectionContract.Router {
    override var view: WifiSetupSelectNetworkConnectionContract.View? = view

    override fun navigateToWifiSetupOnvifCamListFragment(dahuaData : QRCodeDahuaData) {
        // If view is not a Fragment or has no activity, the cast to SingleFragmentActivity below
        // throws.
        val hostFragment = view as? Fragment
        val fragment = WifiSetupFragment0_1_OnvifCamList.newInstance(dahuaData)
        UIHelper.replaceFragmentWithAnimationNext(
            hostFragment?.activity as SingleFragmentActivity,
            fragment,
            "wifi_setup_fragment0_1_onvif_cam_list"
        )
    }

    override fun navigateToWifiSetupInstructionFragment(
        selectedWifiDeviceType: WifiDeviceType,
        selectedNetworkConnectionType: NetworkConnectionType,
        dahuaData : QRCodeDahuaData
    ) {
        val hostFragment = view as? Fragment
        // The instruction screen receives the device type, the chosen connection type and the QR
        // data, and its own TAG names the transaction.
        val fragment = WifiSetupInstructionFragment.newInstance(selectedWifiDeviceType, selectedNetworkConnectionType, dahuaData)
        UIHelper.replaceFragmentWithAnimationNext(
            hostFragment?.activity as SingleFragmentActivity,
            fragment,
            WifiSetupInstructionFragment.TAG
        )
    }
}
