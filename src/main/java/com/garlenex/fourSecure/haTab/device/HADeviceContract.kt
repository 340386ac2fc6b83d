/*
 * Declares the view, presenter, interactor and router contract for the home-automation device
 * screen, each extending its BaseContract counterpart. The view receives device lists, can show or
 * hide the lock entry, and registers broadcast receivers. The presenter reacts to taps on the
 * switch, HVAC, HA and lock entries. The interactor fetches devices and groups, subscribes and
 * unsubscribes to websocket updates by data type and key, and returns devices for a
 * HADevicePresenter.FilterType.
 */
package com.garlenex.fourSecure.haTab.device

import android.content.BroadcastReceiver
import android.content.IntentFilter
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.ui.base.BaseContract

interface HADeviceContract {

    interface View : BaseContract.View<HADeviceContract.Presenter> {
        fun updateList(devices: ArrayList<Device>)

        fun checkEmptyList()

        /**
         * Shows the lock entry when isShow is true and hides it otherwise.
         */
        fun showLockTextView(isShow: Boolean)

        /**
         * same as [android.content.Context#registerReceiver]
         */
        fun registerReceiver(broadcastReceiver: BroadcastReceiver, intentFilter: IntentFilter)

        /**
         * same as [android.content.Context#unregisterReceiver]
         */
        fun unregisterReceiver(broadcastReceiver: BroadcastReceiver)
    }

    interface Presenter : BaseContract.Presenter<HADeviceContract.View, HADeviceContract.Interactor, HADeviceContract.Router> {
        fun onSwitchTextViewClicked()
        fun onHVACTextViewClicked()
        fun onHaTextViewClicked()
        fun onLockTextViewClicked()
        fun setLockTextViewVisibility()
    }

    interface Interactor : BaseContract.Interactor<HADeviceContract.InteractorOutput> {
        /**
         * Tells callers whether tag group data should be requested.
         */
        fun getShouldDoGetTagGroupData(): Boolean
        fun isHideLockinAutomation(): Boolean

        /**
         * get devices update
         */
        fun requestDevicesUpdate(onDataCenterUpdatedListener: DataCenter.OnDataCenterUpdatedListener)

        /**
         * register to receive devices data update.
         */
        fun registerWebsocketReceiver(dataType: String, key: String, onDataCenterUpdatedListener: DataCenter.OnDataCenterUpdatedListener)

        /**
         * unregister to stop receiving devices data update
         */
        fun unregisterWebsocketReceiver(dataType: String, key: String)

        /**
         * get device groups update
         */
        fun requestGroupsUpdate(onDataCenterUpdatedListener: DataCenter.OnDataCenterUpdatedListener)

        /**
         * Returns the devices that match the given filter type.
         */
        fun getDevices(filterType: HADevicePresenter.FilterType): ArrayList<Device>
    }

    /**
     * Adds no callbacks beyond the base interactor output.
     */
    interface InteractorOutput : BaseContract.InteractorOutput

    /**
     * Typed only by the view and adds no routing methods of its own.
     */
    interface Router : BaseContract.Router<HADeviceContract.View>


}
