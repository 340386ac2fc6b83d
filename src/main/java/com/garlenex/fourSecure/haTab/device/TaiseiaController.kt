/*
 * Sends control commands for a device over two paths. setToggleHandler wires a switch so each
 * click posts the new on/off value through DefaultServerApiNetworkService and reports the outcome
 * to a Result callback. The other public methods build a JSON body keyed by area, zone and
 * device_sid, then add the settings to change. They send that body as the DEVICE_TAISEIA REST
 * command through the caller's CommandFragment with GlobalInfo.sToken, and answers arrive through
 * the Volley listeners. The object keeps no state, so the caller owns the fragment, listeners and
 * device.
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
import com.garlenex.fourSecure.models.server.device.DeviceSaanetPostParams
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService

import org.json.JSONException
import org.json.JSONObject

object TaiseiaController {
    /**
     * Toggle button listeners
     */
    fun setToggleHandler(
        onClickListener: View.OnClickListener,
        toggle: SwitchCompat,
        device: Device,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit
    ) {
        // Replaces any click listener already on the switch. The caller's onClickListener still
        // runs, but only after the post has been started.
        toggle.setOnClickListener { view ->
            // When user change it manually, NO ANY update with Status Update !!!
            device.doNotUpdate(1)
            val contact = view as SwitchCompat
            val params = DeviceSaanetPostParams(
                device.area,
                device.zone,
                device.sid,
                if (contact.isChecked) {
                    "1"
                } else {
                    "0"
                }
            )
            DefaultServerApiNetworkService.doPostDeviceTaiseia(params, responseCallback)
            onClickListener.onClick(view)
        }
    }

    /**
     * Change to "Mode"
     * @param commandFragment To send REST Request
     */
    fun doChangeMode(
        taiseiaMode: String,
        commandFragment: CommandFragment,
        responseListener: VolleyResponseListener,
        errorListener: VolleyErrorListener,
        showProgress: Boolean,
        device: Device
    ) {
        val jsonRequest = JSONObject()
        // The mode string is sent unchanged alongside the device address; this body has no power
        // field.
        try {
            jsonRequest.put("area", device.area.toInt())
            jsonRequest.put("zone", device.zone.toInt())
            jsonRequest.put("device_sid", device.sid)
            jsonRequest.put("mode", taiseiaMode)
        } catch (e: JSONException) {
            if (e.message != null) {
                LogUtils.d("climax.4secure", e.message!!)
            }
        }
        // All four request methods send to the same DEVICE_TAISEIA command with the same token, so
        // only the set of fields in the body differs between them. The final argument is passed as
        // null.
        commandFragment.sendRESTCommand(
            HomePortalCommands.DEVICE_TAISEIA,
            GlobalInfo.sToken, jsonRequest, responseListener, errorListener,
            showProgress, null
        )
    }

    /**
     * Set the Temperature SETPOINT
     * @param commandFragment To send REST Request
     */
    fun doSetSetpoint(
        setpoint: Int,
        commandFragment: CommandFragment,
        responseListener: VolleyResponseListener,
        errorListener: VolleyErrorListener,
        showProgress: Boolean,
        device: Device
    ) {
        val jsonRequest = JSONObject()
        try {
            jsonRequest.put("area", device.area.toInt())
            jsonRequest.put("zone", device.zone.toInt())
            jsonRequest.put("device_sid", device.sid)
            // The setpoint goes out as a JSON number, e.g. 24 becomes "temperature": 24.
            jsonRequest.put("temperature", setpoint)
        } catch (e: JSONException) {
            if (e.message != null) {
                LogUtils.d("climax.4secure", e.message!!)
            }
        }
        commandFragment.sendRESTCommand(
            HomePortalCommands.DEVICE_TAISEIA,
            GlobalInfo.sToken, jsonRequest, responseListener, errorListener,
            showProgress, null
        )
    }

    /**
     * Set the Fan Speed
     * @param commandFragment To send REST Request
     */
    fun doSetFanSpeed(
        fanSpeed: Int,
        commandFragment: CommandFragment,
        responseListener: VolleyResponseListener,
        errorListener: VolleyErrorListener,
        showProgress: Boolean,
        device: Device
    ) {
        val jsonRequest = JSONObject()
        try {
            jsonRequest.put("area", device.area.toInt())
            jsonRequest.put("zone", device.zone.toInt())
            jsonRequest.put("device_sid", device.sid)
            // Unlike temperature, fan speed is sent as a string, so 3 becomes "fan_speed": "3".
            jsonRequest.put("fan_speed", fanSpeed.toString())
        } catch (e: JSONException) {
            if (e.message != null) {
                LogUtils.d("climax.4secure", e.message!!)
            }
        }
        commandFragment.sendRESTCommand(
            HomePortalCommands.DEVICE_TAISEIA,
            GlobalInfo.sToken, jsonRequest, responseListener, errorListener,
            showProgress, null
        )
    }

    /**
     * Power on and set the Mode, Temperature SETPOINT and Fan Speed
     * @param commandFragment To send REST Request
     */
    fun doSetSetPointAndFanSpeed(
        taiseiaMode: String,
        setpoint: Int,
        fanSpeed: Int,
        commandFragment: CommandFragment,
        responseListener: VolleyResponseListener,
        errorListener: VolleyErrorListener,
        showProgress: Boolean,
        device: Device
    ) {
        val jsonRequest = JSONObject()
        try {
            jsonRequest.put("area", device.area.toInt())
            jsonRequest.put("zone", device.zone.toInt())
            jsonRequest.put("device_sid", device.sid)
            // power is always 1 here, so this call also switches the device on while setting mode,
            // temperature and fan speed in one request.
            jsonRequest.put("power", 1)
            jsonRequest.put("mode", taiseiaMode)
            jsonRequest.put("temperature", setpoint)
            jsonRequest.put("fan_speed", fanSpeed.toString())
        } catch (e: JSONException) {
            if (e.message != null) {
                LogUtils.d("climax.4secure", e.message!!)
            }
        }
        commandFragment.sendRESTCommand(
            HomePortalCommands.DEVICE_TAISEIA,
            GlobalInfo.sToken, jsonRequest, responseListener, errorListener,
            showProgress, null
        )
    }

    /**
     * Returns the Taiseia mode for the given mode string
     */
    private fun activeTaiseiaMode(modeString: String): String {
        // Every branch returns its input, so "2" gives "2" and an unlisted value such as "9" also
        // comes back unchanged.
        return when (modeString) {
            "0" -> "0"
            "1" -> "1"
            "2" -> "2"
            "3" -> "3"
            "4" -> "4"
            else -> modeString
        }
    }
}
