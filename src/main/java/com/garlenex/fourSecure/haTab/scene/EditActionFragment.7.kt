/*
 * Builds the form that edits one scene action for a device. For each device type string it chooses
 * the entries of the action spinner and which sub-controls may appear, then restores a saved
 * action into those controls. setActionSpinnerWithDeviceType is the entry point. It fills the
 * action spinner and installs a selection listener that shows or hides the extra spinner, the time
 * picker, the brightness block, and the Taiseia, thermostat and hue blocks. Its closing block
 * picks the saved or first position. For UPIC devices that listener calls
 * setExtraSpinnerWithUPICButtons, which fills the extra spinner and writes a parsed command result
 * into mSceneAction on each pick. The bound views and the mode and first-touch fields are the
 * state the listeners share from one selection to the next.
 */
package com.garlenex.fourSecure.haTab.scene

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.TimePicker
import android.widget.ToggleButton

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.haTab.device.ThermostatController
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.models.Device
import com.skydoves.colorpickerview.ColorPickerView

/**
 * Holds the views of the action form and the selection state its spinner listeners carry between
 * calls. The lateinit views must be assigned before setActionSpinnerWithDeviceType runs. Reading
 * one earlier throws UninitializedPropertyAccessException.
 */
class EditActionFragment : CommandFragment() {
    /**
     * Device whose action is being edited. It is nullable, but the UPIC, thermostat and radiator
     * branches read it with !!, so it must be set before those types are shown. Only the vdp
     * branch checks it for null first, and the dio52_do labels fall back to empty strings.
     */
    private var mDevice: Device? = null

    // Time Picker
    lateinit var mTimePicker: TimePicker

    /**
     * Container of the action spinner. It is made visible at the start of every
     * setActionSpinnerWithDeviceType call, whatever the type turns out to be.
     */
    private lateinit var mActionSpinnerBlock: View
    /**
     * Block holding the extra spinner, reached through getSpin().
     * setExtraSpinnerWithSwitchOnPeriods fills it for the "for" and blink actions.
     * setExtraSpinnerWithUPICButtons fills it with appliance buttons.
     */
    lateinit var mExtraAttributeSpinnerBlock: View
    /**
     * Caption above the extra spinner. setExtraSpinnerWithUPICButtons copies the selected
     * appliance name into it. The "for" and blink branches hide it, and the UPIC branch shows it.
     */
    lateinit var mExtraAttruibuteText: TextView
    /**
     * Main action list. Each setActionSpinnerWithDeviceType call replaces its adapter and its
     * listener, and the position chosen in it decides which other blocks are visible.
     */
    private lateinit var mActionSpinner: Spinner
    /**
     * The group and group-type blocks are hidden at the start of every call, and no branch in this
     * class shows them again.
     */
    private lateinit var mGroupSpinnerBlock: View
    private lateinit var mGroupTypeSpinnerBlock: View
    /**
     * Brightness block. It is shown for dimmer on, "for" and "until", for the hue switch and
     * colour actions, and for shutter open. The shutter branch reuses it as a level control by
     * relabelling it.
     */
    private lateinit var mBrightnessBlock: View
    /**
     * Taiseia mode, temperature and fan blocks. Every device branch except vdp hides them. The
     * Taiseia listener and the saved-mode restore switch them on.
     */
    private lateinit var mTaiseiaModeBlock: View
    private lateinit var mTaiseiaTempBlock: View
    private lateinit var mTaiseiaFanBlock: View
    /**
     * Mode and setpoint blocks for thermostats whose type ID is not "100". The radiator branch
     * reuses the heat block for its single setpoint.
     */
    private lateinit var mThermoModeBlock: View
    private lateinit var mThermoCoolTempBlock: View
    private lateinit var mThermoHeatTempBlock: View
    /**
     * Blocks for thermostats with type ID "100". All three are hidden at the top of every call.
     * The type-"100" listener and restore later show the cool or heat block, one at a time.
     */
    private lateinit var mThermo15ModeBlock: View
    private lateinit var mThermo15CoolTempBlock: View
    private lateinit var mThermo15HeatTempBlock: View
    /**
     * Brightness bar. After the first on-like hue pick, each later hue pick that shows brightness
     * resets its progress to 5.
     */
    private lateinit var mBrightnessSeekbar: SeekBar

    /**
     * Label over the brightness block. The shutter branch shows it with the shutter level string.
     * The window covering, Taiseia, thermostat, radiator and door lock branches hide it, and the
     * hue branch shows it.
     */
    private lateinit var mBrightnessLabelTextView: TextView

    /**
     * Taiseia setpoint bar. It is restored as the hex setpoint minus 16, and reset to progress 9
     * when "on" is picked after an earlier "off".
     */
    private lateinit var mTaiseiaTempSeekbar: SeekBar
    /**
     * The five Taiseia mode toggles. The "on" branch unchecks all of them, then checks one by
     * mTaiseiaCurMode: 0 cool, 1 dry, 2 fan, 3 auto, 4 heat.
     */
    private lateinit var mTaiseiaModeAuto: ToggleButton
    private lateinit var mTaiseiaModeCool: ToggleButton
    private lateinit var mTaiseiaModeFan: ToggleButton
    private lateinit var mTaiseiaModeDry: ToggleButton
    private lateinit var mTaiseiaModeHeat: ToggleButton
    /**
     * Fan speed radios for the saved codes "00" to "04". The restore hides some of them depending
     * on the mode, and checks speed one for any unrecognised code.
     */
    private lateinit var mTaiseiaFanAutoBtn: RadioButton
    private lateinit var mTaiseiaFanOneBtn: RadioButton
    private lateinit var mTaiseiaFanTwoBtn: RadioButton
    private lateinit var mTaiseiaFanThreeBtn: RadioButton
    private lateinit var mTaiseiaFanFourBtn: RadioButton

    /**
     * Cool and heat setpoint bars for other thermostats. In Celsius their labels add 11 and 9 to
     * the progress. In Fahrenheit they add the cool and heat lower bounds.
     */
    private lateinit var mThermoCoolTempSeekbar: SeekBar
    private lateinit var mThermoHeatTempSeekbar: SeekBar
    /**
     * Labels showing the setpoints as text. The restore writes them; in Celsius it rebuilds them
     * from the bar position after the bar has been set.
     */
    private lateinit var mThermoCoolTempText: TextView
    private lateinit var mThermoHeatTempText: TextView
    /**
     * Mode toggles numbered by mThermoCurMode: 0 auto, 1 cool, 2 heat, 3 away. The restore uses
     * the same numbering.
     */
    private lateinit var mThermoModeAuto: ToggleButton
    private lateinit var mThermoModeCool: ToggleButton
    private lateinit var mThermoModeHeat: ToggleButton
    private lateinit var mThermoModeAway: ToggleButton


    /**
     * Setpoint bars of the type-"100" thermostat. They use the same offsets as the other
     * thermostat: +11 for cool and +9 for heat in Celsius, and the F lower bounds in Fahrenheit.
     */
    private lateinit var mThermo15CoolTempSeekbar: SeekBar
    private lateinit var mThermo15HeatTempSeekbar: SeekBar
    /**
     * Labels of the type-"100" bars. The listener refreshes them from the bar progress when cool
     * or heat is picked.
     */
    private lateinit var mThermo15CoolTempText: TextView
    private lateinit var mThermo15HeatTempText: TextView
    /**
     * The type-"100" thermostat has only cool and heat. Its listener checks one and unchecks the
     * other each time.
     */
    private lateinit var mThermo15ModeCool: ToggleButton
    private lateinit var mThermo15ModeHeat: ToggleButton

    /**
     * Hue colour wheel. Choosing the colour action recentres it and sets its selector to
     * reDrawColorPickerSelector(0, 0).
     */
    private lateinit var mColorPickerView: ColorPickerView
    /**
     * Read once when the fragment instance is built, from the same setting the display text
     * checks, so the seekbar ranges and their labels agree.
     */
    private val mIsTemperatureF = GlobalInfo.sTempertureFormat == "F"

    //HuColor control
    lateinit var mActionText: TextView
    /**
     * UPIC caption. It is hidden at the top of every call and shown in place of mActionText only
     * by the UPIC branch.
     */
    lateinit var mUPICText: TextView
    /**
     * The colour, whites and preset picker blocks, plus the actual-colour block. Each hue control
     * action leaves exactly one picker visible and hides the actual-colour block.
     */
    private lateinit var mColorPickerBlock: View
    private lateinit var mWhitesPickerBlock: View
    private lateinit var mColorPresetBlock: View
    private lateinit var mActualColorBlock: View
    /**
     * Whites picker. It is recentred and given the same redrawn selector as the colour wheel when
     * the whites action is chosen.
     */
    private lateinit var mWhitesPickerView: ColorPickerView
    /**
     * Last picked colour. It is reset to 0 whenever the colour, whites or preset action is chosen.
     */
    private var mLastColor = 0
    /**
     * False until the first on-like or control hue pick. That first pick calls
     * setExtraSpinnerWithSwitchOnPeriods and sets the flag. Later picks reset brightness to 5
     * instead.
     */
    private var mFirstTouch = false
    /**
     * Set to 1 when Taiseia "on" is picked while the mode is -1.
     */
    private var mTaiseiaFanSpeed = 0
    /**
     * Starts at 0, so a fresh "on" checks cool. It becomes -1 after "off", or 0 to 4 from a
     * restored mode code.
     */
    private var mTaiseiaCurMode = 0
    /**
     * Starts at 0, which is auto. It becomes -1 after "off", and the "on" branch's else case turns
     * -1 back into auto.
     */
    private var mThermoCurMode = 0
    /**
     * Type-"100" thermostat mode: 0 for cool, 1 for heat. The listener and the restore both write
     * it.
     */
    private var mThermo15CurMode = 0

    /**
     * Fills the extra spinner with the button names of a UPIC appliance and selects actionindex.
     * type holds one letter per appliance. The letter is read at getUPICMask() when that is
     * non-null, else at index 0. The letter picks the string array: D, T, A or C, with any other
     * value using the DVD array. Each pick in the extra spinner turns its position into a button
     * number, builds a command sequence and stores the parsed result in
     * mSceneAction.mActionResult.
     */
    private fun setExtraSpinnerWithUPICButtons(type: ArrayList<Char>, actionindex: Int) {
        // Text of the currently selected appliance, shown in the caption. The listener below
        // captures this variable and overwrites it with the command string before parsing.
        var action = mActionSpinner.adapter.getItem(mActionSpinner.selectedItemPosition).toString()
        mExtraAttruibuteText.text = action
        var extraStatusArray : Array<String>? = null
        var arrayString : Array<String>?
        var UpicMask = mDevice?.getUPICMask()
        // The let block ends in an assignment, so it yields Unit rather than null. The run
        // fallback therefore executes only when the mask itself is null.
        UpicMask?.let{
            // Example: a mask of 2 with type ['T', 'A', 'D'] reads 'D' and loads the
            // upic_dvd_arrays list. Here the letters are matched as written, without upper-casing.
            arrayString = context?.resources?.getStringArray(when (type[it]) {
                'D' -> R.array.upic_dvd_arrays
                'T' -> R.array.upic_tv_arrays
                'A' -> R.array.upic_ac_arrays
                'C' -> R.array.upic_ceiling_fan_arrays
                else -> R.array.upic_dvd_arrays
            })
        }?: kotlin.run{
            // With no mask, the first appliance letter chooses the array.
            arrayString = context?.resources?.getStringArray(when (type[0]) {
                'D' -> R.array.upic_dvd_arrays
                'T' -> R.array.upic_tv_arrays
                'A' -> R.array.upic_ac_arrays
                'C' -> R.array.upic_ceiling_fan_arrays
                else -> R.array.upic_dvd_arrays
            })
        }
            // A null arrayString, which happens when the fragment has no context, leaves
            // extraStatusArray null.
            arrayString?.let { extraStatusArray = it }
            // The adapter is built only while the fragment has a context; otherwise a null adapter
            // is passed to the spinner below. The spinner_text layout draws the closed item and
            // spinner_text_left_aligned draws the drop-down rows.
            val adapter = context?.let { ArrayAdapter(it, R.layout.spinner_text, extraStatusArray!!) }
            adapter?.setDropDownViewResource(R.layout.spinner_text_left_aligned)
            // The new adapter replaces the buttons of whichever appliance was shown before.
            mExtraAttributeSpinnerBlock.getSpin().setAdapter(adapter)
            // Runs for every pick in the extra spinner, including the one the setSelection at the
            // end of this method causes.
            mExtraAttributeSpinnerBlock.getSpin().setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener  {
                override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                    var upicSequence: String? = null
                    // The mask is read again on each pick, so the letter is chosen the same way as
                    // for the array above. The comparisons here upper-case the letter first.
                    var upicMask = mDevice?.getUPICMask()
                    upicMask?.let {
                        // Button numbering depends on the letter: D and C use the position as is,
                        // T adds 1 and A adds 2. For example, position 3 on a T appliance builds
                        // args.mAction followed by " 4".
                        if (type[it].toString().toUpperCase() == "D" || type[it].toString()
                                .toUpperCase() == "C"
                        ) {
                            action = args.mAction.toString() + " " + position
                            // The sequence comes from DeviceCommandUtil for the UPIC device type,
                            // with a null third argument and args.mScpass.
                            upicSequence = DeviceCommandUtil.getCommandSequence(
                                DeviceController.DEVICE_TYPE_UPIC,
                                action,
                                null,
                                args.mScpass
                            )
                        } else if (type[it].toString().toUpperCase() == "T") {
                            action = args.mAction.toString() + " " + (position + 1)
                            upicSequence = DeviceCommandUtil.getCommandSequence(
                                DeviceController.DEVICE_TYPE_UPIC,
                                action,
                                null,
                                args.mScpass
                            )
                            LogUtils.e("climax.4secure", "jvcseq = " + upicSequence)
                        } else if (type[it].toString().toUpperCase() == "A") {
                            action = args.mAction.toString() + " " + (position + 2)
                            upicSequence = DeviceCommandUtil.getCommandSequence(
                                DeviceController.DEVICE_TYPE_UPIC,
                                action, null, args.mScpass
                            )
                        }
                    }?: kotlin.run {
                        // Same numbering when the device has no mask, using the first letter of
                        // type.
                        if (type[0].toString().toUpperCase() == "D" || type[0].toString()
                                .toUpperCase() == "C"
                        ) {
                            action = args.mAction.toString() + " " + position
                            upicSequence = DeviceCommandUtil.getCommandSequence(
                                DeviceController.DEVICE_TYPE_UPIC,
                                action,
                                null,
                                args.mScpass
                            )
                        } else if (type[0].toString().toUpperCase() == "T") {
                            action = args.mAction.toString() + " " + (position + 1)
                            upicSequence = DeviceCommandUtil.getCommandSequence(
                                DeviceController.DEVICE_TYPE_UPIC,
                                action,
                                null,
                                args.mScpass
                            )
                        } else if (type[0].toString().toUpperCase() == "A") {
                            action = args.mAction.toString() + " " + (position + 2)
                            upicSequence = DeviceCommandUtil.getCommandSequence(
                                DeviceController.DEVICE_TYPE_UPIC,
                                action, null, args.mScpass
                            )
                        }
                    }
                    LogUtils.e("climax.4secure", "index = "+position)
                    // The parse is always given args.mAction with " 1" appended; the chosen button
                    // reaches it through upicSequence and action. For a letter other than D, C, T
                    // or A, upicSequence stays null and action keeps the value it last held.
                    mSceneAction.mActionResult = DeviceCommandUtil.parseCommandResult(
                        DeviceController.DEVICE_TYPE_UPIC,
                        args.mAction.toString() + " 1",
                        upicSequence, action
                    )
                    // These lines only log the parsed action, duration and thermo mode; they
                    // change no state.
                    LogUtils.e("climax.4secure", "action = "+mSceneAction.mActionResult.action)
                    LogUtils.e("climax.4secure", "duration = "+mSceneAction.mActionResult.duration)
                    LogUtils.e("climax.4secure", "thermo = "+mSceneAction.mActionResult.thermoMode)
                }

                // Clearing the selection leaves the last parsed result in mSceneAction untouched.
                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            }
            )
            // Restores the saved button. When the spinner reports this position, the listener
            // above recomputes mActionResult from it.
            mExtraAttributeSpinnerBlock.getSpin().setSelection(actionindex)
    }

    /**
     * Sets up the action spinner and its sub-controls for one device type string, then restores
     * the saved action from mSceneAction. Most branches hide the blocks they do not use, install
     * an adapter and a listener, and let the listener's position cases switch the extra spinner,
     * the time picker and the type's own blocks. The restore after the when selects a position,
     * which the spinner then reports to that listener. Unknown types, and vdp devices that fail
     * the IR alert check, return before any restore.
     */
    private fun setActionSpinnerWithDeviceType(deviceType: String) {
        // Common reset for every type: the Thermo15 and group blocks start hidden and the normal
        // action caption replaces the UPIC one. The branches below hide or show the rest.
        mActionSpinnerBlock.setVisibility(View.VISIBLE)
        mThermo15ModeBlock.setVisibility(View.GONE)
        mThermo15CoolTempBlock.setVisibility(View.GONE)
        mThermo15HeatTempBlock.setVisibility(View.GONE)
        mGroupSpinnerBlock.setVisibility(View.GONE)
        mGroupTypeSpinnerBlock.setVisibility(View.GONE)
        mUPICText.setVisibility(View.GONE)
        mActionText.setVisibility(View.VISIBLE)
        when (deviceType) {
            "device_type.vcm", "device_type.dido50", "device_type.dio52_do", "device_type.power_switch_sensor", "device_type.power_switch_meter" -> {
                mTaiseiaModeBlock.setVisibility(View.GONE)
                mTaiseiaTempBlock.setVisibility(View.GONE)
                mTaiseiaFanBlock.setVisibility(View.GONE)
                mThermoModeBlock.setVisibility(View.GONE)
                mThermoCoolTempBlock.setVisibility(View.GONE)
                mThermoHeatTempBlock.setVisibility(View.GONE)
                // For dio52_do the list is: toggle, the Str1 name, the Str1 name followed by the
                // "for" string, and the Str0 name. A null device or null names give empty strings.
                val ss = if (deviceType == "device_type.dio52_do") {
                arrayOf(
                    getString(R.string.v2_ha_action_toggle),
                    mDevice?.getDIO52Str1() ?:"",
                    (mDevice?.getDIO52Str1() ?: "") + " " + getString(R.string.v2_for),
                    mDevice?.getDIO52Str0() ?:""
                )
                }
                else
                arrayOf(
                    getString(R.string.v2_ha_action_toggle),
                    getString(R.string.v2_ha_action_switch_on),
                    getString(R.string.v2_ha_action_switch_on_for),
                    getString(R.string.v2_ha_action_switch_on_until),
                    getString(R.string.v2_ha_action_switch_off)
                )
                // context is the fragment's current context, as in the other branches. The same
                // pair of item layouts is used throughout this method.
                val adapter = ArrayAdapter(context, R.layout.spinner_text, ss)
                adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
                mActionSpinner.setAdapter(adapter)
                mActionSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>,
                        view: View,
                        position: Int,
                        id: Long
                    ) {
                        // The "for" position shows the periods spinner but hides its caption.
                        // dio52_do is excluded from the until case, so for it the time picker
                        // stays hidden.
                        if (position == ACTION_SWITCH_ON_FOR_INDEX) {
                            setExtraSpinnerWithSwitchOnPeriods()
                            mExtraAttributeSpinnerBlock.setVisibility(View.VISIBLE)
                            mExtraAttruibuteText.setVisibility(View.GONE)
                            mTimePicker.setVisibility(View.GONE)
                        } else if (position == ACTION_SWITCH_ON_UNTIL_INDEX && deviceType != "device_type.dio52_do") {
                            // The until case fills the periods spinner but keeps it hidden; only
                            // the time picker is shown.
                            setExtraSpinnerWithSwitchUntilPeriods()
                            mExtraAttributeSpinnerBlock.setVisibility(View.GONE)
                            mTimePicker.setVisibility(View.VISIBLE)
                        } else {
                            // Every other position hides both the extra spinner and the time
                            // picker.
                            mExtraAttributeSpinnerBlock.setVisibility(View.GONE)
                            mTimePicker.setVisibility(View.GONE)
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {
                    }
                }
                )
                // Switch-like devices have no brightness or hue controls.
                mBrightnessBlock.setVisibility(View.GONE)
                hideAllHueControls()
            }
            "device_type.dimmer", "device_type.dimmer_meter" -> {
                mTaiseiaModeBlock.setVisibility(View.GONE)
                mTaiseiaTempBlock.setVisibility(View.GONE)
                mTaiseiaFanBlock.setVisibility(View.GONE)
                mThermoModeBlock.setVisibility(View.GONE)
                mThermoCoolTempBlock.setVisibility(View.GONE)
                mThermoHeatTempBlock.setVisibility(View.GONE)
                val ss = arrayOf(
                    getString(R.string.v2_ha_action_toggle),
                    getString(R.string.v2_ha_action_switch_on),
                    getString(R.string.v2_ha_action_switch_on_for),
                    getString(R.string.v2_ha_action_switch_on_until),
                    getString(R.string.v2_ha_action_switch_off)
                )
                val adapter = ArrayAdapter(context, R.layout.spinner_text, ss)
                adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
                mActionSpinner.setAdapter(adapter)
                mActionSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener  {
                    override fun onItemSelected(
                        parent: AdapterView<*>,
                        view: View,
                        position: Int,
                        id: Long
                    ) {
                        if (position == ACTION_TOGGLE_INDEX) {
                            mExtraAttributeSpinnerBlock.setVisibility(View.GONE)
                            mBrightnessBlock.setVisibility(View.GONE)
                            mTimePicker.setVisibility(View.GONE)
                        } else if (position == ACTION_SWITCH_ON_INDEX) {
                            mExtraAttributeSpinnerBlock.setVisibility(View.GONE)
                            mBrightnessBlock.setVisibility(View.VISIBLE)
                            mTimePicker.setVisibility(View.GONE)
                        } else if(position == ACTION_SWITCH_ON_FOR_INDEX){
                            // "For" needs both a period and a brightness, so the periods spinner
                            // and the brightness block appear together.
                            setExtraSpinnerWithSwitchOnPeriods()
                            mExtraAttributeSpinnerBlock.setVisibility(View.VISIBLE)
                            mExtraAttruibuteText.setVisibility(View.GONE)
                            mBrightnessBlock.setVisibility(View.VISIBLE)
                            mTimePicker.setVisibility(View.GONE)
                        } else if(position == ACTION_SWITCH_ON_UNTIL_INDEX) {
                            // "Until" pairs the time picker with brightness. The periods spinner
                            // is filled but stays hidden.
                            setExtraSpinnerWithSwitchUntilPeriods()
                            mExtraAttributeSpinnerBlock.setVisibility(View.GONE)
                            mBrightnessBlock.setVisibility(View.VISIBLE)
                            mTimePicker.setVisibility(View.VISIBLE)
                        } else if (position == ACTION_SWITCH_OFF_INDEX) {
                            mExtraAttributeSpinnerBlock.setVisibility(View.GONE)
                            mBrightnessBlock.setVisibility(View.GONE)
                            mTimePicker.setVisibility(View.GONE)
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {
                    }
                }
                )
                hideAllHueControls()
            }
            "device_type.shutter" -> {
                mBrightnessLabelTextView.visibility = View.VISIBLE
                mBrightnessLabelTextView.text = getString(R.string.v2_ha_shutter_level)
                mBrightnessBlock.setVisibility(View.GONE)
                mTaiseiaModeBlock.setVisibility(View.GONE)
                mTaiseiaTempBlock.setVisibility(View.GONE)
                mTaiseiaFanBlock.setVisibility(View.GONE)
                mThermoModeBlock.setVisibility(View.GONE)
                mThermoCoolTempBlock.setVisibility(View.GONE)
                mThermoHeatTempBlock.setVisibility(View.GONE)
                val ss = arrayOf(
                    getString(R.string.v2_ha_action_open),
                    getString(R.string.v2_ha_action_close)
                )
                val adapter = ArrayAdapter(context, R.layout.spinner_text, ss)
                adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
                mActionSpinner.setAdapter(adapter)

                mActionSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener  {
                    override fun onItemSelected(
                        parent: AdapterView<*>,
                        view: View,
                        position: Int,
                        id: Long
                    ) {
                        // Open is matched by ACTION_SHUTTER_ON_INDEX and close by
                        // ACTION_SHUTTER_OFF_INDEX; the restore maps saved actions onto these two
                        // positions.
                        if (position == ACTION_SHUTTER_ON_INDEX) {
                            mExtraAttributeSpinnerBlock.setVisibility(View.GONE)
                            mTimePicker.setVisibility(View.GONE)
                            mBrightnessBlock.setVisibility(View.VISIBLE)
                        } else if (position == ACTION_SHUTTER_OFF_INDEX) {
                            mExtraAttributeSpinnerBlock.setVisibility(View.GONE)
                            mBrightnessBlock.setVisibility(View.GONE)
                            mTimePicker.setVisibility(View.GONE)
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {
                    }
                }
                )
                hideAllHueControls()
            }
            "device_type.window_covering" -> {
                mBrightnessLabelTextView.visibility = View.GONE
                mBrightnessBlock.setVisibility(View.GONE)
                mTaiseiaModeBlock.setVisibility(View.GONE)
                mTaiseiaTempBlock.setVisibility(View.GONE)
                mTaiseiaFanBlock.setVisibility(View.GONE)
                mThermoModeBlock.setVisibility(View.GONE)
                mThermoCoolTempBlock.setVisibility(View.GONE)
                mThermoHeatTempBlock.setVisibility(View.GONE)
                val ss = arrayOf(
                    getString(R.string.v2_ha_action_open),
                    getString(R.string.v2_ha_action_close)
                )
                val adapter = ArrayAdapter(context, R.layout.spinner_text, ss)
                adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
                mActionSpinner.setAdapter(adapter)

                mActionSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener  {
                    override fun onItemSelected(
                        parent: AdapterView<*>,
                        view: View,
                        position: Int,
                        id: Long
                    ) {
                        if (position == ACTION_SHUTTER_ON_INDEX) {
                            mExtraAttributeSpinnerBlock.setVisibility(View.GONE)
                            mTimePicker.setVisibility(View.GONE)
                        } else if (position == ACTION_SHUTTER_OFF_INDEX) {
                            mExtraAttributeSpinnerBlock.setVisibility(View.GONE)
                            mBrightnessBlock.setVisibility(View.GONE)
                            mTimePicker.setVisibility(View.GONE)
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {
                    }
                }
                )
                hideAllHueControls()
            }
            "device_type.hue" -> {
                mTaiseiaModeBlock.setVisibility(View.GONE)
                mTaiseiaTempBlock.setVisibility(View.GONE)
                mTaiseiaFanBlock.setVisibility(View.GONE)
                mThermoModeBlock.setVisibility(View.GONE)
                mThermoCoolTempBlock.setVisibility(View.GONE)
                mThermoHeatTempBlock.setVisibility(View.GONE)
                mBrightnessBlock.setVisibility(View.VISIBLE)
                mBrightnessLabelTextView.visibility = View.VISIBLE
                val ss = arrayOf(
                    getString(R.string.v2_ha_action_toggle),
                    getString(R.string.v2_ha_action_switch_on),
                    getString(R.string.v2_ha_action_switch_on_for),
                    getString(R.string.v2_ha_action_switch_on_until),
                    getString(R.string.v2_ha_action_switch_off),
                    getString(R.string.v2_ha_action_blink_for),
                    getString(R.string.v2_de_hue_color),
                    getString(R.string.v2_de_hue_whites),
                    getString(R.string.v2_de_hue_preset)
                )
                val adapter = ArrayAdapter(context, R.layout.spinner_text, ss)
                adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
                mActionSpinner.setAdapter(adapter)

                mActionSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener  {
                    override fun onItemSelected(
                        parent: AdapterView<*>,
                        view: View,
                        position: Int,
                        id: Long
                    ) {
                        // Each case ends by hiding or showing the hue controls, so the pickers of
                        // an earlier colour choice do not stay on screen.
                        if (position == ACTION_HUE_TOGGLE_INDEX) {
                            mExtraAttributeSpinnerBlock.setVisibility(View.GONE)
                            mBrightnessBlock.setVisibility(View.GONE)
                            mTimePicker.setVisibility(View.GONE)
                            hideAllHueControls()
                        } else if (position == ACTION_HUE_SWITCH_ON_INDEX) {
                            mExtraAttributeSpinnerBlock.setVisibility(View.GONE)
                            mBrightnessBlock.setVisibility(View.VISIBLE)
                            // Only the first on-like pick fills the periods spinner. After that
                            // mFirstTouch is true, and each new pick puts brightness back at
                            // progress 5.
                            if(mFirstTouch){
                                mBrightnessSeekbar.setProgress(5)
                            }
                            else {
                                mFirstTouch = true
                                setExtraSpinnerWithSwitchOnPeriods()
                            }
                            mTimePicker.setVisibility(View.GONE)
                            hideAllHueControls()
                        } else if (position == ACTION_HUE_SWITCH_ON_FOR_INDEX) {
                            // For "for", the periods spinner is filled before the first-touch
                            // check, and on the first touch it is filled a second time.
                            setExtraSpinnerWithSwitchOnPeriods()
                            mExtraAttributeSpinnerBlock.setVisibility(View.VISIBLE)
                            mExtraAttruibuteText.setVisibility(View.GONE)
                            mBrightnessBlock.setVisibility(View.VISIBLE)
                            if(mFirstTouch){
                                mBrightnessSeekbar.setProgress(5)
                            }
                            else {
                                mFirstTouch = true
                                setExtraSpinnerWithSwitchOnPeriods()
                            }
                            mTimePicker.setVisibility(View.GONE)
                            hideAllHueControls()
                        } else if (position == ACTION_HUE_SWITCH_ON_UNTIL_INDEX) {
                            // For "until", the periods spinner is hidden and the time picker shown
                            // together with brightness.
                            setExtraSpinnerWithSwitchUntilPeriods()
                            mExtraAttributeSpinnerBlock.setVisibility(View.GONE)
                            mBrightnessBlock.setVisibility(View.VISIBLE)
                            if(mFirstTouch){
                                mBrightnessSeekbar.setProgress(5)
                            }
                            else {
                                mFirstTouch = true
                                setExtraSpinnerWithSwitchOnPeriods()
                            }
                            mTimePicker.setVisibility(View.VISIBLE)
                            hideAllHueControls()
                        } else if (position == ACTION_HUE_SWITCH_OFF_INDEX) {
                            mExtraAttributeSpinnerBlock.setVisibility(View.GONE)
                            mBrightnessBlock.setVisibility(View.GONE)
                            mTimePicker.setVisibility(View.GONE)
                            hideAllHueControls()
                        } else if (position == ACTION_HUE_BLINK_FOR_INDEX) {
                            setExtraSpinnerWithSwitchOnPeriods()
                            mExtraAttributeSpinnerBlock.setVisibility(View.VISIBLE)
                            mExtraAttruibuteText.setVisibility(View.GONE)
                            mBrightnessBlock.setVisibility(View.GONE)
                            mTimePicker.setVisibility(View.GONE)
                            hideAllHueControls()
                        } else if (position == ACTION_HUE_CONTROL_INDEX) {
                            // showAllHueControls runs first, and then everything but the colour
                            // block is hidden. The wheel is recentred and mLastColor cleared, so
                            // no colour from an earlier pick carries over.
                            showAllHueControls()
                            mColorPickerBlock.setVisibility(View.VISIBLE)
                            mColorPresetBlock.setVisibility(View.GONE)
                            mWhitesPickerBlock.setVisibility(View.GONE)
                            mActualColorBlock.setVisibility(View.GONE)
                            if(mFirstTouch){
                                mBrightnessSeekbar.setProgress(5)
                            }
                            else {
                                mFirstTouch = true
                                setExtraSpinnerWithSwitchOnPeriods()
                            }
                            mColorPickerView.selectCenter()
                            mColorPickerView.setSelectorDrawable(reDrawColorPickerSelector(0,0))
                            mLastColor = 0
                            mBrightnessBlock.setVisibility(View.VISIBLE)
                            mTimePicker.setVisibility(View.GONE)
                        } else if (position == ACTION_WHITES_CONTROL_INDEX) {
                            // Same sequence as the colour action, leaving the whites picker as the
                            // one visible block.
                            showAllHueControls()
                            mColorPickerBlock.setVisibility(View.GONE)
                            mColorPresetBlock.setVisibility(View.GONE)
                            mWhitesPickerBlock.setVisibility(View.VISIBLE)
                            mActualColorBlock.setVisibility(View.GONE)
                            if(mFirstTouch){
                                mBrightnessSeekbar.setProgress(5)
                            }
                            else {
                                mFirstTouch = true
                                setExtraSpinnerWithSwitchOnPeriods()
                            }
                            mWhitesPickerView.selectCenter()
                            mWhitesPickerView.setSelectorDrawable(reDrawColorPickerSelector(0, 0))
                            mLastColor = 0
                            mBrightnessBlock.setVisibility(View.VISIBLE)
                            mTimePicker.setVisibility(View.GONE)
                        } else if (position == ACTION_PRESET_CONTROL_INDEX) {
                            // The preset action shows the preset block. It has no wheel to
                            // recentre, but mLastColor is still cleared.
                            showAllHueControls()
                            mColorPickerBlock.setVisibility(View.GONE)
                            mColorPresetBlock.setVisibility(View.VISIBLE)
                            mWhitesPickerBlock.setVisibility(View.GONE)
                            mActualColorBlock.setVisibility(View.GONE)
                            if(mFirstTouch){
                                mBrightnessSeekbar.setProgress(5)
                            }
                            else {
                                mFirstTouch = true
                                setExtraSpinnerWithSwitchOnPeriods()
                            }
                            mLastColor = 0
                            mBrightnessBlock.setVisibility(View.VISIBLE)
                            mTimePicker.setVisibility(View.GONE)
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {
                    }
                }
                )
            }
            "device_type.taiseia_hvac" -> {
                // Taiseia units have on and off only. The mode, temperature and fan blocks are
                // driven by this listener and by the restore below.
                mBrightnessLabelTextView.visibility = View.GONE
                mBrightnessBlock.setVisibility(View.GONE)
                mThermoModeBlock.setVisibility(View.GONE)
                mThermoCoolTempBlock.setVisibility(View.GONE)
                mThermoHeatTempBlock.setVisibility(View.GONE)
                val ss = arrayOf(
                    getString(R.string.v2_ha_action_switch_on),
                    getString(R.string.v2_ha_action_switch_off)
                )
                val adapter = ArrayAdapter(context, R.layout.spinner_text, ss)
                adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
                mActionSpinner.setAdapter(adapter)

                mActionSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener  {
                    override fun onItemSelected(
                        parent: AdapterView<*>,
                        view: View,
                        position: Int,
                        id: Long
                    ) {
                        if (position == ACTION_TAISEIA_ON_INDEX) {
                            mExtraAttributeSpinnerBlock.setVisibility(View.GONE)
                            mTimePicker.setVisibility(View.GONE)
                            mTaiseiaModeBlock.setVisibility(View.VISIBLE)
                            // All five mode toggles are cleared first, so at most one ends up
                            // checked from mTaiseiaCurMode. With the initial value 0, cool is
                            // checked.
                            mTaiseiaModeCool.setChecked(false)
                            mTaiseiaModeDry.setChecked(false)
                            mTaiseiaModeFan.setChecked(false)
                            mTaiseiaModeAuto.setChecked(false)
                            mTaiseiaModeHeat.setChecked(false)
                            when (mTaiseiaCurMode) {
                                0 -> {
                                    mTaiseiaModeCool.setChecked(true)
                                }
                                1 -> {
                                    mTaiseiaModeDry.setChecked(true)
                                }
                                2 -> {
                                    mTaiseiaModeFan.setChecked(true)
                                }
                                3 -> {
                                    mTaiseiaModeAuto.setChecked(true)
                                }
                                4 -> {
                                    mTaiseiaModeHeat.setChecked(true)
                                }
                            }

                            // A mode of -1, left by an earlier "off", checks no toggle. It resets
                            // the temperature bar to progress 9 and the fan speed to 1 instead.
                            if (mTaiseiaCurMode == -1) {
                                mTaiseiaTempSeekbar.setProgress(9)
                                mTaiseiaFanSpeed = 1
                            }


                        } else if (position == ACTION_TAISEIA_OFF_INDEX) {
                            // "Off" hides the mode, fan and temperature blocks and marks the mode
                            // -1, so the next "on" starts from the defaults above.
                            mExtraAttributeSpinnerBlock.setVisibility(View.GONE)
                            mTaiseiaModeBlock.setVisibility(View.GONE)
                            mTaiseiaFanBlock.setVisibility(View.GONE)
                            mTaiseiaTempBlock.setVisibility(View.GONE)
                            mTimePicker.setVisibility(View.GONE)
                            mTaiseiaCurMode = -1
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {
                    }
                }
                )
                hideAllHueControls()
            }
            "device_type.upic" -> {
                // UPIC appliances are listed in the action spinner, and their buttons in the extra
                // spinner. getUPICName and getUPICType are dereferenced with !!, so both must be
                // non-null.
                var upicName = mDevice!!.getUPICName()
                for (name in upicName!!) {
                    LogUtils.e("climax.4secure", "name = $name")
                }
                val upicType = mDevice!!.getUPICType()
                // Outside this flavor check, blank stored names are renamed in place to the
                // appliance string plus a 1-based number. Inside it, the names are replaced by
                // five fixed appliance labels.
                if (!FlavorFactory.getFlavorInstance().isSecomUPIC()) {
                    for (i in 0 until upicName.size) {
                        if (upicName[i].toString() == "") {
                            // Example: a blank third name becomes the appliance string followed by
                            // " 3".
                            upicName[i] = getString(R.string.v2_ha_upic_appliance) + " " + (i + 1)
                        }
                    }
                }
                else {
                    upicName = arrayListOf(
                        getString(R.string.v2_de_upic_tv),
                        getString(R.string.v2_de_upic_ac),
                        getString(R.string.v2_de_upic_audio),
                        getString(R.string.v2_de_upic_box),
                        getString(R.string.v2_de_upic_fan)
                    )
                }
                val adapter = ArrayAdapter(context, R.layout.spinner_text, upicName)
                adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
                mActionSpinner.setAdapter(adapter)
                // Saved action index, read once here. It is passed to every later appliance pick,
                // so each appliance starts on that same button position.
                val actionIndex = mSceneAction.mActionResult.action
                mActionSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener  {
                        override fun onItemSelected(
                            parent: AdapterView<*>,
                            view: View,
                            position: Int,
                            id: Long
                        ) {
                            // Each appliance pick rebuilds the extra spinner from upicType. The
                            // letter used inside comes from getUPICMask() or index 0, not from
                            // this position.
                            setExtraSpinnerWithUPICButtons(upicType!!,actionIndex)
                        }

                        override fun onNothingSelected(parent: AdapterView<*>) {
                        }
                    }
                )
                hideAllHueControls()
                // UPIC shows its own caption and keeps the extra spinner and its caption visible
                // from the start.
                mUPICText.visibility = View.VISIBLE
                mActionText.visibility = View.GONE
                mExtraAttributeSpinnerBlock.setVisibility(View.VISIBLE)
                mExtraAttruibuteText.visibility = View.VISIBLE
                mBrightnessBlock.setVisibility(View.GONE)
                mTimePicker.setVisibility(View.GONE)
                mTaiseiaModeBlock.setVisibility(View.GONE)
                mTaiseiaTempBlock.setVisibility(View.GONE)
                mTaiseiaFanBlock.setVisibility(View.GONE)
                mThermoModeBlock.setVisibility(View.GONE)
                mThermoCoolTempBlock.setVisibility(View.GONE)
                mThermoHeatTempBlock.setVisibility(View.GONE)
            }
            "device_type.thermostat" -> {
                // Thermostats with type ID "100" get a cool and heat pair on the Thermo15
                // controls. Any other thermostat gets on and off with four modes.
                mBrightnessLabelTextView.visibility = View.GONE
                mBrightnessBlock.setVisibility(View.GONE)
                mTaiseiaModeBlock.setVisibility(View.GONE)
                mTaiseiaTempBlock.setVisibility(View.GONE)
                mTaiseiaFanBlock.setVisibility(View.GONE)

                if (mDevice!!.getTypeID() == "100") {

                    mThermoModeBlock.setVisibility(View.GONE)
                    mExtraAttributeSpinnerBlock.setVisibility(View.GONE)
                    mThermoModeBlock.setVisibility(View.GONE)
                    mThermoCoolTempBlock.setVisibility(View.GONE)
                    mThermoHeatTempBlock.setVisibility(View.GONE)
                    mTimePicker.setVisibility(View.GONE)
                    mThermo15ModeCool.setChecked(false)
                    mThermo15ModeHeat.setChecked(false)


                    val ss = arrayOf(
                        getString(R.string.v2_ha_thermostat_cool),
                        getString(R.string.v2_ha_thermostat_heat)
                    )
                    val adapter = ArrayAdapter(context, R.layout.spinner_text, ss)
                    adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
                    mActionSpinner.setAdapter(adapter)

                    mActionSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener  {
                        override fun onItemSelected(
                            parent: AdapterView<*>,
                            view: View,
                            position: Int,
                            id: Long
                        ) {
                            // In this list ACTION_THERMO_ON_INDEX is cool and
                            // ACTION_THERMO_OFF_INDEX is heat. Each shows its own bar, hides the
                            // other, sets mThermo15CurMode and checks the matching toggle.
                            if (position == ACTION_THERMO_ON_INDEX) {
                                mThermo15CoolTempBlock.setVisibility(View.VISIBLE)
                                mThermo15HeatTempBlock.setVisibility(View.GONE)
                                mThermo15CurMode = 0
                                mThermo15ModeCool.setChecked(true)
                                mThermo15ModeHeat.setChecked(false)

                                // The label is the progress plus the unit's lower bound. In
                                // Celsius, progress 13 gives 13 + 11 = 24, followed by the degree
                                // string.
                                if (GlobalInfo.sTempertureFormat == "F") {
                                    mThermo15CoolTempText.setText(
                                        (mThermo15CoolTempSeekbar.getProgress() + THERMOSTAT_LOWER_BOUND_F_COOL).toString() + resources.getString(
                                            R.string.v2_degree_f
                                        )
                                    )
                                } else {
                                    mThermo15CoolTempText.setText(
                                        (mThermo15CoolTempSeekbar.getProgress() + 11).toString() + resources.getString(
                                            R.string.v2_degree_c
                                        )
                                    )
                                }
                            }
                            else if (position == ACTION_THERMO_OFF_INDEX) {
                                mThermo15CoolTempBlock.setVisibility(View.GONE)
                                mThermo15HeatTempBlock.setVisibility(View.VISIBLE)
                                mThermo15CurMode = 1
                                mThermo15ModeCool.setChecked(false)
                                mThermo15ModeHeat.setChecked(true)

                                // Heat adds 9 in Celsius, so progress 13 reads 22.
                                if (GlobalInfo.sTempertureFormat == "F") {
                                    mThermo15HeatTempText.setText(
                                        (mThermo15HeatTempSeekbar.getProgress() + THERMOSTAT_LOWER_BOUND_F_HEAT).toString() + resources.getString(
                                            R.string.v2_degree_f
                                        )
                                    )
                                } else {
                                    mThermo15HeatTempText.setText(
                                        (mThermo15HeatTempSeekbar.getProgress() + 9).toString() + resources.getString(
                                            R.string.v2_degree_c
                                        )
                                    )
                                }
                            }
                        }
                        override fun onNothingSelected(parent: AdapterView<*>) {
                        }
                    }
                    )
                    // The bars span the range of the unit their labels add the offset of, as for
                    // the other thermostats below.
                    if (mIsTemperatureF) {
                        mThermo15CoolTempSeekbar.setMax(THERMOSTAT_INTERVAL_F)
                        mThermo15HeatTempSeekbar.setMax(THERMOSTAT_INTERVAL_F)
                    } else {
                        // Twenty-two Celsius steps: with the +11 and +9 offsets the cool label
                        // covers 11 to 32 and the heat label 9 to 30.
                        mThermo15CoolTempSeekbar.setMax(21)
                        mThermo15HeatTempSeekbar.setMax(21)
                    }
                    hideAllHueControls()
                }
                else {

                    val ss = arrayOf(
                        getString(R.string.v2_de_status_on),
                        getString(R.string.v2_de_status_off)
                    )
                    val adapter = ArrayAdapter(context, R.layout.spinner_text, ss)
                    adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
                    mActionSpinner.setAdapter(adapter)

                    mActionSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener  {
                        override fun onItemSelected(
                            parent: AdapterView<*>,
                            view: View,
                            position: Int,
                            id: Long
                        ) {
                            // Visible blocks for modes other than the mode block are not set here.
                            // performClick toggles the unchecked button on and runs its click
                            // listener, which setChecked alone would not do.
                            if (position == ACTION_THERMO_ON_INDEX) {
                                mExtraAttributeSpinnerBlock.setVisibility(View.GONE)
                                mTimePicker.setVisibility(View.GONE)
                                mThermoModeBlock.setVisibility(View.VISIBLE)

                                mThermoModeAuto.setChecked(false)
                                mThermoModeCool.setChecked(false)
                                mThermoModeHeat.setChecked(false)
                                mThermoModeAway.setChecked(false)
                                // A mode of -1 after an earlier "off", or any value outside 0 to
                                // 3, falls back to auto.
                                when (mThermoCurMode) {
                                    0 -> {
                                        mThermoModeAuto.performClick()
                                    }
                                    1 -> {
                                        mThermoModeCool.performClick()
                                    }
                                    2 -> {
                                        mThermoModeHeat.performClick()
                                    }
                                    3 -> {
                                        mThermoModeAway.performClick()
                                    }
                                    else -> {
                                        mThermoModeAuto.performClick()
                                    }
                                }
                            } else if (position == ACTION_THERMO_OFF_INDEX) {
                                // "Off" hides every thermostat block and marks the mode -1.
                                mExtraAttributeSpinnerBlock.setVisibility(View.GONE)
                                mThermoModeBlock.setVisibility(View.GONE)
                                mThermoCoolTempBlock.setVisibility(View.GONE)
                                mThermoHeatTempBlock.setVisibility(View.GONE)
                                mTimePicker.setVisibility(View.GONE)
                                mThermoCurMode = -1
                            }
                        }

                        override fun onNothingSelected(parent: AdapterView<*>) {
                        }
                    }
                    )
                    // Both seekbars start at 0 until a saved action overrides them.
                    if (mIsTemperatureF) {
                        mThermoCoolTempSeekbar.setMax(THERMOSTAT_INTERVAL_F)
                        mThermoHeatTempSeekbar.setMax(THERMOSTAT_INTERVAL_F)
                    } else {
                        // Twenty-two steps with the +11 display offset cover 11 to 32.
                        mThermoCoolTempSeekbar.setMax(21)
                        mThermoHeatTempSeekbar.setMax(21)
                    }
                    mThermoCoolTempSeekbar.setProgress(0)
                    mThermoHeatTempSeekbar.setProgress(0)
                    hideAllHueControls()
                }
            }
            "device_type.radiator" -> {
                // Radiators have on and off with only the heat bar. mThermoHeatTempBlock is left
                // as it was until "on" or "off" is picked.
                mBrightnessLabelTextView.visibility = View.GONE
                mBrightnessBlock.setVisibility(View.GONE)
                mTaiseiaModeBlock.setVisibility(View.GONE)
                mTaiseiaTempBlock.setVisibility(View.GONE)
                mTaiseiaFanBlock.setVisibility(View.GONE)
                mThermoModeBlock.setVisibility(View.GONE)
                mThermoCoolTempBlock.setVisibility(View.GONE)
                val ss = arrayOf(
                    getString(R.string.v2_de_status_on),
                    getString(R.string.v2_de_status_off)
                )
                val adapter = ArrayAdapter(context, R.layout.spinner_text, ss)
                adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
                mActionSpinner.setAdapter(adapter)

                mActionSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>,
                        view: View,
                        position: Int,
                        id: Long
                    ) {
                        if (position == ACTION_THERMO_ON_INDEX) {
                            mExtraAttributeSpinnerBlock.setVisibility(View.GONE)
                            mTimePicker.setVisibility(View.GONE)
                            mThermoHeatTempBlock.setVisibility(View.VISIBLE)
                        } else if (position == ACTION_THERMO_OFF_INDEX) {
                            mExtraAttributeSpinnerBlock.setVisibility(View.GONE)
                            mThermoHeatTempBlock.setVisibility(View.GONE)
                            mTimePicker.setVisibility(View.GONE)
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {
                    }
                }
                )
                // In Celsius the bar has 51 positions, 0 to 50. The restore maps a stored value v
                // to (v - 500) / 50.
                if (mIsTemperatureF) {
                    mThermoHeatTempSeekbar.setMax(RADIATOR_INTERVAL_F)
                } else {
                    mThermoHeatTempSeekbar.setMax(50)
                }
                hideAllHueControls()
            }
            "device_type.door_lock" -> {
                // Lock and unlock only hide the extra spinner and the time picker; door locks take
                // no further input here.
                mBrightnessLabelTextView.visibility = View.GONE
                mBrightnessBlock.setVisibility(View.GONE)
                mTaiseiaModeBlock.setVisibility(View.GONE)
                mTaiseiaTempBlock.setVisibility(View.GONE)
                mTaiseiaFanBlock.setVisibility(View.GONE)
                mThermoModeBlock.setVisibility(View.GONE)
                mThermoCoolTempBlock.setVisibility(View.GONE)
                mThermoHeatTempBlock.setVisibility(View.GONE)
                val ss =
                    arrayOf(getString(R.string.v2_ha_action_to_lock), getString(R.string.v2_ha_action_to_unlock))
                val adapter = ArrayAdapter(context, R.layout.spinner_text, ss)
                adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
                mActionSpinner.setAdapter(adapter)

                mActionSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener  {
                    override fun onItemSelected(
                        parent: AdapterView<*>,
                        view: View,
                        position: Int,
                        id: Long
                    ) {
                        if (position == ACTION_DOOR_LOCK_INDEX) {
                            mExtraAttributeSpinnerBlock.setVisibility(View.GONE)
                            mTimePicker.setVisibility(View.GONE)
                        } else if (position == ACTION_DOOR_UNLOCK_INDEX) {
                            mExtraAttributeSpinnerBlock.setVisibility(View.GONE)
                            mBrightnessBlock.setVisibility(View.GONE)
                            mTimePicker.setVisibility(View.GONE)
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {
                    }
                }
                )
                hideAllHueControls()
            }
            "device_type.vdp" -> {
                // Only VDP3 cameras in flavors with IR alert support get an action list: IR alert
                // on and off. Its listener does nothing, so only the chosen position matters.
                if (mDevice != null && mDevice!!.isVDP3Cam() && FlavorFactory.getFlavorInstance().isSupportIRAlert()) {
                    val ss = arrayOf(
                        getString(R.string.v2_ha_action_ir_alert_on),
                        getString(R.string.v2_ha_action_ir_alert_off)
                    )
                    val adapter = ArrayAdapter(context, R.layout.spinner_text, ss)
                    adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
                    mActionSpinner.setAdapter(adapter)

                    mActionSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: AdapterView<*>,
                            view: View,
                            position: Int,
                            id: Long
                        ) {
                        }

                        override fun onNothingSelected(parent: AdapterView<*>) {
                        }
                    }
                    )
                } else {
                    // Other vdp devices return here, before the restore. The action spinner is
                    // left with whatever adapter it already had.
                    return
                }
            }
            else -> {
                // Unknown device types also return without setting an adapter or restoring
                // anything.
                return
            }
        }

        //set value
        if (!mSceneAction.mEmptyAction) {
            // Saved action index. The shutter branch and the fallback branch read it.
            val action = mSceneAction.mActionResult.action
            when (deviceType) {
                "device_type.taiseia_hvac" -> {
                    // Only raw strings containing "saanet=" in any case are restored. Otherwise no
                    // position is selected here.
                    if (mSceneAction.mRawActionString.indexOf("saanet=", 0, true) >= 0) {
                        // Power "00" restores "off". Any other power value restores "on" plus the
                        // mode below.
                        if (mSceneAction.mTaiseiaPower == "00") {

                            mActionSpinner.setSelection(ACTION_TAISEIA_OFF_INDEX)
                        } else {
                            mActionSpinner.setSelection(ACTION_TAISEIA_ON_INDEX)
                            // Mode codes "00" to "04" set mTaiseiaCurMode to 0 to 4 and check the
                            // matching toggle. Any other code leaves the mode and the toggles
                            // unchanged.
                            when (mSceneAction.mTaiseiaMode) {
                                "00" -> {
                                    mTaiseiaCurMode = 0
                                    mTaiseiaModeCool.setChecked(true)
                                    mTaiseiaTempBlock.setVisibility(View.VISIBLE)
                                    mTaiseiaFanBlock.setVisibility(View.VISIBLE)

                                    //set mTaiseiaFanSpeed
                                    when (mSceneAction.mTaiseiaFanspeed) {
                                        "00" -> mTaiseiaFanAutoBtn.setChecked(true)
                                        "01" -> mTaiseiaFanOneBtn.setChecked(true)
                                        "02" -> mTaiseiaFanTwoBtn.setChecked(true)
                                        "03" -> mTaiseiaFanThreeBtn.setChecked(true)
                                        "04" -> mTaiseiaFanFourBtn.setChecked(true)
                                        else -> mTaiseiaFanOneBtn.setChecked(true)
                                    }

                                    // The setpoint is parsed as hex and shifted by 16. For example
                                    // "18" parses to 24 and gives progress 8.
                                    mTaiseiaTempSeekbar.setProgress(mSceneAction.mTaiseiaSetpoint.toInt(16) - 16)
                                }
                                "01" -> {
                                    // Dry offers only fan speeds one and two; auto, three and four
                                    // are made invisible. Any code other than "01" or "02" checks
                                    // one.
                                    mTaiseiaCurMode = 1
                                    mTaiseiaTempBlock.setVisibility(View.VISIBLE)
                                    mTaiseiaFanBlock.setVisibility(View.VISIBLE)
                                    mTaiseiaFanAutoBtn.setVisibility(View.INVISIBLE)

                                    mTaiseiaModeDry.setChecked(true)
                                    mTaiseiaFanAutoBtn.setVisibility(View.INVISIBLE)
                                    mTaiseiaFanThreeBtn.setVisibility(View.INVISIBLE)
                                    mTaiseiaFanFourBtn.setVisibility(View.INVISIBLE)

                                    //set mTaiseiaFanSpeed
                                    when (mSceneAction.mTaiseiaFanspeed) {
                                        "01" -> mTaiseiaFanOneBtn.setChecked(true)
                                        "02" -> mTaiseiaFanTwoBtn.setChecked(true)
                                        else -> mTaiseiaFanOneBtn.setChecked(true)
                                    }
                                    mTaiseiaTempSeekbar.setProgress(mSceneAction.mTaiseiaSetpoint.toInt(16) - 16)
                                }
                                "02" -> {
                                    // Fan mode hides the temperature bar and offers every speed
                                    // but auto.
                                    mTaiseiaCurMode = 2
                                    mTaiseiaTempBlock.setVisibility(View.GONE)
                                    mTaiseiaFanBlock.setVisibility(View.VISIBLE)
                                    mTaiseiaFanAutoBtn.setVisibility(View.INVISIBLE)

                                    mTaiseiaModeFan.setChecked(true)
                                    mTaiseiaFanAutoBtn.setVisibility(View.INVISIBLE)

                                    //set mTaiseiaFanSpeed
                                    when (mSceneAction.mTaiseiaFanspeed) {
                                        "01" -> mTaiseiaFanOneBtn.setChecked(true)
                                        "02" -> mTaiseiaFanTwoBtn.setChecked(true)
                                        "03" -> mTaiseiaFanThreeBtn.setChecked(true)
                                        "04" -> mTaiseiaFanFourBtn.setChecked(true)
                                        else -> mTaiseiaFanOneBtn.setChecked(true)
                                    }
                                }
                                "03" -> {
                                    // Auto offers auto, one and two speeds. Temperature stays
                                    // hidden.
                                    mTaiseiaCurMode = 3
                                    mTaiseiaTempBlock.setVisibility(View.GONE)
                                    mTaiseiaFanBlock.setVisibility(View.VISIBLE)
                                    mTaiseiaModeAuto.setChecked(true)
                                    mTaiseiaFanThreeBtn.setVisibility(View.INVISIBLE)
                                    mTaiseiaFanFourBtn.setVisibility(View.INVISIBLE)

                                    //set mTaiseiaFanSpeed
                                    when (mSceneAction.mTaiseiaFanspeed) {
                                        "00" -> mTaiseiaFanAutoBtn.setChecked(true)
                                        "01" -> mTaiseiaFanOneBtn.setChecked(true)
                                        "02" -> mTaiseiaFanTwoBtn.setChecked(true)
                                        else -> mTaiseiaFanOneBtn.setChecked(true)
                                    }


                                }
                                "04" -> {
                                    // Heat shows temperature and all five speeds, as cool does.
                                    mTaiseiaCurMode = 4
                                    mTaiseiaTempBlock.setVisibility(View.VISIBLE)
                                    mTaiseiaFanBlock.setVisibility(View.VISIBLE)
                                    mTaiseiaModeHeat.setChecked(true)

                                    //set mTaiseiaFanSpeed
                                    when (mSceneAction.mTaiseiaFanspeed) {
                                        "00" -> mTaiseiaFanAutoBtn.setChecked(true)
                                        "01" -> mTaiseiaFanOneBtn.setChecked(true)
                                        "02" -> mTaiseiaFanTwoBtn.setChecked(true)
                                        "03" -> mTaiseiaFanThreeBtn.setChecked(true)
                                        "04" -> mTaiseiaFanFourBtn.setChecked(true)
                                        else -> mTaiseiaFanOneBtn.setChecked(true)
                                    }
                                    mTaiseiaTempSeekbar.setProgress(mSceneAction.mTaiseiaSetpoint.toInt(16) - 16)
                                }
                            }
                        }
                    }
                }
                "device_type.thermostat" -> {
                    // Thermostat restore needs "tmst=" in the raw string and an area and zone
                    // equal to the device's. Otherwise the spinner keeps its default position.
                    if (mSceneAction.mRawActionString.indexOf("tmst=", 0, true) >= 0) {

                        if (mSceneAction.mArea == mDevice!!.getArea() && mSceneAction.mZone == mDevice!!.getZone()) {

                            // A saved power of false selects "off" for both thermostat kinds.
                            if (!mSceneAction.mThermoPower) {
                                mActionSpinner.setSelection(ACTION_THERMO_OFF_INDEX)
                            } else {
                                if (mDevice!!.getTypeID() == "100") {
                                    // Mode "3" restores cool and "4" restores heat; any other mode
                                    // selects nothing. In Celsius the stored value is divided by
                                    // 100 before the offset is taken off, so 2400 gives 24 - 11 =
                                    // 13 for cool and 24 - 9 = 15 for heat.
                                    if (mSceneAction.mThermoMode == "3") {
                                        mActionSpinner.setSelection(ACTION_THERMO_ON_INDEX)
                                        mThermo15CurMode = 0
                                        mThermo15CoolTempBlock.setVisibility(View.VISIBLE)
                                        // In Fahrenheit the bar gets the value converCtoF returns,
                                        // minus the cool lower bound.
                                        if (mIsTemperatureF) {
                                            mThermo15CoolTempSeekbar.setMax(THERMOSTAT_INTERVAL_F)
                                            mThermo15CoolTempSeekbar.setProgress(
                                                ThermostatController.converCtoF(mSceneAction.mThermoCoolTemp) - THERMOSTAT_LOWER_BOUND_F_COOL
                                            )
                                        } else {
                                            mThermo15CoolTempSeekbar.setMax(21)
                                            mThermo15CoolTempSeekbar.setProgress(mSceneAction.mThermoCoolTemp.toInt() / 100 - 11)
                                        }

                                    } else if (mSceneAction.mThermoMode == "4") {
                                        mActionSpinner.setSelection(ACTION_THERMO_OFF_INDEX)
                                        mThermo15CurMode = 1
                                        mThermo15HeatTempBlock.setVisibility(View.VISIBLE)
                                        if (mIsTemperatureF) {
                                            mThermo15HeatTempSeekbar.setMax(THERMOSTAT_INTERVAL_F)
                                            mThermo15HeatTempSeekbar.setProgress(
                                                ThermostatController.converCtoF(mSceneAction.mThermoHeatTemp) - THERMOSTAT_LOWER_BOUND_F_HEAT
                                            )
                                        } else {
                                            mThermo15HeatTempSeekbar.setMax(21)
                                            mThermo15HeatTempSeekbar.setProgress(mSceneAction.mThermoHeatTemp.toInt() / 100 - 9)
                                        }

                                    }
                                } else {
                                    // Stored modes "3", "4", "1" and "240" map to mThermoCurMode
                                    // 1, 2, 0 and 3, the numbering the listener's performClick
                                    // switch uses. Cool and heat show one bar; auto and away show
                                    // both.
                                    mActionSpinner.setSelection(ACTION_THERMO_ON_INDEX)
                                    when (mSceneAction.mThermoMode) {
                                        "3" -> {
                                            mThermoCurMode = 1
                                            mThermoModeCool.setChecked(true)
                                            mThermoCoolTempBlock.setVisibility(View.VISIBLE)
                                            if (mIsTemperatureF) {
                                                mThermoCoolTempSeekbar.setMax(THERMOSTAT_INTERVAL_F)
                                                mThermoCoolTempSeekbar.setProgress(
                                                    ThermostatController.converCtoF(mSceneAction.mThermoCoolTemp) - THERMOSTAT_LOWER_BOUND_F_COOL
                                                )
                                                // In Fahrenheit the label is written from converCtoF
                                                // directly, not from the bar position.
                                                mThermoCoolTempText.setText(
                                                    ThermostatController.converCtoF(mSceneAction.mThermoCoolTemp).toString() + resources.getString(
                                                        R.string.v2_degree_f
                                                    )
                                                )
                                            } else {
                                                mThermoCoolTempSeekbar.setMax(21)
                                                mThermoCoolTempSeekbar.setProgress(mSceneAction.mThermoCoolTemp.toInt() / 100 - 11)
                                                // The Celsius label is rebuilt from the bar. A
                                                // stored value below the offset clamps the bar to 0:
                                                // for example, 1000 gives 10 - 11 = -1, the bar sits
                                                // at 0 and the label reads 11.
                                                mThermoCoolTempText.setText(
                                                    (mThermoCoolTempSeekbar.getProgress() + 11).toString()
                                                            + resources.getString(R.string.v2_degree_c)
                                                )
                                            }

                                        }
                                        "4" -> {
                                            mThermoCurMode = 2
                                            mThermoModeHeat.setChecked(true)
                                            mThermoHeatTempBlock.setVisibility(View.VISIBLE)
                                            if (mIsTemperatureF) {
                                                mThermoHeatTempSeekbar.setMax(THERMOSTAT_INTERVAL_F)
                                                mThermoHeatTempSeekbar.setProgress(
                                                    ThermostatController.converCtoF(mSceneAction.mThermoHeatTemp) - THERMOSTAT_LOWER_BOUND_F_HEAT
                                                )
                                                mThermoHeatTempText.setText(
                                                    ThermostatController.converCtoF(mSceneAction.mThermoHeatTemp).toString() + resources.getString(
                                                        R.string.v2_degree_f
                                                    )
                                                )
                                            } else {
                                                mThermoHeatTempSeekbar.setMax(21)
                                                mThermoHeatTempSeekbar.setProgress(mSceneAction.mThermoHeatTemp.toInt() / 100 - 9)
                                                mThermoHeatTempText.setText(
                                                    (mThermoHeatTempSeekbar.getProgress() + 9).toString()
                                                            + resources.getString(R.string.v2_degree_c)
                                                )
                                            }

                                        }
                                        "1" -> {
                                            mThermoCurMode = 0
                                            mThermoModeAuto.setChecked(true)
                                            mThermoCoolTempBlock.setVisibility(View.VISIBLE)
                                            mThermoHeatTempBlock.setVisibility(View.VISIBLE)
                                            if (mIsTemperatureF) {
                                                mThermoCoolTempSeekbar.setMax(THERMOSTAT_INTERVAL_F)
                                                mThermoHeatTempSeekbar.setMax(THERMOSTAT_INTERVAL_F)
                                                mThermoCoolTempSeekbar.setProgress(
                                                    ThermostatController.converCtoF(mSceneAction.mThermoCoolTemp) - THERMOSTAT_LOWER_BOUND_F_COOL
                                                )
                                                mThermoHeatTempSeekbar.setProgress(
                                                    ThermostatController.converCtoF(
                                                        mSceneAction.mThermoHeatTemp
                                                    ) - THERMOSTAT_LOWER_BOUND_F_HEAT
                                                )
                                                mThermoCoolTempText.setText(
                                                    ThermostatController.converCtoF(mSceneAction.mThermoCoolTemp).toString() + resources.getString(
                                                        R.string.v2_degree_f
                                                    )
                                                )
                                                mThermoHeatTempText.setText(
                                                    ThermostatController.converCtoF(
                                                        mSceneAction.mThermoHeatTemp
                                                    ).toString() + resources.getString(R.string.v2_degree_f)
                                                )
                                            } else {
                                                mThermoCoolTempSeekbar.setMax(21)
                                                mThermoHeatTempSeekbar.setMax(21)
                                                mThermoCoolTempSeekbar.setProgress(mSceneAction.mThermoCoolTemp.toInt() / 100 - 11)
                                                mThermoHeatTempSeekbar.setProgress(mSceneAction.mThermoHeatTemp.toInt() / 100 - 9)
                                                mThermoCoolTempText.setText(
                                                    (mThermoCoolTempSeekbar.getProgress() + 11).toString() + resources.getString(
                                                        R.string.v2_degree_c
                                                    )
                                                )
                                                mThermoHeatTempText.setText(
                                                    (mThermoHeatTempSeekbar.getProgress() + 9).toString() + resources.getString(
                                                        R.string.v2_degree_c
                                                    )
                                                )
                                            }
                                        }
                                        "240" -> {
                                            mThermoCurMode = 3
                                            mThermoModeAway.setChecked(true)
                                            mThermoCoolTempBlock.setVisibility(View.VISIBLE)
                                            mThermoHeatTempBlock.setVisibility(View.VISIBLE)
                                            if (mIsTemperatureF) {
                                                mThermoCoolTempSeekbar.setMax(THERMOSTAT_INTERVAL_F)
                                                mThermoHeatTempSeekbar.setMax(THERMOSTAT_INTERVAL_F)
                                                mThermoCoolTempSeekbar.setProgress(
                                                    ThermostatController.converCtoF(mSceneAction.mThermoCoolTemp) - THERMOSTAT_LOWER_BOUND_F_COOL
                                                )
                                                mThermoHeatTempSeekbar.setProgress(
                                                    ThermostatController.converCtoF(
                                                        mSceneAction.mThermoHeatTemp
                                                    ) - THERMOSTAT_LOWER_BOUND_F_HEAT
                                                )
                                                mThermoCoolTempText.setText(
                                                    ThermostatController.converCtoF(mSceneAction.mThermoCoolTemp).toString() + resources.getString(
                                                        R.string.v2_degree_f
                                                    )
                                                )
                                                mThermoHeatTempText.setText(
                                                    ThermostatController.converCtoF(
                                                        mSceneAction.mThermoHeatTemp
                                                    ).toString() + resources.getString(R.string.v2_degree_f)
                                                )
                                            } else {
                                                mThermoCoolTempSeekbar.setMax(21)
                                                mThermoHeatTempSeekbar.setMax(21)
                                                mThermoCoolTempSeekbar.setProgress(mSceneAction.mThermoCoolTemp.toInt() / 100 - 11)
                                                mThermoHeatTempSeekbar.setProgress(mSceneAction.mThermoHeatTemp.toInt() / 100 - 9)
                                                mThermoCoolTempText.setText(
                                                    (mThermoCoolTempSeekbar.getProgress() + 11).toString() + resources.getString(
                                                        R.string.v2_degree_c
                                                    )
                                                )
                                                mThermoHeatTempText.setText(
                                                    (mThermoHeatTempSeekbar.getProgress() + 9).toString() + resources.getString(
                                                        R.string.v2_degree_c
                                                    )
                                                )
                                            }


                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                "device_type.shutter", "device_type.window_covering" -> {
                    // Shutters and window coverings store switch-style actions.
                    // ACTION_SWITCH_ON_INDEX restores open, and any other value restores close.
                    mActionSpinner.setSelection(
                        if (action == ACTION_SWITCH_ON_INDEX) ACTION_SHUTTER_ON_INDEX else ACTION_SHUTTER_OFF_INDEX
                    )
                }
                "device_type.radiator" -> {
                    // Same "tmst=" and area and zone conditions as the thermostat restore.
                    if (mSceneAction.mRawActionString.indexOf("tmst=", 0, true) >= 0) {

                        if (mSceneAction.mArea == mDevice!!.getArea() && mSceneAction.mZone == mDevice!!.getZone()) {

                            if (!mSceneAction.mThermoPower) {
                                mActionSpinner.setSelection(ACTION_THERMO_OFF_INDEX)
                            } else {
                                // A powered radiator shows its heat bar and takes its setpoint
                                // from the stored heat temperature.
                                mActionSpinner.setSelection(ACTION_THERMO_ON_INDEX)
                                mThermoHeatTempBlock.setVisibility(View.VISIBLE)
                                if (mIsTemperatureF) {
                                    // In Fahrenheit the bar gets the value converCtoF returns,
                                    // minus RADIATOR_LOWER_BOUND_F.
                                    mThermoHeatTempSeekbar.setMax(RADIATOR_INTERVAL_F)
                                    mThermoHeatTempSeekbar.setProgress(
                                        ThermostatController.converCtoF(mSceneAction.mThermoHeatTemp) - RADIATOR_LOWER_BOUND_F
                                    )
                                } else {
                                    mThermoHeatTempSeekbar.setMax(50)
                                    // Example: 2150 gives (2150 - 500) / 50 = 33. toInt drops any
                                    // fraction, so 2170 also gives 33.
                                    mThermoHeatTempSeekbar.setProgress((((mSceneAction.mThermoHeatTemp.toFloat() - 500) / 50).toInt()))
                                }
                            }
                        }
                    }
                }
                else -> {
                    // Fallback for the other types that reach here. The saved index is used when
                    // the current list has that many entries, else the first entry.
                    if (action < mActionSpinner.getAdapter().getCount()) {
                        mActionSpinner.setSelection(action)
                    }
                    else {
                        mActionSpinner.setSelection(0)
                    }
                }
            }
        } else {
            // A new, empty action starts on the first entry, which the spinner reports to the
            // listener's first-position case.
            mActionSpinner.setSelection(0)
        }
    }

}
