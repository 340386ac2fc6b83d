/*
 * Drives the notification settings list. On each resume it loads the device's settings through the
 * interactor, sets the state of the add and delete buttons and pushes the list to the view. Clicks
 * are turned into router navigation that carries the device MAC. Every call on view, interactor
 * and router is a safe call, so a null collaborator makes that step do nothing.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.settings.notification

import android.util.Log

import com.garlenex.fourSecure.ui.adapter.PedometerNotificationAdapter
import com.garlenex.fourSecure.ui.base.BasePresenter

class PedometerNotificationSettingPresenter(
    override var view: PedometerNotificationSettingContract.View?,
    override var interactor: PedometerNotificationSettingContract.Interactor?,
    override var router: PedometerNotificationSettingContract.Router?,
    private val deviceMac: String
): BasePresenter<
        PedometerNotificationSettingContract.View,
        PedometerNotificationSettingContract.Interactor,
        PedometerNotificationSettingContract.Router
        >(),
    PedometerNotificationSettingContract.Presenter {

    companion object {
        /**
         * Matches the interactor's LIMITATION_AMOUNT_NOTIFICATION_SETTING of 5.
         */
        private const val NOTIFICATION_SETTING_MAXIMUM = 5
    }

    private val TAG = this::class.java.simpleName

    override fun onResume() {
        val notificationSettings = interactor?.getNotificationSettings(deviceMac) ?: listOf()
        // add button is enabled only while the amount of notification settings is below the maximum
        view?.enableAddNotificationSetting(notificationSettings.size < NOTIFICATION_SETTING_MAXIMUM)
        // For example, five settings disable add and enable delete, while an empty list enables
        // add and disables delete.
        view?.enableDeleteNotificationSetting(notificationSettings.isNotEmpty())
        view?.updateNotificationSettingList(notificationSettings)
    }

    override fun onAddNotificationClick() {
        // The free id is read from the database again here, not taken from the list loaded in
        // onResume.
        interactor?.getFirstAvailableId(deviceMac)?.let {
            Log.d(TAG, "availableId = $it")
            // only the id is set, the remaining values keep their defaults for the user to fill in
            val notificationSetting = PedometerNotificationAdapter.PedometerNotificationSetting(it)
            router?.navigateToAddNotificationPage(deviceMac, notificationSetting)
        }
    }

    override fun onDeleteNotificationClick() {
        router?.navigateToDeleteNotificationPage(deviceMac)
    }

    override fun onNotificationItemClick(notificationSetting: PedometerNotificationAdapter.PedometerNotificationSetting) {
        router?.navigateToEditNotificationPage(deviceMac, notificationSetting)
    }
}
