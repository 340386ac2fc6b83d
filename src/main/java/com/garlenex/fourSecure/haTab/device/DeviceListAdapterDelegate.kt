package com.garlenex.fourSecure.haTab.device

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.haTab.group.TagGroupDB.TagGroupsDatabaseHandler
import com.garlenex.fourSecure.helpers.AppType
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.ShutterControlWarningDialog
import com.garlenex.fourSecure.models.devices.door_lock.DoorLockType

class DeviceListAdapterDelegate(
    private val fragment: Fragment,
    private val mAdapter: RecyclerView.Adapter<*>
) {
    private lateinit var mTagDB: TagGroupsDatabaseHandler

    private var DISPLAY_TYPE_BASIC = 0
    private val DISPLAY_TYPE_TOGGLE = 1
    private val DISPLAY_TYPE_TOGGLE_AND_EXTRA_CONTROL = 2
    private val DISPLAY_TYPE_EXTRA_CONTROL = 3
    private val DISPLAY_TYPE_IMAGEBUTTON = 4
    private val DISPLAY_TYPE_TEXT = 5
    private val DISPLAY_TYPE_RS = 6
    private val DISPLAY_TYPE_TS = 7
    private val DISPLAY_TYPE_TOGGLE_STATUS_TEXT_AND_EXTRA_CONTROL = 8
    private val DISPLAY_TYPE_SCM = 9
    private val DISPLAY_TYPE_DBT = 10

    private var mIsAllDevicesRow = false
    private val mThermoModeStringMap: HashMap<String, String> = HashMap()
    private val mTaiseiaModeStringMap: HashMap<String, String> = HashMap()

    // Door locks with remote lock control disabled cannot be toggled
    private val isLockToggleEnable: (Device) -> Boolean = { device ->
        device.type != "device_type.door_lock" || !device.isDisableLockRemoteControl
    }

    /**
     * Lazy, so requireContext() runs on first use rather than at construction; it throws if the
     * fragment is not attached by then.
     */
    private val context: Context by lazy { fragment.requireContext() }
    private val resources: Resources by lazy { fragment.resources }

    init {
        // Keys are mode codes as strings, so lookups must use the string form. Several codes share
        // the same "auto" label.
        mThermoModeStringMap.put("1", UIHelper.getResString(R.string.v2_ha_thermostat_auto))
        mThermoModeStringMap.put("14", UIHelper.getResString(R.string.v2_ha_thermostat_auto))
        mThermoModeStringMap.put("240", UIHelper.getResString(R.string.v2_ha_thermostat_away))
        mThermoModeStringMap.put("4", UIHelper.getResString(R.string.v2_ha_thermostat_heat))
        mThermoModeStringMap.put("6", UIHelper.getResString(R.string.v2_ha_thermostat_fan))
        mThermoModeStringMap.put("8", UIHelper.getResString(R.string.v2_ha_thermostat_dry))
        mThermoModeStringMap.put("10", UIHelper.getResString(R.string.v2_ha_thermostat_auto))
        mThermoModeStringMap.put("11", UIHelper.getResString(R.string.v2_ha_trv_eco_heat))
        mThermoModeStringMap.put("3", UIHelper.getResString(R.string.v2_ha_thermostat_cool))
        mThermoModeStringMap.put("241", UIHelper.getResString(R.string.v2_ha_trv_full_open))
        mThermoModeStringMap.put("242", UIHelper.getResString(R.string.v2_ha_trv_boost))

        // Taiseia codes overlap the thermostat codes with different meanings, e.g. "3" is auto
        // here but cool above, so each device type must use its own map.
        mTaiseiaModeStringMap.put("0", UIHelper.getResString(R.string.v2_ha_thermostat_cool))
        mTaiseiaModeStringMap.put("1", UIHelper.getResString(R.string.v2_ha_taiseia_hvac_mode_1))
        mTaiseiaModeStringMap.put("2", UIHelper.getResString(R.string.v2_ha_taiseia_hvac_mode_2))
        mTaiseiaModeStringMap.put("3", UIHelper.getResString(R.string.v2_ha_thermostat_auto))
        mTaiseiaModeStringMap.put("4", UIHelper.getResString(R.string.v2_ha_thermostat_heat))
    }

    fun onCreateViewHolder(parent: ViewGroup): DeviceListRowViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.device_list_row_with_control, parent, false)

        return DeviceListRowViewHolder(view)
    }

    fun onBindViewHolder(holder: DeviceListRowViewHolder, device: Device) {
        // Rows are recycled, so state left by the previous device bound to this holder must be
        // cleared before any setter runs.
        resetViewHolder(holder)
        // The layout for the view type is applied first; the setters that follow fill in the views
        // of that layout.
        setItemViewLayout(holder, getItemViewType(device))
        setDeviceName(holder, device)
        setDeviceStatusAppearance(holder, device)
        setDeviceIcon(holder, device)
        setDeviceToggle(holder, device)
        setDeviceDynamicControl(holder, device)
        setDeviceDetailView(holder, device)
        setImageButton(holder, device)

        // The favorite icon is set only for the _4Control app type.
        if (AppType.getCurrent() == AppType._4Control) {
            setFavoriteIcon(holder, device)
        }
    }

    fun getItemViewType(device: Device): Int {
        // The same device type can map differently per list, e.g. power_switch_meter gives
        // TOGGLE_STATUS_TEXT_AND_EXTRA_CONTROL here but TOGGLE_AND_EXTRA_CONTROL in the other
        // list.
        return if (mIsAllDevicesRow) {
            when {
                // Door locks are checked first; only YALE_V2N and YALE_L3 get the extra control,
                // and every other lock shows text only.
                device.type == "device_type.door_lock" -> {
                    when (device.doorLockType) {
                        DoorLockType.YALE_V2N,
                        DoorLockType.YALE_L3 -> DISPLAY_TYPE_EXTRA_CONTROL
                        else -> DISPLAY_TYPE_TEXT
                    }
                }
                device.type == "device_type.power_switch_sensor" || device.type == "device_type.door_contact" || device.type == "device_type.switch" || device.type == "device_type.vcm" || device.type == "device_type.wired_sensor" || device.type == "device_type.pcu" -> {
                    DISPLAY_TYPE_TEXT
                }
                device.type == "device_type.power_switch_meter" || device.type == "device_type.dimmer_meter" || device.type == "device_type.dimmer" || device.type == "device_type.hue" || device.type == "device_type.radiator" || device.type == "device_type.thermostat" || device.type == "device_type.dido50" || device.type == "device_type.taiseia_hvac" -> {
                    DISPLAY_TYPE_TOGGLE_STATUS_TEXT_AND_EXTRA_CONTROL
                }
                device.type == "device_type.power_meter" || device.type == "device_type.light_meter" || device.type == "device_type.room_sensor" || device.type == "device_type.temperature_sensor" || device.type == "device_type.aqs" || device.type == "device_type.lmht" || device.type == "device_type.dio52_do" || device.type == "device_type.dio52_di" || device.type == "device_type.dbt" || device.type == "device_type.gdc" || device.type == "device_type.co2_detector" || device.type == "device_type.pwb" || device.type == "device_type.vdp5" -> {
                    DISPLAY_TYPE_EXTRA_CONTROL
                }
                device.type == "device_type.ir_camera" || device.type == "device_type.ir_camcoder" || device.type == "device_type.out_view" -> {
                    // only if battery
                    if (device.getRawBattery().length > 0)
                        DISPLAY_TYPE_EXTRA_CONTROL
                    else
                        DISPLAY_TYPE_BASIC
                }
                device.type == "device_type.smoke_fog" -> {
                    if (device.isSFB3SmokeFogDevice) DISPLAY_TYPE_EXTRA_CONTROL else DISPLAY_TYPE_BASIC
                }
                else -> DISPLAY_TYPE_BASIC
            }
        } else {
            when {
                // && binds tighter than ||, so the mode check applies to dio52_do alone: a
                // dio52_do in mode "3" skips this branch and reaches the EXTRA_CONTROL list below.
                device.type == "device_type.power_switch_meter" || device.type == "device_type.dimmer_meter" || device.type == "device_type.dimmer" || device.type == "device_type.hue" || device.type == "device_type.radiator" || device.type == "device_type.thermostat" || device.type == "device_type.dido50" || device.type == "device_type.dio52_do" && device.getDIO52Mode() != "3" || device.type == "device_type.taiseia_hvac" -> {
                    DISPLAY_TYPE_TOGGLE_AND_EXTRA_CONTROL
                }
                device.type == "device_type.door_lock" -> {
                    when (device.doorLockType) {
                        DoorLockType.YALE_V2N,
                        DoorLockType.YALE_L3 -> DISPLAY_TYPE_TOGGLE_AND_EXTRA_CONTROL
                        else -> DISPLAY_TYPE_TOGGLE
                    }
                }
                device.type == "device_type.power_switch_sensor" || device.type == "device_type.vcm" -> {
                    DISPLAY_TYPE_TOGGLE
                }
                device.type == "device_type.ir_camera" || device.type == "device_type.ir_camcoder" || device.type == "device_type.out_view" -> {
                    DISPLAY_TYPE_IMAGEBUTTON
                }
                // knx gets this row type only outside the all-devices list; there it falls through
                // to BASIC.
                device.type == "device_type.dbt" || device.type == "device_type.gdc" || device.type == "device_type.knx" -> {
                    DISPLAY_TYPE_DBT
                }
                // dio52_do only gets here when its mode is "3"; every other mode is caught by the
                // toggle branch above.
                device.type == "device_type.shutter" || device.type == "device_type.window_covering" || device.type == "device_type.wss" || device.type == "device_type.power_meter" || device.type == "device_type.light_meter" || device.type == "device_type.room_sensor" || device.type == "device_type.temperature_sensor" || device.type == "device_type.aqs" || device.type == "device_type.scs" || device.type == "device_type.lmht" || device.type == "device_type.dio52_di" || device.type == "device_type.dio52_do" || device.type == "device_type.co2_detector" || device.type == "device_type.pwb" || device.type == "device_type.vdp5" -> {
                    DISPLAY_TYPE_EXTRA_CONTROL
                }
                device.type == "device_type.switch" -> {
                    DISPLAY_TYPE_TEXT
                }
                else -> DISPLAY_TYPE_BASIC
            }
        }
    }

    /**
     * Changing this does not rebind rows already on screen; it only affects view types computed
     * afterwards.
     */
    fun setIsAllDevicesRow(isAllDevicesRow: Boolean) {
        mIsAllDevicesRow = isAllDevicesRow
    }

    private fun showShutterControlWarningDialog(device: Device, shutterRequest: String) {
        val dialog = ShutterControlWarningDialog(fragment, device.sid)
        dialog.setOnDismissListener(object : ShutterControlWarningDialog.OnDismissListener {
            override fun onConfirm() {
                doDeviceControlRequest(device, shutterRequest)
            }

            override fun onCancel() {
            }
        })

        // Without the warning the request goes out at once; with it, the request is sent only on
        // confirm, and cancel sends nothing.
        val showWarning = dialog.isShowWarning
        if (showWarning)
            dialog.show()
        else
            doDeviceControlRequest(device, shutterRequest)
    }
}
