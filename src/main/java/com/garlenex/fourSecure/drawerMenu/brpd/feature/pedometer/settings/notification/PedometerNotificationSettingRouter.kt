/*
 * Opens the add, edit and delete screens for pedometer notification settings, but only when the
 * view is a Fragment. Each navigate method builds an intent with
 * PedometerNotificationSettingActivity.newIntent, passing an operation and the device MAC, and
 * starts it from that fragment. If the view is not a Fragment, every call does nothing.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.settings.notification

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.ui.adapter.PedometerNotificationAdapter
import com.garlenex.fourSecure.ui.base.BaseRouter

class PedometerNotificationSettingRouter(override var view: PedometerNotificationSettingContract.View?) :
    BaseRouter<PedometerNotificationSettingContract.View>(),
    PedometerNotificationSettingContract.Router {

    /**
     * The cast is made once, on first navigation, and then cached by lazy. A later change to view
     * is not seen, and a null found on first access stays null.
     */
    private val fragment by lazy {
        this.view as? Fragment
    }

    override fun navigateToAddNotificationPage(
        deviceMac: String,
        notificationSetting: PedometerNotificationAdapter.PedometerNotificationSetting
    ) {
        // requireContext throws if the fragment is no longer attached, so call this only while the
        // screen is live.
        fragment?.run {
            startActivity(
                PedometerNotificationSettingActivity.newIntent(
                    requireContext(),
                    PedometerNotificationSettingActivity.PedometerNotificationOperation.ADD,
                    deviceMac,
                    notificationSetting
                )
            )
        }
    }

    override fun navigateToEditNotificationPage(
        deviceMac: String,
        notificationSetting: PedometerNotificationAdapter.PedometerNotificationSetting
    ) {
        // Same path as the add page; only the operation constant differs, so the activity decides
        // how the passed setting is used.
        fragment?.run {
            startActivity(
                PedometerNotificationSettingActivity.newIntent(
                    requireContext(),
                    PedometerNotificationSettingActivity.PedometerNotificationOperation.EDIT,
                    deviceMac,
                    notificationSetting
                )
            )
        }
    }

    override fun navigateToDeleteNotificationPage(deviceMac: String) {
        fragment?.run {
            // Deleting needs no particular setting, so the default is used
            startActivity(
                PedometerNotificationSettingActivity.newIntent(
                    requireContext(),
                    PedometerNotificationSettingActivity.PedometerNotificationOperation.DELETE,
                    deviceMac
                )
            )
        }
    }
}
