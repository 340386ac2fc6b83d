/*
 * Converts a device's thermostat remote setting between its stored code and a RemoteMode
 * singleton. The from function reads the code from the Device. Each mode supplies a display label
 * and the matching command: "1" for On and "0" for Off.
 */
package com.garlenex.fourSecure.models.devices.thermostat

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.Device

sealed class RemoteMode private constructor() : ModeBase() {
    companion object {
        fun from(device: Device): RemoteMode {
            // Any value other than "1", including "0", yields Off.
            when (device.getThermoRemote()) {
                "1" -> return On
                "0" -> return Off
                else -> return Off
            }
        }
    }

    override val name: String
        get() = if (this is On) {
            UIHelper.getResString(R.string.v2_de_status_on)
        } else {
            UIHelper.getResString(R.string.v2_ha_thermostat_schedule_off)
        }

    /**
     * Mirrors from, so reading "1" and sending cmd gives back "1".
     */
    override val cmd: String
        get() = if (this is On) "1" else "0"

    override fun toString(): String {
        return super.toString() + "\n" +
                "name = ${name}\n" +
                "cmd = ${cmd}"
    }

    object Off : RemoteMode()
    object On : RemoteMode()
}
