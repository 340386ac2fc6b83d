/*
 * Builds and sends thermostat commands for a single Device, and converts the values that
 * thermostat controls show and set. Turning a thermostat on or off goes through setToggleHandler,
 * which posts a DeviceThermostatPostParams via DefaultServerApiNetworkService and passes a Result
 * to the caller's callback. Every other change builds a JSONObject and sends it with
 * CommandFragment.sendRESTCommand as HomePortalCommands.DEVICE_THERMOSTAT with GlobalInfo.sToken,
 * and Volley listeners receive the reply. Each JSON body starts with area, zone, device_id and a
 * one-letter mode; which further keys follow depends on Device.ThermostatType. The setpoint
 * methods share activeThermoMode to turn a stored off-variant code back into its active mode.
 */
package com.garlenex.fourSecure.haTab.device

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.devices.thermostat.ThermostatMode
import com.garlenex.fourSecure.models.server.device.DeviceThermostatPostParams
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import java.math.BigDecimal
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no state of its own: every method reads its inputs from the passed Device and arguments,
 * so the methods can be called in any order. A request reflects the Device's fields at the moment
 * it is built.
 */
object ThermostatController {

    /**
     * Replaces any click listener already set on toggle. The passed onClickListener is not
     * registered on the view; it is invoked by hand at the end of each click, after the on or off
     * request has been started, so the caller's own handling runs in both directions.
     */
    fun setToggleHandler(
        onClickListener: View.OnClickListener,
        toggle: SwitchCompat,
        device: Device,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit
    ) {
        toggle.setOnClickListener { view ->
            device.doNotUpdate(1)
            // By the time the click arrives the switch has already flipped, so isChecked is the
            // state the user asked for: true turns the thermostat on, false turns it off.
            val isChecked = (view as SwitchCompat).isChecked
            val previousMode: String
            // thermoMode is dereferenced with !! below, so a Device with a null thermoMode throws
            // a NullPointerException inside the click handler before anything is sent.
            val thermoMode = device.thermoMode
            val heatSP: Int
            val coolSP: Int
            LogUtils.d("climax.4secure", device.toString())
            // Modes starting with "9" are the "off" variants of the mode to restore
            if (thermoMode!!.startsWith("9")) {
                // Picks the mode to restore and the setpoints to send with it. A setpoint string
                // that is null or not an integer becomes 0. Example: thermoMode "9240" with away
                // heat "1800" and away cool "abc" gives previousMode "240", heatSP 1800 and coolSP
                // 0. Only "9240" reads the away setpoints; the other four codes read the normal
                // ones.
                when (thermoMode) {
                    "9000", "9004" -> {
                        heatSP = device.thermoSetpointHeat?.toIntOrNull() ?: 0
                        coolSP = device.thermoSetpointCool?.toIntOrNull() ?: 0
                        previousMode = "4"
                    }

                    "9001" -> {
                        heatSP = device.thermoSetpointHeat?.toIntOrNull() ?: 0
                        coolSP = device.thermoSetpointCool?.toIntOrNull() ?: 0
                        previousMode = "1"
                    }

                    "9003" -> {
                        heatSP = device.thermoSetpointHeat?.toIntOrNull() ?: 0
                        coolSP = device.thermoSetpointCool?.toIntOrNull() ?: 0
                        previousMode = "3"
                    }

                    "9240" -> {
                        heatSP = device.thermoSetpointHeatAway?.toIntOrNull() ?: 0
                        coolSP = device.thermoSetpointCoolAway?.toIntOrNull() ?: 0
                        previousMode = "240"
                    }

                    else -> {
                        // An unlisted code beginning with "9", e.g. "9002", yields an empty mode
                        // and zero setpoints. activeThermoMode treats the same code differently
                        // and passes "9002" through unchanged.
                        previousMode = ""
                        heatSP = 0
                        coolSP = 0
                    }
                }
            } else {
                // When the stored mode does not start with "9", turning the switch on sends an
                // empty mode with zero setpoints.
                previousMode = ""
                heatSP = 0
                coolSP = 0
            }
            // Only the new switch state chooses the request; the mode and setpoints worked out
            // above are ignored on the off path.
            if (isChecked) {
                doTurnOnThermostatControl(
                    device,
                    previousMode,
                    heatSP,
                    coolSP,
                    responseCallback
                )
            } else {
                doTurnOffThermostatControl(device, responseCallback)
            }
            onClickListener.onClick(view)
        }
    }


    /**
     * Posts a DeviceThermostatPostParams and hands the Result to function. Nothing here updates
     * the Device or the switch, so the caller's callback must handle both success and failure.
     */
    private fun doTurnOnThermostatControl(
        dev: Device,
        thermoMode: String,
        thermoHeatSetpoint: Int,
        thermoCoolSetPoint: Int,
        function: (Result<JSONObject, NetworkException>) -> Unit
    ) {
        val area = dev.area
        val zone = dev.zone
        val sid = dev.sid
        // The mode letter is "M" only for TMST15_ZW and "P" for every other type.
        // doTurnOffThermostatControl uses the same rule, so both directions for one device send
        // the same letter, while doChangeMode sends "P" even for TMST15_ZW.
        val mode = if (dev.thermostatType == Device.ThermostatType.TMST15_ZW) "M" else "P"
        // A -1 setpoint is replaced by a fixed string, "1000" for heat and "3000" for cool,
        // instead of being sent as -1. Any other value, including the 0 produced from an
        // unparsable stored setpoint, is sent as its decimal string.
        val heatSP = if (thermoHeatSetpoint == -1) "1000" else thermoHeatSetpoint.toString()
        val coolSP = if (thermoCoolSetPoint == -1) "3000" else thermoCoolSetPoint.toString()
        val params =
            DeviceThermostatPostParams(area, zone, sid, mode, thermoMode, heatSP, coolSP)
        DefaultServerApiNetworkService.doPostDeviceThermostat(params, function)
    }

    /**
     * Sends the same identifiers with thermo mode "0" through the five-argument form of
     * DeviceThermostatPostParams, so no setpoints are passed.
     */
    private fun doTurnOffThermostatControl(
        dev: Device,
        function: (Result<JSONObject, NetworkException>) -> Unit
    ) {
        val area = dev.area
        val zone = dev.zone
        val sid = dev.sid
        val mode = if (dev.thermostatType == Device.ThermostatType.TMST15_ZW) "M" else "P"
        val params =
            DeviceThermostatPostParams(area, zone, sid, mode, "0")
        DefaultServerApiNetworkService.doPostDeviceThermostat(params, function)
    }

    /**
     * Sends a mode change through commandFragment, and the Volley listeners receive the reply. The
     * body is a JSONObject despite the local name.
     */
    fun doChangeMode(
        thermoMode: String,
        commandFragment: CommandFragment,
        responseListener: VolleyResponseListener,
        errorListener: VolleyErrorListener,
        showProgress: Boolean,
        device: Device
    ) {
        val jsonArray = JSONObject()
        try {

            // The seven listed types receive only the identifiers, "P" and the new mode. Every
            // other type also receives the stored heat and cool setpoints, sent along with the
            // mode.
            when (device.thermostatType) {
                Device.ThermostatType.TMST15_ZW,
                Device.ThermostatType.MCO_4919_ZW,
                Device.ThermostatType.MCO_MH_3928_ZW,
                Device.ThermostatType.MCO_MH_4959_ZW,
                Device.ThermostatType.MCO_IR_2900_ZW_700,
                Device.ThermostatType.MCO_IR_2900_ZW_800,
                Device.ThermostatType.Heatit_Z_TRM6
                -> {
                    jsonArray.put("area", Integer.valueOf(device.area))
                    jsonArray.put("zone", Integer.valueOf(device.zone))
                    jsonArray.put("device_id", device.getSid())
                    jsonArray.put("mode", "P")
                    jsonArray.put("thermo_mode", thermoMode)
                }

                else -> {
                    jsonArray.put("area", Integer.valueOf(device.area))
                    jsonArray.put("zone", Integer.valueOf(device.zone))
                    jsonArray.put("device_id", device.getSid())
                    jsonArray.put("mode", "P")
                    jsonArray.put("thermo_mode", thermoMode)
                    // For "240" the away setpoints go under the normal setpoint keys. Example:
                    // changing to "240" with away heat "1600" sends thermo_setpoint "1600". When a
                    // stored setpoint is null, org.json's put removes the key, so that field is
                    // left out of the body.
                    if (thermoMode == "240") {
                        jsonArray.put("thermo_setpoint", device.thermoSetpointHeatAway)
                        jsonArray.put("thermo_c_setpoint", device.thermoSetpointCoolAway)
                    } else {
                        jsonArray.put("thermo_setpoint", device.thermoSetpointHeat)
                        jsonArray.put("thermo_c_setpoint", device.thermoSetpointCool)
                    }
                }
            }
        } catch (e: JSONException) {
            // A JSONException is only logged here and in the methods below; the command is still
            // sent with whatever keys were added before the failure.
            e.message?.let { LogUtils.d("climax.4secure", it) }
        }
        commandFragment.sendRESTCommand(
            HomePortalCommands.DEVICE_THERMOSTAT,
            GlobalInfo.sToken,
            jsonArray,
            responseListener,
            errorListener,
            showProgress,
            null
        )
    }

    /**
     * Changes only the cool setpoint. The five listed types receive just thermo_c_setpoint.
     * MCO_MH_4959_ZW, Heatit_Z_TRM6 and all other types take the second branch.
     */
    fun doSetCoolSetpoint(
        coolSetpoint: Int,
        commandFragment: CommandFragment,
        responseListener: VolleyResponseListener,
        errorListener: VolleyErrorListener,
        showProgress: Boolean,
        device: Device
    ) {
        val jsonArray = JSONObject()
        try {
            if (device.thermostatType == Device.ThermostatType.TMST15_ZW || device.thermostatType == Device.ThermostatType.MCO_4919_ZW
                || device.thermostatType == Device.ThermostatType.MCO_MH_3928_ZW
                || device.thermostatType == Device.ThermostatType.MCO_IR_2900_ZW_700
                || device.thermostatType == Device.ThermostatType.MCO_IR_2900_ZW_800
            ) {
                jsonArray.put("area", Integer.valueOf(device.area))
                jsonArray.put("zone", Integer.valueOf(device.zone))
                jsonArray.put("device_id", device.getSid())
                jsonArray.put("mode", "P")
                jsonArray.put("thermo_c_setpoint", coolSetpoint)

            } else {
                jsonArray.put("area", Integer.valueOf(device.area))
                jsonArray.put("zone", Integer.valueOf(device.zone))
                jsonArray.put("device_id", device.getSid())
                jsonArray.put("mode", "P")
                // The second branch resends the current mode and the stored heat setpoint with the
                // new cool value. activeThermoMode turns an off variant into its active mode: a
                // device in "9003" is sent "3", so setting a setpoint on such a device also sends
                // the active mode.
                jsonArray.put("thermo_mode", activeThermoMode(device.thermoMode))
                jsonArray.put("thermo_setpoint", device.thermoSetpointHeat)
                jsonArray.put("thermo_c_setpoint", coolSetpoint)
            }
        } catch (e: JSONException) {
            e.message?.let { LogUtils.d("climax.4secure", it) }
        }
        commandFragment.sendRESTCommand(
            HomePortalCommands.DEVICE_THERMOSTAT,
            GlobalInfo.sToken,
            jsonArray,
            responseListener,
            errorListener,
            showProgress,
            null
        )
    }

    /**
     * Uses the same five-type list as doSetCoolSetpoint for its first branch, with a separate
     * branch for Heatit_Z_TRM6.
     */
    fun doSetHeatSetpoint(
        heatSetpoint: Int,
        commandFragment: CommandFragment,
        responseListener: VolleyResponseListener,
        errorListener: VolleyErrorListener,
        showProgress: Boolean,
        device: Device
    ) {
        val jsonArray = JSONObject()
        try {
            if (device.thermostatType == Device.ThermostatType.TMST15_ZW || device.thermostatType == Device.ThermostatType.MCO_4919_ZW
                || device.thermostatType == Device.ThermostatType.MCO_MH_3928_ZW
                || device.thermostatType == Device.ThermostatType.MCO_IR_2900_ZW_700
                || device.thermostatType == Device.ThermostatType.MCO_IR_2900_ZW_800
            ) {
                jsonArray.put("area", Integer.valueOf(device.area))
                jsonArray.put("zone", Integer.valueOf(device.zone))
                jsonArray.put("device_id", device.getSid())
                jsonArray.put("mode", "P")
                jsonArray.put("thermo_setpoint", heatSetpoint)

            } else if (device.thermostatType == Device.ThermostatType.Heatit_Z_TRM6) {
                jsonArray.put("area", Integer.valueOf(device.area))
                jsonArray.put("zone", Integer.valueOf(device.zone))
                jsonArray.put("device_id", device.getSid())
                jsonArray.put("mode", "P")
                // Heatit_Z_TRM6 receives the value under thermo_setpoint_energy instead of
                // thermo_setpoint, together with the device's temperature format, and no thermo
                // mode is sent for it.
                jsonArray.put("status_temp_format", device.tempFormat)
                jsonArray.put("thermo_setpoint_energy", heatSetpoint)

            } else {
                jsonArray.put("area", Integer.valueOf(device.area))
                jsonArray.put("zone", Integer.valueOf(device.zone))
                jsonArray.put("device_id", device.getSid())
                jsonArray.put("mode", "P")
                // Mirrors doSetCoolSetpoint: the active mode and the stored cool setpoint go along
                // with the new heat value.
                jsonArray.put("thermo_mode", activeThermoMode(device.thermoMode))
                jsonArray.put("thermo_c_setpoint", device.thermoSetpointCool)
                jsonArray.put("thermo_setpoint", heatSetpoint)

            }
        } catch (e: JSONException) {
            e.message?.let { LogUtils.d("climax.4secure", it) }
        }
        commandFragment.sendRESTCommand(
            HomePortalCommands.DEVICE_THERMOSTAT,
            GlobalInfo.sToken,
            jsonArray,
            responseListener,
            errorListener,
            showProgress,
            null
        )
    }

    /**
     * Sets heat and cool in one request and chooses the body by the same five-type list as the
     * single-setpoint methods.
     */
    fun doSetBothSetpoint(
        heatSetpoint: Int,
        coolSetpoint: Int,
        commandFragment: CommandFragment,
        responseListener: VolleyResponseListener,
        errorListener: VolleyErrorListener,
        showProgress: Boolean,
        device: Device
    ) {
        val jsonArray = JSONObject()
        try {
            if (device.thermostatType == Device.ThermostatType.TMST15_ZW || device.thermostatType == Device.ThermostatType.MCO_4919_ZW
                || device.thermostatType == Device.ThermostatType.MCO_MH_3928_ZW
                || device.thermostatType == Device.ThermostatType.MCO_IR_2900_ZW_700
                || device.thermostatType == Device.ThermostatType.MCO_IR_2900_ZW_800
            ) {
                jsonArray.put("area", Integer.valueOf(device.area))
                jsonArray.put("zone", Integer.valueOf(device.zone))
                jsonArray.put("device_id", device.getSid())
                jsonArray.put("mode", "P")
                jsonArray.put("thermo_c_setpoint", coolSetpoint)
                jsonArray.put("thermo_setpoint", heatSetpoint)

            } else {
                jsonArray.put("area", Integer.valueOf(device.area))
                jsonArray.put("zone", Integer.valueOf(device.zone))
                jsonArray.put("device_id", device.getSid())
                jsonArray.put("mode", "P")
                jsonArray.put("thermo_mode", activeThermoMode(device.thermoMode))
                jsonArray.put("thermo_c_setpoint", coolSetpoint)
                jsonArray.put("thermo_setpoint", heatSetpoint)
                // Unlike the single-setpoint methods, this branch also resends the fan mode,
                // schedule mode and temperature format taken from the Device, with fan and
                // schedule converted to integers.
                jsonArray.put("thermo_fan_mode", Integer.valueOf(device.thermoFanMode))
                jsonArray.put("thermo_schd_mode", Integer.valueOf(device.thermoScheduleSetting))
                jsonArray.put("status_temp_format", device.tempFormat)
            }
        } catch (e: JSONException) {
            e.message?.let { LogUtils.d("climax.4secure", it) }
        }
        commandFragment.sendRESTCommand(
            HomePortalCommands.DEVICE_THERMOSTAT,
            GlobalInfo.sToken,
            jsonArray,
            responseListener,
            errorListener,
            showProgress,
            null
        )
    }

    /**
     * Uses a different type list from the other setpoint methods: it adds MCO_MH_4959_ZW and
     * leaves out TMST15_ZW, so TMST15_ZW takes the second branch here.
     */
    fun doSetBothAwaySetpoint(
        heatAwaySetpoint: Int,
        coolAwaySetpoint: Int,
        commandFragment: CommandFragment,
        responseListener: VolleyResponseListener,
        errorListener: VolleyErrorListener,
        showProgress: Boolean,
        device: Device
    ) {
        val jsonArray = JSONObject()
        try {
            if (device.thermostatType == Device.ThermostatType.MCO_4919_ZW
                || device.thermostatType == Device.ThermostatType.MCO_MH_3928_ZW
                || device.thermostatType == Device.ThermostatType.MCO_MH_4959_ZW
                || device.thermostatType == Device.ThermostatType.MCO_IR_2900_ZW_700
                || device.thermostatType == Device.ThermostatType.MCO_IR_2900_ZW_800
            ) {
                jsonArray.put("area", Integer.valueOf(device.area))
                jsonArray.put("zone", Integer.valueOf(device.zone))
                jsonArray.put("device_id", device.getSid())
                jsonArray.put("mode", "P")
                // Listed types receive the values under the _away keys.
                jsonArray.put("thermo_c_setpoint_away", coolAwaySetpoint)
                jsonArray.put("thermo_setpoint_away", heatAwaySetpoint)

            } else {
                jsonArray.put("area", Integer.valueOf(device.area))
                jsonArray.put("zone", Integer.valueOf(device.zone))
                jsonArray.put("device_id", device.getSid())
                jsonArray.put("mode", "P")
                jsonArray.put("thermo_mode", activeThermoMode(device.thermoMode))
                // Every other type receives the away values under the normal setpoint keys, with
                // the active mode and the fan, schedule and format fields. This is the same body
                // shape as doSetBothSetpoint.
                jsonArray.put("thermo_c_setpoint", coolAwaySetpoint)
                jsonArray.put("thermo_setpoint", heatAwaySetpoint)
                jsonArray.put("thermo_fan_mode", Integer.valueOf(device.thermoFanMode))
                jsonArray.put("thermo_schd_mode", Integer.valueOf(device.thermoScheduleSetting))
                jsonArray.put("status_temp_format", device.tempFormat)
            }
        } catch (e: JSONException) {
            e.message?.let { LogUtils.d("climax.4secure", it) }
        }
        commandFragment.sendRESTCommand(
            HomePortalCommands.DEVICE_THERMOSTAT,
            GlobalInfo.sToken,
            jsonArray,
            responseListener,
            errorListener,
            showProgress,
            null
        )
    }

    /**
     * Sends one mode-specific setpoint, and the ThermostatMode subtype chooses its key.
     */
    fun doSetNormalSetPoint(
        thermostatMode: ThermostatMode,
        setPoint: Int,
        commandFragment: CommandFragment,
        responseListener: VolleyResponseListener,
        errorListener: VolleyErrorListener,
        showProgress: Boolean,
        device: Device
    ) {
        val jsonArray = JSONObject()
        try {
            jsonArray.put("area", Integer.valueOf(device.area))
            jsonArray.put("zone", Integer.valueOf(device.zone))
            jsonArray.put("device_id", device.getSid())
            jsonArray.put("mode", "P")

            // The two MCO_IR_2900 types receive only the identifiers and the chosen key. All other
            // types also receive the active mode, the stored heat setpoint and the offset.
            if (device.thermostatType == Device.ThermostatType.MCO_IR_2900_ZW_700 || device.thermostatType == Device.ThermostatType.MCO_IR_2900_ZW_800) {
                // Fan, Dry and AutoChangeover each map to their own key. Any other ThermostatMode
                // adds no setpoint key, but the request is still sent with the rest of the body.
                when (thermostatMode) {
                    is ThermostatMode.Fan -> jsonArray.put("thermo_setpoint_furnace", setPoint)
                    is ThermostatMode.Dry -> jsonArray.put("thermo_setpoint_dry", setPoint)
                    is ThermostatMode.AutoChangeover -> jsonArray.put("thermo_setpoint_change", setPoint)
                    else -> {}
                }

            } else {
                jsonArray.put("thermo_mode", activeThermoMode(device.thermoMode))
                jsonArray.put("thermo_setpoint", device.thermoSetpointHeat)
                jsonArray.put("thermo_offset", device.getmThermoOffset())
                when (thermostatMode) {
                    is ThermostatMode.Fan -> jsonArray.put("thermo_setpoint_furnace", setPoint)
                    is ThermostatMode.Dry -> jsonArray.put("thermo_setpoint_dry", setPoint)
                    is ThermostatMode.AutoChangeover -> jsonArray.put("thermo_setpoint_change", setPoint)
                    else -> {}
                }
            }
        } catch (e: JSONException) {
            e.message?.let { LogUtils.d("climax.4secure", it) }
        }
        commandFragment.sendRESTCommand(
            HomePortalCommands.DEVICE_THERMOSTAT,
            GlobalInfo.sToken,
            jsonArray,
            responseListener,
            errorListener,
            showProgress,
            null
        )
    }

    /**
     * Sends the fan mode with letter "F" as a string, e.g. fanMode 2 goes as "2". The setpoint
     * methods put integers instead.
     */
    fun doSetFanMode(
        fanMode: Int,
        commandFragment: CommandFragment,
        responseListener: VolleyResponseListener,
        errorListener: VolleyErrorListener,
        showProgress: Boolean,
        device: Device
    ) {
        val jsonArray = JSONObject()
        try {
            jsonArray.put("area", Integer.valueOf(device.area))
            jsonArray.put("zone", Integer.valueOf(device.zone))
            jsonArray.put("device_id", device.getSid())
            jsonArray.put("mode", "F")
            jsonArray.put("thermo_fan_mode", fanMode.toString())
        } catch (e: JSONException) {
            e.message?.let { LogUtils.d("climax.4secure", it) }
        }
        commandFragment.sendRESTCommand(
            HomePortalCommands.DEVICE_THERMOSTAT,
            GlobalInfo.sToken,
            jsonArray,
            responseListener,
            errorListener,
            showProgress,
            null
        )
    }

    /**
     * Has the same shape as doSetFanMode, with letter "S" and the schedule mode sent as a string.
     */
    fun doSetScheduleMode(
        scheduleMode: Int,
        commandFragment: CommandFragment,
        responseListener: VolleyResponseListener,
        errorListener: VolleyErrorListener,
        showProgress: Boolean,
        device: Device
    ) {
        val jsonArray = JSONObject()
        try {
            jsonArray.put("area", Integer.valueOf(device.area))
            jsonArray.put("zone", Integer.valueOf(device.zone))
            jsonArray.put("device_id", device.getSid())
            jsonArray.put("mode", "S")
            jsonArray.put("thermo_schd_mode", scheduleMode.toString())
        } catch (e: JSONException) {
            e.message?.let { LogUtils.d("climax.4secure", it) }
        }
        commandFragment.sendRESTCommand(
            HomePortalCommands.DEVICE_THERMOSTAT,
            GlobalInfo.sToken,
            jsonArray,
            responseListener,
            errorListener,
            showProgress,
            null
        )
    }

    /**
     * Has the same shape as doSetFanMode, with letter "R" and thermo_remote sent as a string.
     */
    fun doSetRemoteMode(
        remote: Int,
        commandFragment: CommandFragment,
        responseListener: VolleyResponseListener,
        errorListener: VolleyErrorListener,
        showProgress: Boolean,
        device: Device
    ) {
        val jsonArray = JSONObject()
        try {
            jsonArray.put("area", Integer.valueOf(device.area))
            jsonArray.put("zone", Integer.valueOf(device.zone))
            jsonArray.put("device_id", device.getSid())
            jsonArray.put("mode", "R")
            jsonArray.put("thermo_remote", remote.toString())
        } catch (e: JSONException) {
            e.message?.let { LogUtils.d("climax.4secure", it) }
        }
        commandFragment.sendRESTCommand(
            HomePortalCommands.DEVICE_THERMOSTAT,
            GlobalInfo.sToken,
            jsonArray,
            responseListener,
            errorListener,
            showProgress,
            null
        )
    }

    // Rounds to the nearest multiple of 100 (half up)
    fun roundSetPoint(thumbValue: Float): Int {
        // toInt truncates toward zero before rounding, so the thumb value's fraction never counts.
        // Example: 2149.9f becomes 2149, remainder 49, result 2100; 2150f gives remainder 50 and
        // result 2200.
        val value = thumbValue.toInt()
        val remainder = value % 100
        val base = value - remainder
        return if (remainder >= 50) base + 100 else base
    }

    // Rounds to the nearest multiple of 50 (half up)
    fun roundSetPoint2(thumbValue: Float): Int {
        // Example: 2124.9f becomes 2124, remainder 24, result 2100; 2125f gives remainder 25 and
        // result 2150.
        val value = thumbValue.toInt()
        val remainder = value % 50
        val base = value - remainder
        return if (remainder >= 25) base + 50 else base
    }

    /**
     * Applies the Fahrenheit-to-Celsius formula to values scaled by 100, truncating at each
     * integer division, and then drops the last digit. Example: 7200 gives 4000*5/9 = 2222, then
     * 2222 - 2 = 2220.
     */
    fun convertFtoC(roundsetvalue: Int): Int {
        val c = (roundsetvalue - 3200) * 5 / 9
        return c - c % 10
    }


    /**
     * The input string is divided by 100 before conversion, and the result is rounded to the
     * nearest whole degree. Example: "2150" gives 21.5*9/5+32 = 70.7, returned as 71. A
     * non-numeric string throws NumberFormatException out of the method.
     */
    fun converCtoF(degree: String): Int =
        Math.round(degree.toFloat() / 100 * 9 / 5 + 32)

    /**
     * Unlike converCtoF, this method takes the input unscaled and keeps one decimal in the result.
     * Example: "21.5" gives 70.7.
     */
    fun converCtoFregular(degree: String): Double? {
        var doubleVal: Double? = null
        try {
            val faren = degree.toFloat() * 9 / 5 + 32
            // Building the BigDecimal from the float's string form rounds the float's shortest
            // decimal text, not its exact binary value, so half-up acts on the digits a reader
            // would see.
            val bigDecimal = BigDecimal(faren.toString())
            val roundedBigDecimal: BigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP)
            doubleVal = roundedBigDecimal.toDouble()
        } catch (e: NumberFormatException) {
            // Handle the case where the input string is not a valid float
            e.printStackTrace()
        }

        // Returns null when degree cannot be parsed, so callers must handle null.
        return doubleVal
    }

    /**
     * Rounds up to the next whole pound, so any fraction counts: "1" gives 2.2046 and returns 3,
     * and "0" returns 0. Unparsable input throws NumberFormatException.
     */
    fun convertKGtoLB(kg: String): Int {
        val temp = kg.toFloat() * 2.2046226218
        return Math.ceil(temp).toInt()
    }

    /**
     * Applies the same conversion as convertFtoC, then snaps the result to a multiple of 50 using
     * its last two digits. A remainder of 0–25 rounds down, 75–99 rounds up to the next hundred,
     * and anything else lands on the 50. Examples: 7200 → 2222 → 2200; 7250 → 2250 stays 2250;
     * 7300 → 2277 → 2300.
     */
    fun mapRadiatorValuetoCelsius(roundsetvalue: Int): Int {
        val c = (roundsetvalue - 3200) * 5 / 9
        val remainder = c % 100
        return if (remainder >= 0 && remainder < 26) {
            c - remainder
        } else if (remainder >= 75 && 101 > remainder) {
            c - remainder + 100
        } else {
            c - remainder + 50
        }
    }

    /**
     * Maps each listed off variant to the mode it came from. Anything else, including an active
     * mode or an unlisted "9" code, is returned unchanged. Example: "9004" gives "4", and "1"
     * gives "1".
     */
    private fun activeThermoMode(str: String): String {
        var tempStr: String = ""
        when (str) {
            "9000" -> tempStr = "4"

            "9001" -> tempStr = "1"

            "9003" -> tempStr = "3"

            "9004" -> tempStr = "4"

            "9240" -> tempStr = "240"

            else -> tempStr = str
        }
        return tempStr
    }


}
