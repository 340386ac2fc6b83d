/*
 * Holds the settings of one scene action as mutable fields, with defaults set so that a new
 * instance starts with actionType DEVICE_ACTION, action ACTION_TOGGLE_INDEX, the first UPIC
 * appliance button, mode ACTION_DISARM and empty strings elsewhere.
 */
package com.garlenex.fourSecure.haTab.scene

import java.io.Serializable

/**
 * As a data class, equals, hashCode and copy cover every constructor field, Taiseia, thermostat
 * and group ones included. Serializable works here because each field is a String, Int or Boolean.
 */
data class ActionResult(
    var area: String = "",
    var zone: String = "",
    var actionString: String = "",
    var actionType: String = EditActionFragment.DEVICE_ACTION,
    var action: Int = EditActionFragment.ACTION_TOGGLE_INDEX,
    var deviceType: String = "",

    var switchOnUntilTime: String = "",
    var switchOnTime: String = "",
    var blinkForTime: String = "",
    var upicApplianceButtonIndex: Int = EditActionFragment.UPIC_APPLIANCE_BUTTON1_INDEX,

    var hueBrightnessLevel: String = "",
    var hueHueLevel: String = "",
    var hueSaturationLevel: String = "",

    var mode: Int = EditActionFragment.ACTION_DISARM,
    var sceneNo: String = "",
    var alarm: String = "",

    // Taiseia
    var mTaiseiaPower: String = "",
    var mTaiseiaMode: String = "",
    var mTaiseiaSetpoint: String = "",
    var mTaiseiaFanspeed: String = "",

    // Thermostat
    var mThermoPower: Boolean = false,
    var mThermoMode: String = "",
    var mThermoCoolTemp: String = "",
    var mThermoHeatTemp: String = "",
    var mThermoSchedule: String = "",
    var mThermoFanMode: String = "",
    var mThermoOffset: String = "",

    // Group
    var mGroupID: String = ""
): Serializable
