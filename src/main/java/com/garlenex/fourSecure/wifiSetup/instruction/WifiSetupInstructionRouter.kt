/*
 * Moves from the instruction screen to the scanned-list screen and passes along the optional QR
 * data.
 */
package com.garlenex.fourSecure.wifiSetup.instruction

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.ui.base.BaseRouter
import com.garlenex.fourSecure.wifiSetup.QRCodeDahuaData
import com.garlenex.fourSecure.wifiSetup.WifiSetupFragment4_ScannedListShown

class WifiSetupInstructionRouter(override var view: WifiSetupInstructionContract.View?)
    : BaseRouter<WifiSetupInstructionContract.View>(), WifiSetupInstructionContract.Router {

    companion object {
        private val TAG = javaClass.simpleName
    }

    override fun navigateToWifiSetupScannedListFragment(dahuaData: QRCodeDahuaData?) {
        LogUtils.d(TAG, "navigateToWifiSetupScannedListFragment()")

        // Navigation runs on the UI thread. It is skipped silently if the view is null or not a
        // Fragment, if the fragment is detached, or if its activity is not a
        // SingleFragmentActivity.
        UIHelper.runOnUIThread {
            val fragment = view as? Fragment
            val newFragment = WifiSetupFragment4_ScannedListShown.newInstance(dahuaData)

            (fragment?.activity as? SingleFragmentActivity)?.let {
                // The new fragment is registered under its own TAG.
                UIHelper.replaceFragmentWithAnimationNext(it, newFragment, WifiSetupFragment4_ScannedListShown.TAG)
            }
        }
    }
}
