/*
 * Converts a device's thermostat schedule setting between its stored code and a ScheduleMode
 * singleton. The from function reads the code from the Device. On is labelled as a running
 * schedule and Off as schedule off, with commands "1" and "0".
 */
package com.garlenex.fourSecure.models.devices.thermostat

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.Device

sealed class ScheduleMode private constructor() : ModeBase() {
    companion object {
        fun from(device: Device): ScheduleMode {
            // Any value other than "1", including "0", yields Off.
            when (device.getThermoScheduleSetting()) {
                "1" -> return On
                "0" -> return Off
                else -> return Off
            }
        }
    }
    override val name: String
        get() = if (this is On) {
            UIHelper.getResString(R.string.v2_ha_thermostat_schedule_run)
        } else {
            UIHelper.getResString(R.string.v2_ha_thermostat_schedule_off)
        }

    /**
     * Mirrors from, so a mode read from "1" sends "1" and every other stored value sends "0".
     */
    override val cmd: String
        get() = if (this is On) "1" else "0"

    override fun toString(): String {
        return super.toString() + "\n" +
                "name = ${name}\n" +
                "cmd = ${cmd}"
    }

    object Off : ScheduleMode()
    object On : ScheduleMode()
}
