/*
 * Opens the notification settings screen in VIEW mode for a device, starting it from the view when
 * that view is a Fragment.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.info

import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.settings.notification.PedometerNotificationSettingActivity
import com.garlenex.fourSecure.ui.base.BaseRouter

class PedometerInfoRouter(
    override var view: PedometerInfoContract.View?,
) : BaseRouter<PedometerInfoContract.View>(),
    PedometerInfoContract.Router {

    /**
     * Resolved once, on first use. A null or non-Fragment view gives null, so navigation then does
     * nothing, and later changes to view are not picked up.
     */
    private val fragment by lazy {
        view as? Fragment
    }

    override fun navigateToNotificationSetting(deviceMac: String) {
        fragment?.let {
            it.startActivity(
                PedometerNotificationSettingActivity.newIntent(
                    it.requireContext(),
                    PedometerNotificationSettingActivity.PedometerNotificationOperation.VIEW,
                    deviceMac
                )
            )
        }
    }
}
