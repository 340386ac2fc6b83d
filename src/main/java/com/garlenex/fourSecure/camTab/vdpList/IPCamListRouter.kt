/*
 * Routes the camera list screen to Wi-Fi setup by starting an activity from the view's fragment.
 */
package com.garlenex.fourSecure.camTab.vdpList

import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.ui.base.BaseRouter
import com.garlenex.fourSecure.wifiSetup.WifiSetupActivity

class IPCamListRouter(
    override var view: IPCamListContract.View?
) : BaseRouter<IPCamListContract.View>(), IPCamListContract.Router {

    /**
     * Null when the view is not a Fragment, which makes navigation do nothing.
     */
    private val fragment by lazy {
        view as? Fragment
    }

    override fun navigateToWifiSetupActivity() {
        fragment?.run {
            startActivity(WifiSetupActivity.newIntentFromCamTab(requireContext()))
        }
    }

}
