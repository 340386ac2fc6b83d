/*
 * Starts activities from the view, which must be a Fragment: each method takes its context, builds
 * the intent with the target's newIntent and calls startActivity on that fragment. A null or
 * non-Fragment view starts nothing.
 */
package com.garlenex.fourSecure.allDevicesTab

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.drawerMenu.arAssistant.ARAssistantActivity
import com.garlenex.fourSecure.ui.base.BaseRouter

class AllDevicesRouter(view: AllDevicesContract.View): BaseRouter<AllDevicesContract.View>(), AllDevicesContract.Router {
    override var view: AllDevicesContract.View? = view

    override fun navigateToDeviceListActivity(panelMode: DeviceListFragment.PanelMode) {
        // The early return only covers a null or non-Fragment view; a fragment that is not
        // attached makes requireContext throw.
        val context = (view as? Fragment)?.requireContext() ?: return
        (view as? Fragment)?.startActivity(DeviceListActivity.newIntent(context, panelMode))
    }

    override fun navigateToARActivity(deviceCategory: String?) {
        val context = (view as? Fragment)?.requireContext() ?: return
        val intent = ARAssistantActivity.newIntent(context).apply {
            putExtra("extra_device_category", deviceCategory)
        }
        (view as? Fragment)?.startActivity(intent)
    }
}
