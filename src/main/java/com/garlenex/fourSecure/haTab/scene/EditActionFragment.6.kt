package com.garlenex.fourSecure.haTab.scene

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.TimePicker
import android.widget.ToggleButton
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.haTab.device.ThermostatController
import com.skydoves.colorpickerview.ColorPickerView
import java.util.regex.Pattern

/**
 * Edits one scene action: builds the action spinner and the controls for a device group type, then
 * loads the stored mSceneAction into them.
 */
class EditActionFragment : CommandFragment() {

    private lateinit var mBrightnessBlock: View

    /**
     * -1 means no mode is chosen; the thermostat listener treats -1, and any value outside 0..3,
     * as auto.
     */
    private var mThermoCurMode: Int = -1

    private lateinit var mBrightnessLabelTextView: TextView

    private lateinit var mTaiseiaModeBlock: View
    private lateinit var mTaiseiaTempBlock: View
    private lateinit var mTaiseiaFanBlock: View

    private lateinit var mColorPickerBlock: View
    private lateinit var mColorPickerView: ColorPickerView
    private lateinit var mColorPresetBlock: View
    private lateinit var mWhitesPickerBlock: View
    private lateinit var mWhitesPickerView: ColorPickerView
    private lateinit var mActualColorBlock: View
    /**
     * Reset to 0 whenever the color, whites or preset entry is picked, so an earlier color does
     * not carry over.
     */
    private var mLastColor: Int = 0

    private lateinit var mThermoModeBlock: View
    private lateinit var mThermoModeAuto: ToggleButton
    private lateinit var mThermoModeCool: ToggleButton
    private lateinit var mThermoModeHeat: ToggleButton
    private lateinit var mThermoModeAway: ToggleButton

    lateinit var mExtraAttruibuteText: TextView
    lateinit var mExtraAttributeSpinnerBlock: View

    private lateinit var mThermoCoolTempBlock: View
    private lateinit var mThermoCoolTempSeekbar: SeekBar

    private lateinit var mThermoHeatTempBlock: View
    private lateinit var mThermoHeatTempSeekbar: SeekBar

    lateinit var mTimePicker: TimePicker
    private lateinit var mActionSpinnerBlock: View
    private lateinit var mActionSpinner: Spinner

    // Sets up the action spinner and its controls for the group type,
    // then selects the entry that matches the stored scene action.
    private fun setActionSpinnerWithGroupType(groupType: String) {
        // The action row is shown before the group type is checked, so it stays visible even for a
        // type that is not listed.
        mActionSpinnerBlock.visibility = View.VISIBLE
        // Any group type not listed returns from this method without an adapter or a selection.
        when (groupType) {
            "dimmer" -> {
                mTaiseiaModeBlock.visibility = View.GONE
                mTaiseiaTempBlock.visibility = View.GONE
                mTaiseiaFanBlock.visibility = View.GONE
                mThermoModeBlock.visibility = View.GONE
                mThermoCoolTempBlock.visibility = View.GONE
                mThermoHeatTempBlock.visibility = View.GONE
                mBrightnessLabelTextView.visibility = View.VISIBLE
                mBrightnessLabelTextView.setText(R.string.v2_de_hue_brightness)
                val spinnerValue = arrayOf(
                        getString(R.string.v2_ha_action_toggle),
                        getString(R.string.v2_ha_action_switch_on),
                        getString(R.string.v2_ha_action_switch_on_for),
                        getString(R.string.v2_ha_action_switch_on_until),
                        getString(R.string.v2_ha_action_switch_off))
                val adapter = ArrayAdapter(context, R.layout.spinner_text, spinnerValue)
                adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
                mActionSpinner.adapter = adapter
                mActionSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                        // Each entry sets every dependent view, because the previous entry may
                        // have left any of them visible. Toggle and off take no brightness, "for"
                        // uses the period spinner, and "until" uses the time picker.
                        if (position == ACTION_TOGGLE_INDEX) {
                            mExtraAttributeSpinnerBlock.visibility = View.GONE
                            mBrightnessBlock.visibility = View.GONE
                            mTimePicker.visibility = View.GONE
                        } else if (position == ACTION_SWITCH_ON_INDEX) {
                            mExtraAttributeSpinnerBlock.visibility = View.GONE
                            mBrightnessBlock.visibility = View.VISIBLE
                            mTimePicker.visibility = View.GONE
                        } else if (position == ACTION_SWITCH_ON_FOR_INDEX) {
                            // The period list is loaded into the extra spinner before its block is
                            // shown.
                            setExtraSpinnerWithSwitchOnPeriods()
                            mExtraAttributeSpinnerBlock.visibility = View.VISIBLE
                            mExtraAttruibuteText.visibility = View.GONE
                            mBrightnessBlock.visibility = View.VISIBLE
                            mTimePicker.visibility = View.GONE
                        } else if (position == ACTION_SWITCH_ON_UNTIL_INDEX) {
                            // The until list is loaded even though the extra spinner stays hidden;
                            // the time picker takes the input.
                            setExtraSpinnerWithSwitchUntilPeriods()
                            mExtraAttributeSpinnerBlock.visibility = View.GONE
                            mBrightnessBlock.visibility = View.VISIBLE
                            mTimePicker.visibility = View.VISIBLE
                        } else if (position == ACTION_SWITCH_OFF_INDEX) {
                            mExtraAttributeSpinnerBlock.visibility = View.GONE
                            mBrightnessBlock.visibility = View.GONE
                            mTimePicker.visibility = View.GONE
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {}
                }

                // Non-hue types hide the hue controls once here; the hue type leaves them to its
                // listener.
                hideAllHueControls()
            }
            "switch" -> {
                mTaiseiaModeBlock.visibility = View.GONE
                mTaiseiaTempBlock.visibility = View.GONE
                mTaiseiaFanBlock.visibility = View.GONE
                mThermoModeBlock.visibility = View.GONE
                mThermoCoolTempBlock.visibility = View.GONE
                mThermoHeatTempBlock.visibility = View.GONE
                val spinnerValue = arrayOf(
                        getString(R.string.v2_ha_action_toggle),
                        getString(R.string.v2_ha_action_switch_on),
                        getString(R.string.v2_ha_action_switch_on_for),
                        getString(R.string.v2_ha_action_switch_on_until),
                        getString(R.string.v2_ha_action_switch_off))
                val adapter = ArrayAdapter(context, R.layout.spinner_text, spinnerValue)
                adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
                mActionSpinner.adapter = adapter
                mActionSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    // Same five entries and positions as the dimmer, but with no brightness
                    // control.
                    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                        if (position == ACTION_TOGGLE_INDEX) {
                            mExtraAttributeSpinnerBlock.visibility = View.GONE
                            mTimePicker.visibility = View.GONE
                        } else if (position == ACTION_SWITCH_ON_INDEX) {
                            mExtraAttributeSpinnerBlock.visibility = View.GONE
                            mTimePicker.visibility = View.GONE
                        } else if (position == ACTION_SWITCH_ON_FOR_INDEX) {
                            setExtraSpinnerWithSwitchOnPeriods()
                            mExtraAttributeSpinnerBlock.visibility = View.VISIBLE
                            mExtraAttruibuteText.visibility = View.GONE
                            mTimePicker.visibility = View.GONE
                        } else if (position == ACTION_SWITCH_ON_UNTIL_INDEX) {
                            setExtraSpinnerWithSwitchUntilPeriods()
                            mTimePicker.visibility = View.VISIBLE
                            mExtraAttributeSpinnerBlock.visibility = View.GONE
                        } else if (position == ACTION_SWITCH_OFF_INDEX) {
                            mExtraAttributeSpinnerBlock.visibility = View.GONE
                            mTimePicker.visibility = View.GONE
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {}
                }
                // Switches never show brightness, so the block is hidden once here rather than in
                // each entry.
                mBrightnessBlock.visibility = View.GONE

                hideAllHueControls()
            }
            "shutter" -> {
                mBrightnessBlock.visibility = View.GONE
                mTaiseiaModeBlock.visibility = View.GONE
                mTaiseiaTempBlock.visibility = View.GONE
                mTaiseiaFanBlock.visibility = View.GONE
                mThermoModeBlock.visibility = View.GONE
                mThermoCoolTempBlock.visibility = View.GONE
                mThermoHeatTempBlock.visibility = View.GONE
                mBrightnessLabelTextView.visibility = View.VISIBLE
                mBrightnessLabelTextView.setText(R.string.v2_ha_shutter_level)
                val spinnerValue = arrayOf(
                        getString(R.string.v2_ha_action_open),
                        getString(R.string.v2_ha_action_close))
                val adapter = ArrayAdapter(context, R.layout.spinner_text, spinnerValue)
                adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
                mActionSpinner.adapter = adapter
                mActionSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                        // Only Open shows the level bar, which carries the shutter level label set
                        // above.
                        if (position == ACTION_SHUTTER_ON_INDEX) {
                            mExtraAttributeSpinnerBlock.visibility = View.GONE
                            mTimePicker.visibility = View.GONE
                            mBrightnessBlock.visibility = View.VISIBLE
                        } else if (position == ACTION_SHUTTER_OFF_INDEX) {
                            mExtraAttributeSpinnerBlock.visibility = View.GONE
                            mBrightnessBlock.visibility = View.GONE
                            mTimePicker.visibility = View.GONE
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {}
                }
                hideAllHueControls()
            }
            "radiator" -> {
                mBrightnessLabelTextView.visibility = View.GONE
                mBrightnessBlock.visibility = View.GONE
                mTaiseiaModeBlock.visibility = View.GONE
                mTaiseiaTempBlock.visibility = View.GONE
                mTaiseiaFanBlock.visibility = View.GONE
                mThermoModeBlock.visibility = View.GONE
                mThermoCoolTempBlock.visibility = View.GONE
                val spinnerValue = arrayOf(
                        getString(R.string.v2_de_status_on),
                        getString(R.string.v2_de_status_off))
                val adapter = ArrayAdapter(context, R.layout.spinner_text, spinnerValue)
                adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
                mActionSpinner.adapter = adapter
                mActionSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                        // Only On shows the heat seek bar; the radiator has no mode or cool
                        // setting.
                        if (position == ACTION_THERMO_ON_INDEX) {
                            mExtraAttributeSpinnerBlock.visibility = View.GONE
                            mTimePicker.visibility = View.GONE
                            mThermoHeatTempBlock.visibility = View.VISIBLE
                        } else if (position == ACTION_THERMO_OFF_INDEX) {
                            mExtraAttributeSpinnerBlock.visibility = View.GONE
                            mThermoHeatTempBlock.visibility = View.GONE
                            mTimePicker.visibility = View.GONE
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {}
                }

                if (GlobalInfo.sTempertureFormat == "F") {
                    // The Fahrenheit bar spans RADIATOR_LOWER_BOUND_F to that bound plus 22, which
                    // is 41 to 63. The Celsius bar has 50 steps.
                    mThermoHeatTempSeekbar.max = RADIATOR_INTERVAL_F

                } else {
                    mThermoHeatTempSeekbar.max = 50
                }
                // Progress is cleared so a value from an earlier group type does not carry over
                // before the restore below.
                mThermoHeatTempSeekbar.progress = 0

                hideAllHueControls()
            }
            "thermostat" -> {
                mBrightnessLabelTextView.visibility = View.GONE
                mBrightnessBlock.visibility = View.GONE
                mTaiseiaModeBlock.visibility = View.GONE
                mTaiseiaTempBlock.visibility = View.GONE
                mTaiseiaFanBlock.visibility = View.GONE
                val spinnerValue = arrayOf(
                        getString(R.string.v2_de_status_on),
                        getString(R.string.v2_de_status_off))
                val adapter = ArrayAdapter(context, R.layout.spinner_text, spinnerValue)
                adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
                mActionSpinner.adapter = adapter
                mActionSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                        if (position == ACTION_THERMO_ON_INDEX) {
                            mExtraAttributeSpinnerBlock.visibility = View.GONE
                            mTimePicker.visibility = View.GONE
                            mThermoModeBlock.visibility = View.VISIBLE
                            // All four toggles are cleared first, so performClick, which flips the
                            // state, turns the chosen one on and also runs its click listener.
                            mThermoModeAuto.isChecked = false
                            mThermoModeCool.isChecked = false
                            mThermoModeHeat.isChecked = false
                            mThermoModeAway.isChecked = false
                            // mThermoCurMode holds the stored mode; -1 and any value outside 0..3
                            // fall back to auto.
                            when (mThermoCurMode) {
                                0 -> mThermoModeAuto.performClick()
                                1 -> mThermoModeCool.performClick()
                                2 -> mThermoModeHeat.performClick()
                                3 -> mThermoModeAway.performClick()
                                else -> mThermoModeAuto.performClick()
                            }
                        } else if (position == ACTION_THERMO_OFF_INDEX) {
                            mExtraAttributeSpinnerBlock.visibility = View.GONE
                            mThermoModeBlock.visibility = View.GONE
                            mThermoCoolTempBlock.visibility = View.GONE
                            mThermoHeatTempBlock.visibility = View.GONE
                            mTimePicker.visibility = View.GONE
                            // Reset to -1 so a later switch back to On starts in auto unless a
                            // stored mode is restored.
                            mThermoCurMode = -1
                        }
                    }
                    override fun onNothingSelected(parent: AdapterView<*>) {}
                }

                if (GlobalInfo.sTempertureFormat == "F") {
                    // Fahrenheit bars start at a lower bound and run 70 steps: heat 50 to 120,
                    // cool 54 to 124. Celsius bars have 21 steps.
                    mThermoCoolTempSeekbar.max = THERMOSTAT_INTERVAL_F
                    mThermoHeatTempSeekbar.max = THERMOSTAT_INTERVAL_F
                } else {
                    mThermoCoolTempSeekbar.max = 21
                    mThermoHeatTempSeekbar.max = 21
                }
                mThermoCoolTempSeekbar.progress = 0
                mThermoHeatTempSeekbar.progress = 0

                hideAllHueControls()
            }
            "hue" -> {
                mBrightnessBlock.visibility = View.GONE
                mTaiseiaModeBlock.visibility = View.GONE
                mTaiseiaTempBlock.visibility = View.GONE
                mTaiseiaFanBlock.visibility = View.GONE
                mThermoModeBlock.visibility = View.GONE
                mThermoCoolTempBlock.visibility = View.GONE
                mThermoHeatTempBlock.visibility = View.GONE
                mBrightnessLabelTextView.visibility = View.VISIBLE
                mBrightnessLabelTextView.setText(R.string.v2_de_hue_brightness)
                // The order of this array must match the hue position constants the listener
                // compares against. Positions 0 to 4 mirror the dimmer entries, then blink, color,
                // whites and preset.
                val spinnerValue = arrayOf(
                        getString(R.string.v2_ha_action_toggle),
                        getString(R.string.v2_ha_action_switch_on),
                        getString(R.string.v2_ha_action_switch_on_for),
                        getString(R.string.v2_ha_action_switch_on_until),
                        getString(R.string.v2_ha_action_switch_off),
                        getString(R.string.v2_ha_action_blink_for),
                        getString(R.string.v2_de_hue_color),
                        getString(R.string.v2_de_hue_whites),
                        getString(R.string.v2_de_hue_preset))
                val adapter = ArrayAdapter(context, R.layout.spinner_text, spinnerValue)
                adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
                mActionSpinner.adapter = adapter
                mActionSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                        if (position == ACTION_HUE_TOGGLE_INDEX) {
                            mExtraAttributeSpinnerBlock.visibility = View.GONE
                            mBrightnessBlock.visibility = View.GONE
                            mTimePicker.visibility = View.GONE
                            hideAllHueControls()
                        } else if (position == ACTION_HUE_SWITCH_ON_INDEX) {
                            mExtraAttributeSpinnerBlock.visibility = View.GONE
                            mBrightnessBlock.visibility = View.VISIBLE
                            mTimePicker.visibility = View.GONE
                            hideAllHueControls()
                        } else if (position == ACTION_HUE_SWITCH_ON_FOR_INDEX) {
                            setExtraSpinnerWithSwitchOnPeriods()
                            mExtraAttributeSpinnerBlock.visibility = View.VISIBLE
                            mExtraAttruibuteText.visibility = View.GONE
                            mBrightnessBlock.visibility = View.VISIBLE
                            mTimePicker.visibility = View.GONE
                            hideAllHueControls()
                        } else if (position == ACTION_HUE_SWITCH_ON_UNTIL_INDEX) {
                            setExtraSpinnerWithSwitchUntilPeriods()
                            mExtraAttributeSpinnerBlock.visibility = View.GONE
                            mBrightnessBlock.visibility = View.VISIBLE
                            mTimePicker.visibility = View.VISIBLE
                            hideAllHueControls()
                        } else if (position == ACTION_HUE_SWITCH_OFF_INDEX) {
                            mExtraAttributeSpinnerBlock.visibility = View.GONE
                            mBrightnessBlock.visibility = View.GONE
                            mTimePicker.visibility = View.GONE
                            hideAllHueControls()
                        } else if (position == ACTION_HUE_BLINK_FOR_INDEX) {
                            // Blink reuses the switch-on periods but shows no brightness.
                            setExtraSpinnerWithSwitchOnPeriods()
                            mExtraAttributeSpinnerBlock.visibility = View.VISIBLE
                            mExtraAttruibuteText.visibility = View.GONE
                            mBrightnessBlock.visibility = View.GONE
                            mTimePicker.visibility = View.GONE
                            hideAllHueControls()
                        } else if (position == ACTION_HUE_CONTROL_INDEX) {
                            // Picking color re-centers the selector and resets mLastColor to 0, so
                            // the picker starts fresh each time.
                            showAllHueControls()
                            // show color picker block:
                            mColorPickerBlock.visibility = View.VISIBLE
                            mColorPresetBlock.visibility = View.GONE
                            mWhitesPickerBlock.visibility = View.GONE
                            mActualColorBlock.visibility = View.GONE
                            mColorPickerView.selectCenter()
                            mColorPickerView.setSelectorDrawable(reDrawColorPickerSelector(0, 0))
                            mLastColor = 0
                            mBrightnessBlock.visibility = View.VISIBLE
                            mTimePicker.visibility = View.GONE
                        } else if (position == ACTION_WHITES_CONTROL_INDEX) {
                            showAllHueControls()
                            // show white picker block:
                            mColorPickerBlock.visibility = View.GONE
                            mColorPresetBlock.visibility = View.GONE
                            mWhitesPickerBlock.visibility = View.VISIBLE
                            mActualColorBlock.visibility = View.GONE
                            mWhitesPickerView.selectCenter()
                            mWhitesPickerView.setSelectorDrawable(reDrawColorPickerSelector(0, 0))
                            mLastColor = 0
                            mBrightnessBlock.visibility = View.VISIBLE
                            mTimePicker.visibility = View.GONE
                        } else if (position == ACTION_PRESET_CONTROL_INDEX) {
                            // The preset block has no picker to re-center, so only mLastColor is
                            // reset.
                            showAllHueControls()
                            // show color preset block:
                            mColorPickerBlock.visibility = View.GONE
                            mColorPresetBlock.visibility = View.VISIBLE
                            mWhitesPickerBlock.visibility = View.GONE
                            mActualColorBlock.visibility = View.GONE
                            mLastColor = 0
                            mBrightnessBlock.visibility = View.VISIBLE
                            mTimePicker.visibility = View.GONE
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {}
                }
            }
            else -> return
        } // registered group type

        // An empty action selects the first entry of whichever list was built above.
        if (!mSceneAction.mEmptyAction) {
            // The stored action index is used directly as a spinner position, except for shutter,
            // radiator and thermostat.
            val ix: Int = mSceneAction.mActionResult.action
            when (groupType) {
                "shutter" -> {
                    // The stored action uses the switch numbering, where 1 is switch on. The
                    // shutter spinner has only Open at 0 and Close at 1, so a stored 1 maps to
                    // Open and every other value, including 0, maps to Close.
                    mActionSpinner.setSelection(
                            if (ix == ACTION_SWITCH_ON_INDEX) ACTION_SHUTTER_ON_INDEX
                            else ACTION_SHUTTER_OFF_INDEX)
                }

                "radiator" -> {
                    // Power and temperature are restored only when the raw action string holds
                    // "tmst=", matched ignoring case; otherwise no selection is made here.
                    if (mSceneAction.mRawActionString.indexOf("tmst=", 0, true) >= 0) {
                        if (!mSceneAction.mActionResult.mThermoPower) {
                            mActionSpinner.setSelection(ACTION_THERMO_OFF_INDEX)
                        } else {
                            mActionSpinner.setSelection(ACTION_THERMO_ON_INDEX)
                            mThermoHeatTempBlock.visibility = View.VISIBLE
                            if (GlobalInfo.sTempertureFormat == "F") {
                                mThermoHeatTempSeekbar.max = RADIATOR_INTERVAL_F
                                // Only an all-digit value is converted; anything else leaves the
                                // bar at 0. With a bound of 41 and a max of 22, a converted 50
                                // gives progress 9.
                                val pattern = Pattern.compile("[0-9]*")
                                val matcher = pattern.matcher(mSceneAction.mActionResult.mThermoHeatTemp)
                                mThermoHeatTempSeekbar.progress =
                                        if (matcher.matches())// if it is all digits, then use it, or set 0
                                            ThermostatController.converCtoF(mSceneAction.mActionResult.mThermoHeatTemp) - RADIATOR_LOWER_BOUND_F
                                        else 0
                            } else {
                                mThermoHeatTempSeekbar.max = 50
                                // The bar counts steps of 50 above 500, so a max of 50 covers 500
                                // to 3000; "1500" gives (1500 - 500) / 50 = 20. toInt() truncates,
                                // so "1520" also gives 20.
                                mThermoHeatTempSeekbar.progress =
                                        ((mSceneAction.mActionResult.mThermoHeatTemp.toFloat() - 500) / 50).toInt()
                            }
                        }
                    }
                }

                "thermostat" -> {
                    // Same "tmst=" check as the radiator: without it the spinner gets no selection
                    // from here.
                    if (mSceneAction.mRawActionString.indexOf("tmst=", 0, true) >= 0) {
                        if (!mSceneAction.mThermoPower) {
                            mActionSpinner.setSelection(ACTION_THERMO_OFF_INDEX)
                        } else {
                            mActionSpinner.setSelection(ACTION_THERMO_ON_INDEX)
                            // Stored modes "1", "3", "4" and "240" map to mThermoCurMode 0 to 3,
                            // the order in which the listener picks auto, cool, heat and away. Any
                            // other mode sets no toggle or seek bar.
                            when (mSceneAction.mActionResult.mThermoMode) {
                                "1" -> {
                                    mThermoCurMode = 0
                                    mThermoModeAuto.isChecked = true
                                    mThermoCoolTempBlock.visibility = View.VISIBLE
                                    mThermoHeatTempBlock.visibility = View.VISIBLE
                                    if (GlobalInfo.sTempertureFormat == "F") {
                                        mThermoCoolTempSeekbar.max = THERMOSTAT_INTERVAL_F
                                        mThermoHeatTempSeekbar.max = THERMOSTAT_INTERVAL_F

                                        // Progress is the converted value minus the cool bound of
                                        // 54, so a converted 72 gives 18.
                                        mThermoCoolTempSeekbar.progress =
                                                ThermostatController.converCtoF(mSceneAction.mThermoCoolTemp) - THERMOSTAT_LOWER_BOUND_F_COOL
                                        // The heat bound is 50, so a converted 68 gives 18.
                                        mThermoHeatTempSeekbar.progress =
                                                ThermostatController.converCtoF(mSceneAction.mThermoHeatTemp) - THERMOSTAT_LOWER_BOUND_F_HEAT

                                    } else {
                                        // In Celsius the max stays 21 from the setup above. Cool
                                        // progress is the value in whole hundreds minus 11, so the
                                        // bar covers 1100 to 3200; "2550" gives 25 - 11 = 14,
                                        // because integer division drops the 50.
                                        mThermoCoolTempSeekbar.progress =
                                                mSceneAction.mActionResult.mThermoCoolTemp.toInt() / 100 - 11
                                        // Heat subtracts 9 instead of 11, so the same 21 steps
                                        // cover 900 to 3000; "2000" gives 20 - 9 = 11.
                                        mThermoHeatTempSeekbar.progress =
                                                mSceneAction.mActionResult.mThermoHeatTemp.toInt() / 100 - 9
                                    }
                                }
                                "3" -> {
                                    mThermoCurMode = 1
                                    mThermoModeCool.isChecked = true
                                    mThermoCoolTempBlock.visibility = View.VISIBLE
                                    if (GlobalInfo.sTempertureFormat == "F") {
                                        mThermoCoolTempSeekbar.max = THERMOSTAT_INTERVAL_F

                                        mThermoCoolTempSeekbar.progress =
                                                ThermostatController.converCtoF(mSceneAction.mThermoCoolTemp) - THERMOSTAT_LOWER_BOUND_F_COOL

                                    } else {
                                        // The max is set again here; it is the same 21 as in the
                                        // setup.
                                        mThermoCoolTempSeekbar.max = 21
                                        mThermoCoolTempSeekbar.progress =
                                                mSceneAction.mActionResult.mThermoCoolTemp.toInt() / 100 - 11
                                    }
                                }
                                "4" -> {
                                    mThermoCurMode = 2
                                    mThermoModeHeat.isChecked = true
                                    mThermoHeatTempBlock.visibility = View.VISIBLE
                                    if (GlobalInfo.sTempertureFormat == "F") {
                                        mThermoHeatTempSeekbar.max = THERMOSTAT_INTERVAL_F

                                        // Heat-only mode fills just the heat bar; the cool bar
                                        // stays at 0.
                                        mThermoHeatTempSeekbar.progress =
                                                ThermostatController.converCtoF(mSceneAction.mThermoHeatTemp) - THERMOSTAT_LOWER_BOUND_F_HEAT
                                    } else {
                                        mThermoHeatTempSeekbar.max = 21
                                        mThermoHeatTempSeekbar.progress =
                                                mSceneAction.mActionResult.mThermoHeatTemp.toInt() / 100 - 9
                                    }
                                }
                                "240" -> { // away, set both seek bars
                                    // Away restores both bars with the same offsets as auto.
                                    mThermoCurMode = 3
                                    mThermoModeAway.isChecked = true
                                    mThermoCoolTempBlock.visibility = View.VISIBLE

                                    mThermoHeatTempBlock.visibility = View.VISIBLE
                                    if (GlobalInfo.sTempertureFormat == "F") {
                                        mThermoCoolTempSeekbar.max = THERMOSTAT_INTERVAL_F
                                        mThermoHeatTempSeekbar.max = THERMOSTAT_INTERVAL_F

                                        mThermoCoolTempSeekbar.progress =
                                                ThermostatController.converCtoF(mSceneAction.mThermoCoolTemp) - THERMOSTAT_LOWER_BOUND_F_COOL
                                        mThermoHeatTempSeekbar.progress =
                                                ThermostatController.converCtoF(mSceneAction.mThermoHeatTemp) - THERMOSTAT_LOWER_BOUND_F_HEAT

                                    } else {
                                        mThermoCoolTempSeekbar.max = 21
                                        mThermoHeatTempSeekbar.max = 21

                                        mThermoCoolTempSeekbar.progress =
                                                mSceneAction.mActionResult.mThermoCoolTemp.toInt() / 100 - 11
                                        mThermoHeatTempSeekbar.progress =
                                                mSceneAction.mActionResult.mThermoHeatTemp.toInt() / 100 - 9
                                    }
                                }
                            }
                        }
                    }
                }

                else -> {
                    // out-of-range stored action falls back to the first entry
                    if (ix < mActionSpinner.adapter.count) mActionSpinner.setSelection(ix)
                    else mActionSpinner.setSelection(0)
                }
            }
        } else {
            mActionSpinner.setSelection(0)
        }
    }

    /**
     * The index values are positions in the spinner arrays built above. ACTION_SWITCH_ON_INDEX is
     * also the stored value that the shutter restore tests.
     */
    companion object {
        // various indexing for actions
        val ACTION_SHUTTER_OFF_INDEX = 1

        val ACTION_SWITCH_ON_INDEX = 1

        val ACTION_THERMO_ON_INDEX = 0
        val ACTION_THERMO_OFF_INDEX = 1

        // shutter
        val ACTION_SHUTTER_ON_INDEX = 0

        /**
         * Each lower bound is subtracted from the converted value to get progress, and the
         * interval is the bar max: heat spans 50 to 120, cool spans 54 to 124.
         */
        val THERMOSTAT_LOWER_BOUND_F_HEAT = 50
        val THERMOSTAT_LOWER_BOUND_F_COOL = 54
        val THERMOSTAT_INTERVAL_F = 70

        /**
         * The radiator Fahrenheit bar spans 41 to 63.
         */
        val RADIATOR_LOWER_BOUND_F = 41
        val RADIATOR_INTERVAL_F = 22
    }
} // edit action fragment
