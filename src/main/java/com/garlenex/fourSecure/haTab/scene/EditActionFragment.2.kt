package com.garlenex.fourSecure.haTab.scene

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.TimePicker
import android.widget.ToggleButton
import androidx.appcompat.app.AlertDialog
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.Group
import com.garlenex.fourSecure.models.SceneAction
import com.skydoves.colorpickerview.ColorPickerView

/**
 * Screen for editing one scene action. Save returns the produced action string together with
 * mSceneAction, and Cancel asks for confirmation before closing with RESULT_CANCELED.
 */
class EditActionFragment : CommandFragment() {

    private lateinit var mActionTypeSpinner: Spinner
    private lateinit var mAreaSpinner: Spinner
    private lateinit var mGroupSpinner: Spinner
    private lateinit var mGroupTypeSpinner: Spinner
    private lateinit var mDeviceSpinner: Spinner
    private lateinit var mActionSpinner: Spinner
    private lateinit var mModeSpinner: Spinner
    private lateinit var mExtraAttributeSpinner: Spinner
    internal lateinit var mTimePicker: TimePicker
    private lateinit var mSceneSpinner: Spinner
    private lateinit var mAlarmSpinner: Spinner
    private lateinit var mSaveButton: Button
    private lateinit var mCancelButton: Button

    // Blocks / layouts
    private lateinit var mDeviceSpinnerBlock: View
    private lateinit var mGroupSpinnerBlock: View
    private lateinit var mGroupTypeSpinnerBlock: View
    private lateinit var mActionSpinnerBlock: View
    internal lateinit var mExtraAttributeSpinnerBlock: View
    private lateinit var mModeSpinnerBlock: View
    private lateinit var mAreaSpinnerBlock: View
    private lateinit var mSceneSpinnerBlock: View
    private lateinit var mAlarmSpinnerBlock: View
    private lateinit var mHueBlock: View
    private lateinit var mSaturationBlock: View
    private lateinit var mBrightnessBlock: View

    // Seekbars / labels
    private lateinit var mHueSeekbar: SeekBar
    private lateinit var mSaturationSeekbar: SeekBar
    private lateinit var mSaturationTextView: TextView
    private lateinit var mBrightnessSeekbar: SeekBar
    private lateinit var mBrightnessTextView: TextView
    private lateinit var mBrightnessLabelTextView: TextView

    // Thermostat Blocks
    private lateinit var mThermoCoolTempBlock: View
    private lateinit var mThermoHeatTempBlock: View
    private lateinit var mThermoModeBlock: View
    private lateinit var mThermoCoolTempSeekbar: SeekBar
    private lateinit var mThermoHeatTempSeekbar: SeekBar
    private lateinit var mThermoCoolTempText: TextView
    private lateinit var mThermoHeatTempText: TextView
    private lateinit var mThermoModeCool: ToggleButton
    private lateinit var mThermoModeHeat: ToggleButton
    private lateinit var mThermoModeAuto: ToggleButton
    private lateinit var mThermoModeAway: ToggleButton

    // Thermo15 Blocks
    private lateinit var mThermo15CoolTempBlock: View
    private lateinit var mThermo15HeatTempBlock: View
    private lateinit var mThermo15ModeBlock: View
    private lateinit var mThermo15CoolTempSeekbar: SeekBar
    private lateinit var mThermo15HeatTempSeekbar: SeekBar
    private lateinit var mThermo15CoolTempText: TextView
    private lateinit var mThermo15HeatTempText: TextView
    private lateinit var mThermo15ModeCool: ToggleButton
    private lateinit var mThermo15ModeHeat: ToggleButton

    // Taiseia
    private lateinit var mTaiseiaModeBlock: View
    private lateinit var mTaiseiaTempBlock: View
    private lateinit var mTaiseiaFanBlock: View
    private lateinit var mTaiseiaTempSeekbar: SeekBar
    private lateinit var mTaiseiaTempText: TextView
    private lateinit var mTaiseiaModeCool: ToggleButton
    private lateinit var mTaiseiaModeDry: ToggleButton
    private lateinit var mTaiseiaModeFan: ToggleButton
    private lateinit var mTaiseiaModeAuto: ToggleButton
    private lateinit var mTaiseiaModeHeat: ToggleButton
    private lateinit var mTaiseiaFanAutoBtn: RadioButton
    private lateinit var mTaiseiaFanOneBtn: RadioButton
    private lateinit var mTaiseiaFanTwoBtn: RadioButton
    private lateinit var mTaiseiaFanThreeBtn: RadioButton
    private lateinit var mTaiseiaFanFourBtn: RadioButton

    // Color Picker
    private lateinit var mColorPresetBlock: View
    private lateinit var mColorPickerBlock: View
    private lateinit var mWhitesPickerBlock: View
    private lateinit var mActualColorBlock: View
    /**
     * Nullable, unlike the other views, so currentColorDrawable is null when the layout has no
     * light_color view.
     */
    private var mActualColor: View? = null
    private lateinit var mColorPickerView: ColorPickerView
    private lateinit var mWhitesPickerView: ColorPickerView

    // Extra attribute UICpmponent
    internal lateinit var mExtraAttruibuteText: TextView

    private var currentColorDrawable: GradientDrawable? = null
    private val mSpinnerBlocks = ArrayList<View>()
    /**
     * Must be assigned before Save is pressed. Save puts it in the result extras, and reading it
     * uninitialised throws UninitializedPropertyAccessException.
     */
    lateinit var mSceneAction: SceneAction
    var mShowApplyScene: Boolean = false
    /**
     * Starts at 0, one of the two values for which Save checks the order of the cool and heat
     * setpoints.
     */
    private var mThermoCurMode = 0
    /**
     * Brightness seekbar progress as read from the layout, captured in onCreateView.
     */
    private var mBrightnessSeekLastPos: Int = 0

    /**
     * Its positions match mGroupSpinner's positions. Save reads it by selectedItemPosition, so
     * both must be rebuilt together.
     */
    private var mCurrentShownGroupList: java.util.ArrayList<Group> = java.util.ArrayList()
    /**
     * Its positions match mDeviceSpinner's positions. Save reads it by selectedItemPosition, so
     * both must be rebuilt together.
     */
    private var mCurrentShownDeviceList: java.util.ArrayList<Device> = java.util.ArrayList()

    /**
     * Binds every widget, fills the spinners, wires the seekbars and installs the Save and Cancel
     * handlers. Everything happens inside the let, so all lateinit views are set before any
     * handler can run.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(
            R.layout.fragment_edit_action,
            container,
            false
        )

        // Mapping widget
        rootView?.let {
            mActionTypeSpinner = rootView.findViewById(R.id.action_type_spinner)
            mAreaSpinner = rootView.findViewById(R.id.area_spinner)
            mGroupTypeSpinner = rootView.findViewById(R.id.group_type_spinner)
            mGroupSpinner = rootView.findViewById(R.id.group_spinner)
            mDeviceSpinner = rootView.findViewById(R.id.device_spinner)
            mActionSpinner = rootView.findViewById(R.id.action_spinner)
            mModeSpinner = rootView.findViewById(R.id.mode_spinner)
            mExtraAttributeSpinner = rootView.findViewById(R.id.extra_spinner)
            mTimePicker = rootView.findViewById(R.id.timePicker)
            mSceneSpinner = rootView.findViewById(R.id.scene_spinner)
            mSceneSpinner = rootView.findViewById(R.id.scene_spinner)
            mAlarmSpinner = rootView.findViewById(R.id.alarm_spinner)

            mSaveButton = rootView.findViewById(R.id.save_button)
            mCancelButton = rootView.findViewById(R.id.cancel_button)

            mGroupTypeSpinnerBlock = rootView.findViewById(R.id.group_type_spinner_block)
            mGroupSpinnerBlock = rootView.findViewById(R.id.group_spinner_block)
            mDeviceSpinnerBlock = rootView.findViewById(R.id.device_spinner_block)
            mActionSpinnerBlock = rootView.findViewById(R.id.action_spinner_block)
            mExtraAttributeSpinnerBlock = rootView.findViewById(R.id.extra_spinner_block)
            mHueBlock = rootView.findViewById(R.id.hue_block)
            mSaturationBlock = rootView.findViewById(R.id.saturation_block)
            mBrightnessBlock = rootView.findViewById(R.id.brightness_block)
            mModeSpinnerBlock = rootView.findViewById(R.id.mode_spinner_block)
            mAreaSpinnerBlock = rootView.findViewById(R.id.area_spinner_block)
            mSceneSpinnerBlock = rootView.findViewById(R.id.scene_spinner_block)
            mAlarmSpinnerBlock = rootView.findViewById(R.id.alarm_spinner_block)

            mHueSeekbar = rootView.findViewById(R.id.hue_seekBar)

            mSaturationSeekbar = rootView.findViewById(R.id.saturation_seekBar)
            mSaturationTextView = rootView.findViewById(R.id.saturation_value)
            // The saturation label starts at 0% until the seekbar reports a value.
            mSaturationTextView.text = "0%"

            mBrightnessSeekbar = rootView.findViewById(R.id.brightness_seekBar)
            mBrightnessTextView = rootView.findViewById(R.id.brightness_value)
            mBrightnessLabelTextView = rootView.findViewById(R.id.brightness_label)
            mBrightnessTextView.text = "10%"
            mColorPickerView = rootView.findViewById(R.id.colorPickerView)
            mWhitesPickerView = rootView.findViewById(R.id.whitesPickerView)
            mColorPresetBlock = rootView.findViewById(R.id.preset_block)
            mColorPickerBlock = rootView.findViewById(R.id.color_block)
            mWhitesPickerBlock = rootView.findViewById(R.id.whites_block)
            mActualColorBlock = rootView.findViewById(R.id.actualcolor_block)
            mActualColor = rootView.findViewById(R.id.light_color)

            mBrightnessSeekbar = rootView.findViewById(R.id.brightness_seekBar)
            mBrightnessTextView = rootView.findViewById(R.id.brightness_value)
            mBrightnessLabelTextView = rootView.findViewById(R.id.brightness_label)
            // The brightness label shows 50% on first display. This replaces the 10% set a few
            // lines above.
            mBrightnessTextView.text = "50%"
            // Taken after the views are bound and before setupBrightnessSeekbar, so it reflects
            // the progress given in the layout.
            mBrightnessSeekLastPos = mBrightnessSeekbar.progress

            mTaiseiaModeBlock = rootView.findViewById(R.id.taiseia_mode_block)
            mTaiseiaTempBlock = rootView.findViewById(R.id.taiseia_setpoint_block)
            mTaiseiaFanBlock = rootView.findViewById(R.id.taiseia_fan_block)
            mTaiseiaModeCool = rootView.findViewById(R.id.cool)
            mTaiseiaModeDry = rootView.findViewById(R.id.dry)
            mTaiseiaModeFan = rootView.findViewById(R.id.fan)
            mTaiseiaModeAuto = rootView.findViewById(R.id.auto)
            mTaiseiaModeHeat = rootView.findViewById(R.id.heat)
            mTaiseiaTempSeekbar = rootView.findViewById(R.id.taiseia_setpoint_seekBar)
            mTaiseiaFanAutoBtn = rootView.findViewById(R.id.fan_auto_btn)
            mTaiseiaFanOneBtn = rootView.findViewById(R.id.fan_one_btn)
            mTaiseiaFanTwoBtn = rootView.findViewById(R.id.fan_two_btn)
            mTaiseiaFanThreeBtn = rootView.findViewById(R.id.fan_three_btn)
            mTaiseiaFanFourBtn = rootView.findViewById(R.id.fan_four_btn)
            mTaiseiaTempText = rootView.findViewById(R.id.taiseia_setpoint_value)

            mThermoModeBlock = rootView.findViewById(R.id.thermo_mode_block)
            mThermoCoolTempBlock = rootView.findViewById(R.id.thermo_cool_setpoint_block)
            mThermoHeatTempBlock = rootView.findViewById(R.id.thermo_heat_setpoint_block)
            mThermoModeAuto = rootView.findViewById(R.id.thermo_auto)
            mThermoModeCool = rootView.findViewById(R.id.thermo_cool)
            mThermoModeHeat = rootView.findViewById(R.id.thermo_heat)
            mThermoModeAway = rootView.findViewById(R.id.thermo_away)
            mThermoCoolTempSeekbar = rootView.findViewById(R.id.thermo_cool_setpoint_seekBar)
            mThermoHeatTempSeekbar = rootView.findViewById(R.id.thermo_heat_setpoint_seekBar)
            mThermoCoolTempText = rootView.findViewById(R.id.thermo_cool_setpoint_value)
            mThermoHeatTempText = rootView.findViewById(R.id.thermo_heat_setpoint_value)
            mThermo15ModeBlock = rootView.findViewById(R.id.thermo_15_mode_block)
            mThermo15CoolTempBlock = rootView.findViewById(R.id.thermo_15_cool_setpoint_block)
            mThermo15HeatTempBlock = rootView.findViewById(R.id.thermo_15_heat_setpoint_block)
            mThermo15ModeCool = rootView.findViewById(R.id.thermo_15_cool)
            mThermo15ModeHeat = rootView.findViewById(R.id.thermo_15_heat)
            mThermo15CoolTempSeekbar = rootView.findViewById(R.id.thermo_15_cool_setpoint_seekBar)
            mThermo15HeatTempSeekbar = rootView.findViewById(R.id.thermo_15_heat_setpoint_seekBar)
            mThermo15CoolTempText = rootView.findViewById(R.id.thermo_15_cool_setpoint_value)
            mThermo15HeatTempText = rootView.findViewById(R.id.thermo_15_heat_setpoint_value)

            mExtraAttruibuteText = rootView.findViewById(R.id.extra_title)
            mUPICText = rootView.findViewById(R.id.upic_title)
            mActionText = rootView.findViewById(R.id.action_title)


            //Init blocks
            mSpinnerBlocks.add(mGroupTypeSpinnerBlock)
            mSpinnerBlocks.add(mGroupSpinnerBlock)
            mSpinnerBlocks.add(mDeviceSpinnerBlock)
            mSpinnerBlocks.add(mActionSpinnerBlock)
            mSpinnerBlocks.add(mExtraAttributeSpinnerBlock)
            mSpinnerBlocks.add(mHueBlock)
            mSpinnerBlocks.add(mSaturationBlock)
            mSpinnerBlocks.add(mBrightnessBlock)
            mSpinnerBlocks.add(mModeSpinnerBlock)
            mSpinnerBlocks.add(mSceneSpinnerBlock)
            mSpinnerBlocks.add(mAreaSpinnerBlock)
            mSpinnerBlocks.add(mAlarmSpinnerBlock)
            mSpinnerBlocks.add(mTaiseiaModeBlock)
            mSpinnerBlocks.add(mTaiseiaTempBlock)
            mSpinnerBlocks.add(mTaiseiaFanBlock)
            mSpinnerBlocks.add(mThermoModeBlock)
            mSpinnerBlocks.add(mThermoCoolTempBlock)
            mSpinnerBlocks.add(mThermoHeatTempBlock)
            mSpinnerBlocks.add(mThermo15ModeBlock)
            mSpinnerBlocks.add(mThermo15CoolTempBlock)
            mSpinnerBlocks.add(mThermo15HeatTempBlock)

            // Init spinner according to filter condition
            initActionTypeSpinner()
            initModeSpinner()
            initSceneSpinner()
            initAreaSpinner()
            setExtraSpinnerWithSwitchOnPeriods()

            setupSaturationSeekbar(mSaturationSeekbar)
            setupBrightnessSeekbar(mBrightnessSeekbar)
            setupTaiseiaData()
            setupThermoData()
            setupThermo15Data()

            // A null mActualColor gives a null drawable. A background that is not a
            // GradientDrawable makes this cast throw ClassCastException.
            currentColorDrawable = mActualColor?.background as GradientDrawable?

            initPresetColor(rootView)

            mSaveButton.setOnClickListener {
                val resultIntent = Intent()
                // Compares the selected spinner item with DEVICE_ACTION by equals, not by
                // position.
                if (mActionTypeSpinner.selectedItem == DEVICE_ACTION) {
                    // With no selection (-1) or a position past the list end, this branch does
                    // nothing: no result is set and the screen stays open.
                    if (mCurrentShownDeviceList.size > mDeviceSpinner.selectedItemPosition && mDeviceSpinner.selectedItemPosition != -1) {
                        val selectedItem = mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition] as Device
                        // Device types use the "device_type.thermostat" string, while groups are
                        // matched on "thermostat".
                        if (selectedItem.type == "device_type.thermostat") {
                            // A thermostat with typeID "100" skips the setpoint check and saves
                            // directly.
                            if (selectedItem.typeID == "100") {
                                var res: String? = produceActionString()
                                // A null action string sets no result, but the screen still
                                // finishes. The caller then gets the activity's current result,
                                // RESULT_CANCELED unless one was set earlier.
                                if (res != null) {
                                    resultIntent.putExtra(SceneDetailFragment.EDIT_ACTION_RESULT_EXTRA, res)
                                    // Pairs the new action string with the SceneAction this screen
                                    // was opened with.
                                    resultIntent.putExtra(SceneDetailFragment.ORIGINAL_SCENE_ACTION_EXTRA, mSceneAction)
                                    requireActivity().setResult(Activity.RESULT_OK, resultIntent)
                                }
                                finishCurrentActivity()
                            } else {
                                // The setpoint check applies only when the action spinner is at
                                // ACTION_THERMO_ON_INDEX.
                                if (mActionSpinner.selectedItemPosition == ACTION_THERMO_ON_INDEX) {
                                    // Only mThermoCurMode 0 or 3 triggers the check. Other modes
                                    // save without comparing setpoints.
                                    if (mThermoCurMode == 0 || mThermoCurMode == 3) {
                                        // The cooling setpoint may not be below the heating setpoint
                                        if (mThermoCoolTempSeekbar.progress < mThermoHeatTempSeekbar.progress) {
                                            // The dialog neither sets a result nor finishes, so
                                            // the user can fix the setpoints and press Save again.
                                            val builder = AlertDialog.Builder(context)
                                            builder.setTitle("")
                                            builder.setMessage(R.string.v2_mg_thermostat_heat_cool_apart)
                                            val alert = builder.create()
                                            // Kept in mDialogs along with every other dialog this
                                            // screen shows.
                                            mDialogs.add(alert)
                                            alert.show()
                                            alert.setCancelable(true)
                                            alert.setCanceledOnTouchOutside(true)
                                        } else {
                                            var res: String? = produceActionString()
                                            if (res != null) {
                                                resultIntent.putExtra(SceneDetailFragment.EDIT_ACTION_RESULT_EXTRA, res)
                                                resultIntent.putExtra(SceneDetailFragment.ORIGINAL_SCENE_ACTION_EXTRA, mSceneAction)
                                                requireActivity().setResult(Activity.RESULT_OK, resultIntent)
                                            }
                                            finishCurrentActivity()
                                        }
                                    } else {
                                        var res: String? = produceActionString()
                                        if (res != null) {
                                            resultIntent.putExtra(SceneDetailFragment.EDIT_ACTION_RESULT_EXTRA, res)
                                            resultIntent.putExtra(SceneDetailFragment.ORIGINAL_SCENE_ACTION_EXTRA, mSceneAction)
                                            requireActivity().setResult(Activity.RESULT_OK, resultIntent)
                                        }
                                        finishCurrentActivity()
                                    }
                                } else {
                                    var res: String? = produceActionString()
                                    if (res != null) {
                                        resultIntent.putExtra(SceneDetailFragment.EDIT_ACTION_RESULT_EXTRA, res)
                                        resultIntent.putExtra(SceneDetailFragment.ORIGINAL_SCENE_ACTION_EXTRA, mSceneAction)
                                        requireActivity().setResult(Activity.RESULT_OK, resultIntent)
                                    }
                                    finishCurrentActivity()
                                }
                            }
                        } else {
                            var res: String? = produceActionString()
                            if (res != null) {
                                resultIntent.putExtra(SceneDetailFragment.EDIT_ACTION_RESULT_EXTRA, res)
                                resultIntent.putExtra(SceneDetailFragment.ORIGINAL_SCENE_ACTION_EXTRA, mSceneAction)
                                requireActivity().setResult(Activity.RESULT_OK, resultIntent)
                            }
                            finishCurrentActivity()
                        }
                    }
                } else if (mActionTypeSpinner.selectedItem == GROUP_ACTION) {
                    if (mCurrentShownGroupList.size > mGroupSpinner.selectedItemPosition && mGroupSpinner.selectedItemPosition != -1) {
                        val selectedItem = mCurrentShownGroupList[mGroupSpinner.selectedItemPosition] as Group
                        // Unlike the device path, there is no typeID exception here. Every
                        // thermostat group goes through the setpoint check.
                        if (selectedItem.mType == "thermostat") {
                            if (mActionSpinner.selectedItemPosition == ACTION_THERMO_ON_INDEX) {
                                if (mThermoCurMode == 0 || mThermoCurMode == 3) {
                                    // The cooling setpoint may not be below the heating setpoint
                                    if (mThermoCoolTempSeekbar.progress < mThermoHeatTempSeekbar.progress) {
                                        val builder = AlertDialog.Builder(context)
                                        builder.setTitle("")
                                        builder.setMessage(R.string.v2_mg_thermostat_heat_cool_apart)
                                        val alert = builder.create()
                                        mDialogs.add(alert)
                                        alert.show()
                                        alert.setCancelable(true)
                                        alert.setCanceledOnTouchOutside(true)
                                    } else {
                                        var res: String? = produceActionString()
                                        if (res != null) {
                                            resultIntent.putExtra(SceneDetailFragment.EDIT_ACTION_RESULT_EXTRA, res)
                                            resultIntent.putExtra(SceneDetailFragment.ORIGINAL_SCENE_ACTION_EXTRA, mSceneAction)
                                            requireActivity().setResult(Activity.RESULT_OK, resultIntent)
                                        }
                                        finishCurrentActivity()
                                    }
                                } else {
                                    var res: String? = produceActionString()
                                    if (res != null) {
                                        resultIntent.putExtra(SceneDetailFragment.EDIT_ACTION_RESULT_EXTRA, res)
                                        resultIntent.putExtra(SceneDetailFragment.ORIGINAL_SCENE_ACTION_EXTRA, mSceneAction)
                                        requireActivity().setResult(Activity.RESULT_OK, resultIntent)
                                    }
                                    finishCurrentActivity()
                                }
                            } else {
                                var res: String? = produceActionString()
                                if (res != null) {
                                    resultIntent.putExtra(SceneDetailFragment.EDIT_ACTION_RESULT_EXTRA, res)
                                    resultIntent.putExtra(SceneDetailFragment.ORIGINAL_SCENE_ACTION_EXTRA, mSceneAction)
                                    requireActivity().setResult(Activity.RESULT_OK, resultIntent)
                                }
                                finishCurrentActivity()
                            }
                        } else {
                            var res: String? = produceActionString()
                            if (res != null) {
                                resultIntent.putExtra(SceneDetailFragment.EDIT_ACTION_RESULT_EXTRA, res)
                                resultIntent.putExtra(SceneDetailFragment.ORIGINAL_SCENE_ACTION_EXTRA, mSceneAction)
                                requireActivity().setResult(Activity.RESULT_OK, resultIntent)
                            }
                            finishCurrentActivity()
                        }
                    } else {
                        // With no selection (-1) or a position past the list end, the group path
                        // still produces an action string and finishes.
                        var res: String? = produceActionString()
                        if (res != null) {
                            resultIntent.putExtra(SceneDetailFragment.EDIT_ACTION_RESULT_EXTRA, res)
                            resultIntent.putExtra(SceneDetailFragment.ORIGINAL_SCENE_ACTION_EXTRA, mSceneAction)
                            requireActivity().setResult(Activity.RESULT_OK, resultIntent)
                        }
                        finishCurrentActivity()
                    }
                } else {
                    // Action types other than device and group save without any setpoint check.
                    var res: String? = produceActionString()
                    if (res != null) {
                        resultIntent.putExtra(SceneDetailFragment.EDIT_ACTION_RESULT_EXTRA, res)
                        resultIntent.putExtra(SceneDetailFragment.ORIGINAL_SCENE_ACTION_EXTRA, mSceneAction)
                        requireActivity().setResult(Activity.RESULT_OK, resultIntent)
                    }
                    finishCurrentActivity()
                }
            }

            // Only the positive button closes the screen. Dismissing the dialog leaves the edit in
            // place.
            mCancelButton.setOnClickListener {
                val builder = android.app.AlertDialog.Builder(context)
                builder.setTitle("")
                builder.setMessage(R.string.v2_mg_confirm_cancel)
                builder.setPositiveButton(R.string.v2_yes) { dialog, which ->
                    val resultIntent = Intent()
                    // Returns RESULT_CANCELED with an empty intent, so the caller receives no
                    // action string and no original action.
                    requireActivity().setResult(Activity.RESULT_CANCELED, resultIntent)
                    finishCurrentActivity()
                }
                val alert = builder.create()
                mDialogs.add(alert)
                alert.show()
                alert.setCancelable(true)
                alert.setCanceledOnTouchOutside(true)
            }
        }

        return rootView
    }



}
