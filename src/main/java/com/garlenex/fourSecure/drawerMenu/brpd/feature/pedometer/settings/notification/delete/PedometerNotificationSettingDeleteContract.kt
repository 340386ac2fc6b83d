/*
 * Declares the roles of the delete screen for pedometer notification settings. The view shows the
 * list, toggles the delete button and asks for confirmation, while the presenter receives
 * lifecycle, item and button events. The interactor reads settings, writes BLE characteristics,
 * holds the background service and deletes settings by id, and the router closes the screen. Each
 * role reaches the others only through these interfaces.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.settings.notification.delete

import com.garlenex.fourSecure.services.bluetooth.BackgroundService
import com.garlenex.fourSecure.ui.adapter.PedometerNotificationAdapter
import com.garlenex.fourSecure.ui.base.BaseContract

interface PedometerNotificationSettingDeleteContract {
    interface View: BaseContract.View<Presenter> {
        fun updateNotificationSettingList(data: MutableList<PedometerNotificationAdapter.PedometerNotificationSetting>)
        fun enableDeleteButton(enable: Boolean)
        fun showConfirmDeleteDialog()
    }

    interface Presenter: BaseContract.Presenter<View, Interactor, Router> {
        fun onServiceConnected(service: BackgroundService)
        fun onViewCreated()
        fun onNotificationItemClick(notificationSetting: PedometerNotificationAdapter.PedometerNotificationSetting)
        fun onDeleteButtonClick()
        fun onCancelButtonClick()
        fun onConfirmDeleteButtonClick()
    }

    interface Interactor: BaseContract.Interactor<InteractorOutput> {
        fun getNotificationSettings(deviceMac: String): List<PedometerNotificationAdapter.PedometerNotificationSetting>
        /**
         * Takes characteristic UUID strings mapped to raw bytes, the same shape the add presenter
         * builds.
         */
        fun writeBleData(deviceMac: String, characteristics: Map<String, ByteArray>)
        fun setBackgroundService(service: BackgroundService)
        /**
         * Deletes by a list of setting ids for one device; choosing which ids to pass is left to
         * the presenter.
         */
        fun deleteNotificationSettings(deviceMac: String, selectedIds: List<Int>)
    }

    interface InteractorOutput: BaseContract.InteractorOutput {
    }

    interface Router: BaseContract.Router<View> {
        fun finish()
    }
}
