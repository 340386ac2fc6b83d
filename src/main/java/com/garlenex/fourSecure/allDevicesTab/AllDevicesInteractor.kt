/*
 * Answers the all-devices screen's questions from the shared DevicesCenter singleton and the
 * current flavor from FlavorFactory, and passes listener registration on to the WebsocketReceiver
 * singleton. It keeps no state of its own: every flag, count and list is computed again from
 * DevicesCenter on each call. So the results show whatever the last data update stored there. A
 * refresh is started through requestDevicesUpdate, which hands the caller's listener to
 * DevicesCenter.requestDataUpdate.
 */
package com.garlenex.fourSecure.allDevicesTab

import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.ui.base.BaseInteractor
import com.garlenex.fourSecure.websocket.WebsocketReceiver

class AllDevicesInteractor : BaseInteractor<AllDevicesContract.InteractorOutput>(), AllDevicesContract.Interactor {
    override fun isEnableAddDevice(): Boolean {
        return FlavorFactory.getFlavorInstance().isEnableAddDevice()
    }

    override fun isEnableExcludeDevice(): Boolean {
        return FlavorFactory.getFlavorInstance().isEnableExcludeDevice()
    }

    /**
     * Returns true only when the flavor shows the map and at least one device held by
     * DevicesCenter supports it. The return inside forEach leaves the whole method at the first
     * match, so the remaining devices are not checked.
     */
    override fun isEnableRPConnectionMap(): Boolean {
        if (FlavorFactory.getFlavorInstance().isShowRPConnectionMap()) {
            DevicesCenter.getInstace().getDevices().forEach {
                if (it.isSupportRPConnectionMap())
                    return true
            }
        }
        return false
    }

    override fun getAllDevicesCount(): Int {
        return DevicesCenter.getInstace().getDevices(DevicesCenter.AllDevicesPredicate).size
    }

    override fun getFaultDevicesCount(): Int {
        return DevicesCenter.getInstace().getDevices(DevicesCenter.FaultDevicesPredicate).size
    }

    /**
     * The open count is filtered out of the door-contact set (DCPredicate), so it can never exceed
     * the number of door contacts.
     */
    override fun getDcOpenCount(): Int {
        return DevicesCenter.getInstace().getDevices(DevicesCenter.DCPredicate).count { it.isDCOpen() }
    }

    override fun requestDevicesUpdate(onDataCenterUpdatedListener: DataCenter.OnDataCenterUpdatedListener) {
        DevicesCenter.getInstace().requestDataUpdate(null, onDataCenterUpdatedListener)
    }

    /**
     * The key identifies this listener for the data type, so unregisterWebsocketReceiver must be
     * given the same dataType and key to remove it.
     */
    override fun registerWebsocketReceiver(
        dataType: String,
        key: String,
        onDataCenterUpdatedListener: DataCenter.OnDataCenterUpdatedListener
    ) {
        WebsocketReceiver.getInstance().setOnDataChangeListener(dataType, key, onDataCenterUpdatedListener)
    }

    override fun unregisterWebsocketReceiver(dataType: String, key: String) {
        WebsocketReceiver.getInstance().removeOnDataChangeListener(dataType, key)
    }

    /**
     * Only All, Fault and DcOpen produce devices here. Every other filter type (Sensors, Keypad
     * and the rest) falls to else and gets an empty list. The DcOpen result is wrapped in a new
     * ArrayList because filter returns a read-only List.
     */
    override fun getDevices(filterType: AllDevicesPresenter.DeviceFilterType): ArrayList<Device> {
        return when (filterType) {
            AllDevicesPresenter.DeviceFilterType.All -> DevicesCenter.getInstace().getDevices(DevicesCenter.AllDevicesPredicate)
            AllDevicesPresenter.DeviceFilterType.Fault -> DevicesCenter.getInstace().getDevices(DevicesCenter.FaultDevicesPredicate)
            AllDevicesPresenter.DeviceFilterType.DcOpen -> ArrayList(DevicesCenter.getInstace().getDevices(DevicesCenter.DCPredicate).filter { it.isDCOpen() })
            else -> arrayListOf()
        }
    }
}
