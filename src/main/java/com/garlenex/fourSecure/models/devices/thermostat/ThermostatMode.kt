/*
 * Models the modes a thermostat can be set to, as a sealed set of singletons plus an Auto class
 * that keeps its Device. Each mode gives a localized label, the command string sent for it and a
 * background drawable. The companion's from turns a device's stored thermoMode string back into a
 * mode, while getModeList builds the modes offered for one device by starting from all of them and
 * removing those its thermostat type does not support.
 */
package com.garlenex.fourSecure.models.devices.thermostat

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.Device

sealed class ThermostatMode(private val device: Device? = null): ModeBase() {
    object Off : ThermostatMode()
    /**
     * Auto is the only mode holding a Device, because its command code depends on the thermostat
     * type; every other mode passes no device and leaves it null.
     */
    class Auto(device: Device) : ThermostatMode(device)
    object Heat : ThermostatMode()
    object Cool : ThermostatMode()
    object Away : ThermostatMode()
    object Fan : ThermostatMode()
    object Dry : ThermostatMode()
    object AutoChangeover : ThermostatMode()
    object EcoHeat : ThermostatMode()

    /**
     * AutoChangeover shows the same label as Auto, so the two cannot be told apart by name alone.
     */
    override val name: String
        get() = when (this) {
            is Off -> UIHelper.getResString(R.string.v2_de_status_off)
            is Auto -> UIHelper.getResString(R.string.v2_ha_thermostat_auto)
            is Heat -> UIHelper.getResString(R.string.v2_ha_thermostat_heat)
            is Cool -> UIHelper.getResString(R.string.v2_ha_thermostat_cool)
            is Away -> UIHelper.getResString(R.string.v2_ha_thermostat_away)
            is Fan -> UIHelper.getResString(R.string.v2_ha_thermostat_fan)
            is Dry -> UIHelper.getResString(R.string.v2_ha_thermostat_dry)
            is AutoChangeover -> UIHelper.getResString(R.string.v2_ha_thermostat_auto)
            is EcoHeat -> UIHelper.getResString(R.string.v2_ha_trv_eco_heat)
        }

    /**
     * Codes are the same strings stored in device.thermoMode; Auto sends "14" on an MCO_MH_4959_ZW
     * device and "1" on any other, e.g. Auto built for a TMST15_ZW device gives "1".
     */
    override val cmd: String
        get() = when (this) {
            is Off -> "0"
            is Auto -> if (this.device?.thermostatType == Device.ThermostatType.MCO_MH_4959_ZW) "14" else "1"
            is Heat -> "4"
            is Cool -> "3"
            is Away -> "240"
            is Fan -> "6"
            is Dry -> "8"
            is AutoChangeover -> "10"
            is EcoHeat -> "11"
        }

    /**
     * Several modes share a background: EcoHeat uses Heat's, Fan and Dry use Cool's, and
     * AutoChangeover uses Auto's.
     */
    val drawableRes: Int
        get() = when (this) {
            is Off -> R.drawable.shape_thermostat_mode_background_off
            is Auto -> R.drawable.shape_thermostat_mode_background_auto
            is Heat,
            is EcoHeat -> R.drawable.shape_thermostat_mode_background_heat
            is Cool -> R.drawable.shape_thermostat_mode_background_cool
            is Away -> R.drawable.shape_thermostat_mode_background_away
            is Fan,
            is Dry -> R.drawable.shape_thermostat_mode_background_cool
            is AutoChangeover -> R.drawable.shape_thermostat_mode_background_auto
        }

    val setPointColorRes: Int
        get() = when (this) {
            is Off ,
            is Auto ,
            is Heat ,
            is EcoHeat ,
            is Cool ,
            is Away -> TODO("[ThermostatMode] SetPoint color resource undefine")
            is Fan ,
            is Dry -> R.color.thermostat_mode_cool
            is AutoChangeover -> R.color.thermostat_mode_auto
        }

    /**
     * Appends the label and command code to ModeBase's string, each on its own line.
     */
    override fun toString(): String {
        return "${super.toString()}\n" +
                "name = $name\n" +
                "cmd = $cmd"
    }

    companion object {
        /**
         * Both "1" and "14" read back as Auto, so either stored Auto code round-trips to the same
         * mode; any unlisted code, e.g. "2", falls back to Off rather than failing.
         */
        fun from(device: Device): ThermostatMode {
            return when (device.thermoMode) {
                "0" -> Off
                "1" -> Auto(device)
                "4" -> Heat
                "3" -> Cool
                "240" -> Away
                "6" -> Fan
                "8" -> Dry
                "10" -> AutoChangeover
                "11" -> EcoHeat
                "14" -> Auto(device)
                else -> {
                    // Handle default case or unknown values
                    Off
                }
            }
        }

        fun getModeList(device : Device): ArrayList<ThermostatMode> {
            // Auto is built once and kept so the later remove calls pass the very instance that
            // was added, which makes the match hold whatever equality Auto has.
            val autoMode = Auto(device)
            // Starts from every mode in display order; each branch below only removes entries, so
            // the remaining modes keep this order.
            val modeList = arrayListOf<ThermostatMode>(
                Off,
                autoMode,
                Cool,
                Heat,
                Away,
                Fan,
                Dry,
                AutoChangeover,
                EcoHeat,
            )
            when(device.thermostatType){
                // Leaves Off, Cool and Heat.
                Device.ThermostatType.TMST15_ZW -> {
                    modeList.remove(autoMode)
                    modeList.remove(Away)
                    modeList.remove(Fan)
                    modeList.remove(Dry)
                    modeList.remove(AutoChangeover)
                    modeList.remove(EcoHeat)

                }
                // Same as TMST15_ZW except that Off is also dropped unless the build flavor
                // enables it, leaving just Cool and Heat.
                Device.ThermostatType.TMST15_ZB -> {
                    if(!FlavorFactory.getFlavorInstance().isShowTMST15ZBSOffMode()){
                        modeList.remove(Off)
                    }
                    modeList.remove(autoMode)
                    modeList.remove(Away)
                    modeList.remove(Fan)
                    modeList.remove(Dry)
                    modeList.remove(AutoChangeover)
                    modeList.remove(EcoHeat)
                }
                // Keeps Off, Cool, Heat, Fan, Dry and AutoChangeover.
                Device.ThermostatType.MCO_IR_2900_ZW_800,
                Device.ThermostatType.MCO_IR_2900_ZW_700 -> {
                    modeList.remove(autoMode)
                    modeList.remove(Away)
                    modeList.remove(EcoHeat)
                }
                // Keeps Off, Cool, Heat and EcoHeat; this is the only type offered EcoHeat.
                Device.ThermostatType.Heatit_Z_TRM6 -> {
                    modeList.remove(autoMode)
                    modeList.remove(Away)
                    modeList.remove(Fan)
                    modeList.remove(Dry)
                    modeList.remove(AutoChangeover)
                }
                // Keeps Off, Auto, Cool and Heat.
                Device.ThermostatType.MCO_4919_ZW,
                Device.ThermostatType.MCO_MH_3928_ZW -> {
                    modeList.remove(Away)
                    modeList.remove(Fan)
                    modeList.remove(Dry)
                    modeList.remove(AutoChangeover)
                    modeList.remove(EcoHeat)
                }
                // Keeps Off, Auto, Heat and Away; on this type Auto sends "14".
                Device.ThermostatType.MCO_MH_4959_ZW -> {
                    modeList.remove(Cool)
                    modeList.remove(Fan)
                    modeList.remove(Dry)
                    modeList.remove(AutoChangeover)
                    modeList.remove(EcoHeat)
                }
                else -> {
                    // Any other thermostat type keeps Off, Auto, Cool, Heat and Away.
                    modeList.remove(Fan)
                    modeList.remove(Dry)
                    modeList.remove(AutoChangeover)
                    modeList.remove(EcoHeat)
                }
            }
            // A new list is built on each call, so a caller may change it without affecting other
            // callers.
            return modeList
        }

    }
}
