/*
 * Defines the view, presenter, interactor and router interfaces for the all-devices screen, tied
 * to one another through the BaseContract generic parameters. The presenter's methods are user
 * events: tab clicks, menu items, filter choices and returns from other screens. The interactor
 * supplies device lists, per-tab counts and feature flags, and handles websocket and device-update
 * subscriptions through DataCenter listeners. The view's methods show the results, and the router
 * opens other screens.
 */
package com.garlenex.fourSecure.allDevicesTab

import android.content.BroadcastReceiver
import android.content.IntentFilter

import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.ui.base.BaseContract

interface AllDevicesContract {

    interface View : BaseContract.View<Presenter> {
        fun updateList(devices: ArrayList<Device>)
        /**
         * Takes three separate counts so that each filter tab can show its own number.
         */
        fun updateTypeTabs(allDevicesCount: Int, faultDevicesCount: Int, dcOpenDevicesCount: Int)
        fun updateDeviceFilterSpinner(filterType: AllDevicesPresenter.DeviceFilterType)
        fun checkEmptyList()
        fun registerReceiver(broadcastReceiver: BroadcastReceiver, intentFilter: IntentFilter)
        fun unregisterReceiver(broadcastReceiver: BroadcastReceiver)
        fun updateRPConnectionMapHeaderButtonVisibility(isShow: Boolean)
        fun showRemoveMenuItem(isShow: Boolean)
        fun showOptionsMenu(isShow: Boolean)
    }

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {
        fun onCreateOptionsMenu()
        fun onCreateView()
        fun onDcTextViewClicked()
        fun onFaultTextViewClicked()
        fun onAllTextViewClicked()
        fun onRemoveMenuItemClicked()
        fun onAddMenuItemClicked()
        fun onDeviceFilterItemClicked(type: AllDevicesPresenter.DeviceFilterType)
        fun onBackFromRWD()
        fun onRWDDirectToAR(type: String?)
    }

    /**
     * The three isEnable methods let the presenter decide whether the map header button, the
     * remove item and the add item are offered.
     */
    interface Interactor : BaseContract.Interactor<InteractorOutput> {
        fun getFaultDevicesCount(): Int
        fun getDcOpenCount(): Int
        fun getAllDevicesCount(): Int
        fun getDevices(type: AllDevicesPresenter.DeviceFilterType): ArrayList<Device>
        /**
         * A receiver is identified by the dataType and key pair, so unregisterWebsocketReceiver
         * must be given the same pair to remove it.
         */
        fun registerWebsocketReceiver(dataType: String, key: String, onDataCenterUpdatedListener: DataCenter.OnDataCenterUpdatedListener)
        fun unregisterWebsocketReceiver(actionKey: String, key: String)
        fun requestDevicesUpdate(onDataCenterUpdatedListener: DataCenter.OnDataCenterUpdatedListener)
        fun isEnableRPConnectionMap(): Boolean
        fun isEnableExcludeDevice(): Boolean
        fun isEnableAddDevice(): Boolean
    }

    interface InteractorOutput : BaseContract.InteractorOutput

    interface Router : BaseContract.Router<View> {
        /**
         * PanelMode selects how the device list screen opens, for example in learning or exclusion
         * mode.
         */
        fun navigateToDeviceListActivity(panelMode: DeviceListFragment.PanelMode)
        fun navigateToARActivity(type: String?)
    }

}
