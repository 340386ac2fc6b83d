/*
 * Builds the next screen for either route and swaps it in through UIHelper. Each method creates a
 * fresh WifiSetupFragment2_QRScan_Result and gives it a bundle holding the scanned data plus an
 * ImouEntry value that tells which route was chosen. It then replaces the current fragment using a
 * forward animation.
 */
package com.garlenex.fourSecure.wifiSetup.imouSelectRoute

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.ui.base.BaseRouter
import com.garlenex.fourSecure.wifiSetup.QRCodeDahuaData
import com.garlenex.fourSecure.wifiSetup.WifiSetupFragment2_QRScan_Result

class ImouSelectRouteRouter(
    override var view: ImouSelectRouteContract.View?
) : ImouSelectRouteContract.Router, BaseRouter<ImouSelectRouteContract.View>() {

    /**
     * Resolved lazily from view. If the view is not a Fragment, both navigation methods do
     * nothing.
     */
    private val fragment: Fragment? by lazy {
        view as? Fragment
    }



    override fun navigateToEquipmentSetup(qrCodeDahuaData: QRCodeDahuaData) {
        (fragment)?.let {
            val fragment = WifiSetupFragment2_QRScan_Result.newInstance()
            val bundle = Bundle()
            bundle.putSerializable("key_qrcode_data", qrCodeDahuaData)
            bundle.putSerializable("key_imou_entry", WifiSetupFragment2_QRScan_Result.ImouEntry.AddToEquipment)
            fragment.arguments = bundle
            // Here it is the current fragment and the local fragment is the new one. The hosting
            // activity must be a SingleFragmentActivity for this cast to succeed.
            UIHelper.replaceFragmentWithAnimationNext(it.activity as SingleFragmentActivity, fragment)
        }
    }

    override fun navigateToCloudSetup(qrCodeDahuaData: QRCodeDahuaData) {
        (fragment)?.let {
            val fragment = WifiSetupFragment2_QRScan_Result.newInstance()
            val bundle = Bundle()
            bundle.putSerializable("key_qrcode_data", qrCodeDahuaData)
            bundle.putSerializable("key_imou_entry", WifiSetupFragment2_QRScan_Result.ImouEntry.AddToCloud)
            fragment.arguments = bundle
            UIHelper.replaceFragmentWithAnimationNext(it.activity as SingleFragmentActivity, fragment)
        }
    }
}
