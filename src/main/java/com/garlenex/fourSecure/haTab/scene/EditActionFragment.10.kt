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
import com.garlenex.fourSecure.models.Group
import java.util.ArrayList

/**
 * Builds the query-string fragment for one scene action from the current widget state, choosing
 * the format by device type and, for several types, by GlobalInfo.SXML_Version.
 */
class EditActionFragment : CommandFragment() {
    internal lateinit var mTimePicker: TimePicker
    private lateinit var mGroupSpinner: Spinner
    private lateinit var mExtraAttributeSpinner: Spinner
    private lateinit var mActionSpinner: Spinner
    private lateinit var mPresetColor9: Button
    private lateinit var mPresetColor8: Button
    private lateinit var mThermoCoolTempSeekbar: SeekBar
    private lateinit var mThermoHeatTempSeekbar: SeekBar
    private lateinit var mBrightnessSeekbar: SeekBar

    /**
     * Red, green and blue of the last picked colour, by index 0, 1 and 2; read only when
     * mLastColor is non-zero.
     */
    private var mLastColorRGB: IntArray = IntArray(3)
    /**
     * Zero means no colour has been picked. The hue, whites and colour-temperature branches test
     * this value as that sentinel.
     */
    private var mLastColor: Int = 0

    /**
     * Thermostat mode 0 to 3. Mode 1 leaves out the heat set point, mode 2 leaves out the cool set
     * point, and any other value makes the thermostat branch return an empty string.
     */
    private var mThermoCurMode: Int = 0

    /**
     * Read once, when the fragment is created. The radiator branch and the non-version-2
     * thermostat branch read GlobalInfo.STempertureFormat again at call time.
     */
    private val mIsTemperatureF: Boolean = GlobalInfo.STempertureFormat == "F"

    /**
     * Indexed by the group spinner position, so it must stay aligned with the spinner's entries.
     */
    private var mCurrentShownGroupList: ArrayList<Group> = ArrayList()

    private fun actionSelectedByGroupType(type: String): String {
        when (type) {
            "dimmer" -> {
                // Progress times ten, so progress 7 sends 70.
                val brighness = mBrightnessSeekbar.progress * 10
                // Throws if the list has no entry at the selected group position, for example when
                // the list is empty.
                val tempGroup = mCurrentShownGroupList[mGroupSpinner.selectedItemPosition]

                when (mActionSpinner.selectedItemPosition) {
                    // Dimmer commands have two segments separated by ";". The second is tagged
                    // with the group id, repeats the switch value and adds a fixed ctemp of 370.
                    // Switch-off sends only the first segment.
                    ACTION_TOGGLE_INDEX -> return "&sw=toggle" + ";tag=" + tempGroup.mId + "&hue=ctemp,370"
                    ACTION_SWITCH_ON_INDEX -> return "&sw=" + brighness + ";tag=" + tempGroup.mId + "&sw=" + brighness + "&hue=ctemp,370"
                    ACTION_SWITCH_OFF_INDEX -> return "&sw=off"
                    ACTION_SWITCH_ON_FOR_INDEX -> {
                        when (mExtraAttributeSpinner.selectedItemPosition) {
                            // Positions 0 to 10 send colon-prefixed periods (:5 to :100).
                            // Positions 11 to 19 send plain numbers (2 to 30). Any other position
                            // falls through to the empty string at the end of the method.
                            0 -> return "&sw=" + brighness + "&pd=:5" + ";tag=" + tempGroup.mId + "&sw=" + brighness + "&pd=:5" + "&hue=ctemp,370"
                            1 -> return "&sw=" + brighness + "&pd=:10" + ";tag=" + tempGroup.mId + "&sw=" + brighness + "&pd=:10" + "&hue=ctemp,370"
                            2 -> return "&sw=" + brighness + "&pd=:20" + ";tag=" + tempGroup.mId + "&sw=" + brighness + "&pd=:20" + "&hue=ctemp,370"
                            3 -> return "&sw=" + brighness + "&pd=:30" + ";tag=" + tempGroup.mId + "&sw=" + brighness + "&pd=:30" + "&hue=ctemp,370"
                            4 -> return "&sw=" + brighness + "&pd=:40" + ";tag=" + tempGroup.mId + "&sw=" + brighness + "&pd=:40" + "&hue=ctemp,370"
                            5 -> return "&sw=" + brighness + "&pd=:50" + ";tag=" + tempGroup.mId + "&sw=" + brighness + "&pd=:50" + "&hue=ctemp,370"
                            6 -> return "&sw=" + brighness + "&pd=:60" + ";tag=" + tempGroup.mId + "&sw=" + brighness + "&pd=:60" + "&hue=ctemp,370"
                            7 -> return "&sw=" + brighness + "&pd=:70" + ";tag=" + tempGroup.mId + "&sw=" + brighness + "&pd=:70" + "&hue=ctemp,370"
                            8 -> return "&sw=" + brighness + "&pd=:80" + ";tag=" + tempGroup.mId + "&sw=" + brighness + "&pd=:80" + "&hue=ctemp,370"
                            9 -> return "&sw=" + brighness + "&pd=:90" + ";tag=" + tempGroup.mId + "&sw=" + brighness + "&pd=:90" + "&hue=ctemp,370"
                            10 -> return "&sw=" + brighness + "&pd=:100" + ";tag=" + tempGroup.mId + "&sw=" + brighness + "&pd=:100" + "&hue=ctemp,370"
                            11 -> return "&sw=" + brighness + "&pd=2" + ";tag=" + tempGroup.mId + "&sw=" + brighness + "&pd=2" + "&hue=ctemp,370"
                            12 -> return "&sw=" + brighness + "&pd=3" + ";tag=" + tempGroup.mId + "&sw=" + brighness + "&pd=3" + "&hue=ctemp,370"
                            13 -> return "&sw=" + brighness + "&pd=4" + ";tag=" + tempGroup.mId + "&sw=" + brighness + "&pd=4" + "&hue=ctemp,370"
                            14 -> return "&sw=" + brighness + "&pd=5" + ";tag=" + tempGroup.mId + "&sw=" + brighness + "&pd=5" + "&hue=ctemp,370"
                            15 -> return "&sw=" + brighness + "&pd=10" + ";tag=" + tempGroup.mId + "&sw=" + brighness + "&pd=10" + "&hue=ctemp,370"
                            16 -> return "&sw=" + brighness + "&pd=15" + ";tag=" + tempGroup.mId + "&sw=" + brighness + "&pd=15" + "&hue=ctemp,370"
                            17 -> return "&sw=" + brighness + "&pd=20" + ";tag=" + tempGroup.mId + "&sw=" + brighness + "&pd=20" + "&hue=ctemp,370"
                            18 -> return "&sw=" + brighness + "&pd=25" + ";tag=" + tempGroup.mId + "&sw=" + brighness + "&pd=25" + "&hue=ctemp,370"
                            19 -> return "&sw=" + brighness + "&pd=30" + ";tag=" + tempGroup.mId + "&sw=" + brighness + "&pd=30" + "&hue=ctemp,370"
                        }
                    }
                    ACTION_SWITCH_ON_UNTIL_INDEX -> {
                        val periodTexts = resources.getStringArray(R.array.internal_action_switch_until_periods)
                        // Hour and minute, each passed through timeFix and joined with no
                        // separator.
                        val timeStamp = timeFix(mTimePicker.hour) + "" + timeFix(mTimePicker.minute)

                        return "&sw=" + brighness + "&ut=" + timeStamp + ";tag=" + tempGroup.mId + "&sw=" + brighness + "&ut=" + timeStamp + "&hue=ctemp,370"
                    }
                    else -> return ""
                }
            }
            "shutter" -> {
                val brighness = mBrightnessSeekbar.progress * 10
                when (mActionSpinner.selectedItemPosition) {
                    // Only on and off are mapped here. Every other shutter action returns an empty
                    // string.
                    ACTION_SHUTTER_ON_INDEX -> return "&sw=" + brighness
                    ACTION_SHUTTER_OFF_INDEX -> return "&sw=off"
                }
                return ""
            }
            "switch" -> {
                when (mActionSpinner.selectedItemPosition) {
                    ACTION_TOGGLE_INDEX -> return "&sw=toggle"
                    ACTION_SWITCH_ON_INDEX -> return "&sw=on"
                    ACTION_SWITCH_OFF_INDEX -> return "&sw=off"
                    // An unmatched extra-attribute position falls out of this when and returns the
                    // empty string at the end of the method.
                    ACTION_SWITCH_ON_FOR_INDEX -> {
                        when (mExtraAttributeSpinner.selectedItemPosition) {
                            0 -> return "&sw=on&pd=:5"
                            1 -> return "&sw=on&pd=:10"
                            2 -> return "&sw=on&pd=:20"
                            3 -> return "&sw=on&pd=:30"
                            4 -> return "&sw=on&pd=:40"
                            5 -> return "&sw=on&pd=:50"
                            6 -> return "&sw=on&pd=:60"
                            7 -> return "&sw=on&pd=:70"
                            8 -> return "&sw=on&pd=:80"
                            9 -> return "&sw=on&pd=:90"
                            10 -> return "&sw=on&pd=:100"
                            11 -> return "&sw=on&pd=2"
                            12 -> return "&sw=on&pd=3"
                            13 -> return "&sw=on&pd=4"
                            14 -> return "&sw=on&pd=5"
                            15 -> return "&sw=on&pd=10"
                            16 -> return "&sw=on&pd=15"
                            17 -> return "&sw=on&pd=20"
                            18 -> return "&sw=on&pd=25"
                            19 -> return "&sw=on&pd=30"
                        }
                    }
                    ACTION_SWITCH_ON_UNTIL_INDEX -> {
                        val periodTexts = resources.getStringArray(R.array.internal_action_switch_until_periods)
                        val timeStamp = timeFix(mTimePicker.hour) + "" + timeFix(mTimePicker.minute)

                        return "&sw=on&ut=" + timeStamp
                    }
                }
            }
            "hue" -> {
                val brighness = mBrightnessSeekbar.progress * 10

                when (mActionSpinner.selectedItemPosition) {
                    ACTION_TOGGLE_INDEX -> return "&sw=toggle"
                    ACTION_SWITCH_ON_INDEX -> return "&sw=" + brighness
                    ACTION_SWITCH_OFF_INDEX -> return "&sw=off"
                    ACTION_SWITCH_ON_FOR_INDEX -> {
                        when (mExtraAttributeSpinner.selectedItemPosition) {
                            0 -> return "&sw=" + brighness + "&pd=:5"
                            1 -> return "&sw=" + brighness + "&pd=:10"
                            2 -> return "&sw=" + brighness + "&pd=:20"
                            3 -> return "&sw=" + brighness + "&pd=:30"
                            4 -> return "&sw=" + brighness + "&pd=:40"
                            5 -> return "&sw=" + brighness + "&pd=:50"
                            6 -> return "&sw=" + brighness + "&pd=:60"
                            7 -> return "&sw=" + brighness + "&pd=:70"
                            8 -> return "&sw=" + brighness + "&pd=:80"
                            9 -> return "&sw=" + brighness + "&pd=:90"
                            10 -> return "&sw=" + brighness + "&pd=:100"
                            11 -> return "&sw=" + brighness + "&pd=2"
                            12 -> return "&sw=" + brighness + "&pd=3"
                            13 -> return "&sw=" + brighness + "&pd=4"
                            14 -> return "&sw=" + brighness + "&pd=5"
                            15 -> return "&sw=" + brighness + "&pd=10"
                            16 -> return "&sw=" + brighness + "&pd=15"
                            17 -> return "&sw=" + brighness + "&pd=20"
                            18 -> return "&sw=" + brighness + "&pd=25"
                            19 -> return "&sw=" + brighness + "&pd=30"
                        }
                    }
                    ACTION_SWITCH_ON_UNTIL_INDEX -> {
                        val periodTexts = resources.getStringArray(R.array.internal_action_switch_until_periods)
                        val timeStamp = timeFix(mTimePicker.hour) + "" + timeFix(mTimePicker.minute)
                        return "&sw=" + brighness + "&ut=" + timeStamp
                    }
                    ACTION_HUE_BLINK_FOR_INDEX -> {
                        // Indexed by the extra-attribute position, so this array needs at least as
                        // many entries as that spinner.
                        val blinkPeriodTextNumbs = resources.getIntArray(R.array.blink_periods_numbs)
                        return "&identify=" + blinkPeriodTextNumbs[mExtraAttributeSpinner.selectedItemPosition]
                    }
                    ACTION_HUE_CONTROL_INDEX, ACTION_PRESET_CONTROL_INDEX -> {
                        var hueColorR = 0
                        var hueColorG = 0
                        // 1 when no colour has been picked: fall back to the default 2700 K temperature
                        var applyTemperature = 0

                        if (mLastColor == 0) {
                            hueColorR = 0
                            hueColorG = 0
                            applyTemperature = 1
                        } else {
                            val hsv = FloatArray(3)
                            Color.colorToHSV(mLastColor, hsv)
                            // Scales HSV hue (0 to 360°) and saturation (0 to 1) onto 0 to 254.
                            // For example, 180° and 0.5 give 127 and 127.
                            hueColorR = (hsv[0] / 360f * 254).toInt()
                            hueColorG = (hsv[1] * 254).toInt()
                            applyTemperature = 0
                        }

                        // Presets 8 and 9 always take the colour-temperature path, even when a
                        // colour is set.
                        if (!mPresetColor8.isSelected && !mPresetColor9.isSelected && applyTemperature == 0) {
                            // SXML version 2 separates the two values with "." and other versions
                            // use ",". The same rule holds for every ctemp and tmst string below.
                            return if (GlobalInfo.SXML_Version == 2) "&hue=" + hueColorR + "." + hueColorG else "&hue=" + hueColorR + "," + hueColorG
                        }

                        // Sends 1,000,000 divided by the Kelvin temperature, rounded. The 2700 K
                        // default gives 370, the same value the dimmer branch sends.
                        val tempValue = Math.round((1000000.0 / if (applyTemperature == 0)
                            UIHelper.testRGBtoTemp(
                                    mLastColorRGB[0],
                                    mLastColorRGB[1],
                                    mLastColorRGB[2]
                            )
                        else
                            2700.0))
                                .toInt()

                        return if (GlobalInfo.SXML_Version == 2) "&hue=ctemp." + tempValue else "&hue=ctemp," + tempValue
                    }
                    ACTION_WHITES_CONTROL_INDEX -> {
                        // With no picked colour, the stored action's hueSaturationLevel is reused
                        // when it is non-empty. Otherwise the 2700 K default, 370, is sent.
                        var lastTemp = if (mLastColor == 0) if (getMSceneAction().mActionResult.hueSaturationLevel != "") getMSceneAction().mActionResult.hueSaturationLevel.toInt() else Math.round(1000000.0 / 2700).toInt() else Math.round(1000000.0 / UIHelper.testRGBtoTemp(mLastColorRGB[0], mLastColorRGB[1], mLastColorRGB[2])).toInt()
                        return if (GlobalInfo.SXML_Version == 2) "&hue=ctemp." + lastTemp else "&hue=ctemp," + lastTemp
                    }
                }
            }
            "radiator" -> {
                if (GlobalInfo.SXML_Version == 2) {
                    // The off command keeps all six fields, filling the unused ones with "x".
                    return if (mActionSpinner.selectedItemPosition == ACTION_THERMO_OFF_INDEX)
                        "&tmst=0.x.x.x.x.x"
                    else {
                        var heatTemp: String

                        // In Celsius mode the value is 500 plus 50 per seekbar step, so progress
                        // 10 gives 1000. In Fahrenheit mode the offset progress, times 100, is
                        // passed to mapRadiatorValuetoCelsius.
                        heatTemp = (if (GlobalInfo.STempertureFormat == "F")
                            ThermostatController.mapRadiatorValuetoCelsius((mThermoHeatTempSeekbar.progress + RADIATOR_LOWER_BOUND_F) * 100).toString()
                        else
                            (500 + (mThermoHeatTempSeekbar.progress * 50)).toString())
                        "&tmst=4." + heatTemp + ".x.x.x.x"
                    }
                } else {
                    return if (mActionSpinner.selectedItemPosition == ACTION_THERMO_OFF_INDEX)
                        "&tmst=0,x,x,x,x,x"
                    else {
                        var heatTemp: String
                        heatTemp = (if (GlobalInfo.STempertureFormat == "F")
                            ThermostatController.mapRadiatorValuetoCelsius((mThermoHeatTempSeekbar.progress + RADIATOR_LOWER_BOUND_F) * 100).toString()
                        else
                            (500 + (mThermoHeatTempSeekbar.progress * 50)).toString())

                        "&tmst=4," + heatTemp + ",x,x,x,x"
                    }
                }
            }
            "thermostat" -> {
                if (GlobalInfo.SXML_Version == 2) {
                    return if (mActionSpinner.selectedItemPosition == ACTION_THERMO_OFF_INDEX)
                        "&tmst=0.x.x.x.x.x"
                    else {
                        var coolTemp: String = ""
                        var heatTemp: String

                        // Celsius cool value is (progress + 11) × 100, so progress 10 gives 2100.
                        // It is left empty in mode 2.
                        coolTemp = if (mThermoCurMode != 2) if (mIsTemperatureF)
                            ThermostatController.mapRadiatorValuetoCelsius((mThermoCoolTempSeekbar.progress + THERMOSTAT_LOWER_BOUND_F_COOL) * 100).toString()
                        else
                            ((mThermoCoolTempSeekbar.progress + 11) * 100).toString() else ""
                        // Celsius heat value is (progress + 9) × 100, so progress 10 gives 1900.
                        // It is left empty in mode 1.
                        heatTemp = (if (mThermoCurMode != 1) if (mIsTemperatureF)
                            ThermostatController.mapRadiatorValuetoCelsius((mThermoHeatTempSeekbar.progress + THERMOSTAT_LOWER_BOUND_F_HEAT) * 100).toString()
                        else
                            ((mThermoHeatTempSeekbar.progress + 9) * 100).toString() else "")
                        // Modes 0 to 3 map to leading codes 1, 3, 4 and 240. The matching string
                        // is the value of the else block, so this when is what gets returned.
                        when (mThermoCurMode) {
                            0 -> "&tmst=1." + heatTemp + "." + coolTemp + ".x.x.x"
                            1 -> "&tmst=3.x." + coolTemp + ".x.x.x"
                            2 -> "&tmst=4." + heatTemp + ".x.x.x.x"
                            3 -> "&tmst=240." + heatTemp + "." + coolTemp + ".x.x.x"
                            else -> ""
                        }
                    }


                } else {
                    return if (mActionSpinner.selectedItemPosition == ACTION_THERMO_OFF_INDEX)
                        "&tmst=0,x,x,x,x,x"
                    else {
                        var coolTemp: String = ""
                        var heatTemp: String

                        coolTemp = if (mThermoCurMode != 2) if (GlobalInfo.STempertureFormat == "F")
                            ThermostatController.mapRadiatorValuetoCelsius((mThermoCoolTempSeekbar.progress + THERMOSTAT_LOWER_BOUND_F_COOL) * 100).toString()
                        else
                            ((mThermoCoolTempSeekbar.progress + 11) * 100).toString() else ""
                        heatTemp = (if (mThermoCurMode != 1) if (GlobalInfo.STempertureFormat == "F")
                            ThermostatController.mapRadiatorValuetoCelsius((mThermoHeatTempSeekbar.progress + THERMOSTAT_LOWER_BOUND_F_HEAT) * 100).toString()
                        else
                            ((mThermoHeatTempSeekbar.progress + 9) * 100).toString() else "")
                        when (mThermoCurMode) {
                            0 -> "&tmst=1," + heatTemp + "," + coolTemp + ",x,x,x"
                            1 -> "&tmst=3,x," + coolTemp + ",x,x,x"
                            2 -> "&tmst=4," + heatTemp + ",x,x,x,x"
                            3 -> "&tmst=240," + heatTemp + "," + coolTemp + ",x,x,x"
                            else -> ""
                        }
                    }
                }
            }
            else -> {
                // Any device type not listed above is logged and produces an empty action.
                LogUtils.e("climax.4secure", "[EditActionFragment][actionSelectedByType] unsupported type = $type")
                return ""
            }
        }
        // Reached only when an inner when matches no position.
        return ""
    }
}
