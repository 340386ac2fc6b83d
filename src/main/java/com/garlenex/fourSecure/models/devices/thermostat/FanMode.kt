/*
 * Converts a device's stored fan mode code into a FanMode object and back into a command code,
 * using one of two code tables chosen by thermostat type. The companion reads the thermostat type
 * and fan mode string from the Device. The two MCO_IR_2900 types use codes 2 to 5, and all other
 * types use 0 and 1. Each instance keeps its thermostat type, so name and cmd pick the matching
 * label and code, and getFanModeList offers choices only for the MCO types.
 */
package com.garlenex.fourSecure.models.devices.thermostat

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.Device.ThermostatType

sealed class FanMode private constructor(private val thermostatType: ThermostatType) : ModeBase() {
    companion object {
        fun from(device: Device): FanMode {
            val thermostatType: ThermostatType? = device.getThermostatType()
            val fanMode = device.getThermoFanMode()

            // Both MCO_IR_2900 variants share one code table; every other type takes the 0/1
            // table.
            val isMcoThermostatType =
                thermostatType == ThermostatType.MCO_IR_2900_ZW_700 || thermostatType == ThermostatType.MCO_IR_2900_ZW_800

            if (isMcoThermostatType.not()) {
                // Unknown codes fall back to Auto: for example "1" gives On, while "2" gives Auto
                // in this table.
                return when (fanMode) {
                    "0" -> Auto(thermostatType!!)
                    "1" -> On(thermostatType!!)
                    else -> Auto(thermostatType!!)
                }
            } else { //MCO_IR_2900_ZW_700 / MCO_IR_2900_ZW_800
                // Here "4" maps to On, which these types label as low; unknown codes fall back to
                // Auto.
                return when (fanMode) {
                    "2" -> Medium(thermostatType!!)
                    "3" -> High(thermostatType!!)
                    "4" -> On(thermostatType!!)
                    "5" -> Auto(thermostatType!!)
                    else -> Auto(thermostatType!!)
                }
            }
        }

        /**
         * Returns the four selectable modes for MCO types, in the order Auto, On, Medium, High,
         * and null for every other type.
         */
        fun getFanModeList(device: Device): ArrayList<FanMode>? {

            val thermostatType: ThermostatType? = device.getThermostatType()

            val isMcoThermostatType =
                thermostatType == ThermostatType.MCO_IR_2900_ZW_700 || thermostatType == ThermostatType.MCO_IR_2900_ZW_800

            if (isMcoThermostatType) {
                return arrayListOf(Auto(thermostatType!!), On(thermostatType), Medium(thermostatType), High(thermostatType))
            }

            return null
        }

    }

    override val name: String
        get() = if (this is Auto) {
            UIHelper.getResString(R.string.v2_ha_thermostat_auto)
        } else if (this is On) {
            when (thermostatType) {
                // On is the lowest of the three fixed speeds on MCO types, so it is labelled low
                // there.
                ThermostatType.MCO_IR_2900_ZW_700, ThermostatType.MCO_IR_2900_ZW_800 -> UIHelper.getResString(R.string.v2_ha_thermostat_low)
                else -> UIHelper.getResString(R.string.v2_de_status_on)
            }
        } else if (this is Medium) {
            UIHelper.getResString(R.string.v2_ha_thermostat_medium)
        } else {
            UIHelper.getResString(R.string.v2_ha_thermostat_high)
        }


    /**
     * Reverses the tables in from, so a mode survives a round trip: an MCO On gives "4", and a
     * non-MCO On gives "1".
     */
    override val cmd: String
        get() = when (thermostatType) {
            ThermostatType.MCO_IR_2900_ZW_700, ThermostatType.MCO_IR_2900_ZW_800 -> {
                when (this) {
                    is Auto -> "5"
                    is Medium -> "2"
                    is High -> "3"
                    is On -> "4"
                }
            }

            else -> {
                // Only On and Auto have codes outside the MCO types; Medium or High reaching this
                // branch throws NotImplementedError.
                when (this) {
                    is On -> "1"
                    is Auto -> "0"
                    else ->  throw NotImplementedError("An operation is not implemented: [Fan mode] Mode cmd is not definition")
                }
            }
        }

    override fun toString(): String {
        return super.toString() + "\n" +
                "thermostatType = ${thermostatType}\n" +
                "name = ${name}\n" +
                "cmd = ${cmd}"
    }

    class Auto(thermostatType: ThermostatType) : FanMode(thermostatType)
    class On(thermostatType: ThermostatType) : FanMode(thermostatType)

    class Medium(thermostatType: ThermostatType) : FanMode(thermostatType)
    class High(thermostatType: ThermostatType) : FanMode(thermostatType)
}
