/*
 * Declares the view, presenter, interactor and router roles for the notification settings list
 * screen, parameterised over the BaseContract types so each role is typed against the others.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.settings.notification

import com.garlenex.fourSecure.ui.adapter.PedometerNotificationAdapter
import com.garlenex.fourSecure.ui.base.BaseContract

interface PedometerNotificationSettingContract {
    interface View: BaseContract.View<Presenter> {
        fun enableAddNotificationSetting(enable: Boolean)
        fun enableDeleteNotificationSetting(enable: Boolean)
        fun updateNotificationSettingList(data: List<PedometerNotificationAdapter.PedometerNotificationSetting>)
    }

    interface Presenter: BaseContract.Presenter<View, Interactor, Router> {
        fun onAddNotificationClick()
        fun onDeleteNotificationClick()
        fun onNotificationItemClick(notificationSetting: PedometerNotificationAdapter.PedometerNotificationSetting)
    }

    interface Interactor: BaseContract.Interactor<InteractorOutput> {
        /**
         * Both interactor calls take the device MAC because settings are read per device;
         * getFirstAvailableId yields the slot id to give a new setting.
         */
        fun getNotificationSettings(deviceMac: String): List<PedometerNotificationAdapter.PedometerNotificationSetting>
        fun getFirstAvailableId(deviceMac: String): Int
    }

    interface InteractorOutput: BaseContract.InteractorOutput {

    }

    interface Router: BaseContract.Router<View> {
        /**
         * The add and edit pages both receive a setting: for add, a new one that holds only a free
         * id, and for edit, the tapped existing one.
         */
        fun navigateToAddNotificationPage(deviceMac: String, notificationSetting: PedometerNotificationAdapter.PedometerNotificationSetting)
        fun navigateToEditNotificationPage(deviceMac: String, notificationSetting: PedometerNotificationAdapter.PedometerNotificationSetting)
        fun navigateToDeleteNotificationPage(deviceMac: String)
    }
}
