/*
 * Turns the bypass navigation request into an activity launch, using its view as a Fragment and
 * starting ByPassActivity from that fragment's host activity.
 */
package com.garlenex.fourSecure.drawerMenu.devicebypass

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.drawerMenu.ByPassActivity
import com.garlenex.fourSecure.models.server.auth.AuthChangeRolePostResponse
import com.garlenex.fourSecure.models.server.device.DeviceBypassParams
import com.garlenex.fourSecure.ui.base.BaseRouter

class DeviceBypassRouter(
        override var view: DeviceBypassContract.View?
) : BaseRouter<DeviceBypassContract.View>(),
        DeviceBypassContract.Router {

    /**
     * Resolved once on first use; if the view is null or not a Fragment then, this stays null and
     * navigation silently does nothing.
     */
    private val fragment: Fragment? by lazy {
        view as? Fragment
    }

    override fun navigateToBypassActivity(entry: ByPassActivity.Entry, bypassType: DeviceBypassParams.BypassType, response: AuthChangeRolePostResponse?) {
        fragment?.also {
            // requireActivity throws if the fragment is not attached when navigation is requested.
            val activity = it.requireActivity()
            val intent = ByPassActivity.newIntent(activity, entry, bypassType, response)
            activity.startActivity(intent)
        }
    }
}
