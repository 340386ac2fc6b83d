/*
 * Closes the AR installation screen by finishing the activity that hosts the view, but only when
 * the view is a Fragment attached to an activity.
 */
package com.garlenex.fourSecure.drawerMenu.arAssistant.arDeviceInstallation

import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.ui.base.BaseRouter

class ARDeviceInstallationRouter(
    override var view: ARDeviceInstallationContract.View?
) : BaseRouter<ARDeviceInstallationContract.View>(), ARDeviceInstallationContract.Router {

    override fun finish() {
        (view as? Fragment)?.activity?.finish()
    }
} // class end
