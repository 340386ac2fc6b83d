/*
 * Performs the screen's two exits by treating the view as a Fragment. finish closes the hosting
 * activity, and navigation swaps in the device installation fragment with the same selections.
 */
package com.garlenex.fourSecure.drawerMenu.arAssistant.arInstruction

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.drawerMenu.arAssistant.arDeviceInstallation.ARDeviceInstallationFragment
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.ar.ARDeviceData
import com.garlenex.fourSecure.models.ar.ARInstallationMethod
import com.garlenex.fourSecure.ui.base.BaseRouter

class ARInstructionRouter(override var view: ARInstructionContract.View?) : BaseRouter<ARInstructionContract.View>(), ARInstructionContract.Router {
    override fun finish() {
        (view as? Fragment)?.activity?.finish()
    }

    /**
     * The activity cast is unchecked, so this needs the view to be a fragment attached to a
     * SingleFragmentActivity. A null activity or another host type makes the cast throw.
     */
    override fun navigateToARDeviceInstallationView(selectedARDeviceData: ARDeviceData, selectedARInstallationMethod: ARInstallationMethod) {
        val fragment = view as? Fragment
        UIHelper.replaceFragmentWithAnimationNext(fragment?.activity as SingleFragmentActivity,
                ARDeviceInstallationFragment.newInstance(selectedARDeviceData, selectedARInstallationMethod),
                ARDeviceInstallationFragment.TAG
        )
    }
}
