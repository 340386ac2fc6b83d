/*
 * Performs the screen changes for the installation-method screen using its view as a Fragment.
 * Navigation swaps in an instruction fragment carrying the device and the chosen method. finish
 * closes the hosting activity.
 */
package com.garlenex.fourSecure.drawerMenu.arAssistant.arSelectInstallationMethod

import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.drawerMenu.arAssistant.arInstruction.ARInstructionFragment
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.ar.ARDeviceData
import com.garlenex.fourSecure.models.ar.ARInstallationMethod
import com.garlenex.fourSecure.ui.base.BaseRouter

class ARSelectInstallationMethodRouter(override var view: ARSelectInstallationMethodContract.View?): BaseRouter<ARSelectInstallationMethodContract.View>(), ARSelectInstallationMethodContract.Router {

    override fun navigateToARInstructionView(selectedARDeviceData: ARDeviceData, selectedARInstallationMethod: ARInstallationMethod) {
        // The view is expected to be the fragment itself; otherwise this is null.
        val fragment: Fragment? = this.view as? Fragment
        val nextFragment = ARInstructionFragment.newInstance(selectedARDeviceData, selectedARInstallationMethod)
        // The cast requires the fragment to be attached to a SingleFragmentActivity. A null or
        // detached fragment makes this cast throw.
        UIHelper.replaceFragmentWithAnimationNext(fragment?.activity as SingleFragmentActivity, nextFragment, ARInstructionFragment.TAG)
    }

    override fun finish() {
        val fragment: Fragment? = this.view as? Fragment
        // If the fragment is detached, activity is null and nothing happens.
        fragment?.activity?.finish()
    }
}
