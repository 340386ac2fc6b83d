/*
 * Answers the device tab's data questions by delegating to app-wide singletons. Flavour flags come
 * from FlavorFactory, and device and group refreshes go to DevicesCenter and GroupsCenter.
 * Websocket status listeners are added to or removed from WebsocketReceiver, and device lists are
 * read from DevicesCenter by filter. It holds no state of its own, so every call reflects whatever
 * those singletons hold at that moment.
 */
package com.garlenex.fourSecure.haTab.device

import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.GroupsCenter
import com.garlenex.fourSecure.ui.base.BaseInteractor
import com.garlenex.fourSecure.websocket.WebsocketReceiver

import java.util.ArrayList

class HADeviceInteractor: BaseInteractor<HADeviceContract.InteractorOutput>(), HADeviceContract.Interactor {

    override fun isHideLockinAutomation(): Boolean {
        return FlavorFactory.getFlavorInstance().isHideLockinAutomation
    }

    override fun getShouldDoGetTagGroupData(): Boolean {
        return FlavorFactory.getFlavorInstance().doGetTagGroupData()
    }

    /**
     * Passes null as the first argument and hands on the caller's listener, so the outcome reaches
     * the caller only through that listener; nothing is returned.
     */
    override fun requestDevicesUpdate(onDataCenterUpdatedListener: DataCenter.OnDataCenterUpdatedListener) {
        DevicesCenter.getInstace().requestDataUpdate(null, onDataCenterUpdatedListener)
    }

    override fun requestGroupsUpdate(onDataCenterUpdatedListener: DataCenter.OnDataCenterUpdatedListener) {
        GroupsCenter.getInstace().requestDataUpdate(null, onDataCenterUpdatedListener)
    }

    override fun registerWebsocketReceiver(dataType: String, key: String, onDataCenterUpdatedListener: DataCenter.OnDataCenterUpdatedListener) {
        WebsocketReceiver.getInstance().setOnDataChangeListener(dataType, key, onDataCenterUpdatedListener)
    }

    override fun unregisterWebsocketReceiver(dataType: String, key: String) {
        WebsocketReceiver.getInstance().removeOnDataChangeListener(dataType, key)
    }

    /**
     * The when covers every FilterType subclass, so no else branch is needed. Each branch asserts
     * non-null with !!, so a null list from DevicesCenter throws a NullPointerException instead of
     * yielding an empty list.
     */
    override fun getDevices(filterType: HADevicePresenter.FilterType): ArrayList<Device> {
        return when (filterType) {
            is HADevicePresenter.FilterType.AllDevices -> {
                DevicesCenter.getInstace().devices!!
            }
            is HADevicePresenter.FilterType.HaDevices -> {
                DevicesCenter.getInstace().getDevices(DevicesCenter.HAPredicate)!!
            }
            is HADevicePresenter.FilterType.SwitchDevices -> {
                DevicesCenter.getInstace().getHA_Switches()!!
            }
            is HADevicePresenter.FilterType.LockDevices -> {
                DevicesCenter.getInstace().getHA_Locks()!!
            }
            is HADevicePresenter.FilterType.HVACDevices -> {
                DevicesCenter.getInstace().getHA_HVACs()!!
            }
        }
    }
}
