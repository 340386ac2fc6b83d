/*
 * Lets the add screen close itself by treating its view as a Fragment and finishing the activity
 * that hosts it.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.settings.notification.add

import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.ui.base.BaseRouter

class PedometerNotificationSettingAddRouter(
    override var view: PedometerNotificationSettingAddContract.View?
): BaseRouter<PedometerNotificationSettingAddContract.View>(),
    PedometerNotificationSettingAddContract.Router
{
    // Resolved once, on first use; if view is not a Fragment this stays null for good.
    private val fragment: Fragment? by lazy {
        view as? Fragment
    }

    override fun finish() {
        // Does nothing when the view is not a Fragment or is detached from its activity.
        fragment?.activity?.finish()
    }
}
