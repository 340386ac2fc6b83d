/*
 * Drives the device fault-detail screen: onViewCreated looks up the device by area and zone,
 * builds a one-time bypass entry from its bypass flags, and pushes the signal, bus, battery,
 * fault, bypass and entry-delay blocks to the view. Between onResume and onPause a websocket
 * listener re-reads the device by sid and redraws its icon. A bypass toggle either posts the
 * request directly or first shows a PIN dialog, whose validation callbacks decide whether to post.
 * mDevice and mBypassParams are set only in onViewCreated, so it must run before any listener,
 * click or validation callback.
 */
package com.garlenex.fourSecure.haTab.device.deviceFaultsDetail

import androidx.annotation.DrawableRes
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.haTab.device.deviceFaultsDetail.DeviceFaultsDetailContract.Interactor
import com.garlenex.fourSecure.haTab.device.deviceFaultsDetail.DeviceFaultsDetailContract.Router
import com.garlenex.fourSecure.haTab.device.deviceFaultsDetail.DeviceFaultsDetailContract.View
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.toCheckEnable
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.devices.FaultsData
import com.garlenex.fourSecure.models.server.device.DeviceBypassParams
import com.garlenex.fourSecure.models.server.device.DeviceBypassParams.BypassType
import com.garlenex.fourSecure.models.user.UserRole
import com.garlenex.fourSecure.ui.base.BasePresenter

class DeviceFaultsDetailPresenter(override var view: DeviceFaultsDetailContract.View?,
                                  override var interactor: DeviceFaultsDetailContract.Interactor?,
                                  override var router: DeviceFaultsDetailContract.Router?)
    : BasePresenter<View, Interactor, Router>(),
    DeviceFaultsDetailContract.Presenter, DeviceFaultsDetailContract.InteractorOutput {

    /**
     * Data type sent with the listener key when the websocket listener is registered and removed.
     */
    private val watchType = "DEVICE_STATUS"

    private lateinit var mDevice: Device

    /**
     * Single request entry whose value and type are overwritten on each toggle before posting;
     * null until onViewCreated.
     */
    private var mBypassParams: DeviceBypassParams.DeviceBypass? = null


    override fun onCreate() {
        interactor?.output = this
    }

    override fun onViewCreated(faultsData: FaultsData) {
        // Every block below and the request entry come from this one lookup, and the initial
        // bypass value treats permanent and temporary bypass alike.
        mDevice = DevicesCenter.getInstace().getDeviceByAreaZone(faultsData.area, faultsData.zone)
        // Bypass value: "1" = bypassed, "0" = not bypassed
        mBypassParams = DeviceBypassParams.DeviceBypass(
            faultsData.area,
            faultsData.zone,
            faultsData.deviceId,
            DeviceBypassParams.BypassType.ONE_TIME,
            if (mDevice.isBypassed) {
                "1"
            } else {
                if (mDevice.isTempBypassed) {
                    "1"
                } else {
                    "0"
                }
            }
        )
        val isBUSDevice = mDevice.isBUSDevice
        // BUS devices never show the signal block, and other devices show it only when checkSignal
        // passes.
        val showSignal = if (isBUSDevice) {
            false
        } else {
            checkSignal(mDevice)
        }
        val hasBatteryStatus = mDevice.hasBatteryStatus()
        // An empty fault list hides the faults block.
        val hasFaults = faultsData.statusFaultsList.size > 0
        val isBypassed = mDevice.isBypassed || mDevice.isTempBypassed
        val hasEntryDelay = mDevice.getSupportDeviceStatusEntryDelay().toCheckEnable()

        val batteryLevel = mDevice.battery!!
        val batteryIconRes = getBatteryIcon(batteryLevel)
        val signalIconRes = getSignalIcon(mDevice)
        val busIconRes = getBusIcon(mDevice)

        view?.updateDeviceIcon(mDevice)
        view?.updateSignalBlock(showSignal, signalIconRes)
        view?.updateWireSensorBlock(isBUSDevice, busIconRes)
        view?.updateBatteryLevelBlock(hasBatteryStatus, batteryIconRes, batteryLevel)
        view?.updateFaultsBlock(hasFaults, faultsData.statusFaultsList)
        view?.updateBypassBlock(isBypassed)
        view?.updateEntryDelayBlock(hasEntryDelay, mDevice.hasEntryDelay())

    }

    /**
     * Both success callbacks re-read the device by sid so mDevice stays current, but they redraw
     * only the icon, and the other blocks keep their onViewCreated values. Failures are ignored.
     */
    private val onDataCenterUpdatedListener = object : DataCenter.OnDataCenterUpdatedListener {
        override fun onDataUpdatedSuccessful() {
            mDevice = DevicesCenter.getInstace().getDeviceBySID(mDevice.sid)
            view?.updateDeviceIcon(mDevice)
        }

        override fun onDataUpdatedSuccessfulForControl() {
            mDevice = DevicesCenter.getInstace().getDeviceBySID(mDevice.sid)
            view?.updateDeviceIcon(mDevice)
        }

        override fun onDataUpdatedFailed() {

        }
    }

    override fun onResume() {
        // The key is this class's name, which is identical in onPause, so the same listener entry
        // gets removed.
        interactor?.registerWebsocketReceiver(watchType, this::class.toString(), onDataCenterUpdatedListener)
    }

    override fun onPause() {
        interactor?.unregisterWebsocketReceiver(watchType, this::class.toString())
    }

    private fun checkSignal(device: Device): Boolean {
        // Accepts 1 through 9 inclusive. Example: rssi "5" gives true, while "10" or non-numeric
        // text gives false. A supervision or control fault gives false whatever the rssi is.
        val rssi = 1 until 10
        return if (!isDeviceFaulty(device)
            && (device.rssi).toIntOrNull() in rssi
        ) {
            true
        } else {
            false
        }
    }

    private fun isDeviceFaulty(device: Device): Boolean {
        return device.statusFault.contains("device_status.supervision_error")
                || device.statusFault.contains("device_status.control_error")
    }

    @DrawableRes
    private fun getBatteryIcon(batteryLevel: String): Int {
        // Levels 31 to 100 get the full icon. Anything else, including 30, values above 100 and
        // non-numeric text, gets the low icon.
        val icon = when (batteryLevel.toIntOrNull()) {
            in 31..100 -> R.drawable.icon_device_status_battery_3
            else -> R.drawable.icon_device_status_battery_1
        }
        return icon
    }


    @DrawableRes
    private fun getSignalIcon(device: Device): Int {
        // A supervision or control fault hides the signal icon by returning a transparent color
        // instead of a drawable.
        if (device.statusFault.contains("device_status.supervision_error")
            || device.statusFault.contains("device_status.control_error")
        ) {
            return android.R.color.transparent
        }

        try {
            val deviceRssi = device.rssi.toInt()
            // Example: rssi "4" maps to signal_2, while 0, 10 and negative values fall to
            // transparent. Non-numeric text is caught below.
            return when (deviceRssi) {
                in 1..3 -> {
                    R.drawable.icon_device_status_signal_1
                }
                in 4..6 -> {
                    R.drawable.icon_device_status_signal_2
                }
                in 7..9 -> {
                    R.drawable.icon_device_status_signal_3
                }
                else -> {
                    android.R.color.transparent
                }
            }
        } catch (e: NumberFormatException) {
            return android.R.color.transparent
        }
    }

    @DrawableRes
    private fun getBusIcon(device: Device): Int {
        // A supervision or control fault shows the bus as disconnected, and otherwise as
        // connected.
        return if (device.statusFault.contains("device_status.supervision_error")
            || device.statusFault.contains("device_status.control_error")
        ) {
            R.drawable.icon_device_status_bus_disconnect
        } else {
            R.drawable.icon_device_status_bus_connected
        }
    }

    override fun onBypassButtonClicked(toggleIsCheck: Boolean) {
        view?.showLoadingDialog()

        // The value sent is the opposite of the toggle: a checked toggle sends "0" and an
        // unchecked one sends "1".
        mBypassParams?.bypassValue = when (toggleIsCheck) {
            true -> {
                "0"
            }
            false -> {
                "1"
            }
        }


        // Clearing a permanent bypass uses the PERMANENTLY type, and clearing a temporary one
        // stays ONE_TIME. Installers setting a bypass post at once, while other roles get a code
        // dialog prefilled with the remembered password, or empty if none is remembered.
        if (toggleIsCheck) {
            if (mDevice.isBypassed) {
                doPostDeviceBypass(BypassType.PERMANENTLY)
            } else {
                doPostDeviceBypass()
            }
        } else {
            when (GlobalInfo.sUserRole) {
                UserRole.INSTALLER -> {
                    doPostDeviceBypass()
                }
                else -> {
                    val pinCode = if (interactor?.isUserRemembered() == true) {
                        interactor?.getPassword() ?: ""
                    } else {
                        ""
                    }
                    view?.showCodeDialog(pinCode)
                }
            }

        }

    }

    private fun doPostDeviceBypass(bypassType: DeviceBypassParams.BypassType = DeviceBypassParams.BypassType.ONE_TIME) {
        mBypassParams?.bypassType = bypassType

        // The loading dialog opened in onBypassButtonClicked is dismissed on success and on
        // failure, and a failure leaves the toggle unchanged.
        interactor?.doPostDeviceByPass(DeviceBypassParams(listOf(mBypassParams!!))) {
            view?.dismissLoadingDialog()
            when (it) {
                is Result.Success -> {
                    if (bypassType == BypassType.PERMANENTLY) {
                        // Only a cleared permanent bypass writes "0" to the device's local bypass
                        // field.
                        mDevice.setmBypass("0")
                    }

                    // The toggle is set from the value that was sent, not from anything in the
                    // server response.
                    val isBypass = mBypassParams?.bypassValue == "1"

                    view?.updateBypassToggle(isBypass)
                }
                is Result.Failure -> {
                }
            }
        }


    }

    override fun onCodeValidateSuccess(isMasterArea: String) {
        // The validated code must belong to the device's own area. A match posts a ONE_TIME
        // request, and anything else shows the wrong-PIN error; for example, device area "2" with
        // result "1" shows the error.
        if (isMasterArea == mDevice.area) {
            doPostDeviceBypass()
        } else {
            val errorMessage = UIHelper.getResString(R.string.v2_mg_pin_wrong)
            view?.dismissLoadingDialog()
            view?.showErrorMessageDialog(errorMessage)
        }
    }

    override fun onCodeValidateFail(message: String) {
        // Closes the loading dialog left open by onBypassButtonClicked before showing the error.
        view?.dismissLoadingDialog()
        view?.showErrorMessageDialog(message)
    }

}
