package com.garlenex.fourSecure.haTab.scene

import android.graphics.Color
import android.widget.Button
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TimePicker
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.haTab.device.ThermostatController
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.Device

/**
 * Builds the action command of a scene step from the spinners, seekbars and picker in this
 * fragment. Each device type maps widget state to its own query parameters.
 */
class EditActionFragment : CommandFragment() {

    private lateinit var mActionSpinner: Spinner
    private lateinit var mBrightnessSeekbar: SeekBar
    private var mDevice: Device? = null
    private lateinit var mExtraAttributeSpinner: Spinner
    private var mLastColor: Int = 0
    private lateinit var mPresetColor8: Button
    private lateinit var mPresetColor9: Button
    private var mTaiseiaFanSpeed: Int = 0
    private lateinit var mTaiseiaTempSeekbar: SeekBar
    private lateinit var mThermo15CoolTempSeekbar: SeekBar
    private lateinit var mThermo15HeatTempSeekbar: SeekBar
    private lateinit var mThermoCoolTempSeekbar: SeekBar
    private lateinit var mThermoHeatTempSeekbar: SeekBar
    lateinit var mTimePicker: TimePicker
    private var mLastColorRGB: IntArray = IntArray(3)
    private var mTaiseiaCurMode: Int = 0
    private var mThermoCurMode: Int = 0
    private var mThermo15CurMode: Int = 0
    /**
     * Read once when the fragment is created, so a change to the temperature unit preference
     * afterwards is not reflected here.
     */
    private val mIsTemperatureF: Boolean = SettingPreference.isTemperatureFarenheit
    // Map spinner position -> actual command string for the selected device
    private fun actionSelectedByType(deviceType: String): String {
        // Returns a query fragment starting with "&" for the given device type, or an empty string
        // for any unsupported type or selection.
        when (deviceType) {
            "device_type.power_switch_sensor",
            "device_type.power_switch_meter",
            "device_type.dido50",
            "device_type.dio52_do",
            "device_type.vcm" -> {

                // dio52_do uses fixed positions instead of the shared index constants. Its list
                // runs toggle, on, on for, off and has no "switch on until" entry.
                if (deviceType == "device_type.dio52_do") {
                    return when (mActionSpinner.selectedItemPosition) {
                        0 -> "&sw=toggle"
                        1 -> "&sw=on"
                        2-> {
                            // Positions 0 to 10 give pd values with a leading colon and positions
                            // 11 to 19 give plain numbers. This order must match the extra
                            // attribute spinner's list, and any position past 19 yields "".
                            when (mExtraAttributeSpinner.selectedItemPosition) {
                                0 -> "&sw=on&pd=:5"
                                1 -> "&sw=on&pd=:10"
                                2 -> "&sw=on&pd=:20"
                                3 -> "&sw=on&pd=:30"
                                4 -> "&sw=on&pd=:40"
                                5 -> "&sw=on&pd=:50"
                                6 -> "&sw=on&pd=:60"
                                7 -> "&sw=on&pd=:70"
                                8 -> "&sw=on&pd=:80"
                                9 ->"&sw=on&pd=:90"
                                10 -> "&sw=on&pd=:100"
                                11 -> "&sw=on&pd=2"
                                12 -> "&sw=on&pd=3"
                                13 -> "&sw=on&pd=4"
                                14 -> "&sw=on&pd=5"
                                15 -> "&sw=on&pd=10"
                                16 -> "&sw=on&pd=15"
                                17 -> "&sw=on&pd=20"
                                18 ->  "&sw=on&pd=25"
                                19 ->  "&sw=on&pd=30"
                                else -> ""
                            }
                        }
                        3 -> "&sw=off"
                        else -> ""
                    }
                } else {
                    return when (mActionSpinner.selectedItemPosition) {
                        ACTION_TOGGLE_INDEX -> "&sw=toggle"
                        ACTION_SWITCH_ON_INDEX -> "&sw=on"
                        ACTION_SWITCH_ON_FOR_INDEX ->{
                            when (mExtraAttributeSpinner.selectedItemPosition) {
                                0 -> "&sw=on&pd=:5"
                                1 -> "&sw=on&pd=:10"
                                2 -> "&sw=on&pd=:20"
                                3 -> "&sw=on&pd=:30"
                                4 -> "&sw=on&pd=:40"
                                5 -> "&sw=on&pd=:50"
                                6 -> "&sw=on&pd=:60"
                                7 -> "&sw=on&pd=:70"
                                8 -> "&sw=on&pd=:80"
                                9 ->"&sw=on&pd=:90"
                                10 -> "&sw=on&pd=:100"
                                11 -> "&sw=on&pd=2"
                                12 -> "&sw=on&pd=3"
                                13 -> "&sw=on&pd=4"
                                14 -> "&sw=on&pd=5"
                                15 -> "&sw=on&pd=10"
                                16 -> "&sw=on&pd=15"
                                17 -> "&sw=on&pd=20"
                                18 ->  "&sw=on&pd=25"
                                19 ->  "&sw=on&pd=30"
                                else -> ""
                            }
                        }
                        ACTION_SWITCH_ON_UNTIL_INDEX -> {
                            resources.getStringArray(R.array.internal_action_switch_until_periods)
                            // The hour and minute pass through timeFix and are concatenated into
                            // the ut value.
                            val time = (timeFix(mTimePicker.hour) + timeFix(mTimePicker.minute))
                            return "&sw=on&ut=" + time
                        }
                        ACTION_SWITCH_OFF_INDEX -> "&sw=off"

                        else -> ""
                    }
                }
            }

            "device_type.dimmer", "device_type.dimmer_meter" -> {

                // The brightness seekbar moves in steps of 10; progress 7 sends level 70.
                val level = mBrightnessSeekbar.progress * 10
                when (mActionSpinner.selectedItemPosition) {
                    ACTION_TOGGLE_INDEX -> return  "&sw=toggle"
                    // For dimmers, switching on sends the level itself in place of "on".
                    ACTION_SWITCH_ON_INDEX -> return "&sw="+level
                    ACTION_SWITCH_ON_FOR_INDEX ->{
                        when (mExtraAttributeSpinner.selectedItemPosition) {
                            0 -> return  "&sw="+level+"&pd=:5"
                            1 -> return  "&sw="+level+"&pd=:10"
                            2 -> return  "&sw="+level+"&pd=:20"
                            3 ->  return "&sw="+level+"&pd=:30"
                            4 ->  return "&sw="+level+"&pd=:40"
                            5 -> return "&sw="+level+"&pd=:50"
                            6 ->  return "&sw="+level+"&pd=:60"
                            7 ->  return "&sw="+level+"&pd=:70"
                            8 ->  return "&sw="+level+"&pd=:80"
                            9 ->  return "&sw="+level+"&pd=:90"
                            10 ->  return "&sw="+level+"&pd=:100"
                            11 ->  return "&sw="+level+"&pd=2"
                            12 ->  return "&sw="+level+"&pd=3"
                            13 ->  return "&sw="+level+"&pd=4"
                            14 ->  return "&sw="+level+"&pd=5"
                            15 ->  return "&sw="+level+"&pd=10"
                            16 ->  return "&sw="+level+"&pd=15"
                            17 ->  return "&sw="+level+"&pd=20"
                            18 ->  return "&sw="+level+"&pd=25"
                            19 ->  return "&sw="+level+"&pd=30"
                            else -> return ""
                        }
                    }
                    ACTION_SWITCH_ON_UNTIL_INDEX -> {
                        resources.getStringArray(R.array.internal_action_switch_until_periods)
                        val time = (timeFix(mTimePicker.hour) + timeFix(mTimePicker.minute))
                        return "&sw="+level+"&ut=" + time
                    }
                    ACTION_SWITCH_OFF_INDEX -> return "&sw=off"
                    else -> return ""
                }
            }

            "device_type.shutter" -> {
                val level = mBrightnessSeekbar.progress * 10
                return when (mActionSpinner.selectedItemPosition) {
                    // A shutter is opened to the seekbar level in steps of 10, while a window
                    // covering only switches on or off.
                    ACTION_SHUTTER_ON_INDEX -> "&sw=$level"
                    ACTION_SHUTTER_OFF_INDEX -> "&sw=off"
                    else -> return ""
                }
            }

            "device_type.window_covering" -> {
                return when (mActionSpinner.selectedItemPosition) {
                    ACTION_SHUTTER_ON_INDEX -> "&sw=on"
                    ACTION_SHUTTER_OFF_INDEX -> "&sw=off"

                    else -> return ""
                }
            }

            "device_type.hue" -> {

                // XML version 2 separates hue fields with dots and other versions with commas. The
                // switch actions are identical in both branches.
                if (GlobalInfo.sXML_Version == 2) {
                    val level = mBrightnessSeekbar.progress * 10
                    when (mActionSpinner.selectedItemPosition) {
                        ACTION_TOGGLE_INDEX -> {
                            return "&sw=toggle"
                        }
                        ACTION_SWITCH_ON_INDEX -> {
                            return "&sw=$level"
                        }
                        ACTION_SWITCH_ON_FOR_INDEX ->{
                            when (mExtraAttributeSpinner.selectedItemPosition) {
                                0 -> return  "&sw="+level+"&pd=:5"
                                1 -> return  "&sw="+level+"&pd=:10"
                                2 -> return  "&sw="+level+"&pd=:20"
                                3 ->  return "&sw="+level+"&pd=:30"
                                4 ->  return "&sw="+level+"&pd=:40"
                                5 -> return "&sw="+level+"&pd=:50"
                                6 ->  return "&sw="+level+"&pd=:60"
                                7 ->  return "&sw="+level+"&pd=:70"
                                8 ->  return "&sw="+level+"&pd=:80"
                                9 ->  return "&sw="+level+"&pd=:90"
                                10 ->  return "&sw="+level+"&pd=:100"
                                11 ->  return "&sw="+level+"&pd=2"
                                12 ->  return "&sw="+level+"&pd=3"
                                13 ->  return "&sw="+level+"&pd=4"
                                14 ->  return "&sw="+level+"&pd=5"
                                15 ->  return "&sw="+level+"&pd=10"
                                16 ->  return "&sw="+level+"&pd=15"
                                17 ->  return "&sw="+level+"&pd=20"
                                18 ->  return "&sw="+level+"&pd=25"
                                19 ->  return "&sw="+level+"&pd=30"
                                else -> return ""
                            }
                        }
                        ACTION_SWITCH_ON_UNTIL_INDEX -> {
                            resources.getStringArray(R.array.internal_action_switch_until_periods)
                            val time = (timeFix(mTimePicker.hour) + timeFix(mTimePicker.minute))
                            return "&sw="+level+"&ut=" + time
                        }
                        ACTION_SWITCH_OFF_INDEX -> {
                            return "&sw=off"
                        }
                        ACTION_HUE_BLINK_FOR_INDEX -> {
                            val arrayId = R.array.blink_periods_numbs
                            val stringArray = resources.getIntArray(arrayId)
                            // The spinner position indexes blink_periods_numbs directly, so both
                            // must list the same number of entries in the same order. A position
                            // past the array's end throws.
                            return "&identify=" + stringArray[mExtraAttributeSpinner.selectedItemPosition]
                        }

                        ACTION_HUE_CONTROL_INDEX, ACTION_PRESET_CONTROL_INDEX -> {
                            var temperature = 0
                            var isWhite = false
                            // A stored color of exactly 0 counts as white. The white path ignores
                            // the HSV values and falls back to 2700 K, and so do the two preset
                            // buttons checked below.
                            if (mLastColor == 0) {
                                isWhite = true
                            }

                            val hsv = FloatArray(3)
                            Color.colorToHSV(mLastColor, hsv)
                            // Scales hue from 0..360 degrees and saturation from 0..1 onto 0..254;
                            // 180 degrees at 0.5 saturation gives "&hue=127.127". The saturation
                            // is sent in the field named light.
                            val hue = (hsv[0] / 360.0f * 254).toInt()
                            val light = (hsv[1] * 254).toInt()

                            // Either of the two preset buttons forces a color temperature command
                            // even when a color is set, using the temperature estimated from the
                            // last RGB.
                            if (mPresetColor8.isSelected || mPresetColor9.isSelected || isWhite) {
                                var temp = 2700.0
                                if (!isWhite) {
                                    temp = UIHelper.testRGBtoTemp(mLastColorRGB[0], mLastColorRGB[1], mLastColorRGB[2])
                                }
                                // The Kelvin value becomes its reciprocal in millionths (mired),
                                // rounded: the 2700 default gives 1000000 / 2700 = 370.37, sent as
                                // 370.
                                temperature = Math.round(Math.pow(10.0, 6.0) / temp).toInt()

                                return "&hue=ctemp." + temperature

                            } else {
                                return "&hue=" + hue + "." + light
                            }
                        }

                        ACTION_WHITES_CONTROL_INDEX -> {
                            var temperature = 0
                            if (mLastColor == 0) {
                                // With no color picked, the level already stored on this scene
                                // action is reused as the color temperature. It must hold a
                                // decimal integer, or toInt throws NumberFormatException.
                                if(getMSceneAction().mActionResult.hueSaturationLevel!="") {
                                    temperature = getMSceneAction().mActionResult.hueSaturationLevel.toInt()
                                }else{
                                    val temp = 2700.0
                                    temperature = Math.round(Math.pow(10.0, 6.0) / temp).toInt()
                                }
                            }else{
                                val temp = UIHelper.testRGBtoTemp(mLastColorRGB[0], mLastColorRGB[1], mLastColorRGB[2])
                                temperature = Math.round(Math.pow(10.0, 6.0) / temp).toInt()
                            }
                            return "&hue=ctemp." + temperature
                        }
                    }
                } else {
                    val level = mBrightnessSeekbar.progress * 10
                    when (mActionSpinner.selectedItemPosition) {
                        ACTION_TOGGLE_INDEX -> {
                            return "&sw=toggle"
                        }
                        ACTION_SWITCH_ON_INDEX -> {
                            return "&sw=$level"
                        }
                        ACTION_SWITCH_ON_FOR_INDEX ->{
                            when (mExtraAttributeSpinner.selectedItemPosition) {
                                0 -> return  "&sw="+level+"&pd=:5"
                                1 -> return  "&sw="+level+"&pd=:10"
                                2 -> return  "&sw="+level+"&pd=:20"
                                3 ->  return "&sw="+level+"&pd=:30"
                                4 ->  return "&sw="+level+"&pd=:40"
                                5 -> return "&sw="+level+"&pd=:50"
                                6 ->  return "&sw="+level+"&pd=:60"
                                7 ->  return "&sw="+level+"&pd=:70"
                                8 ->  return "&sw="+level+"&pd=:80"
                                9 ->  return "&sw="+level+"&pd=:90"
                                10 ->  return "&sw="+level+"&pd=:100"
                                11 ->  return "&sw="+level+"&pd=2"
                                12 ->  return "&sw="+level+"&pd=3"
                                13 ->  return "&sw="+level+"&pd=4"
                                14 ->  return "&sw="+level+"&pd=5"
                                15 ->  return "&sw="+level+"&pd=10"
                                16 ->  return "&sw="+level+"&pd=15"
                                17 ->  return "&sw="+level+"&pd=20"
                                18 ->  return "&sw="+level+"&pd=25"
                                19 ->  return "&sw="+level+"&pd=30"
                                else -> return ""
                            }
                        }
                        ACTION_SWITCH_ON_UNTIL_INDEX -> {
                            resources.getStringArray(R.array.internal_action_switch_until_periods)
                            val time = (timeFix(mTimePicker.hour) + timeFix(mTimePicker.minute))
                            return "&sw="+level+"&ut=" + time
                        }
                        ACTION_SWITCH_OFF_INDEX -> {
                            return "&sw=off"
                        }
                        ACTION_HUE_BLINK_FOR_INDEX -> {
                            val arrayId = R.array.blink_periods_numbs
                            val stringArray = resources.getIntArray(arrayId)
                            return "&identify=" + stringArray[mExtraAttributeSpinner.selectedItemPosition]
                        }

                        ACTION_HUE_CONTROL_INDEX, ACTION_PRESET_CONTROL_INDEX -> {
                            var temperature = 0
                            var isWhite = false
                            if (mLastColor == 0) {
                                isWhite = true
                            }

                            val hsv = FloatArray(3)
                            Color.colorToHSV(mLastColor, hsv)
                            val hue = (hsv[0] / 360.0f * 254).toInt()
                            val light = (hsv[1] * 254).toInt()

                            if (mPresetColor8.isSelected || mPresetColor9.isSelected || isWhite) {
                                var temp = 2700.0
                                if (!isWhite) {
                                    temp = UIHelper.testRGBtoTemp(mLastColorRGB[0], mLastColorRGB[1], mLastColorRGB[2])
                                }
                                temperature = Math.round(Math.pow(10.0, 6.0) / temp).toInt()

                                // Apart from XML version 2, this branch builds the same values but
                                // separates fields with commas instead of dots, so
                                // "&hue=ctemp,370" here matches "&hue=ctemp.370" above.
                                return "&hue=ctemp," + temperature

                            } else {
                                return "&hue=" + hue + "," + light
                            }
                        }

                        ACTION_WHITES_CONTROL_INDEX -> {
                            var temperature = 0
                            if (mLastColor == 0) {
                                if(getMSceneAction().mActionResult.hueSaturationLevel!="") {
                                    temperature = getMSceneAction().mActionResult.hueSaturationLevel.toInt()
                                }else{
                                    val temp = 2700.0
                                    temperature = Math.round(Math.pow(10.0, 6.0) / temp).toInt()
                                }
                            }else{
                                val temp = UIHelper.testRGBtoTemp(mLastColorRGB[0], mLastColorRGB[1], mLastColorRGB[2])
                                temperature = Math.round(Math.pow(10.0, 6.0) / temp).toInt()
                            }
                            return "&hue=ctemp," + temperature
                        }
                    }

                }
            }

            "device_type.upic" -> {
                // Packs both spinners into one number as (action + 1) * 16 + (extra + 1); action
                // position 0 with extra position 2 gives 16 + 3 = 19. The two fields stay distinct
                // only while the extra position stays below 15.
                return "&upic=" + ((mActionSpinner.selectedItemPosition + 1) * 16 + (mExtraAttributeSpinner.selectedItemPosition + 1)).toString()
            }

            "device_type.door_lock" -> {
                return when (mActionSpinner.selectedItemPosition) {
                    // Locking sends "on" and unlocking sends "off".
                    ACTION_DOOR_LOCK_INDEX -> "&sw=on"
                    ACTION_DOOR_UNLOCK_INDEX -> "&sw=off"

                    else -> return ""
                }
            }
            "device_type.taiseia_hvac"-> {
                // The off action sends a fixed value and ignores mode, fan speed and temperature.
                if (mActionSpinner.selectedItemPosition == ACTION_TAISEIA_OFF_INDEX) {
                    return "&saanet=01800000"
                } else {
                    // The temperature seekbar starts at 16, so progress 9 gives 25, sent as hex
                    // "19". The fan speed is hex with one leading "0", which makes two digits only
                    // for speeds 0 to 15.
                    val strHexTemp = (mTaiseiaTempSeekbar.progress + 16).toString(16) // seek bar starts at 16

                    val strMode = mTaiseiaFanSpeed.toString(16)
                    val strHexSpeed = "0"+strMode

                    return when (mTaiseiaCurMode) {
                        0 -> "&saanet=01800001,01810000" + ",018200" + strHexSpeed + ",018300" + strHexTemp
                        1 -> "&saanet=01800001,01810001" + ",018200" + strHexSpeed + ",018300" + strHexTemp

                        // Modes 2 and 3 send mode and fan speed only, with no temperature field.
                        2 -> "&saanet=01800001,01810002" + ",018200" + strHexSpeed
                        3 -> "&saanet=01800001,01810003" + ",018200" + strHexSpeed
                        4 -> "&saanet=01800001,01810004" + ",018200" + strHexSpeed + ",018300" + strHexTemp

                        else -> return ""
                    }
                }
            }
            "device_type.thermostat" -> {
                // Type ID "100" has two modes: 0 sends only a cool setpoint and 1 sends only a
                // heat setpoint. Any other mode yields "".
                if(mDevice!!.getTypeID() == "100")
                {
                    if (GlobalInfo.sXML_Version == 2) {
                        var fCool = ""
                        var fHeat = ""
                        if (mThermo15CurMode == 0){
                            if(mIsTemperatureF){
                                // In Fahrenheit the seekbar is offset by its lower bound and
                                // scaled by 100, then converted by ThermostatController before it
                                // is sent.
                                fCool = ((ThermostatController.mapRadiatorValuetoCelsius((mThermo15CoolTempSeekbar.progress + THERMOSTAT_LOWER_BOUND_F_COOL)*100)).toString())
                            }else{
                                // Celsius setpoints are sent in hundredths of a degree. Cool
                                // starts at 11 (progress 11 gives 2200) and heat starts at 9
                                // (progress 11 gives 2000).
                                fCool = (((mThermo15CoolTempSeekbar).progress + 11) * 100).toString()
                            }
                        }else{
                            if(mIsTemperatureF){
                                fHeat = ((ThermostatController.mapRadiatorValuetoCelsius((mThermo15HeatTempSeekbar.progress + THERMOSTAT_LOWER_BOUND_F_COOL)*100)).toString())
                            }else{
                                fHeat = (((mThermo15HeatTempSeekbar).progress + 9) * 100).toString()
                            }
                        }
                        return when (mThermo15CurMode) {
                            0 -> "&tmst=3.x." + fCool + ".x.x.x"
                            1 -> "&tmst=4." + fHeat + ".x.x.x.x"
                            else -> ""
                        }

                    }else{
                        var fCool = ""
                        var fHeat = ""
                        if (mThermo15CurMode == 0){
                            if(mIsTemperatureF){
                                fCool = ((ThermostatController.mapRadiatorValuetoCelsius((mThermo15CoolTempSeekbar.progress + THERMOSTAT_LOWER_BOUND_F_COOL)*100)).toString())
                            }else{
                                fCool = (((mThermo15CoolTempSeekbar).progress + 11) * 100).toString()
                            }
                        }else{
                            if(mIsTemperatureF){
                                fHeat = ((ThermostatController.mapRadiatorValuetoCelsius((mThermo15HeatTempSeekbar.progress + THERMOSTAT_LOWER_BOUND_F_HEAT)*100)).toString())
                            }else{
                                fHeat = (((mThermo15HeatTempSeekbar).progress + 9) * 100).toString()
                            }
                        }
                        return when (mThermo15CurMode) {
                            0 -> "&tmst=3,x," + fCool + ",x,x,x"
                            1 -> "&tmst=4," + fHeat + ",x,x,x,x"
                            else -> ""
                        }
                    }
                }else{
                    if (GlobalInfo.sXML_Version == 2) {
                        // The off action sends a fixed value, with every other field given as "x".
                        if (mActionSpinner.selectedItemPosition == ACTION_THERMO_OFF_INDEX) {
                            return "&tmst=0.x.x.x.x.x"

                        } else {
                            var fHeat = ""
                            var fCool = ""
                            // The cool setpoint is skipped in heat-only mode 2 and the heat
                            // setpoint in cool-only mode 1. Each mode below uses only the
                            // setpoints it fills, so an empty string never reaches the command.
                            if (mThermoCurMode != 2) {
                                if(mIsTemperatureF){
                                    fCool = (((ThermostatController.mapRadiatorValuetoCelsius((mThermoCoolTempSeekbar.progress + THERMOSTAT_LOWER_BOUND_F_COOL)*100))).toString())
                                }else{
                                    fCool = (((mThermoCoolTempSeekbar).progress + 11) * 100).toString()
                                }
                            }

                            if (mThermoCurMode != 1) {
                                if(mIsTemperatureF){
                                    fHeat = ((ThermostatController.mapRadiatorValuetoCelsius((mThermoHeatTempSeekbar.progress + THERMOSTAT_LOWER_BOUND_F_HEAT)*100)).toString())
                                }else{
                                    fHeat = (((mThermoHeatTempSeekbar).progress + 9) * 100).toString()
                                }
                            }

                            // Mode 0 and mode 3 send both setpoints; only the leading code
                            // differs, 1 or 240.
                            return when (mThermoCurMode) {
                                0 -> "&tmst=1.$fHeat.$fCool.x.x.x"
                                1 -> "&tmst=3.x.$fCool.x.x.x"
                                2 -> "&tmst=4.$fHeat.x.x.x.x"
                                3 -> "&tmst=240.$fHeat.$fCool.x.x.x"
                                else -> ""
                            }


                        }
                    }else{
                        if (mActionSpinner.selectedItemPosition == ACTION_THERMO_OFF_INDEX) {
                            return "&tmst=0,x,x,x,x,x"
                        } else {
                            var fHeat = ""
                            var fCool = ""
                            if (mThermoCurMode != 2) {
                                if(mIsTemperatureF){
                                    fCool = ((ThermostatController.mapRadiatorValuetoCelsius((mThermoCoolTempSeekbar.progress + THERMOSTAT_LOWER_BOUND_F_COOL)*100)).toString())
                                }else{
                                    fCool = (((mThermoCoolTempSeekbar).progress + 11) * 100).toString()
                                }
                            }

                            if (mThermoCurMode != 1) {
                                if(mIsTemperatureF){
                                    fHeat = ((ThermostatController.mapRadiatorValuetoCelsius((mThermoHeatTempSeekbar.progress + THERMOSTAT_LOWER_BOUND_F_HEAT)*100)).toString())
                                }else{
                                    fHeat = (((mThermoHeatTempSeekbar).progress + 9) * 100).toString()
                                }
                            }

                            return when (mThermoCurMode) {
                                0 -> "&tmst=1,$fHeat,$fCool,x,x,x"
                                1 -> "&tmst=3,x,$fCool,x,x,x"
                                2 -> "&tmst=4,$fHeat,x,x,x,x"
                                3 -> "&tmst=240,$fHeat,$fCool,x,x,x"
                                else -> ""
                            }
                        }
                    }
                }
            }
            "device_type.radiator" -> {
                if (GlobalInfo.sXML_Version == 2) {
                    if (mActionSpinner.selectedItemPosition == ACTION_THERMO_OFF_INDEX) {
                        return "&tmst=0.x.x.x.x.x"

                    } else {
                        var fHeat = ""
                        if(mIsTemperatureF){
                            fHeat = ((ThermostatController.mapRadiatorValuetoCelsius((mThermoHeatTempSeekbar.progress + RADIATOR_LOWER_BOUND_F)*100)).toString())
                        }else{
                            // The radiator moves in steps of 50 from 500, in hundredths of a
                            // degree; progress 30 gives 2000.
                            fHeat = ((mThermoHeatTempSeekbar).progress * 50 + 500).toString()
                        }
                        return "&tmst=4." + fHeat + ".x.x.x.x"
                    }
                }else{
                    if (mActionSpinner.selectedItemPosition == ACTION_THERMO_OFF_INDEX) {
                        return "&tmst=0,x,x,x,x,x"
                    } else {
                        var fHeat = ""
                        if(mIsTemperatureF){
                            fHeat = ((ThermostatController.mapRadiatorValuetoCelsius((mThermoHeatTempSeekbar.progress + RADIATOR_LOWER_BOUND_F)*100)).toString())
                        }else{
                            fHeat = ((mThermoHeatTempSeekbar).progress * 50 + 500).toString()
                        }
                        return "&tmst=4," + fHeat + ",x,x,x,x"
                    }
                }

            }
            "device_type.vdp" -> {
                if(mDevice !=null && mDevice!!.isVDP3Cam()) {

                    // The choice is made by comparing the selected item's text with a localized
                    // string, so it depends on the spinner showing exactly that resource text.
                    return if (mActionSpinner.selectedItem == getString(R.string.v2_ha_action_ir_alert_on)) {
                        "&scmd=pr=1"
                    } else {
                        "&scmd=pr=0"
                    }
                }

                // Any vdp that is not a VDP3 camera ends up here and yields an empty command.
                LogUtils.e(
                    "acme.homeapp",
                    "[EditActionFragment][actionSelectedByType] unsupported type = $deviceType")
                return ""
            }

            else -> {

                LogUtils.e(
                    "acme.homeapp",
                    "[EditActionFragment][actionSelectedByType] unsupported type = $deviceType")
                return ""
            }
        }
        // Reached only when a hue action position matches none of the handled indices.
        return ""
    }
}
