/*
 * Moves from device selection to the installation-method screen. It builds that fragment for the
 * chosen device and replaces the current one through UIHelper with the fragment's TAG.
 */
package com.garlenex.fourSecure.drawerMenu.arAssistant.arSelectDevice

import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.drawerMenu.arAssistant.arSelectInstallationMethod.ARSelectInstallationMethodFragment
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.ar.ARDeviceData
import com.garlenex.fourSecure.ui.base.BaseRouter

class ARSelectDeviceRouter(override var view: ARSelectDeviceContract.View?) :
    BaseRouter<ARSelectDeviceContract.View>(),
    ARSelectDeviceContract.Router {

    override fun navigateToARSelectInstallationMethodView(selectedARDeviceData: ARDeviceData) {
        val fragment = ARSelectInstallationMethodFragment.newInstance(selectedARDeviceData)
        // The view must be a Fragment attached to a SingleFragmentActivity; otherwise the cast to
        // SingleFragmentActivity throws.
        UIHelper.replaceFragmentWithAnimationNext((view as? Fragment)?.activity as SingleFragmentActivity, fragment, ARSelectInstallationMethodFragment.TAG)
    }
}
