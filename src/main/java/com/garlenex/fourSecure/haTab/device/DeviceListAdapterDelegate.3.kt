package com.garlenex.fourSecure.haTab.device

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.brpd.BRPDDB.BleDatabaseHandler
import com.garlenex.fourSecure.drawerMenu.brpd.BleDeviceDetailActivity
import com.garlenex.fourSecure.drawerMenu.brpd.pairing.BlePairingActivity
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.haTab.device.deviceDetail.DeviceDetailActivity
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.showTextOrGone
import com.garlenex.fourSecure.helpers.toCheckEnable
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.PanelCenter
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.devices.door_lock.DoorLockType
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException

class DeviceListAdapterDelegate(
        val context: Context
) {

    private val DISPLAY_TYPE_NORMAL: Int = 1012
    /**
     * This view type is checked in setImageButton. Its value is one above DISPLAY_TYPE_NORMAL,
     * which is 1013.
     */
    private val DISPLAY_TYPE_IMAGEBUTTON: Int = DISPLAY_TYPE_NORMAL + 1

    private var mIsAllDevicesRow = false
    /**
     * Shared by every row to decide whether the lock button is clickable.
     */
    private val isLockToggleEnable: (Device) -> Boolean = { it.isSwitchedOn() }

    internal fun updateShutterIconDimLevel(holder: DeviceListRowViewHolder, dimLevel: Int) {
        // Shutter icons run in reverse: 0 gives shutter_5 and 81..100 gives shutter_0. For
        // example, 50 falls in 41..60 and shows shutter_2. A level outside 0..100 leaves the
        // current image unchanged.
        when (dimLevel){
            0 -> holder.mIcon.setImageResource(R.drawable.device_shutter_5)
            in 1..20 -> holder.mIcon.setImageResource(R.drawable.device_shutter_4)
            in 21..40 -> holder.mIcon.setImageResource(R.drawable.device_shutter_3)
            in 41..60 -> holder.mIcon.setImageResource(R.drawable.device_shutter_2)
            in 61..80 -> holder.mIcon.setImageResource(R.drawable.device_shutter_1)
            in 81..100 -> holder.mIcon.setImageResource(R.drawable.device_shutter_0)
        }
    }

    private fun setDeviceDetailView(holder: DeviceListRowViewHolder, device: Device) {
        val deviceType = device.type
        // Outside the all-devices row, or when the flavor hides detail, marker visibility and the
        // long-click are left untouched.
        if (mIsAllDevicesRow && !FlavorFactory.getFlavorInstance().isHideAllDeviceDetail) {
            holder.mDetailMarker.visibility = when (deviceType) {
                "device_type.power_meter",
                "device_type.room_sensor",
                "device_type.temperature_sensor",
                "device_type.lmht",
                "device_type.co2_detector",
                "device_type.pwb",
                "device_type.occupancy_sensor",
                "device_type.power_switch_meter",
                "device_type.keypad_ble",
                "device_type.light_meter",
                "device_type.aqs" -> View.VISIBLE
                "device_type.smoke_fog" -> if(device.isSFB3SmokeFogDevice()) View.VISIBLE else View.GONE
                else -> View.INVISIBLE
            }
            if (FlavorFactory.getFlavorInstance().isEnableEditDevice) {
                holder.mRootView.setOnLongClickListener {
                    val dialogManager = DialogManager(device)
                    dialogManager.showEditOrDeleteDialog()
                    true
                }
            }
        }
        // resetViewHolder has already cleared the click listener. A row gets a click target only
        // if one of the markers is visible at this point.
        if (holder.mDetailMarker.visibility == View.VISIBLE || holder.mDetailMarkerforDBT.visibility == View.VISIBLE) {
            if (deviceType == "device_type.keypad_ble") {
                // The intent is built when the row is bound, not when it is clicked. A pairing
                // saved after binding takes effect only once the row is bound again.
                val dataBaseHandler = BleDatabaseHandler(context)
                val bleBindData = dataBaseHandler.getBindByDeviceID(GlobalInfo.sMacID, GlobalInfo.sUserID, device.sid)
                val intent: Intent
                // A stored BLE bind for this panel, user and device opens its detail screen by
                // MAC. Without one, the row opens pairing instead.
                if (bleBindData != null) {
                    intent = BleDeviceDetailActivity.newIntent(context, bleBindData.mac)
                } else {
                    intent = BlePairingActivity.newIntentFromDeviceList(context, device)
                }
                holder.mRootView.setOnClickListener { context.startActivity(intent) }
            } else {
                holder.mRootView.setOnClickListener { context.startActivity(DeviceDetailActivity.newIntent(context, device.sid, device.type)) }
            }
        }
    }

    private fun setImageButton(holder: DeviceListRowViewHolder, device: Device) {
        // When media requests are disabled, the image button is hidden for every device type.
        if(!toCheckEnable(GlobalInfo.sMediaRequest)) {
            holder.mImagebutton.visibility = View.GONE
        } else if( holder.itemViewType == DISPLAY_TYPE_IMAGEBUTTON ){
            val deviceType = device.type
            when(deviceType){
                "device_type.out_view" ->{
                    holder.mImagebutton.setImageResource(R.drawable.icon_cam_photo)
                }

                "device_type.ir_camera" ->{
                    holder.mImagebutton.setImageResource(R.drawable.icon_cam_photo)
                }

                "device_type.ir_camcoder" ->{
                    holder.mImagebutton.setImageResource(R.drawable.icon_cam_record)
                }
            }

            // Only these three camera types get a click action, and each sends "1".
            if( device.type == "device_type.ir_camcoder" || device.type == "device_type.ir_camera" || device.type == "device_type.out_view") {
                holder.mImagebutton.setOnClickListener{
                    doDeviceControlRequest(device, "1")
                }
            }
        }
    }

    /**
     * Rows are recycled, so colours, the click listener and status icons are reset before each
     * bind. The plain toggle defaults to visible and the door-lock toggle to hidden.
     */
    private fun resetViewHolder(holder: DeviceListRowViewHolder) {
        holder.mNameTextView.setTextColor(ContextCompat.getColor(context, R.color.generalTextColor))
        holder.mAreaTypeTextView.setTextColor(ContextCompat.getColor(context, R.color.deviceAreaTypeTextColor))
        holder.mRootView.setOnClickListener(null)
        holder.mIconHueColor.visibility = View.GONE
        holder.mEmbossDevivestatusBlock.visibility = View.GONE

        // The V2 styles use the emboss icon set, so only that set is hidden for them.
        if (GlobalInfo.sAppUiStyle == AppUiStyle.VestaV2 || GlobalInfo.sAppUiStyle == AppUiStyle.ByDemesV2) {
            holder.mEmbossIconFault.visibility = View.GONE
            holder.mEmbossIconLowBattery.visibility = View.GONE
            holder.mEmbossIconByPass.visibility = View.GONE
            holder.mEmbossIconConnection.visibility = View.GONE
            holder.mEmbossIconEntryDelay.visibility = View.GONE
        } else {
            holder.mIconFault.visibility = View.GONE
            holder.mIconByPass.visibility = View.GONE
            holder.mIconLowBattery.visibility = View.GONE
            holder.mIconConnection.visibility = View.GONE
            holder.mIconEntryDelay.visibility = View.GONE
        }

        holder.mToggle.visibility = View.VISIBLE
        holder.mDoorLockToggle.visibility = View.GONE

    }

    private fun setDeviceName(holder: DeviceListRowViewHolder, device: Device) {
        holder.mNameTextView.text = getDeviceNameOrZone(device)
        // Zone text is built only if the panel shows area type or the flavor shows zone numbers.
        // Otherwise null is passed.
        val zoneID = if (PanelCenter.getInstace().panel.isShowAreaType
                || FlavorFactory.getFlavorInstance().isAllDeviceShowZoneNum) {
            checkToAddZoneID(device)
        } else {
            null
        }
        showTextOrGone(holder.mAreaTypeTextView, zoneID)
        if (GlobalInfo.sAppUiStyle == AppUiStyle.VestaV2 || GlobalInfo.sAppUiStyle == AppUiStyle.ByDemesV2) {
            holder.mDeviceTypeTextView.visibility = View.GONE
        } else {
            val stringType = UIHelper.getDeviceTypeString(device)
            holder.mDeviceTypeTextView.text = stringType
        }
    }

    private fun getDeviceNameOrZone(device: Device): String {
        var deviceName = UIHelper.getDeviceNameOrZone(device)
        if(mIsAllDevicesRow) {
            // BUS devices in the all-devices row get their sid appended, for example "Door" with
            // sid 5 becomes "Door (5)".
            if (FlavorFactory.getFlavorInstance().isAllDeviceShowDeviceId && device.isBUSDevice) {
                deviceName += " (" + device.sid + ")"
            }
        }
        return deviceName
    }

    /**
     * With zone numbers enabled in the all-devices row, the output looks like "Zone 3". When the
     * flavor also shows area type, it becomes "Hall (Zone 3)". The flavor flag is checked here,
     * not the panel flag used by setDeviceName.
     */
    private fun checkToAddZoneID(device: Device): String {
        val locationName = UIHelper.getAreaName(device)
        val output =
                if (mIsAllDevicesRow && FlavorFactory.getFlavorInstance().isAllDeviceShowZoneNum) {
                    if (!FlavorFactory.getFlavorInstance().isShowAreaType) {
                        UIHelper.getResString(R.string.v2_zone) + " " + device.zone
                    } else {
                        locationName + " (" + UIHelper.getResString(R.string.v2_zone) + " " + device.zone + ")"
                    }
                } else {
                    locationName
                }
        return output
    }

    private fun setDeviceToggle(holder: DeviceListRowViewHolder, device: Device) {
        // The door-lock branch takes precedence over the plain switch. Here mToggle stays hidden
        // and only carries the state captured at bind time, which the click handler below reads.
        if (holder.mDoorLockToggle.visibility == View.VISIBLE) {
            holder.mToggle.isChecked = device.isSwitchedOn()
            val lockStatusImg = getLockStatusResId(device)
            holder.mDoorLockToggle.setImageResource(lockStatusImg)
            // The lock button is clickable only while the device reports switched on.
            holder.mDoorLockToggle.isEnabled = isLockToggleEnable(device)
            holder.mDoorLockToggle.setOnClickListener{

                when (device.doorLockType) {
                    // For these lock types, a lock that is on asks for a user code through a
                    // dialog before anything is sent. One that is off is sent "1" directly.
                    DoorLockType.YALE_V2N,
                    DoorLockType.YALE_L3 -> {
                        if (device.isSwitchedOn()){
                            showValidateUserCodeDialog(device)
                        } else {
                            doDeviceControlRequest(device, "1")
                        }
                    }
                    else -> {
                        // The command sent is the opposite of the bound state. A lock shown on
                        // sends "0" and one shown off sends "1". Local state and icon are set to
                        // the bound state before sending.
                        device.doNotUpdate(1);
                        if (holder.mToggle.isChecked) {
                            device.setSwitchedOn();
                            holder.mIcon.setImageResource(R.drawable.device_doorlock_lock);
                        } else {
                            device.setSwitchedOff();
                            holder.mIcon.setImageResource(R.drawable.device_doorlock_unlock);
                        }
                        if (!device.isSwitchedOn()){
                            doDeviceControlRequest(device, "1");
                        }else{
                            doDeviceControlRequest(device, "0");
                        }
                    }
                }

            }
        } else if (holder.mToggle.visibility == View.VISIBLE) {
            if (device.type == "device_type.taiseia_hvac") {
                // A TaiSEIA power value of "0" means off. Any other value counts as on.
                holder.mToggle.isChecked = (device.taiseiaPower != "0")
            } else {
                device.isSwitchedOn()
                holder.mToggle.isChecked = device.isSwitchedOn()
            }

            when (device.type) {
                "device_type.taiseia_hvac" -> {
                    // Toggle handling is delegated to the controller. The first lambda updates
                    // local state and dynamic controls.
                    TaiseiaController.setToggleHandler({
                        if (holder.mToggle.isChecked) {
                            device.taiseiaPower = "1"
                        } else {
                            device.taiseiaPower = "0"
                        }
                        setDeviceDynamicControl(holder, device)
                    }, holder.mToggle, device, { result ->
                        when (result) {
                            is Result.Success -> {}
                            is Result.Failure -> {
                                // Only timeout and control-failed errors show a dialog. Other
                                // failures pass silently.
                                val exception = result.exception as NetworkException
                                if (exception is ServerApiNetworkException.ActionTimeOut
                                        || exception is ServerApiNetworkException.ControlFailed) {
                                    DialogUtils.showCommonDialog(context, (exception as ServerApiNetworkException).errorMessage)
                                }
                            }
                        }
                    })
                    return
                }
                "device_type.thermostat" -> {
                    ThermostatController.setToggleHandler({
                        if (holder.mToggle.isChecked) {
                            device.setSwitchedOn()
                        } else {
                            device.setSwitchedOff()
                        }
                        setDeviceDynamicControl(holder, device)
                    }, holder.mToggle, device, { result ->
                        when (result) {
                            is Result.Success -> {}
                            is Result.Failure -> {
                                val exception = result.exception as NetworkException
                                if (exception is ServerApiNetworkException.ActionTimeOut
                                        || exception is ServerApiNetworkException.ControlFailed) {
                                    DialogUtils.showCommonDialog(context, (exception as ServerApiNetworkException).errorMessage)
                                }
                            }
                        }
                    })
                    return
                }
                "device_type.radiator" ->
                    holder.mToggle.setOnClickListener {
                        device.doNotUpdate(1)
                        if (holder.mToggle.isChecked) {
                            device.setSwitchedOn()
                        } else {
                            device.setSwitchedOff()
                        }
                        setDeviceDynamicControl(holder, device)
                        val toggleSwitch = it as SwitchCompat
                        val mode = device.thermoMode
                        var setPoint = device.thermoSetpointHeat
                        if (toggleSwitch.isChecked) {
                            // mode "240" switches on with the away heat setpoint
                            if (mode == "240") {
                                setPoint = device.thermoSetpointHeatAway
                            }
                            doRadiatorOnOff(device, true, setPoint!!)
                        } else {
                            doRadiatorOnOff(device, false, setPoint!!)
                        }
                    }
                else ->
                    holder.mToggle.setOnClickListener {
                        // Local state, controls, icon and seekbar are updated before the request
                        // goes out. The row therefore reflects the switch immediately: checked
                        // sends "1", unchecked sends "0".
                        device.doNotUpdate(1)
                        if (holder.mToggle.isChecked) {
                            device.setSwitchedOn()
                        } else {
                            device.setSwitchedOff()
                        }
                        setDeviceDynamicControl(holder, device)
                        setDeviceIcon(holder, device)
                        updatePercentageSeekbar(holder, device)

                        val toggleSwitch = it as SwitchCompat

                        if (toggleSwitch.isChecked) {
                            doDeviceControlRequest(device, "1");
                        } else {
                            doDeviceControlRequest(device, "0");
                        }
                    }
            }
        } else if (mIsAllDevicesRow) {
            when (device.type) {
                "device_type.taiseia_hvac" -> {
                    holder.mSwitchStatusTextView.text = if (device.taiseiaPower == "0") UIHelper.getResString(R.string.v2_de_status_off) else UIHelper.getResString(R.string.v2_de_status_on)
                }
                "device_type.radiator",
                "device_type.thermostat" -> {
                    // Radiator and thermostat rows show no status text.
                    holder.mSwitchStatusTextView.visibility = View.GONE
                }
                "device_type.hue" ->{
                    holder.mSwitchStatusTextView.text = if (device.isSwitchedOn()) UIHelper.getResString(R.string.v2_de_status_on) else UIHelper.getResString(R.string.v2_de_status_off)
                }
                else -> {
                    holder.mSwitchStatusTextView.text = if (device.isSwitchedOn()) UIHelper.getResString(R.string.v2_de_status_on) else UIHelper.getResString(R.string.v2_de_status_off)
                }
            }

            var isHaveFault = !device.statusFault.isEmpty()
            // Fault colouring is suppressed when the flavor ties faults to the service plan and
            // the plan level is "0".
            if (FlavorFactory.getFlavorInstance().hideFaultAccordingToServicePlan()
                    && GlobalInfo.sServicePlanLevel == "0") {
                isHaveFault = false
            }

            if (isHaveFault) {
                holder.mSwitchStatusTextView.setTextColor(ContextCompat.getColor(context, R.color.deviceFaultStatusTextColor))
            } else {
                holder.mSwitchStatusTextView.setTextColor(ContextCompat.getColor(context, R.color.generalTextColor))
            }
        }
    }
}
