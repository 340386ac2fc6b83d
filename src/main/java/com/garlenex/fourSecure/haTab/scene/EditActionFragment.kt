/*
 * Builds one scene action and returns it to the calling activity as a command string. onCreateView
 * binds the controls, fills the action-type, mode, scene and area spinners and attaches the
 * seek-bar and button handlers. Choosing an action type, then an area, group kind, group or
 * device, runs a chain of listeners; each one rebuilds the next spinner, shows only the blocks
 * that choice needs, and restores values from mSceneAction when it is not empty. On save,
 * produceActionString reads the visible controls and uses actionSelectedByType or
 * actionSelectedByGroupType to build the command, which goes back under the SceneDetailFragment
 * extras together with the original SceneAction. mDevice, mGroup, the shown lists, the thermostat
 * and Taiseia modes, the fan speed and the last picked colour are shared state, so each builder
 * sees only what the last listener left behind.
 */
package com.garlenex.fourSecure.haTab.scene

import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.TimePicker
import android.widget.ToggleButton
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.Group
import com.garlenex.fourSecure.models.SceneAction
import com.skydoves.colorpickerview.ColorPickerView
import java.util.ArrayList
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.filterByArea
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.PanelCenter
import com.garlenex.fourSecure.models.ScenesCenter
import com.garlenex.fourSecure.helpers.toFiveDigitSceneNumber
import com.garlenex.fourSecure.models.GroupsCenter
import com.garlenex.fourSecure.haTab.device.ThermostatController
import java.util.regex.Pattern
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.findDeviceIndex
import com.garlenex.fourSecure.helpers.findGroupIndex
import com.garlenex.fourSecure.helpers.toAreaValue
import com.garlenex.fourSecure.helpers.toAreaZoneDescriptionList
import com.garlenex.fourSecure.helpers.toGroupNameList
import com.garlenex.fourSecure.helpers.toOneDigitSceneNumber
import com.garlenex.fourSecure.models.Scene
import com.garlenex.fourSecure.helpers.UIHelper
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener
import com.skydoves.colorpickerview.listeners.ColorListener
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.util.TypedValue
import com.garlenex.fourSecure.haTab.device.deviceDetail.HueDetailFragment

/**
 * Edits a scene action's hue, saturation and brightness on seekbars with nine preset color
 * buttons. Brightness is kept from reaching zero.
 */
// This file shows one part of the class EditActionFragment. This part wires up the
// thermostat controls: the mode toggles, the temperature seek bars and their labels.
// Used here, declared in other parts of the class:
//   companion object (with THERMOSTAT_INTERVAL_F, THERMOSTAT_LOWER_BOUND_F_COOL,
//       THERMOSTAT_LOWER_BOUND_F_HEAT, RADIATOR_LOWER_BOUND_F, DEVICE_ACTION)
class EditActionFragment : CommandFragment() {
    /**
     * The action-type labels are read from the application's string resources once, when the
     * companion is first initialised. Spinner items are later compared with them using string
     * equality, and the spinner is filled from these same constants, so a label always matches
     * itself. The Fahrenheit intervals and lower bounds fix the bar ranges used throughout. A
     * 36-step thermostat bar spans 53 to 89 for cooling and 49 to 85 for heating. A 45-step
     * radiator bar spans 41 to 86.
     */
    companion object {
        val DEVICE_ACTION = MyApplication.getInstance().getString(R.string.v2_ha_scene_device_action)
        val GROUP_ACTION = MyApplication.getInstance().getString(R.string.v2_ha_group_control)
        val MODE_CHANGE = MyApplication.getInstance().getString(R.string.v2_ha_scene_change_mode)
        val ALARM = MyApplication.getInstance().getString(R.string.v2_alarm)
        val APPLY_SCENE = MyApplication.getInstance().getString(R.string.v2_ha_apply_scene)
        val REQUEST_VIDEO = MyApplication.getInstance().getString(R.string.v2_et_request_video)
        val REQUEST_VIDEO_ALL = MyApplication.getInstance().getString(R.string.v2_ha_action_request_video_all)
        val REQUEST_IMAGE = MyApplication.getInstance().getString(R.string.v2_et_request_image)
        val REQUEST_IMAGE_ALL = MyApplication.getInstance().getString(R.string.v2_ha_action_request_image_all)
        val REQUEST_IMAGE_NO_FLASH = MyApplication.getInstance().getString(R.string.v2_ha_action_request_image_nf)
        val REQUEST_IMAGE_ALL_NO_FLASH = MyApplication.getInstance().getString(R.string.v2_ha_action_request_image_all_nf)
        val DOOR_LOCK_RULE = MyApplication.getInstance().getString(R.string.v2_ha_action_to_lock)
        val EXTERNAL_OUTPUT = MyApplication.getInstance().getString(R.string.v2_ha_action_external_output)

        /**
         * ACTION_DISARM equals position 0 of the mode spinner, whose first entry is the disarm
         * label. The mode-change command sends that position as m=0.
         */
        const val ACTION_DISARM = 0
        /**
         * Each option set below numbers its entries from 0 and derives the next one with +1.
         * Several constants therefore share the same value, such as ACTION_DISARM,
         * ACTION_SHUTTER_ON_INDEX and ACTION_TOGGLE_INDEX, which are all 0. They are only
         * comparable within their own set. Inserting an entry shifts every later one.
         */
        // shutter
        const val ACTION_SHUTTER_ON_INDEX = 0
        /**
         * A stored action uses the switch numbering, so the restore code turns a stored switch-on
         * into ACTION_SHUTTER_ON_INDEX and anything else into ACTION_SHUTTER_OFF_INDEX.
         */
        const val ACTION_SHUTTER_OFF_INDEX = ACTION_SHUTTER_ON_INDEX + 1

        const val ACTION_TOGGLE_INDEX = 0
        const val ACTION_SWITCH_ON_INDEX = ACTION_TOGGLE_INDEX + 1
        const val ACTION_SWITCH_ON_FOR_INDEX = ACTION_SWITCH_ON_INDEX + 1
        const val ACTION_SWITCH_ON_UNTIL_INDEX = ACTION_SWITCH_ON_FOR_INDEX + 1
        /**
         * These five positions follow the order toggle, on, on for, on until, off used by the
         * switch, dimmer and group action arrays. The pd= tables in the string builders are
         * reached through ACTION_SWITCH_ON_FOR_INDEX, which is 2.
         */
        const val ACTION_SWITCH_OFF_INDEX = ACTION_SWITCH_ON_UNTIL_INDEX + 1

        /**
         * The hue list shares its first five positions with the switch set, so
         * ACTION_HUE_SWITCH_OFF_INDEX and ACTION_SWITCH_OFF_INDEX are both 4. The group hue
         * builder depends on this: it matches the hue spinner's positions against the switch
         * constants and uses hue-only constants only for blink, colour, whites and preset.
         */
        const val ACTION_HUE_TOGGLE_INDEX = 0
        const val ACTION_HUE_SWITCH_ON_INDEX = ACTION_HUE_TOGGLE_INDEX + 1
        const val ACTION_HUE_SWITCH_ON_FOR_INDEX = ACTION_HUE_SWITCH_ON_INDEX + 1
        const val ACTION_HUE_SWITCH_ON_UNTIL_INDEX = ACTION_HUE_SWITCH_ON_FOR_INDEX + 1
        const val ACTION_HUE_SWITCH_OFF_INDEX = ACTION_HUE_SWITCH_ON_UNTIL_INDEX + 1
        const val ACTION_HUE_BLINK_FOR_INDEX = ACTION_HUE_SWITCH_OFF_INDEX + 1
        /**
         * Positions 6 to 8 (colour, whites and preset) make produceActionString put a switch-on
         * command at the chosen brightness before the colour command. They also show the picker,
         * whites or preset block instead of the period controls.
         */
        const val ACTION_HUE_CONTROL_INDEX = ACTION_HUE_BLINK_FOR_INDEX + 1
        const val ACTION_WHITES_CONTROL_INDEX = ACTION_HUE_CONTROL_INDEX + 1
        const val ACTION_PRESET_CONTROL_INDEX = ACTION_WHITES_CONTROL_INDEX + 1

        /**
         * UPIC_APPLIANCE_BUTTON1_INDEX and UPIC_APPLIANCE1_INDEX are both 0. The appliance indices
         * 0 to 4 are action-spinner positions when a UPIC device is shown.
         * setExtraSpinnerWithUPICButtons compares against them only in the Secom branch, where the
         * five labels come in a fixed order.
         */
        const val UPIC_APPLIANCE_BUTTON1_INDEX = 0
        const val UPIC_APPLIANCE1_INDEX = 0
        const val UPIC_APPLIANCE2_INDEX = UPIC_APPLIANCE1_INDEX + 1
        const val UPIC_APPLIANCE3_INDEX = UPIC_APPLIANCE2_INDEX + 1
        const val UPIC_APPLIANCE4_INDEX = UPIC_APPLIANCE3_INDEX + 1
        const val UPIC_APPLIANCE5_INDEX = UPIC_APPLIANCE4_INDEX + 1

        /**
         * Position 0 locks and position 1 unlocks. actionSelectedByType turns them into &sw=on and
         * &sw=off respectively.
         */
        const val ACTION_DOOR_LOCK_INDEX = 0
        const val ACTION_DOOR_UNLOCK_INDEX = ACTION_DOOR_LOCK_INDEX + 1

            // TAISEIA
        const val ACTION_TAISEIA_ON_INDEX = 0
        /**
         * For a Taiseia unit the action list is switch-on followed by switch-off, so on is 0 and
         * off is 1. The builder sends a fixed payload for off and a mode, fan and setpoint payload
         * for on.
         */
        const val ACTION_TAISEIA_OFF_INDEX = ACTION_TAISEIA_ON_INDEX + 1
            // THERMO
        const val ACTION_THERMO_ON_INDEX = 0
        /**
         * Thermostat and radiator lists are on followed by off. For a thermostat with type ID 100
         * the same two positions mean cool and heat instead, because its list holds those two
         * labels and the restore code selects position 1 for a stored heat mode.
         */
        const val ACTION_THERMO_OFF_INDEX = ACTION_THERMO_ON_INDEX + 1
            // External Output
        const val ACTION_EXTERNAL_OUTPUT_ON_INDEX = 0
        const val ACTION_EXTERNAL_OUTPUT_OFF_INDEX = ACTION_EXTERNAL_OUTPUT_ON_INDEX + 1

            // IRAlert
        const val ACTION_IR_ALERT_ON_INDEX = 0
        /**
         * For a three-camera VDP the action list is IR alert on followed by off.
         * actionSelectedByType picks the command by comparing the selected label, not these
         * positions.
         */
        const val ACTION_IR_ALERT_OFF_INDEX = ACTION_IR_ALERT_ON_INDEX + 1

        /**
         * A Fahrenheit radiator uses 45 whole-degree steps above RADIATOR_LOWER_BOUND_F, so
         * progress 0 reads 41 and progress 45 reads 86. In Celsius the same heat bar gets max 50
         * and is read in half-degree steps from 5.0 to 30.0.
         */
        const val RADIATOR_INTERVAL_F = 45
        const val RADIATOR_LOWER_BOUND_F = 41
        /**
         * THERMOSTAT_INTERVAL_F is the max of both thermostat bars in Fahrenheit. Cooling adds 53
         * and heating adds 49, so at equal progress the cooling reading is four degrees higher.
         * The save check compares raw progress and depends on that offset.
         */
        const val THERMOSTAT_INTERVAL_F = 36
        const val THERMOSTAT_LOWER_BOUND_F_HEAT = 49
        const val THERMOSTAT_LOWER_BOUND_F_COOL = 53
        /**
         * Returns a bare fragment. The caller must still set mSceneAction, and may set
         * mShowApplyScene, before the view is created, because onCreateView reads both.
         */
        fun newInstance() = EditActionFragment()
    }

    /**
     * The device currently chosen in the device spinner, set by that spinner's listener.
     * Thermostat, UPIC and type-ID checks use it with !!, so their controls and commands expect a
     * device selection to have happened first.
     */
    var mDevice: Device? = null
    /**
     * The group chosen in the group spinner. Its listener sets this field before it rebuilds the
     * action spinner for the group's mType.
     */
    var mGroup: Group? = null
    /**
     * When false, the alarm and apply-scene entries are left out of the action-type spinner. Only
     * initActionTypeSpinner reads it, so it has to be set before onCreateView runs.
     */
    var mShowApplyScene = true
    /**
     * The action being edited. When mEmptyAction is false, its mActionResult and raw string seed
     * the spinners, bars and toggles. It is also returned unchanged as the original action on
     * save, so the caller can match the old entry to the new string.
     */
    lateinit var mSceneAction: SceneAction
    /**
     * Devices in the device spinner, in spinner order, so a spinner position indexes this list
     * directly. It is replaced on each refill, holds only devices of the selected area, and the
     * save path checks its size before indexing.
     */
    private var mCurrentShownDeviceList = ArrayList<Device>()
    /**
     * Groups in the group spinner, in spinner order. It is replaced each time a group kind is
     * chosen, and the save and builder paths index it with the group spinner's position.
     */
    private var mCurrentShownGroupList = ArrayList<Group>()
    /**
     * Filled once in onCreateView with every optional block, in a fixed order.
     */
    private val mSpinnerBlocks = ArrayList<View>()

    /**
     * Area numbers 1 to 5 that getAreaFromSpinnerSelectedItem can return. Any area label outside
     * them maps to AREA1.
     */
    private val AREA1 = 1
    private val AREA2 = 2
    private val AREA3 = 3
    private val AREA4 = 4
    private val AREA5 = 5
    /**
     * Indices 0 to 5 of the group kinds. initGroupTypeSpinner loops from GROUP1 to GROUP6, and its
     * when cases use the same literal numbers to pick switch, dimmer, hue, shutter, radiator and
     * thermostat.
     */
    private var GROUP1 = 0
    private val GROUP2 = 1
    private val GROUP3 = 2
    private val GROUP4 = 3
    private val GROUP5 = 4
    private val GROUP6 = 5

    private lateinit var mCurrentSelected: TextView
    //HuColor control
    lateinit var mActionText: TextView
    lateinit var mUPICText: TextView

    // Blocks / layouts
    private lateinit var mDeviceSpinnerBlock: View
    private lateinit var mDeviceSpinner: Spinner
    private lateinit var mActionSpinner: Spinner
    private lateinit var mSceneSpinnerBlock: View
    private lateinit var mSceneSpinner: Spinner
    private lateinit var mGroupSpinnerBlock: View
    private lateinit var mGroupSpinner: Spinner
    private lateinit var mAreaSpinnerBlock: View
    private lateinit var mAreaSpinner: Spinner
    private lateinit var mModeSpinnerBlock: View
    private lateinit var mModeSpinner: Spinner
    private lateinit var mAlarmSpinnerBlock: View

    private lateinit var mColorPickerBlock: View
    /**
     * Free colour picker for the hue colour mode. Its listener, registered in initColorPicker,
     * stores the picked colour in mLastColor.
     */
    private lateinit var mColorPickerView: ColorPickerView

    private lateinit var mActualColorBlock: View
    private lateinit var mActualColor: View

    /**
     * Background of the colour preview view, cast once in onCreateView. The presets and both
     * pickers paint it. The preset listener uses !!, so the preview's background must be a
     * GradientDrawable.
     */
    private var currentColorDrawable: GradientDrawable? = null
    /**
     * False until a hue device action first takes the restore path, or until the user moves a
     * picker. After that, on-type hue selections reset the brightness bar to 5 instead of
     * restoring the stored level.
     */
    private var mFirstTouch = false
    private var mLastPoint: Point? = null

    /**
     * The colour chosen by a picker or preset. 0 means nothing chosen: the hue builders then send
     * a colour temperature of 370, which is round(1000000 / 2700), or reuse the stored whites
     * value. The colour modes reset it to 0 each time they are selected.
     */
    private var mLastColor: Int = 0
    /**
     * Red, green and blue of the last whites pick, or of preset 8 or 9. Only these values feed
     * UIHelper.testRGBtoTemp. A pick on the free colour picker or one of the seven colour presets
     * leaves them unchanged.
     */
    private var mLastColorRGB = intArrayOf(0, 0, 0)

    private lateinit var mWhitesPickerBlock: View
    private lateinit var mWhitesPickerView: ColorPickerView
    private lateinit var mBrightnessBlock: View
    private lateinit var mBrightnessLabelTextView: TextView
    private lateinit var mBrightnessTextView: TextView
    private lateinit var mBrightnessSeekbar: SeekBar
    /**
     * Last non-zero brightness position, restored when the zero-level dialog is confirmed. It
     * starts from the layout's initial progress and is updated when the thumb is released or a
     * stored level is applied.
     */
    private var mBrightnessSeekLastPos: Int = 0

    // Color Picker
    private lateinit var mColorPresetBlock: View
    private lateinit var mPresetColor1: Button
    private lateinit var mPresetColor2: Button
    private lateinit var mPresetColor3: Button
    private lateinit var mPresetColor4: Button
    private lateinit var mPresetColor5: Button
    private lateinit var mPresetColor6: Button
    private lateinit var mPresetColor7: Button
    private lateinit var mPresetColor8: Button
    private lateinit var mPresetColor9: Button

    private lateinit var mHueBlock: View
    // Seekbars / labels
    private lateinit var mHueSeekbar: SeekBar

    private lateinit var mSaturationBlock: View
    private lateinit var mSaturationTextView: TextView
    private lateinit var mSaturationSeekbar: SeekBar

    private lateinit var mCancelButton: Button
    private lateinit var mSaveButton: Button

    // Time Picker
    internal lateinit var mTimePicker: TimePicker

    // Extra attribute UICpmponent
    internal lateinit var mExtraAttruibuteText: TextView
    internal lateinit var mExtraAttributeSpinnerBlock: View
    private lateinit var mExtraAttributeSpinner: Spinner

    private lateinit var mActionTypeSpinner: Spinner
    private lateinit var mGroupTypeSpinner: Spinner

    private lateinit var mGroupTypeSpinnerBlock: View

    private lateinit var mAlarmSpinner: Spinner

    // Taiseia
    private lateinit var mTaiseiaModeBlock: View
    private lateinit var mTaiseiaModeAuto: ToggleButton
    private lateinit var mTaiseiaModeHeat: ToggleButton
    // Taiseia UIs
    private lateinit var mTaiseiaModeCool: ToggleButton
    private lateinit var mTaiseiaModeDry: ToggleButton
    private lateinit var mTaiseiaModeFan: ToggleButton

    private lateinit var mTaiseiaTempBlock: View
    private lateinit var mTaiseiaTempText: TextView
    private lateinit var mTaiseiaTempSeekbar: SeekBar

    private lateinit var mTaiseiaFanBlock: View
    /**
     * Fan speed 0 to 4, with 0 meaning auto. The radio buttons set it, and the dry, fan and auto
     * mode buttons clamp it. The builder writes it as a single hex digit with a leading 0, so
     * speed 3 becomes 03.
     */
    private var mTaiseiaFanSpeed: Int = 0
    private lateinit var mTaiseiaFanAutoBtn: RadioButton
    private lateinit var mTaiseiaFanOneBtn: RadioButton
    private lateinit var mTaiseiaFanTwoBtn: RadioButton
    private lateinit var mTaiseiaFanThreeBtn: RadioButton
    private lateinit var mTaiseiaFanFourBtn: RadioButton

    private var mTaiseiaCPower: Boolean = false
    private var mThermoPower: Boolean = false
    /**
     * All three current-mode fields start at -1. mTaiseiaCPower and mThermoPower start as false.
     */
    // Taiseia UI data
    // mode: 0 cool, 1 dry, 2 fan, 3 auto, 4 heat
    private var mTaiseiaCurMode = -1
    /**
     * Thermostat mode: 0 auto, 1 cool, 2 heat, 3 away, and -1 after off was chosen. The builders
     * leave the cooling field empty in heat and the heating field empty in cool, and the save
     * check compares the two bars only in auto and away.
     */
    private var mThermoCurMode = -1
    /**
     * Mode for a thermostat with type ID 100: 0 cool, 1 heat. It decides which of the two
     * setpoints the builder fills; only 0 and 1 produce a command.
     */
    private var mThermo15CurMode = -1

    private lateinit var mActionSpinnerBlock: View

    private lateinit var mThermoModeBlock: View
    private lateinit var mThermoModeAuto: ToggleButton
    private lateinit var mThermoModeAway: ToggleButton
    private lateinit var mThermoModeHeat: ToggleButton
    private lateinit var mThermoModeCool: ToggleButton

    private lateinit var mThermoHeatTempBlock: View
    private lateinit var mThermoHeatTempText: TextView
    private lateinit var mThermoHeatTempSeekbar: SeekBar

    // Thermostat Blocks
    private lateinit var mThermoCoolTempBlock: View
    private lateinit var mThermoCoolTempText: TextView
    private lateinit var mThermoCoolTempSeekbar: SeekBar

    private lateinit var mThermo15ModeBlock: View
    private lateinit var mThermo15ModeHeat: ToggleButton
    private lateinit var mThermo15ModeCool: ToggleButton

    private lateinit var mThermo15HeatTempBlock: View
    private lateinit var mThermo15HeatTempText: TextView
    private lateinit var mThermo15HeatTempSeekbar: SeekBar

    // Thermo15 Blocks
    private lateinit var mThermo15CoolTempBlock: View
    private lateinit var mThermo15CoolTempText: TextView
    private lateinit var mThermo15CoolTempSeekbar: SeekBar

    /**
     * Read once, when the fragment is constructed, from GlobalInfo.sTempertureFormat. The
     * thermostat and radiator device paths use this copy, while the group paths, mode buttons and
     * bar labels read the global each time.
     */
    private val mIsTemperatureF = GlobalInfo.sTempertureFormat == "F"

    /**
     * Shared by all nine preset buttons. It marks the clicked one selected, paints the preview and
     * stores the colour in mLastColor. The selected button matters later: the hue builders send
     * presets 8 and 9 as a colour temperature and the other seven as hue and saturation.
     */
    private val presetColorBtnListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.color_preset_1 -> {
                updatePresetColorChecked(mPresetColor1)
                currentColorDrawable!!.setColor(Color.parseColor("#d900ff"))
                mLastColor = Color.parseColor("#d900ff")
            }
            R.id.color_preset_2 -> {
                updatePresetColorChecked(mPresetColor2)
                currentColorDrawable!!.setColor(Color.parseColor("#ff0080"))
                mLastColor = Color.parseColor("#ff0080")
            }
            R.id.color_preset_3 -> {
                updatePresetColorChecked(mPresetColor3)
                currentColorDrawable!!.setColor(Color.parseColor("#ff6a00"))
                mLastColor = Color.parseColor("#ff6a00")
            }
            R.id.color_preset_4 -> {
                updatePresetColorChecked(mPresetColor4)
                currentColorDrawable!!.setColor(Color.parseColor("#fff700"))
                mLastColor = Color.parseColor("#fff700")
            }
            R.id.color_preset_5 -> {
                updatePresetColorChecked(mPresetColor5)
                currentColorDrawable!!.setColor(Color.parseColor("#26ff00"))
                mLastColor = Color.parseColor("#26ff00")
            }
            R.id.color_preset_6 -> {
                updatePresetColorChecked(mPresetColor6)
                currentColorDrawable!!.setColor(Color.parseColor("#0d00ff"))
                mLastColor = Color.parseColor("#0d00ff")
            }
            R.id.color_preset_7 -> {
                updatePresetColorChecked(mPresetColor7)
                currentColorDrawable!!.setColor(Color.parseColor("#00f7ff"))
                mLastColor = Color.parseColor("#00f7ff")
            }
            R.id.color_preset_8 -> {
                updatePresetColorChecked(mPresetColor8)
                currentColorDrawable!!.setColor(Color.parseColor("#fcecdc"))
                mLastColor = Color.parseColor("#fcecdc")
                // Only presets 8 and 9 refresh mLastColorRGB, the input of the temperature
                // conversion. They are the two presets the builders route to ctemp.
                mLastColorRGB[0] = Color.red(mLastColor)
                mLastColorRGB[1] = Color.green(mLastColor)
                mLastColorRGB[2] = Color.blue(mLastColor)
            }
            R.id.color_preset_9 -> {
                updatePresetColorChecked(mPresetColor9)
                currentColorDrawable!!.setColor(Color.parseColor("#f1a253"))
                mLastColor = Color.parseColor("#f1a253")
                mLastColorRGB[0] = Color.red(mLastColor)
                mLastColorRGB[1] = Color.green(mLastColor)
                mLastColorRGB[2] = Color.blue(mLastColor)
            }
        }
    }

    /**
     * Inflates the layout, binds every view, then sets up spinners and bars in a fixed order and
     * attaches the save and cancel handlers. The action-type listener reads the area spinner, so
     * the area adapter must already be set when that listener runs. The stored brightness is
     * applied before setupBrightnessSeekbar attaches its listener, so that first restore cannot
     * open the zero-level dialog.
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
            // The saturation label starts at 0%. The bar's listener updates it from then on.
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
            mBrightnessTextView.text = "50%"
            // Seeds the restore position from the layout's starting progress, before any later
            // change to the bar.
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

            // The bar listeners are attached here. From now on, any progress change made in code
            // also updates the labels and goes through the zero check.
            setupSaturationSeekbar(mSaturationSeekbar)
            setupBrightnessSeekbar(mBrightnessSeekbar)
            setupTaiseiaData()
            setupThermoData()
            setupThermo15Data()

            // Captures the preview's background once. The presets and pickers later repaint this
            // same drawable through setColor.
            currentColorDrawable = mActualColor?.background as GradientDrawable?

            initPresetColor(rootView)

            // Builds the command, returns it with the original action and closes the activity.
            // Only one save is refused: an on action for a thermostat device that is not type ID
            // 100, or for a thermostat group, in auto or away with the cooling bar below the
            // heating bar. If the command is null, the activity closes without a result being set.
            // For a device action with no valid device position, the tap does nothing.
            mSaveButton.setOnClickListener {
                val resultIntent = Intent()
                if (mActionTypeSpinner.selectedItem == DEVICE_ACTION) {
                    if (mCurrentShownDeviceList.size > mDeviceSpinner.selectedItemPosition && mDeviceSpinner.selectedItemPosition != -1) {
                        val selectedItem = mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition] as Device
                        // A thermostat with type ID 100 uses the separate cool and heat bars,
                        // which are never sent together, so no ordering check applies and the
                        // command is built at once.
                        if (selectedItem.type == "device_type.thermostat") {
                            if (selectedItem.typeID == "100") {
                                var res: String? = produceActionString()
                                if (res != null) {
                                    resultIntent.putExtra(SceneDetailFragment.EDIT_ACTION_RESULT_EXTRA, res)
                                    resultIntent.putExtra(SceneDetailFragment.ORIGINAL_SCENE_ACTION_EXTRA, mSceneAction)
                                    requireActivity().setResult(Activity.RESULT_OK, resultIntent)
                                }
                                finishCurrentActivity()
                            } else {
                                if (mActionSpinner.selectedItemPosition == ACTION_THERMO_ON_INDEX) {
                                    // Modes 0 (auto) and 3 (away) are the two that send both
                                    // setpoints, so only they need the ordering check.
                                    if (mThermoCurMode == 0 || mThermoCurMode == 3) {
                                        // The cooling setpoint may not be below the heating setpoint
                                        if (mThermoCoolTempSeekbar.progress < mThermoHeatTempSeekbar.progress) {
                                            // The check compares raw progress. With the Celsius
                                            // offsets 11 and 9, cooling must be at least 2 degrees
                                            // above heating: cool progress 4 (15) against heat
                                            // progress 5 (14) is refused. With the Fahrenheit
                                            // offsets 53 and 49 the gap is 4 degrees.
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
                    // A group action with a valid position uses the group's mType. Only thermostat
                    // groups get the setpoint ordering check, with the same rule as for devices.
                    if (mCurrentShownGroupList.size > mGroupSpinner.selectedItemPosition && mGroupSpinner.selectedItemPosition != -1) {
                        val selectedItem = mCurrentShownGroupList[mGroupSpinner.selectedItemPosition] as Group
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
                        // An invalid group position still goes through produceActionString. That
                        // returns null for a group action, so the activity closes without setting
                        // a result.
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

            // Asks for confirmation. Only the yes button sets RESULT_CANCELED and closes the
            // activity. Dismissing the dialog with back or an outside touch keeps the editor open
            // with its current values.
            mCancelButton.setOnClickListener {
                val builder = android.app.AlertDialog.Builder(context)
                builder.setTitle("")
                builder.setMessage(R.string.v2_mg_confirm_cancel)
                builder.setPositiveButton(R.string.v2_yes) { dialog, which ->
                    val resultIntent = Intent()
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

    /**
     * Fills the action-type spinner in a fixed order: device action, then group, mode change,
     * alarm and apply scene when their flavour check or flag allows, then the six camera requests,
     * which are always present. A stored action is found by its label, because positions differ
     * between flavours and only the label stays the same.
     */
    private fun initActionTypeSpinner() {
        val actionTypes = mutableListOf<String>()
        actionTypes.add(DEVICE_ACTION)
        if (FlavorFactory.getFlavorInstance().doGetTagGroupData())
            actionTypes.add(GROUP_ACTION)
        if (FlavorFactory.getFlavorInstance().isSupportModeChange())
            actionTypes.add(MODE_CHANGE)
        if (mShowApplyScene)
            actionTypes.add(ALARM)
        if (mShowApplyScene)
            actionTypes.add(APPLY_SCENE)

        actionTypes.add(REQUEST_VIDEO)
        actionTypes.add(REQUEST_VIDEO_ALL)
        actionTypes.add(REQUEST_IMAGE)
        actionTypes.add(REQUEST_IMAGE_ALL)
        actionTypes.add(REQUEST_IMAGE_NO_FLASH)
        actionTypes.add(REQUEST_IMAGE_ALL_NO_FLASH)
        val adapter = ArrayAdapter(context, R.layout.spinner_text, actionTypes.toTypedArray())
        adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
        mActionTypeSpinner.adapter = adapter
        // Every selection first hides all optional blocks, including the time picker, and then
        // shows the entry blocks for the chosen type. Deeper blocks appear only through the area,
        // group-kind, group and device listeners that these calls trigger.
        mActionTypeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // hide all views
                val views = arrayOf(
                    mDeviceSpinnerBlock,
                    mActionSpinnerBlock,
                    mExtraAttributeSpinnerBlock,
                    mHueBlock,
                    mSaturationBlock,
                    mBrightnessBlock,
                    mModeSpinnerBlock,
                    mSceneSpinnerBlock,
                    mAreaSpinnerBlock,
                    mAlarmSpinnerBlock,
                    mTimePicker,
                    mTaiseiaModeBlock,
                    mTaiseiaTempBlock,
                    mTaiseiaFanBlock,
                    mThermoModeBlock,
                    mThermoCoolTempBlock,
                    mThermoHeatTempBlock,
                    mThermo15ModeBlock,
                    mThermo15CoolTempBlock,
                    mThermo15HeatTempBlock,
                    mGroupTypeSpinnerBlock,
                    mGroupSpinnerBlock
                )
                for (view in views) {
                    view.visibility = View.GONE
                }
                // show only necessary views
                val actionType = adapter.getItem(position).toString()
                // Device actions start from the area spinner and the area-filtered device list.
                // The action block is shown only when that list holds at least one device.
                if (actionType == DEVICE_ACTION) {
                    mAreaSpinnerBlock.visibility = View.VISIBLE
                    setDeviceSpinnerWithDevicesList()
                    mActionSpinnerBlock.visibility = if (mCurrentShownDeviceList.isEmpty())  View.GONE else View.VISIBLE
                } else if (actionType == GROUP_ACTION) {
                    // Group actions do not use the area spinner. Groups are addressed by tag in
                    // the command, so the kind spinner is the first step.
                    initGroupTypeSpinner()
                    mGroupTypeSpinnerBlock.visibility = View.VISIBLE
                    mActionSpinnerBlock.visibility = if (mCurrentShownGroupList.isEmpty())  View.GONE else View.VISIBLE
                } else if (actionType == ALARM) {
                    mAreaSpinnerBlock.visibility = View.VISIBLE
                    setDeviceSpinnerWithDevicesList()
                    mAlarmSpinnerBlock.visibility = if (mCurrentShownDeviceList.isEmpty())  View.GONE else View.VISIBLE
                } else if (actionType == MODE_CHANGE) {
                    mAreaSpinnerBlock.visibility = View.VISIBLE
                    mModeSpinnerBlock.visibility = View.VISIBLE
                } else if (actionType == APPLY_SCENE) {
                    // Apply scene shows the scene spinner only when at least one scene exists.
                    // With none, produceActionString finds no scene by name and returns null.
                    mSceneSpinnerBlock.visibility = if (ScenesCenter.getInstace().scenes.isEmpty()) View.GONE else  View.VISIBLE
                } else if (actionType == REQUEST_VIDEO || actionType == REQUEST_IMAGE || actionType ==  REQUEST_IMAGE_NO_FLASH) {
                    mAreaSpinnerBlock.visibility = View.VISIBLE
                    setDeviceSpinnerWithDevicesList()
                } else if (actionType == REQUEST_VIDEO_ALL || actionType == REQUEST_IMAGE_ALL || actionType == REQUEST_IMAGE_ALL_NO_FLASH) {
                    mAreaSpinnerBlock.visibility = View.VISIBLE
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        // indexOf returns -1 when the stored label is not in this flavour's list, for example an
        // alarm action edited while mShowApplyScene is false.
        if (!mSceneAction.mEmptyAction) {
            val position = actionTypes.indexOf(mSceneAction.mActionResult.actionType)
            mActionTypeSpinner.setSelection(position)
        } else {
            mActionTypeSpinner.setSelection(0)
        }
    }

    /**
     * Lists one entry per area number, from 1 to the panel's mNumberOfAreas, skipping areas with
     * no devices; each entry reads as the area label, a space and the number. If no area holds a
     * device, the spinner gets no adapter, and getAreaFromSpinnerSelectedItem then falls back to
     * area 1.
     */
    private fun initAreaSpinner() {
        val areas = mutableListOf<String>()
        for (i in AREA1..PanelCenter.instace.panel.mNumberOfAreas) {
            if (DevicesCenter.getInstace().devices.filterByArea(i.toString()).isNotEmpty()) {
                val area = String.format("%s %s", getString(R.string.v2_area), i.toString())
                areas.add(area)
            }
        }
        if (areas.isNotEmpty()) {
            val adapter = ArrayAdapter(context, R.layout.spinner_text, areas)
            adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
            mAreaSpinner.adapter = adapter
            mAreaSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    // Changing the area rebuilds the device list, and with it the selected
                    // device's action controls.
                    setDeviceSpinnerWithDevicesList()
                }
                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            }

            // Matches by suffix, so a stored area of 2 selects the first entry ending in 2.
            // indexOfFirst gives -1 when no entry matches.
            val position = areas.indexOfFirst { it.endsWith(mSceneAction.mActionResult.area) }
            mAreaSpinner.setSelection(position)
        }
    }


    /**
     * Offers only the group kinds that have at least one group, in the fixed order switch, dimmer,
     * hue, shutter, radiator, thermostat. availableGroupNoString keeps the mType of each offered
     * kind's first group at the same index as its label, so a stored group can be mapped back to
     * the position of its kind.
     */
    private fun initGroupTypeSpinner() {
        val availableGroup    = ArrayList<String>()
        val availableGroupNoString = ArrayList<String>()
        var groupNameList = arrayOf<String>()

        // These labels must match groupsType in setGroupSpinnerWithGroupsList entry for entry,
        // because that method chooses the group list by comparing the selected label with them.
        groupNameList = arrayOf(
            getString(R.string.v2_filter_switch),
            getString(R.string.v2_de_type_dimmer),
            getString(R.string.v2_de_type_hue),
            getString(R.string.v2_de_type_shutter),
            getString(R.string.v2_de_type_radiator),
            getString(R.string.v2_de_type_thermostat)

        )

        for (i in GROUP1..GROUP6) {
            when (i) {
                0 -> {  // "Switch"
                    val switchList = GroupsCenter.getInstace().getSwitchList()
                    if (switchList.isNotEmpty()) {
                        availableGroup.add(groupNameList[i])
                        availableGroupNoString.add(switchList[0].mType)
                    }
                }
                1 -> {  // "Dimmer"
                    val dimmerList = GroupsCenter.getInstace().getDimmerList()
                    if (dimmerList.isNotEmpty()) {
                        availableGroup.add(groupNameList[i])
                        availableGroupNoString.add(dimmerList[0].mType)
                    }
                }
                2 -> {  // "Hue"
                    val hueList = GroupsCenter.getInstace().getHueList()
                    if (hueList.isNotEmpty()) {
                        availableGroup.add(groupNameList[i])
                        availableGroupNoString.add(hueList[0].mType)
                    }
                }
                3 -> {  // "Shutter"
                    val shutterList = GroupsCenter.getInstace().getShutterList()
                    if (shutterList.isNotEmpty()) {
                        availableGroup.add(groupNameList[i])
                        availableGroupNoString.add(shutterList[0].mType)
                    }
                }
                4 -> {  // "Radiator"
                    val radiatorList = GroupsCenter.getInstace().getRadiatorList()
                    if (radiatorList.isNotEmpty()) {
                        availableGroup.add(groupNameList[i])
                        availableGroupNoString.add(radiatorList[0].mType)
                    }
                }
                5 -> {  // "Thermostat"
                    val thermostaList = GroupsCenter.getInstace().getThermostaList()
                    if (thermostaList.isNotEmpty()) {
                        availableGroup.add(groupNameList[i])
                        availableGroupNoString.add(thermostaList[0].mType)
                    }
                }
            }
        }
        // With no groups at all, the kind spinner keeps its previous adapter and no group list is
        // built.
        if (availableGroup.isNotEmpty()) {
            // Init group spinner

            val adapter: ArrayAdapter<String> = ArrayAdapter(context!!, R.layout.spinner_text, availableGroup)
            adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)

            mGroupTypeSpinner.adapter = adapter
            mGroupTypeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    setGroupSpinnerWithGroupsList()
                }
                override fun onNothingSelected(parent: AdapterView<*>) {}
            }


            if (mSceneAction.mActionResult.mGroupID != "") {
               // The stored tag ID is looked up again, so the kind selected follows the group's
               // current mType. If the group no longer exists, the first kind is selected.
               val group = GroupsCenter.getInstace().getGroupByID(mSceneAction.mActionResult.mGroupID)

                if (group != null) {
                    // Falls back to the first one when no type matches
                    var selectedIndex = 0
                    for (i in 0 until availableGroupNoString.size){
                        if (group.mType == availableGroupNoString[i]){
                            selectedIndex = i
                            break
                        }
                    }
                    mGroupTypeSpinner.setSelection(selectedIndex)

                } else {
                    // Set to first one
                    mGroupTypeSpinner.setSelection(0)
                }
            } else {
                // Set to first one
                mGroupTypeSpinner.setSelection(0)
            }
        }

    }

    /**
     * Three modes in the order disarm, away, home. The selected position is sent as m= in the
     * mode-change command, and a stored mode is restored from that same number.
     */
    private fun initModeSpinner() {
        val modeArray = arrayOf(
                getString(R.string.v2_security_mode_disarm),
                getString(R.string.v2_security_mode_away),
                getString(R.string.v2_security_mode_home)
            )
        val adapter: ArrayAdapter<String> = ArrayAdapter(context!!, R.layout.spinner_text, modeArray)
        adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
        mModeSpinner.adapter = adapter
        if (!mSceneAction.mEmptyAction!!) {
            mModeSpinner.setSelection(mSceneAction.mActionResult.mode)
        } else {
            mModeSpinner.setSelection(0)
        }
    }

    /**
     * Lists scene names in ScenesCenter order, so a spinner position equals the scene's index
     * there. A stored scene number is widened with toFiveDigitSceneNumber before it is compared
     * with mNo. An unknown or empty number selects the first scene.
     */
    private fun initSceneSpinner() {
        val sceneList = ArrayList<String>()
        for (scene in ScenesCenter.getInstace().scenes) {
            sceneList.add(scene.mName)
        }

        if (sceneList.isNotEmpty()) {
            val adapter = ArrayAdapter(context!!, R.layout.spinner_text, sceneList.toTypedArray())
            adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
            mSceneSpinner.adapter = adapter
            if (!mSceneAction!!.mEmptyAction!! && mSceneAction.mActionResult.sceneNo != "") {
                val scene = ScenesCenter.getInstace().scenes.firstOrNull { it.mNo == mSceneAction.mActionResult.sceneNo.toFiveDigitSceneNumber() }
                if (scene != null) {
                    mSceneSpinner.setSelection(ScenesCenter.getInstace().scenes.indexOf(scene))
                } else {
                    mSceneSpinner.setSelection(0)
                }
            } else {
                mSceneSpinner.setSelection(0)
            }
        }
    }

    /**
     * Builds the alarm list for a device type and preselects the stored alarm code.
     * Temperature-only types get two entries, types that also report humidity get four, and meters
     * get one. The Secom flavour swaps only the labels of the first two entries.
     * produceActionString maps both label pairs to the same TSH and TSL codes.
     */
    private fun setAlarmSpinner(deviceType: String) {
        var alarmArray: Array<String>
        var defaultIndex = 0
        mAlarmSpinnerBlock.visibility = View.VISIBLE
        when (deviceType) {
            "device_type.radiator", "device_type.temperature_sensor",
            "device_type.thermostat", "device_type.taiseia_hvac" -> {
                alarmArray = arrayOf(
                        getString(R.string.v2_cid_1158),
                        getString(R.string.v2_cid_1159)
                    )
                if (FlavorFactory.getFlavorInstance().isRuleTriggerAlarm_Secom) {
                    alarmArray = arrayOf(
                            getString(R.string.v2_cid_1173),
                            getString(R.string.v2_cid_1174)
                        )
                }
                val alarmType = mSceneAction.mActionResult.alarm
                // The position follows the code order TSH, TSL, HMH, HML used on save. An unknown
                // or empty stored code selects position 0.
                defaultIndex = when (alarmType) {
                    "TSH" -> 0
                    "TSL" -> 1
                    else -> 0
                }
            }
            "device_type.aqs", "device_type.lmht", "device_type.room_sensor" -> {
                alarmArray = arrayOf(
                                getString(R.string.v2_cid_1158),
                                getString(R.string.v2_cid_1159),
                                getString(R.string.v2_cid_1171),
                                getString(R.string.v2_cid_1172)
                            )
                if (FlavorFactory.getFlavorInstance().isRuleTriggerAlarm_Secom) {
                    alarmArray = arrayOf(
                            getString(R.string.v2_cid_1173),
                            getString(R.string.v2_cid_1174),
                            getString(R.string.v2_cid_1171),
                            getString(R.string.v2_cid_1172)
                        )
                }
                val alarmType = mSceneAction.mActionResult.alarm
                defaultIndex = when (alarmType) {
                    "TSH" -> 0
                    "TSL" -> 1
                    "HMH" -> 2
                    "HML" -> 3
                    else -> 0
                }
            }
            "device_type.power_meter", "device_type.power_switch_meter", "device_type.dimmer_meter" -> {
                // Meters have a single entry, which is sent as PCH, so there is nothing to
                // restore.
                alarmArray = arrayOf(
                        getString(R.string.v2_cid_1170)
                    )
            }
            else -> return
        }

        val adapter: ArrayAdapter<String> = ArrayAdapter(context!!, R.layout.spinner_text, alarmArray)
        adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
        mAlarmSpinner.adapter = adapter
        mAlarmSpinner.setSelection(defaultIndex)
    }

    /**
     * Builds each entry as a number, a space and a unit, reading two resource arrays at the same
     * index. The string array sets the count, so periods_numbs must be at least as long. The
     * positions line up with the pd= tables in the builders: position 0 sends :5 and position 11
     * sends 2.
     */
    internal fun setExtraSpinnerWithSwitchOnPeriods() {
        val switchOnPeriodsArray: Array<String> = Array(resources.getStringArray(R.array.action_switch_on_periods).size) {
            resources.getIntArray(R.array.periods_numbs)[it].toString() + " " + resources.getStringArray(R.array.action_switch_on_periods)[it]
        }
        val adapter: ArrayAdapter<String> = ArrayAdapter(context!!, R.layout.spinner_text, switchOnPeriodsArray)
        adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
        mExtraAttributeSpinner.adapter = adapter

        if (!mSceneAction.mEmptyAction!!) {
            val switchOnTime = mSceneAction.mActionResult.switchOnTime
            val blinkForTime = mSceneAction.mActionResult.blinkForTime

            // When a switch-on time and a blink time are both stored, the blink position is
            // applied last and wins.
            if (switchOnTime != "") {
                mExtraAttributeSpinner.setSelection(getSwitchOnTimeIndex(switchOnTime))
            }
            if (blinkForTime != "") {
                mExtraAttributeSpinner.setSelection(getBinkForTime(blinkForTime))
            }

            // Also restores the brightness bar on every call, which happens each time a
            // switch-on-for or blink entry is chosen. A stored level of 70 gives progress 7 and
            // the label 70%. A level below 10 gives progress 0, which, once the brightness
            // listener is attached, disables the bar and opens the zero-level dialog.
            val brightness: Int? = mSceneAction.mActionResult.hueBrightnessLevel.toIntOrNull()
            if (brightness != null) {
                val brightnesspercent = brightness / 10
                mBrightnessSeekbar.progress = (brightnesspercent)
                mBrightnessSeekLastPos = mBrightnessSeekbar.progress
                mBrightnessTextView.text = "${mSceneAction.mActionResult.hueBrightnessLevel}%"
            }
        } else {
            mExtraAttributeSpinner.setSelection(0)
        }


    }

    /**
     * Shows the 24-hour time picker and loads the stored until-time. That value must be four
     * digits with the hours first: "0805" sets 08:05. The builders read the picker back through
     * timeFix, so the stored value keeps the same HHMM form.
     */
    internal fun setExtraSpinnerWithSwitchUntilPeriods() {
        mTimePicker.visibility = View.VISIBLE

        mTimePicker.setIs24HourView(true)
        if (mSceneAction.mActionResult != null && mSceneAction!!.mActionResult.switchOnUntilTime != "") {
            val switchOnUntilTime = mSceneAction.mActionResult.switchOnUntilTime
            mTimePicker.minute = switchOnUntilTime.substring(2).toInt()
            mTimePicker.hour = switchOnUntilTime.substring(0, 2).toInt()
        }

        // The listener does nothing. The builders read the picker's hour and minute directly on
        // save.
        mTimePicker.setOnTimeChangedListener { view, hourOfDay, minute ->  }
    }

    // Fills the extra attribute spinner with the button list of the selected UPIC appliance
    // and restores the stored button when the selected action is the edited one.
    private fun setExtraSpinnerWithUPICButtons(type:ArrayList<Char>, actionindex: Int)
    {
        // index is the selected appliance position. In the non-Secom branch it also indexes the
        // device's type list, so that list must be at least as long as the appliance list.
        val index = mActionSpinner.selectedItemPosition
        val id  :Int
        if (FlavorFactory.getFlavorInstance().isSecomUPIC())
        {
            id = if (index == UPIC_APPLIANCE1_INDEX || index == UPIC_APPLIANCE4_INDEX)
                R.array.action_upic_appliance_tv_setopbox_buttons_secom
            else if (index == UPIC_APPLIANCE3_INDEX)
                R.array.action_upic_appliance_audioplayer_buttons_secom
            else if (index == UPIC_APPLIANCE2_INDEX)
                R.array.action_upic_appliance_ac_buttons_secom
            else if (index == UPIC_APPLIANCE5_INDEX)
                R.array.action_upic_appliance_ac_fan_buttons_secom
            else
                UPIC_APPLIANCE1_INDEX

        }
        else{
            // The appliance's type letter picks its button list. C, D and E each choose their own
            // list, and any other letter chooses the TV and set-top box list.
            id = when(type[index])
            {
                'C' -> R.array.action_upic_appliance_audioplayer_buttons
                'D' -> R.array.action_upic_appliance_ac_buttons
                'E' -> R.array.action_upic_appliance_ac_fan_buttons
                else -> R.array.action_upic_appliance_tv_setopbox_buttons

            }
        }
        val adapter = ArrayAdapter.createFromResource(context,id,R.layout.spinner_text)
        adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
        mExtraAttributeSpinner.adapter = adapter

        // The stored button is restored only while the appliance named by the stored action is
        // selected. Choosing another appliance starts at its first button.
        if (mSceneAction.mEmptyAction == false)
        {
            if (mActionSpinner.selectedItemPosition == actionindex)
                mExtraAttributeSpinner.setSelection(mSceneAction.mActionResult.upicApplianceButtonIndex)
            else
                mExtraAttributeSpinner.setSelection(0)
        }
        else
            mExtraAttributeSpinner.setSelection(0)

    }

    // Sets up the action spinner and its controls for the group type,
    // then selects the entry that matches the stored scene action.
    private fun setActionSpinnerWithGroupType(groupType: String) {
        mActionSpinnerBlock.visibility = View.VISIBLE
        // Each branch sets the action labels and a listener that shows or hides the extra, time,
        // brightness and setpoint blocks per position. The stored action is applied after the
        // when. An unknown kind returns before that.
        when (groupType) {
            "dimmer" -> {
                // A dimmer group shows the brightness bar for every on-type action. Its progress
                // times ten becomes the sw= level in both halves of the dimmer command.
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
                    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                        if (position == ACTION_TOGGLE_INDEX) {
                            mExtraAttributeSpinnerBlock.visibility = View.GONE
                            mBrightnessBlock.visibility = View.GONE
                            mTimePicker.visibility = View.GONE
                        } else if (position == ACTION_SWITCH_ON_INDEX) {
                            mExtraAttributeSpinnerBlock.visibility = View.GONE
                            mBrightnessBlock.visibility = View.VISIBLE
                            mTimePicker.visibility = View.GONE
                        } else if (position == ACTION_SWITCH_ON_FOR_INDEX) {
                            // Choosing a period rebuilds the period spinner, which also reapplies
                            // the stored period and brightness.
                            setExtraSpinnerWithSwitchOnPeriods()
                            mExtraAttributeSpinnerBlock.visibility = View.VISIBLE
                            mExtraAttruibuteText.visibility = View.GONE
                            mBrightnessBlock.visibility = View.VISIBLE
                            mTimePicker.visibility = View.GONE
                        } else if (position == ACTION_SWITCH_ON_UNTIL_INDEX) {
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
                    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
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
                // Switch groups carry no level, so the brightness bar stays hidden for every
                // position.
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
                // For shutters the brightness bar is relabelled as the shutter level. Open sends
                // its progress times ten; close sends off.
                mBrightnessLabelTextView.setText(R.string.v2_ha_shutter_level)
                val spinnerValue = arrayOf(
                        getString(R.string.v2_ha_action_open),
                        getString(R.string.v2_ha_action_close))
                val adapter = ArrayAdapter(context, R.layout.spinner_text, spinnerValue)
                adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
                mActionSpinner.adapter = adapter
                mActionSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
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
                    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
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

                // Radiator groups reset the heat bar to the bottom of its range. The stored action
                // applied below may raise it again.
                if (GlobalInfo.sTempertureFormat == "F") {
                    mThermoHeatTempSeekbar.max = RADIATOR_INTERVAL_F

                } else {
                    mThermoHeatTempSeekbar.max = 50
                }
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
                    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                        // Choosing on clears all four mode toggles and clicks the one for
                        // mThermoCurMode, defaulting to auto. The click runs that mode's handler,
                        // which shows the matching setpoint bars and writes their labels.
                        if (position == ACTION_THERMO_ON_INDEX) {
                            mExtraAttributeSpinnerBlock.visibility = View.GONE
                            mTimePicker.visibility = View.GONE
                            mThermoModeBlock.visibility = View.VISIBLE
                            mThermoModeAuto.isChecked = false
                            mThermoModeCool.isChecked = false
                            mThermoModeHeat.isChecked = false
                            mThermoModeAway.isChecked = false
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
                            // Off forgets the mode, so a later on starts again from auto unless a
                            // stored mode is applied.
                            mThermoCurMode = -1
                        }
                    }
                    override fun onNothingSelected(parent: AdapterView<*>) {}
                }

                if (GlobalInfo.sTempertureFormat == "F") {
                    mThermoCoolTempSeekbar.max = THERMOSTAT_INTERVAL_F
                    mThermoHeatTempSeekbar.max = THERMOSTAT_INTERVAL_F
                } else {
                    // In Celsius both bars get 21 steps; the labels add 11 for cooling and 9 for
                    // heating.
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
                    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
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
                            setExtraSpinnerWithSwitchOnPeriods()
                            mExtraAttributeSpinnerBlock.visibility = View.VISIBLE
                            mExtraAttruibuteText.visibility = View.GONE
                            mBrightnessBlock.visibility = View.GONE
                            mTimePicker.visibility = View.GONE
                            hideAllHueControls()
                        } else if (position == ACTION_HUE_CONTROL_INDEX) {
                            // Colour mode resets the picker to its centre and clears mLastColor.
                            // Until the user picks a colour or taps a preset, the command falls
                            // back to colour temperature 370. Passing the picker view to
                            // updatePresetColorChecked leaves every preset unselected.
                            showAllHueControls()
                            // show color picker block:
                            mColorPickerBlock.visibility = View.VISIBLE
                            mColorPresetBlock.visibility = View.GONE
                            mWhitesPickerBlock.visibility = View.GONE
                            mActualColorBlock.visibility = View.GONE
                            mColorPickerView.selectCenter()
                            mColorPickerView.setSelectorDrawable(reDrawColorPickerSelector(0, 0))
                            updatePresetColorChecked(mColorPickerView)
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
                            // Whites mode resets its picker the same way, so the stored whites
                            // value is reused until a new pick is made.
                            mWhitesPickerView.selectCenter()
                            mWhitesPickerView.setSelectorDrawable(reDrawColorPickerSelector(0, 0))
                            mLastColor = 0
                            mBrightnessBlock.visibility = View.VISIBLE
                            mTimePicker.visibility = View.GONE
                        } else if (position == ACTION_PRESET_CONTROL_INDEX) {
                            showAllHueControls()
                            // show color preset block:
                            mColorPickerBlock.visibility = View.GONE
                            // Preset mode shows the nine buttons but keeps no previous choice,
                            // because mLastColor is cleared here.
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

        // Only the shutter, radiator and thermostat kinds translate the stored action. The other
        // kinds treat the stored action number as a spinner position.
        if (!mSceneAction.mEmptyAction) {
            val ix: Int = mSceneAction.mActionResult.action
            when (groupType) {
                "shutter" -> {
                    // A stored switch-on (1) becomes open; any other value becomes close.
                    mActionSpinner.setSelection(
                            if (ix == ACTION_SWITCH_ON_INDEX) ACTION_SHUTTER_ON_INDEX
                            else ACTION_SHUTTER_OFF_INDEX)
                }

                "radiator" -> {
                    // The third argument makes the search case-insensitive. Without a tmst= part,
                    // nothing is selected here.
                    if (mSceneAction.mRawActionString.indexOf("tmst=", 0, true) >= 0) {
                        if (!mSceneAction.mActionResult.mThermoPower) {
                            mActionSpinner.setSelection(ACTION_THERMO_OFF_INDEX)
                        } else {
                            mActionSpinner.setSelection(ACTION_THERMO_ON_INDEX)
                            mThermoHeatTempBlock.visibility = View.VISIBLE
                            if (GlobalInfo.sTempertureFormat == "F") {
                                mThermoHeatTempSeekbar.max = RADIATOR_INTERVAL_F
                                // [0-9]* accepts only digits, so any other stored text leaves the
                                // bar at 0.
                                val pattern = Pattern.compile("[0-9]*")
                                val matcher = pattern.matcher(mSceneAction.mActionResult.mThermoHeatTemp)
                                mThermoHeatTempSeekbar.progress =
                                        if (matcher.matches())// if it is all digits, then use it, or set 0
                                            ThermostatController.converCtoF(mSceneAction.mActionResult.mThermoHeatTemp) - RADIATOR_LOWER_BOUND_F
                                        else 0
                            } else {
                                mThermoHeatTempSeekbar.max = 50
                                // Celsius radiator values are stored in hundredths, in half-degree
                                // steps from 5.00. A value of 1000 gives (1000 - 500) / 50 = 10,
                                // shown as 10.0.
                                mThermoHeatTempSeekbar.progress =
                                        ((mSceneAction.mActionResult.mThermoHeatTemp.toFloat() - 500) / 50).toInt()
                            }
                        }
                    }
                }

                "thermostat" -> {
                    if (mSceneAction.mRawActionString.indexOf("tmst=", 0, true) >= 0) {
                        if (!mSceneAction.mThermoPower) {
                            mActionSpinner.setSelection(ACTION_THERMO_OFF_INDEX)
                        } else {
                            mActionSpinner.setSelection(ACTION_THERMO_ON_INDEX)
                            // Mode codes 1, 3, 4 and 240 map to auto, cool, heat and away. The
                            // builders write the same codes as the first tmst field.
                            when (mSceneAction.mActionResult.mThermoMode) {
                                "1" -> {
                                    mThermoCurMode = 0
                                    mThermoModeAuto.isChecked = true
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
                                        // Celsius setpoints are stored in hundredths. A cooling
                                        // value of 2500 gives 25 - 11 = 14, and a heating value of
                                        // 2000 gives 20 - 9 = 11.
                                        mThermoCoolTempSeekbar.progress =
                                                mSceneAction.mActionResult.mThermoCoolTemp.toInt() / 100 - 11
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

                                        mThermoHeatTempSeekbar.progress =
                                                ThermostatController.converCtoF(mSceneAction.mThermoHeatTemp) - THERMOSTAT_LOWER_BOUND_F_HEAT
                                    } else {
                                        mThermoHeatTempSeekbar.max = 21
                                        mThermoHeatTempSeekbar.progress =
                                                mSceneAction.mActionResult.mThermoHeatTemp.toInt() / 100 - 9
                                    }
                                }
                                "240" -> { // away, set both seek bars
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
     * Sets up the action spinner and its dependent blocks for one device type, then applies the
     * stored action. Types outside the when return before the stored action is read. So does a VDP
     * that lacks three cameras or whose flavour has no IR alert.
     */
    private fun setActionSpinnerWithDeviceType(deviceType: String) {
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
                // A dio52_do device gets four entries built from its own labels: toggle, the on
                // label, the on label followed by the 'for' word, and the off label. Position 3 is
                // therefore off for it, which is why the until case below excludes this type.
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
                val adapter = ArrayAdapter(context, R.layout.spinner_text, ss)
                adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
                mActionSpinner.setAdapter(adapter)
                mActionSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // Position 2 is switch-on-for in both lists, so both show the period
                        // spinner.
                        if (position == ACTION_SWITCH_ON_FOR_INDEX) {
                            setExtraSpinnerWithSwitchOnPeriods()
                            mExtraAttributeSpinnerBlock.setVisibility(View.VISIBLE)
                            mExtraAttruibuteText.setVisibility(View.GONE)
                            mTimePicker.setVisibility(View.GONE)
                        } else if (position == ACTION_SWITCH_ON_UNTIL_INDEX && deviceType != "device_type.dio52_do") {
                            setExtraSpinnerWithSwitchUntilPeriods()
                            mExtraAttributeSpinnerBlock.setVisibility(View.GONE)
                            mTimePicker.setVisibility(View.VISIBLE)
                        } else {
                            mExtraAttributeSpinnerBlock.setVisibility(View.GONE)
                            mTimePicker.setVisibility(View.GONE)
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {
                    }
                }
                )
                // These outputs take no level, so the brightness bar stays hidden.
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
                        view: View?,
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
                            setExtraSpinnerWithSwitchOnPeriods()
                            mExtraAttributeSpinnerBlock.setVisibility(View.VISIBLE)
                            mExtraAttruibuteText.setVisibility(View.GONE)
                            mBrightnessBlock.setVisibility(View.VISIBLE)
                            mTimePicker.setVisibility(View.GONE)
                        } else if(position == ACTION_SWITCH_ON_UNTIL_INDEX) {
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
                // For shutters the label reads as a level. The bar itself appears only when open
                // is chosen.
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
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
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
                // Window coverings send plain on and off, so no level is offered.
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
                        view: View?,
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
                // Hue devices start with the brightness bar visible; the listener then hides it
                // for toggle, off and blink.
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
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        if (position == ACTION_HUE_TOGGLE_INDEX) {
                            mExtraAttributeSpinnerBlock.setVisibility(View.GONE)
                            mBrightnessBlock.setVisibility(View.GONE)
                            mTimePicker.setVisibility(View.GONE)
                            hideAllHueControls()
                        } else if (position == ACTION_HUE_SWITCH_ON_INDEX) {
                            mExtraAttributeSpinnerBlock.setVisibility(View.GONE)
                            mBrightnessBlock.setVisibility(View.VISIBLE)
                            // On the first on-type selection, the stored brightness is restored
                            // through setExtraSpinnerWithSwitchOnPeriods. Later selections set
                            // progress 5, shown as 50%.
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
                            // The picker is reset to its centre, which its listener ignores, so no
                            // colour counts as chosen until the user moves the selector.
                            mColorPickerView.selectCenter()
                            mColorPickerView.setSelectorDrawable(reDrawColorPickerSelector(0,0))
                            updatePresetColorChecked(mColorPickerView)
                            mLastColor = 0
                            mBrightnessBlock.setVisibility(View.VISIBLE)
                            mTimePicker.setVisibility(View.GONE)
                        } else if (position == ACTION_WHITES_CONTROL_INDEX) {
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
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        if (position == ACTION_TAISEIA_ON_INDEX) {
                            mExtraAttributeSpinnerBlock.setVisibility(View.GONE)
                            mTimePicker.setVisibility(View.GONE)
                            mTaiseiaModeBlock.setVisibility(View.VISIBLE)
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

                            // With no mode chosen yet, the defaults are setpoint progress 9, which
                            // reads 25 on the 16-based scale, and fan speed 1. No mode toggle is
                            // checked, so until one is tapped the builder returns an empty suffix.
                            if (mTaiseiaCurMode == -1) {
                                mTaiseiaTempSeekbar.setProgress(9)
                                mTaiseiaFanSpeed = 1
                            }


                        } else if (position == ACTION_TAISEIA_OFF_INDEX) {
                            mExtraAttributeSpinnerBlock.setVisibility(View.GONE)
                            mTaiseiaModeBlock.setVisibility(View.GONE)
                            mTaiseiaFanBlock.setVisibility(View.GONE)
                            mTaiseiaTempBlock.setVisibility(View.GONE)
                            mTimePicker.setVisibility(View.GONE)
                            // Off clears the mode, so the defaults above apply again the next time
                            // on is chosen.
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
                // Reads the appliance names from the device and logs each one. Blank names become
                // the appliance label followed by n, counting from 1. The Secom flavour ignores
                // the device names and uses five fixed labels, whose order matches the Secom
                // button lists in setExtraSpinnerWithUPICButtons.
                var upicName = mDevice!!.getUPICName()
                for (name in upicName!!) {
                    LogUtils.e("climax.4secure", "name = $name")
                }
                val upicType = mDevice!!.getUPICType()
                if (!FlavorFactory.getFlavorInstance().isSecomUPIC()) {
                    for (i in 0 until upicName.size) {
                        if (upicName[i].toString() == "") {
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
                // Captured once here, so the button restore compares against the stored appliance
                // rather than a later selection.
                val actionIndex = mSceneAction.mActionResult.action
                mActionSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener  {
                        override fun onItemSelected(
                            parent: AdapterView<*>,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            setExtraSpinnerWithUPICButtons(upicType!!,actionIndex)
                        }

                        override fun onNothingSelected(parent: AdapterView<*>) {
                        }
                    }
                )
                hideAllHueControls()
                mUPICText.visibility = View.VISIBLE
                mActionText.visibility = View.GONE
                // UPIC actions always need a button, so the extra spinner and its title stay
                // visible for every appliance.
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
                mBrightnessLabelTextView.visibility = View.GONE
                mBrightnessBlock.setVisibility(View.GONE)
                mTaiseiaModeBlock.setVisibility(View.GONE)
                mTaiseiaTempBlock.setVisibility(View.GONE)
                mTaiseiaFanBlock.setVisibility(View.GONE)

                // Type ID 100 offers only cool and heat. Position 0 selects cool with the cool
                // bar, position 1 heat with the heat bar, and each sets mThermo15CurMode for the
                // builder.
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
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            if (position == ACTION_THERMO_ON_INDEX) {
                                mThermo15CoolTempBlock.setVisibility(View.VISIBLE)
                                mThermo15HeatTempBlock.setVisibility(View.GONE)
                                mThermo15CurMode = 0
                                mThermo15ModeCool.setChecked(true)
                                mThermo15ModeHeat.setChecked(false)

                                if (GlobalInfo.sTempertureFormat == "F") {
                                    // The label shows progress plus the bar's offset. Fahrenheit
                                    // cooling adds 53 and Celsius cooling adds 11, so progress 10
                                    // reads 63 or 21.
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

                                if (GlobalInfo.sTempertureFormat == "F") {
                                    // The heat label adds 49 in Fahrenheit and 9 in Celsius, so
                                    // progress 10 reads 59 or 19.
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
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            // Choosing on clears the four toggles and clicks the saved mode,
                            // defaulting to auto. The mode handler shows the bars that mode sends.
                            if (position == ACTION_THERMO_ON_INDEX) {
                                mExtraAttributeSpinnerBlock.setVisibility(View.GONE)
                                mTimePicker.setVisibility(View.GONE)
                                mThermoModeBlock.setVisibility(View.VISIBLE)

                                mThermoModeAuto.setChecked(false)
                                mThermoModeCool.setChecked(false)
                                mThermoModeHeat.setChecked(false)
                                mThermoModeAway.setChecked(false)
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
                        view: View?,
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
                if (mIsTemperatureF) {
                    // Fahrenheit radiators use 45 whole-degree steps from 41. Celsius radiators
                    // use 50 half-degree steps, read as 5 + progress / 2.
                    mThermoHeatTempSeekbar.setMax(RADIATOR_INTERVAL_F)
                } else {
                    mThermoHeatTempSeekbar.setMax(50)
                }
                hideAllHueControls()
            }
            "device_type.door_lock" -> {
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
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // Lock and unlock carry no extra data, so only the period and time
                        // controls are hidden.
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
                // Only a three-camera VDP on a flavour with IR alert gets actions. Its listener
                // has nothing to switch, because the command is chosen from the selected label on
                // save.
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
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                        }

                        override fun onNothingSelected(parent: AdapterView<*>) {
                        }
                    }
                    )
                } else {
                    return
                }
            }
            else -> {
                return
            }
        }

        //set value
        if (!mSceneAction.mEmptyAction) {
            // action is the stored action number. Taiseia, thermostat, radiator and the shutter
            // kinds translate it; the other types use it directly as a position.
            val action = mSceneAction.mActionResult.action
            when (deviceType) {
                "device_type.taiseia_hvac" -> {
                    // The Taiseia state is restored only when the stored raw string contains
                    // saanet=. A stored power of 00 selects off.
                    if (mSceneAction.mRawActionString.indexOf("saanet=", 0, true) >= 0) {
                        if (mSceneAction.mTaiseiaPower == "00") {

                            mActionSpinner.setSelection(ACTION_TAISEIA_OFF_INDEX)
                        } else {
                            mActionSpinner.setSelection(ACTION_TAISEIA_ON_INDEX)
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

                                    // The setpoint is stored as hex and the bar starts at 16, so
                                    // "1A" (26) gives progress 10.
                                    mTaiseiaTempSeekbar.setProgress(mSceneAction.mTaiseiaSetpoint.toInt(16) - 16)
                                }
                                "01" -> {
                                    mTaiseiaCurMode = 1
                                    mTaiseiaTempBlock.setVisibility(View.VISIBLE)
                                    mTaiseiaFanBlock.setVisibility(View.VISIBLE)
                                    // Dry hides the auto, three and four fan buttons, leaving
                                    // speeds one and two, the same as the dry button handler.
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
                                    mTaiseiaCurMode = 2
                                    // Fan mode has no setpoint, so the temperature block stays
                                    // hidden and the builder leaves that field out.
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
                                    mTaiseiaCurMode = 3
                                    // Auto mode also has no setpoint and hides speeds three and
                                    // four.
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
                    if (mSceneAction.mRawActionString.indexOf("tmst=", 0, true) >= 0) {

                        // Values are restored only when the stored action addresses this device's
                        // area and zone. Otherwise the spinner keeps its default.
                        if (mSceneAction.mArea == mDevice!!.getArea() && mSceneAction.mZone == mDevice!!.getZone()) {

                            if (!mSceneAction.mThermoPower) {
                                mActionSpinner.setSelection(ACTION_THERMO_OFF_INDEX)
                            } else {
                                if (mDevice!!.getTypeID() == "100") {
                                    // For type ID 100, a stored cool mode selects position 0 and a
                                    // stored heat mode position 1, the cool and heat entries of
                                    // its two-item list. ACTION_THERMO_OFF_INDEX is simply 1 here.
                                    if (mSceneAction.mThermoMode == "3") {
                                        mActionSpinner.setSelection(ACTION_THERMO_ON_INDEX)
                                        mThermo15CurMode = 0
                                        mThermo15CoolTempBlock.setVisibility(View.VISIBLE)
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
                                    // Other thermostats always select on. The toggle and labels
                                    // are set directly here, and when the on listener runs it
                                    // clicks the toggle for the mThermoCurMode set here.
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
                                                // In Fahrenheit the label shows the converted stored
                                                // value itself, not progress plus the offset.
                                                mThermoCoolTempText.setText(
                                                    ThermostatController.converCtoF(mSceneAction.mThermoCoolTemp).toString() + resources.getString(
                                                        R.string.v2_degree_f
                                                    )
                                                )
                                            } else {
                                                mThermoCoolTempSeekbar.setMax(21)
                                                // In Celsius the label is rebuilt from the progress
                                                // just set: a stored 2500 gives progress 14 and
                                                // reads 25.
                                                mThermoCoolTempSeekbar.setProgress(mSceneAction.mThermoCoolTemp.toInt() / 100 - 11)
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
                    // Both kinds map a stored switch-on (1) to open and anything else to close.
                    mActionSpinner.setSelection(
                        if (action == ACTION_SWITCH_ON_INDEX) ACTION_SHUTTER_ON_INDEX else ACTION_SHUTTER_OFF_INDEX
                    )
                }
                "device_type.radiator" -> {
                    if (mSceneAction.mRawActionString.indexOf("tmst=", 0, true) >= 0) {

                        // As for thermostats, the stored values apply only when the area and zone
                        // match the selected device.
                        if (mSceneAction.mArea == mDevice!!.getArea() && mSceneAction.mZone == mDevice!!.getZone()) {

                            if (!mSceneAction.mThermoPower) {
                                mActionSpinner.setSelection(ACTION_THERMO_OFF_INDEX)
                            } else {
                                mActionSpinner.setSelection(ACTION_THERMO_ON_INDEX)
                                mThermoHeatTempBlock.setVisibility(View.VISIBLE)
                                if (mIsTemperatureF) {
                                    mThermoHeatTempSeekbar.setMax(RADIATOR_INTERVAL_F)
                                    mThermoHeatTempSeekbar.setProgress(
                                        ThermostatController.converCtoF(mSceneAction.mThermoHeatTemp) - RADIATOR_LOWER_BOUND_F
                                    )
                                } else {
                                    mThermoHeatTempSeekbar.setMax(50)
                                    // Same half-degree conversion as for radiator groups: 1500
                                    // gives progress 20, which reads 15.0.
                                    mThermoHeatTempSeekbar.setProgress((((mSceneAction.mThermoHeatTemp.toFloat() - 500) / 50).toInt()))
                                }
                            }
                        }
                    }
                }
                else -> {
                    // Other types use the stored action number as the position, falling back to 0
                    // when it is out of range.
                    if (action < mActionSpinner.getAdapter().getCount()) {
                        mActionSpinner.setSelection(action)
                    }
                    else {
                        mActionSpinner.setSelection(0)
                    }
                }
            }
        } else {
            mActionSpinner.setSelection(0)
        }
    }

    /**
     * Picks the group list for the selected kind by comparing its label with the same six resource
     * strings, and hides the dependent blocks. When the list is not empty, it fills the group
     * spinner and restores the stored group by tag ID. Selecting a group sets mGroup and rebuilds
     * the action spinner for that group's type.
     */
    private fun setGroupSpinnerWithGroupsList() {
        var groups = ArrayList<Group>()

        val type = mGroupTypeSpinner.selectedItem
        val groupsType = arrayOf(
            getString(R.string.v2_filter_switch),
            getString(R.string.v2_de_type_dimmer),
            getString(R.string.v2_de_type_hue),
            getString(R.string.v2_de_type_shutter),
            getString(R.string.v2_de_type_radiator),
            getString(R.string.v2_de_type_thermostat)
        )

        if (type == groupsType[0]) {
            groups = GroupsCenter.getInstace().getSwitchList()
        } else if (type == groupsType[1]) {
            groups = GroupsCenter.getInstace().getDimmerList()
        } else if (type == groupsType[2]) {
            groups = GroupsCenter.getInstace().getHueList()
        } else if (type == groupsType[3]) {
            groups = GroupsCenter.getInstace().getShutterList()
        } else if (type == groupsType[4]) {
            groups = GroupsCenter.getInstace().getRadiatorList()
        } else if (type == groupsType[5]) {
            groups = GroupsCenter.getInstace().getThermostaList()
        }

        // Cleared before it is replaced, so a kind with no groups leaves an empty list, which the
        // save path treats as no selection.
        mCurrentShownGroupList.clear()

        listOf(
            mDeviceSpinnerBlock,
            mGroupSpinnerBlock,
            mActionSpinnerBlock,
            mExtraAttributeSpinnerBlock,
            mHueBlock,
            mSaturationBlock,
            mBrightnessBlock,
            mAlarmSpinnerBlock
        ).forEach { v ->
            v.visibility = View.GONE
        }

        if (!groups.isEmpty()) {
            mCurrentShownGroupList = groups
            mGroupSpinnerBlock.visibility = View.VISIBLE
            val arrayList = mCurrentShownGroupList.toGroupNameList()
            val groupListSpinnerAdapter =
                GroupListSpinnerAdapter(context, R.layout.group_list_row_action_spinner, arrayList)
            groupListSpinnerAdapter.setDropDownViewResource(R.layout.group_list_row_action_spinner)
            groupListSpinnerAdapter.setGroups(mCurrentShownGroupList)
            mGroupSpinner.adapter = groupListSpinnerAdapter

            mGroupSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                ) {
                    // The position indexes mCurrentShownGroupList directly, because the adapter
                    // was built from that same list.
                    mGroup = mCurrentShownGroupList[position]

                    LogUtils.d(
                            "climax.4secure",
                            "[EditActionFragment][setGroupSpinnerWithGroupsList] onItemSelected group = $mGroup"
                    )

                    setActionSpinnerWithGroupType(mGroup!!.mType)
                }

                override fun onNothingSelected(parent: AdapterView<*>) {}
            }

            // findGroupIndex turns the stored tag ID into a position in the shown list.
            if (!mSceneAction.mEmptyAction) {
                mGroupSpinner.setSelection(
                        mCurrentShownGroupList.findGroupIndex(mSceneAction.mActionResult.mGroupID)
                )
            } else {
                mGroupSpinner.setSelection(0)
            }
        }
    }

    /**
     * Builds the candidate devices for the selected action type, keeps those in the selected area,
     * and fills the device spinner. Selecting a device sets mDevice; for device and alarm actions
     * it also builds the action or alarm controls for the device's type. Action types without a
     * device filter get an empty list, so only the dependent blocks are hidden.
     */
    private fun setDeviceSpinnerWithDevicesList() {
        val area = (mAreaSpinner.selectedItem as String?)?.toAreaValue()
        val devices: List<Device>
        val type = mActionTypeSpinner.selectedItem
        devices = if (type == DEVICE_ACTION) {
            val allDevices = DevicesCenter.getInstace().devices

            val actionDevices = ArrayList<Device>()

            for (device in allDevices) {
                // && binds tighter than ||, so a dio52_do counts only when its mode is not 3, and
                // a VDP only when it has three cameras. Every other listed type counts
                // unconditionally.
                if (device.type == "device_type.power_switch_sensor" || device.type == "device_type.power_switch_meter" || device.type == "device_type.dimmer" || device.type == "device_type.dimmer_meter" || device.type == "device_type.shutter" || device.type == "device_type.window_covering" || device.type == "device_type.upic" || device.type == "device_type.hue" || device.type == "device_type.door_lock" || device.type == "device_type.dido50" || device.type == "device_type.dio52_do" && device.getDIO52Mode() != "3" || device.type == "device_type.taiseia_hvac" || device.type == "device_type.thermostat" || device.type == "device_type.radiator" || device.type == "device_type.vcm" || device.type == "device_type.vdp" && device.isVDP3Cam()) {
                    actionDevices.add(device)
                }
            }

            actionDevices
        } else if (type == ALARM) {
            val allDevices = DevicesCenter.getInstace().devices

            val actionDevices = ArrayList<Device>()

            for (device in allDevices) {
                // Alarm candidates are the listed sensor, meter, HVAC and thermostat types, plus
                // AQS devices of the two listed ZW kinds whatever their type string.
                if (device.type == "device_type.thermostat" || device.type == "device_type.radiator" || device.type == "device_type.temperature_sensor" || device.type == "device_type.room_sensor" || device.type == "device_type.power_switch_meter" || device.type == "device_type.dimmer_meter" || device.type == "device_type.power_meter" || device.type == "device_type.taiseia_hvac" || device.type == "device_type.lmht" || device.aqsType === Device.AQSType.AQS_1_ZW || device.aqsType === Device.AQSType.AQS_3_ZW) {
                    actionDevices.add(device)
                }
            }

            actionDevices
        } else if (type == REQUEST_VIDEO) {
            val allDevices = DevicesCenter.getInstace().devices

            val actionDevices = ArrayList<Device>()

            for (device in allDevices) {
                if (device.type == "device_type.ipcam" || device.type == "device_type.vdp") {
                    actionDevices.add(device)
                }
            }

            actionDevices
        } else if (type == REQUEST_IMAGE || type == REQUEST_IMAGE_NO_FLASH) {
            val allDevices = DevicesCenter.getInstace().devices

            val actionDevices = ArrayList<Device>()

            for (device in allDevices) {
                // Image requests keep only the listed image-capable camera types. Video requests
                // above keep IP cameras and VDPs.
                if (device.type == "device_type.ir_camera" || device.type == "device_type.ir_camcoder" || device.type == "device_type.out_view") {
                    actionDevices.add(device)
                }
            }

            actionDevices
        } else {
            ArrayList()
        }

        mCurrentShownDeviceList.clear()

        listOf(
            mDeviceSpinnerBlock,
            mGroupSpinnerBlock,
            mActionSpinnerBlock,
            mExtraAttributeSpinnerBlock,
            mHueBlock,
            mSaturationBlock,
            mBrightnessBlock,
            mAlarmSpinnerBlock
        ).forEach { v ->
            v.visibility = View.GONE
        }

        if (!devices.isEmpty()) {
            mCurrentShownDeviceList = ArrayList()

            // Keep only the devices of the selected area
            for (device in devices) {
                // The area is compared as text. With no area selected, the null value becomes the
                // text null and no device matches.
                if (device.getArea() == area.toString()) {
                    mCurrentShownDeviceList.add(device)
                }
            }

            if (!mCurrentShownDeviceList.isEmpty()) {
                mDeviceSpinnerBlock.visibility = View.VISIBLE
                val arrayList = mCurrentShownDeviceList.toAreaZoneDescriptionList()

                val deviceListSpinnerAdapter =
                        DeviceListSpinnerAdapter(context, R.layout.device_list_row_action_spinner, arrayList)
                deviceListSpinnerAdapter.setDropDownViewResource(R.layout.device_list_row_action_spinner)
                deviceListSpinnerAdapter.setDevices(mCurrentShownDeviceList)
                mDeviceSpinner.adapter = deviceListSpinnerAdapter

                mDeviceSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

                    override fun onItemSelected(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                    ) {
                        // mDevice is replaced before the type-specific controls read it.
                        mDevice = mCurrentShownDeviceList[position]

                        LogUtils.d("climax.4secure", "[EditActionFragment][setDeviceSpinnerWithDevicesList] onItemSelected device = $mDevice")

                        if (mActionTypeSpinner.selectedItem == DEVICE_ACTION) {
                            setActionSpinnerWithDeviceType(mDevice!!.type)
                        } else if (mActionTypeSpinner.selectedItem == ALARM) {
                            setAlarmSpinner(mDevice!!.type)
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {

                    }
                }

                // findDeviceIndex maps the stored area and zone to a position in the shown list.
                if (!mSceneAction.mEmptyAction) {
                    mDeviceSpinner.setSelection(
                            mCurrentShownDeviceList.findDeviceIndex(mSceneAction.mActionResult.area,
                                    mSceneAction.mActionResult.zone)
                    )
                } else {
                    mDeviceSpinner.setSelection(0)
                }
            }
        }
    }

    /**
     * Inverts the pd= tables. Values with a colon map to positions 0 to 10 and bare values to 11
     * to 19, so ":30" gives 3 and "10" gives 15. Any other text selects 0.
     */
    private fun getSwitchOnTimeIndex(time: String): Int {
        return when (time) {
            "2"  -> 11
            "3"  -> 12
            "4"  -> 13
            "5"  -> 14
            "10" -> 15
            "15" -> 16
            "20" -> 17
            "25" -> 18
            "30" -> 19
            ":5"   -> 0
            ":10"  -> 1
            ":20"  -> 2
            ":30"  -> 3
            ":40"  -> 4
            ":50"  -> 5
            ":60"  -> 6
            ":70"  -> 7
            ":80"  -> 8
            ":90"  -> 9
            ":100" -> 10
            else -> 0
        }
    }

    /**
     * Strips a leading colon and looks the number up in blink_periods_numbs. It returns the
     * position, or -1 when the number is absent; text that is not a number throws from toInt.
     */
    private fun getBinkForTime(time: String): Int {
        val blinkPeriodsNumbs = resources.getIntArray(R.array.blink_periods_numbs)
        return blinkPeriodsNumbs.indexOf(time.removePrefix(":").toInt())
    }

    /**
     * Finds the until-period entry that equals this text once the entry's colons are removed, so
     * "0830" matches an entry written 08:30. Returns 0 when none matches.
     */
    private fun String.toSwitchOnUntilTimeIndex(): Int {
        val timePeriods = resources.getStringArray(R.array.internal_action_switch_until_periods)
        for (i in timePeriods.indices) {
            val s = timePeriods[i]
            if (this == s.replace(":", ""))
                return i
        }

        return 0
    }

    /**
     * Returns the command for the selected action type, or null when it needs a device, group or
     * scene that is not selected. Area-scoped commands start with a= and the area number, device
     * commands add z= and the zone, and group commands start with tag= and the group ID. Two
     * commands are joined with a semicolon.
     */
    private fun produceActionString(): String? {
        val scene: Scene?

        val actionTypeEntry = mActionTypeSpinner.selectedItem
        var action: String? = null
        when (actionTypeEntry) {
            // With area 2 and home (position 2) selected, the result is a=2&m=2.
            MODE_CHANGE      -> action = "a=${getAreaFromSpinnerSelectedItem()}&m=${mModeSpinner.selectedItemPosition}"
            REQUEST_VIDEO    -> {
                if (mCurrentShownDeviceList.size > mDeviceSpinner.selectedItemPosition &&
                    mDeviceSpinner.selectedItemPosition != -1
                ) {
                    val vDevice = mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]
                    action = "a=${getAreaFromSpinnerSelectedItem()}&z=${vDevice.zone}&req=vid"

                }
                else {
                    LogUtils.e("climax.4secure", "[EditActionFragment][produceActionString] REQUEST_VIDEO error")
                }
            }
            // All-camera requests send only the area and a request code, so they need no device.
            REQUEST_VIDEO_ALL-> action = "a=${getAreaFromSpinnerSelectedItem()}&req=vid_all"
            REQUEST_IMAGE    -> {
                if (mCurrentShownDeviceList.size > mDeviceSpinner.selectedItemPosition &&
                    mDeviceSpinner.selectedItemPosition != -1
                ) {
                    val imgDevice = mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]
                    action = "a=${getAreaFromSpinnerSelectedItem()}&z=${imgDevice.zone}&req=img"
                }
            }
            REQUEST_IMAGE_ALL    -> action = "a=${getAreaFromSpinnerSelectedItem()}&req=img_all"
            REQUEST_IMAGE_NO_FLASH    -> {
                if (mCurrentShownDeviceList.size > mDeviceSpinner.selectedItemPosition &&
                    mDeviceSpinner.selectedItemPosition != -1
                ) {
                    val imgDevice = mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]
                    action = "a=${getAreaFromSpinnerSelectedItem()}&z=${imgDevice.zone}&req=img_nf"
                }
            }
            REQUEST_IMAGE_ALL_NO_FLASH -> action = "a=${getAreaFromSpinnerSelectedItem()}&req=img_all_nf"
            APPLY_SCENE      -> {
                // The scene is found by name, so when two scenes share a name the first one is
                // sent.
                scene = ScenesCenter.getInstace().scenes.firstOrNull { it.mName == mSceneSpinner.selectedItem }
                // Only USR and the short scene number are sent, always under area 1.
                scene?.let { action = "a=1&trigger=USR${it.mNo.toOneDigitSceneNumber()}" }
            }
            DEVICE_ACTION    -> {
                if (mCurrentShownDeviceList.size > mDeviceSpinner.selectedItemPosition &&
                    mDeviceSpinner.selectedItemPosition != -1
                ) {
                    val device = mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]
                    val areaId = getAreaFromSpinnerSelectedItem()
                    val zone = device.zone
                    // Bar steps are tenths, so progress 8 sends 80.
                    val devBrightBar = (mBrightnessSeekbar.progress * 10)
                    // For a hue light, colour, whites and preset actions first switch the light on
                    // at the chosen level and then set the colour. For area 1, zone 3 and progress
                    // 8 the string starts a=1&z=3&sw=80;a=1&z=3, followed by the colour suffix.
                    if (device.type == "device_type.hue") {
                        // keep the switch on before action
                        if (mActionSpinner.selectedItemPosition == ACTION_HUE_CONTROL_INDEX
                            || mActionSpinner.selectedItemPosition == ACTION_WHITES_CONTROL_INDEX
                            || mActionSpinner.selectedItemPosition == ACTION_PRESET_CONTROL_INDEX
                        )
                        {
                            // switch on then action
                            action = "a=$areaId&z=$zone&sw=$devBrightBar;a=$areaId&z=$zone${actionSelectedByType(device.type)}"

                        }
                        else
                            action = "a=$areaId&z=$zone${actionSelectedByType(device.type)}"
                    }
                    else
                        action = "a=$areaId&z=$zone${actionSelectedByType(device.type)}"
                }
            }

            GROUP_ACTION -> {
                if (mCurrentShownGroupList.size > mGroupSpinner.selectedItemPosition &&
                    mGroupSpinner.selectedItemPosition != -1
                ) {
                    val group = mCurrentShownGroupList[mGroupSpinner.selectedItemPosition]
                    val devBrightBar = (mBrightnessSeekbar.progress * 10)
                    // Hue groups get the same two-step form with tag= in place of area and zone.
                    if (group.mType == "hue") {
                        // keep the switch on before action
                        if (mActionSpinner.selectedItemPosition == ACTION_HUE_CONTROL_INDEX
                            || mActionSpinner.selectedItemPosition == ACTION_WHITES_CONTROL_INDEX
                            || mActionSpinner.selectedItemPosition == ACTION_PRESET_CONTROL_INDEX) {
                            // switch on then action
                            action =
                                "tag=${group.mId}&sw=$devBrightBar;tag=${group.mId}${actionSelectedByGroupType(group.mType)}"
                        } else {
                            action =
                                "tag=${group.mId}${actionSelectedByGroupType(group.mType)}"
                        }
                    }
                    else
                        action =
                            "tag=${group.mId}${actionSelectedByGroupType(group.mType)}"
                }
            }
            ALARM            -> {
                if (mCurrentShownDeviceList.size > mDeviceSpinner.selectedItemPosition &&
                    mDeviceSpinner.selectedItemPosition != -1
                ) {
                    val areaId = getAreaFromSpinnerSelectedItem()
                    val vDevice = mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]
                    val areaNumber    = vDevice.zone
                    val alarmTypeEntry = mAlarmSpinner.selectedItem
                    // Labels map back to codes whatever the flavour: both first-entry labels give
                    // TSH and both second-entry labels TSL. Any label not listed falls through to
                    // HML.
                    val trigger = when (alarmTypeEntry) {
                        context!!.getString(R.string.v2_cid_1170)    -> "PCH"
                        context!!.getString(R.string.v2_cid_1158),
                        context!!.getString(R.string.v2_cid_1173)    -> "TSH"
                        context!!.getString(R.string.v2_cid_1159),
                        context!!.getString(R.string.v2_cid_1174)    -> "TSL"
                        context!!.getString(R.string.v2_cid_1171)    -> "HMH"
                        else                                         -> "HML"
                    }
                    // The zone is stored in a variable named areaNumber, but it is the selected
                    // device's zone and is sent after z=.
                    action = "a=$areaId&z=$areaNumber&trigger=$trigger"

                }
            }
        }

        return action
    }

    /**
     * Returns the text appended after tag=<id> for the group's type, reading the action, extra,
     * time and brightness controls. Where GlobalInfo.SXML_Version is checked, version 2 separates
     * values with dots and other versions with commas. A position not covered, such as an
     * extra-spinner position above 19, gives an empty suffix.
     */
    private fun actionSelectedByGroupType(type: String): String {
        when (type) {
            "dimmer" -> {
                val brighness = mBrightnessSeekbar.progress * 10
                val tempGroup = mCurrentShownGroupList[mGroupSpinner.selectedItemPosition]

                when (mActionSpinner.selectedItemPosition) {
                    // Dimmer commands are doubled: the second part repeats the tag with colour
                    // temperature 370, always written with a comma. Toggle gives
                    // &sw=toggle;tag=<id>&hue=ctemp,370. On at progress 6 gives
                    // &sw=60;tag=<id>&sw=60&hue=ctemp,370.
                    ACTION_TOGGLE_INDEX -> return "&sw=toggle" + ";tag=" + tempGroup.mId + "&hue=ctemp,370"
                    ACTION_SWITCH_ON_INDEX -> return "&sw=" + brighness + ";tag=" + tempGroup.mId + "&sw=" + brighness + "&hue=ctemp,370"
                    ACTION_SWITCH_OFF_INDEX -> return "&sw=off"
                    ACTION_SWITCH_ON_FOR_INDEX -> {
                        when (mExtraAttributeSpinner.selectedItemPosition) {
                            // Positions 0 to 10 send colon-prefixed periods and 11 to 19 bare
                            // ones, the order getSwitchOnTimeIndex inverts.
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
                        // Hour and minute are zero-padded, so 7:05 becomes 0705.
                        val timeStamp = timeFix(mTimePicker.hour) + "" + timeFix(mTimePicker.minute)

                        return "&sw=" + brighness + "&ut=" + timeStamp + ";tag=" + tempGroup.mId + "&sw=" + brighness + "&ut=" + timeStamp + "&hue=ctemp,370"
                    }
                    else -> return ""
                }
            }
            "shutter" -> {
                val brighness = mBrightnessSeekbar.progress * 10
                when (mActionSpinner.selectedItemPosition) {
                    // Shutter groups send the level for open and off for close. Any other position
                    // gives an empty suffix.
                    ACTION_SHUTTER_ON_INDEX -> return "&sw=" + brighness
                    ACTION_SHUTTER_OFF_INDEX -> return "&sw=off"
                }
                return ""
            }
            "switch" -> {
                when (mActionSpinner.selectedItemPosition) {
                    ACTION_TOGGLE_INDEX -> return "&sw=toggle"
                    // Switch groups send plain on, with no level, even though the brightness bar
                    // exists.
                    ACTION_SWITCH_ON_INDEX -> return "&sw=on"
                    ACTION_SWITCH_OFF_INDEX -> return "&sw=off"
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
                    // Blink sends the period number at the extra spinner's position, so that
                    // spinner must hold the blink list or one at least as long.
                    ACTION_HUE_BLINK_FOR_INDEX -> {
                        val blinkPeriodTextNumbs = resources.getIntArray(R.array.blink_periods_numbs)
                        return "&identify=" + blinkPeriodTextNumbs[mExtraAttributeSpinner.selectedItemPosition]
                    }
                    // With nothing picked, the group gets colour temperature 370, which is 1000000
                    // / 2700 rounded. Otherwise hue and saturation are scaled to 0..254: hue 180
                    // degrees and saturation 0.5 give 127 and 127, sent as &hue=127.127 on version
                    // 2. Presets 8 and 9 are sent as a temperature computed from mLastColorRGB
                    // instead.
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
                            hueColorR = (hsv[0] / 360f * 254).toInt()
                            hueColorG = (hsv[1] * 254).toInt()
                            applyTemperature = 0
                        }

                        if (!mPresetColor8.isSelected && !mPresetColor9.isSelected && applyTemperature == 0) {
                            return if (GlobalInfo.SXML_Version == 2) "&hue=" + hueColorR + "." + hueColorG else "&hue=" + hueColorR + "," + hueColorG
                        }

                        // The temperature value is the reciprocal scaled by one million and
                        // rounded: 2700 gives 370.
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
                        // Whites with nothing picked reuse the stored hueSaturationLevel as the
                        // temperature value, or 370 when none is stored. A new pick converts
                        // mLastColorRGB instead.
                        var lastTemp = if (mLastColor == 0) if (mSceneAction.mActionResult.hueSaturationLevel != "") mSceneAction.mActionResult.hueSaturationLevel.toInt() else Math.round(1000000.0 / 2700).toInt() else Math.round(1000000.0 / UIHelper.testRGBtoTemp(mLastColorRGB[0], mLastColorRGB[1], mLastColorRGB[2])).toInt()
                        return if (GlobalInfo.SXML_Version == 2) "&hue=ctemp." + lastTemp else "&hue=ctemp," + lastTemp
                    }
                }
            }
            "radiator" -> {
                // Off sends mode 0 with every other field x. On sends mode 4 with the heat value.
                // In Celsius, progress 30 gives 500 + 30 * 50 = 2000, sent as &tmst=4,2000,x,x,x,x
                // on versions other than 2.
                if (GlobalInfo.SXML_Version == 2) {
                    return if (mActionSpinner.selectedItemPosition == ACTION_THERMO_OFF_INDEX)
                        "&tmst=0.x.x.x.x.x"
                    else {
                        var heatTemp: String

                        // In Fahrenheit the shown degree, progress plus 41, is multiplied by 100
                        // and passed to ThermostatController.mapRadiatorValuetoCelsius, and that
                        // result is sent.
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

                        // Cooling is left empty in heat mode and heating in cool mode. In Celsius,
                        // auto with cool progress 14 and heat progress 11 gives
                        // &tmst=1.2000.2500.x.x.x on version 2. With mode -1 the suffix is empty.
                        coolTemp = if (mThermoCurMode != 2) if (mIsTemperatureF)
                            // In Fahrenheit the shown degree, progress plus the lower bound, is
                            // multiplied by 100 and passed to
                            // ThermostatController.mapRadiatorValuetoCelsius for the value that is
                            // sent.
                            ThermostatController.mapRadiatorValuetoCelsius((mThermoCoolTempSeekbar.progress + THERMOSTAT_LOWER_BOUND_F_COOL) * 100).toString()
                        else
                            ((mThermoCoolTempSeekbar.progress + 11) * 100).toString() else ""
                        heatTemp = (if (mThermoCurMode != 1) if (mIsTemperatureF)
                            ThermostatController.mapRadiatorValuetoCelsius((mThermoHeatTempSeekbar.progress + THERMOSTAT_LOWER_BOUND_F_HEAT) * 100).toString()
                        else
                            ((mThermoHeatTempSeekbar.progress + 9) * 100).toString() else "")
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
                        // Same fields as above with commas: cool mode at cool progress 13 gives
                        // &tmst=3,x,2400,x,x,x.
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
                LogUtils.e("climax.4secure", "[EditActionFragment][actionSelectedByType] unsupported type = $type")
                return ""
            }
        }
        return ""
    }
    // Map spinner position -> actual command string for the selected device
    private fun actionSelectedByType(deviceType: String): String {
        // Returns the text appended after a=<area>&z=<zone> for the device type, reading the same
        // controls. Hue, thermostat and radiator devices choose dots or commas by
        // GlobalInfo.sXML_Version. Unsupported types are logged and give an empty suffix.
        when (deviceType) {
            "device_type.power_switch_sensor",
            "device_type.power_switch_meter",
            "device_type.dido50",
            "device_type.dio52_do",
            "device_type.vcm" -> {

                if (deviceType == "device_type.dio52_do") {
                    // dio52_do positions run toggle, on, on-for, off, matching its four-entry
                    // list. Any other position gives an empty suffix.
                    return when (mActionSpinner.selectedItemPosition) {
                        0 -> "&sw=toggle"
                        1 -> "&sw=on"
                        2-> {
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
                            // The until time is sent as HHMM: 21:30 gives &sw=on&ut=2130.
                            val time = (timeFix(mTimePicker.hour) + timeFix(mTimePicker.minute))
                            return "&sw=on&ut=" + time
                        }
                        ACTION_SWITCH_OFF_INDEX -> "&sw=off"

                        else -> ""
                    }
                }
            }

            "device_type.dimmer", "device_type.dimmer_meter" -> {

                // sw= carries progress times ten, so a dimmer switched on at progress 4 sends
                // &sw=40.
                val level = mBrightnessSeekbar.progress * 10
                when (mActionSpinner.selectedItemPosition) {
                    ACTION_TOGGLE_INDEX -> return  "&sw=toggle"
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
                // Shutters send the level for open, so progress 6 sends &sw=60.
                val level = mBrightnessSeekbar.progress * 10
                return when (mActionSpinner.selectedItemPosition) {
                    ACTION_SHUTTER_ON_INDEX -> "&sw=$level"
                    ACTION_SHUTTER_OFF_INDEX -> "&sw=off"
                    else -> return ""
                }
            }

            "device_type.window_covering" -> {
                return when (mActionSpinner.selectedItemPosition) {
                    // Window coverings send plain on and off, with no level.
                    ACTION_SHUTTER_ON_INDEX -> "&sw=on"
                    ACTION_SHUTTER_OFF_INDEX -> "&sw=off"

                    else -> return ""
                }
            }

            "device_type.hue" -> {

                // Version 2 uses dots inside hue values. The other branch is the same logic with
                // commas.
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
                            val stringArray = resources.getIntArray(R.array.blink_periods_numbs)
                            return "&identify=" + stringArray[mExtraAttributeSpinner.selectedItemPosition]
                        }

                        // When nothing was picked, or preset 8 or 9 is selected, a colour
                        // temperature is sent. No pick uses 2700, which gives round(1000000 /
                        // 2700) = 370; otherwise the temperature is UIHelper.testRGBtoTemp of
                        // mLastColorRGB. Any other colour is sent as hue and saturation scaled to
                        // 0..254.
                        ACTION_HUE_CONTROL_INDEX, ACTION_PRESET_CONTROL_INDEX -> {
                            var temperature = 0
                            var isWhite = false
                            if (mLastColor == 0) {
                                isWhite = true
                            }

                            val hsv = FloatArray(3)
                            Color.colorToHSV(mLastColor, hsv)
                            // Hue and saturation are scaled to 0..254: hue 90 degrees and
                            // saturation 1.0 give 63 and 254.
                            val hue = (hsv[0] / 360.0f * 254).toInt()
                            val light = (hsv[1] * 254).toInt()

                            if (mPresetColor8.isSelected || mPresetColor9.isSelected || isWhite) {
                                var temp = 2700.0
                                if (!isWhite) {
                                    temp = UIHelper.testRGBtoTemp(mLastColorRGB[0], mLastColorRGB[1], mLastColorRGB[2])
                                }
                                temperature = Math.round(Math.pow(10.0, 6.0) / temp).toInt()

                                return "&hue=ctemp." + temperature

                            } else {
                                return "&hue=" + hue + "." + light
                            }
                        }

                        // Whites with nothing picked reuse the stored hueSaturationLevel, or 370
                        // when none is stored. A pick converts the picked RGB.
                        ACTION_WHITES_CONTROL_INDEX -> {
                            var temperature = 0
                            if (mLastColor == 0) {
                                if(mSceneAction.mActionResult.hueSaturationLevel!="") {
                                    temperature = mSceneAction.mActionResult.hueSaturationLevel.toInt()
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
                            val stringArray = resources.getIntArray(R.array.blink_periods_numbs)
                            return "&identify=" + stringArray[mExtraAttributeSpinner.selectedItemPosition]
                        }

                        // Same choice between temperature and hue as in the version 2 branch,
                        // written with commas.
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

                                return "&hue=ctemp," + temperature

                            } else {
                                return "&hue=" + hue + "," + light
                            }
                        }

                        ACTION_WHITES_CONTROL_INDEX -> {
                            var temperature = 0
                            if (mLastColor == 0) {
                                if(mSceneAction.mActionResult.hueSaturationLevel!="") {
                                    temperature = mSceneAction.mActionResult.hueSaturationLevel.toInt()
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
                // Packs appliance and button into one number, (appliance position + 1) * 16 +
                // (button position + 1). Appliance 2 and button 3 give 2 * 16 + 3 = 35. The pair
                // stays distinct while the button position is below 15.
                return "&upic=" + ((mActionSpinner.selectedItemPosition + 1) * 16 + (mExtraAttributeSpinner.selectedItemPosition + 1)).toString()
            }

            "device_type.door_lock" -> {
                // Lock sends on and unlock sends off.
                return when (mActionSpinner.selectedItemPosition) {
                    ACTION_DOOR_LOCK_INDEX -> "&sw=on"
                    ACTION_DOOR_UNLOCK_INDEX -> "&sw=off"

                    else -> return ""
                }
            }
            "device_type.taiseia_hvac"-> {
                // Off is a fixed payload. On joins comma-separated hex fields: the temperature is
                // progress + 16 in hex, and the fan speed is one hex digit with a leading 0. Cool
                // at fan speed 2 and progress 9 gives &saanet=01800001,01810000,01820002,01830019.
                // Fan and auto modes leave out the temperature field, and mode -1 gives an empty
                // suffix.
                if (mActionSpinner.selectedItemPosition == ACTION_TAISEIA_OFF_INDEX) {
                    return "&saanet=01800000"
                } else {
                    val strHexTemp = (mTaiseiaTempSeekbar.progress + 16).toString(16) // seek bar starts at 16

                    val strMode = mTaiseiaFanSpeed.toString(16)
                    val strHexSpeed = "0"+strMode

                    return when (mTaiseiaCurMode) {
                        0 -> "&saanet=01800001,01810000" + ",018200" + strHexSpeed + ",018300" + strHexTemp
                        1 -> "&saanet=01800001,01810001" + ",018200" + strHexSpeed + ",018300" + strHexTemp

                        2 -> "&saanet=01800001,01810002" + ",018200" + strHexSpeed
                        3 -> "&saanet=01800001,01810003" + ",018200" + strHexSpeed
                        4 -> "&saanet=01800001,01810004" + ",018200" + strHexSpeed + ",018300" + strHexTemp

                        else -> return ""
                    }
                }
            }
            "device_type.thermostat" -> {
                // For type ID 100, only the setpoint of the current mode is filled. Celsius cool
                // at progress 13 sends (13 + 11) * 100 = 2400, giving &tmst=3,x,2400,x,x,x on
                // versions other than 2. Only mThermo15CurMode 0 and 1 produce text.
                if(mDevice!!.getTypeID() == "100")
                {
                    if (GlobalInfo.sXML_Version == 2) {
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
                    // Other thermostats follow the group rules: off is mode 0 with x fields, and
                    // on writes the mode code with the heat and cool values that mode uses. For
                    // example, heat at progress 11 gives &tmst=4.2000.x.x.x.x on version 2.
                    if (GlobalInfo.sXML_Version == 2) {
                        if (mActionSpinner.selectedItemPosition == ACTION_THERMO_OFF_INDEX) {
                            return "&tmst=0.x.x.x.x.x"

                        } else {
                            var fHeat = ""
                            var fCool = ""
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
                // Radiators send off as mode 0, and on as mode 4 with the heat value. In Celsius
                // that value is progress * 50 + 500, so progress 20 sends 1500.
                if (GlobalInfo.sXML_Version == 2) {
                    if (mActionSpinner.selectedItemPosition == ACTION_THERMO_OFF_INDEX) {
                        return "&tmst=0.x.x.x.x.x"

                    } else {
                        var fHeat = ""
                        if(mIsTemperatureF){
                            fHeat = ((ThermostatController.mapRadiatorValuetoCelsius((mThermoHeatTempSeekbar.progress + RADIATOR_LOWER_BOUND_F)*100)).toString())
                        }else{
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
                // The IR alert on label gives pr=1. Any other selection, including the off label,
                // gives pr=0.
                if(mDevice !=null && mDevice!!.isVDP3Cam()) {

                    return if (mActionSpinner.selectedItem == getString(R.string.v2_ha_action_ir_alert_on)) {
                        "&scmd=pr=1"
                    } else {
                        "&scmd=pr=0"
                    }
                }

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
        return ""
    }

	/**
	 * Turns the selected entry back into its number by comparing it with the five labels, built
	 * the same way as in initAreaSpinner. Anything else, including no selection or an area above
	 * 5, gives 1.
	 */
	private fun getAreaFromSpinnerSelectedItem(): String {
		val selectedItem = mAreaSpinner.selectedItem

		return if (selectedItem == getString(R.string.v2_area) + " 1") {
			AREA1.toString()
		} else if (selectedItem == getString(R.string.v2_area) + " 2") {
			AREA2.toString()
		} else if (selectedItem == getString(R.string.v2_area) + " 3") {
			AREA3.toString()
		} else if (selectedItem == getString(R.string.v2_area) + " 4") {
			AREA4.toString()
		} else if (selectedItem == getString(R.string.v2_area) + " 5") {
			AREA5.toString()
		} else {
			AREA1.toString()
		}
	}

	/**
	 * Zero-pads a value below 10 to two digits: 7 gives "07" and 12 stays "12". The until-time
	 * strings depend on this fixed width.
	 */
	private fun timeFix(c: Int): String {
		return if (c >= 10) {
			"" + c
		} else {
			"0$c"
		}
	}

	/**
	 * Hides the hue, saturation, extra, brightness and time blocks and registers both picker
	 * listeners. Callers then show the picker, whites or preset block and the brightness bar
	 * themselves.
	 */
	private fun showAllHueControls() {
		mHueBlock.visibility = View.GONE
		mSaturationBlock.visibility = View.GONE
		mExtraAttributeSpinnerBlock.visibility = View.GONE
		mBrightnessBlock.visibility = View.GONE
		mTimePicker.visibility = View.GONE
		this.initColorPicker()
		this.mSceneAction.mEmptyAction

	}

	/**
	 * Hides only the colour-related blocks. The brightness, extra and time blocks are left to the
	 * caller.
	 */
	private fun hideAllHueControls() {
		mHueBlock.visibility = View.GONE
		mSaturationBlock.visibility = View.GONE
		mColorPickerBlock.visibility = View.GONE
		mColorPresetBlock.visibility = View.GONE
		mWhitesPickerBlock.visibility = View.GONE
		mActualColorBlock.visibility = View.GONE
	}

	/**
	 * Registers listeners on both pickers. A selection exactly at the view's centre, where
	 * selectCenter puts the selector, is ignored, so a reset does not count as a choice and
	 * mLastColor stays 0. Any other selection paints the preview, redraws the selector in that
	 * colour with a light outline, and stores the colour.
	 */
	private fun initColorPicker() {
		mColorPickerView.setColorListener(ColorListener { color, fromUser ->
			val lastPoint = mColorPickerView.measuredWidth / 2
			val lastPoint2 = mColorPickerView.measuredHeight / 2

			val point = Point(lastPoint, lastPoint2)

			if (currentColorDrawable != null) {
				if (mColorPickerView.selectedPoint != point) {
					mFirstTouch = true
					currentColorDrawable!!.setColor(color)
					mColorPickerView.setSelectorDrawable(
						reDrawColorPickerSelector(
							color,
							Color.parseColor("#eeeeee")
						)
					)
					mLastPoint = mColorPickerView.selectedPoint
					mLastColor = mColorPickerView.color
				}
			}
		} as ColorListener)
		mWhitesPickerView.setColorListener(ColorEnvelopeListener { envelope, fromUser ->
			val lastPoint = mWhitesPickerView.measuredWidth / 2
			val lastPoint2 = mWhitesPickerView.measuredHeight / 2

			val point = Point(lastPoint, lastPoint2)

			if (currentColorDrawable != null) {
				if (mWhitesPickerView.selectedPoint != point) {
					mFirstTouch = true
					currentColorDrawable!!.setColor(envelope.color)
					mWhitesPickerView.setSelectorDrawable(
						reDrawColorPickerSelector(
							envelope.color,
							Color.parseColor("#eeeeee")
						)
					)
					mLastPoint = mWhitesPickerView.selectedPoint
					mLastColor = mWhitesPickerView.color
					// argb holds alpha, red, green and blue, so elements 1 to 3 are the RGB used
					// for the temperature conversion. The free colour picker does not update them.
					mLastColorRGB = envelope.argb.copyOfRange(1, 4)
				}
			}
		} as ColorEnvelopeListener)
	}

	/**
	 * Builds a 40 dp oval with a 2 dp outline. At a density of 2.0 that is 80 px across with a 4
	 * px stroke. The hue modes pass 0 for both colours when they reset a picker.
	 */
	private fun reDrawColorPickerSelector(
		fillcolor: Int,
		strokecolor: Int
	): GradientDrawable {
		val sidesize = 2 * resources.displayMetrics.density
		val size = 40 * resources.displayMetrics.density
		val gd = GradientDrawable()
		gd.shape = GradientDrawable.OVAL
		gd.setColor(fillcolor)
		gd.setSize(size.toInt(), size.toInt())
		gd.setStroke(sidesize.toInt(), strokecolor)

		return gd
	}

	/**
	 * Binds the nine preset buttons and routes them all to presetColorBtnListener, which tells
	 * them apart by view ID. It must run before any hue builder reads presets 8 and 9.
	 */
	private fun initPresetColor(view: View) {
		mPresetColor1 = view.findViewById<Button>(R.id.color_preset_1)
		mPresetColor2 = view.findViewById<Button>(R.id.color_preset_2)
		mPresetColor3 = view.findViewById<Button>(R.id.color_preset_3)
		mPresetColor4 = view.findViewById<Button>(R.id.color_preset_4)
		mPresetColor5 = view.findViewById<Button>(R.id.color_preset_5)
		mPresetColor6 = view.findViewById<Button>(R.id.color_preset_6)
		mPresetColor7 = view.findViewById<Button>(R.id.color_preset_7)
		mPresetColor8 = view.findViewById<Button>(R.id.color_preset_8)
		mPresetColor9 = view.findViewById<Button>(R.id.color_preset_9)

		mPresetColor1.setOnClickListener(presetColorBtnListener)
		mPresetColor2.setOnClickListener(presetColorBtnListener)
		mPresetColor3.setOnClickListener(presetColorBtnListener)
		mPresetColor4.setOnClickListener(presetColorBtnListener)
		mPresetColor5.setOnClickListener(presetColorBtnListener)
		mPresetColor6.setOnClickListener(presetColorBtnListener)
		mPresetColor7.setOnClickListener(presetColorBtnListener)
		mPresetColor8.setOnClickListener(presetColorBtnListener)
		mPresetColor9.setOnClickListener(presetColorBtnListener)
	}

    /**
     * Clears the selected state of all nine presets, then sets it on target if target is one of
     * them. Any other view, such as the colour picker, leaves none selected. The hue builders read
     * the selected state of presets 8 and 9.
     */
    private fun updatePresetColorChecked(target: View) {
        mPresetColor1.isSelected = false
        mPresetColor2.isSelected = false
        mPresetColor3.isSelected = false
        mPresetColor4.isSelected = false
        mPresetColor5.isSelected = false
        mPresetColor6.isSelected = false
        mPresetColor7.isSelected = false
        mPresetColor8.isSelected = false
        mPresetColor9.isSelected = false

        if (target == mPresetColor1) {
            mPresetColor1.isSelected = true
        } else if (target == mPresetColor2) {
            mPresetColor2.isSelected = true
        } else if (target == mPresetColor3) {
            mPresetColor3.isSelected = true
        } else if (target == mPresetColor4) {
            mPresetColor4.isSelected = true
        } else if (target == mPresetColor5) {
            mPresetColor5.isSelected = true
        } else if (target == mPresetColor6) {
            mPresetColor6.isSelected = true
        } else if (target == mPresetColor7) {
            mPresetColor7.isSelected = true
        } else if (target == mPresetColor8) {
            mPresetColor8.isSelected = true
        } else if (target == mPresetColor9) {
            mPresetColor9.isSelected = true
        }
    }

    /**
     * Scales a 0..254 hue to the 0..1535 bar with integer division and caps the result at 1535:
     * 127 gives 767.
     */
    private fun mapHueValueToProgress(hueValue: Int): Int {
        val result = (hueValue * 1535) / 254
        return if (result <= 1535) result else 1535
    }

    /**
     * Scales back with truncation and caps at 254: 767 gives 126, so a round trip can lose one
     * step.
     */
    private fun mapProgressToHueValue(progress: Int): Int {
        val hue = (progress * 254) / 1535

        return if (hue > 254) {
            254
        } else {
            hue
        }
    }

    /**
     * Paints the hue bar's track as a horizontal gradient of HueDetailFragment.mGRADIENT_COLORS
     * across the bar's current width. Before layout that width is 0, so this has to run after the
     * bar is measured.
     */
    private fun drawHueSeekbar() {
        val width = mHueSeekbar.width.toFloat()

        val linearGradient = LinearGradient(0f, 0f, width, 0f, HueDetailFragment.mGRADIENT_COLORS, null, Shader.TileMode.CLAMP)
        val shape = RectShape()

        val shapeDrawable = ShapeDrawable(shape)
        shapeDrawable.paint.shader = linearGradient

        val widthPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 3f, resources.displayMetrics
        )
        val widthInPx = widthPx.toInt()

        // Inset the gradient by 3dp at the top and bottom
        val insetDrawable = InsetDrawable(shapeDrawable, 0, widthInPx, 0, widthInPx)

        mHueSeekbar.progressDrawable = insetDrawable
    }

    /**
     * Sets the range to 1535, the scale used by the two hue mapping functions.
     */
    private fun setupHueSeekbar(seekbar: SeekBar) {
        drawHueSeekbar()
        seekbar.max = 1535
    }

    /**
     * Each step is ten percent, so progress 7 shows 70%.
     */
    private fun setupSaturationSeekbar(seekbar: SeekBar) {
        seekbar.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                mSaturationTextView.text = "${progress * 10}%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
    }

    /**
     * Scales 0..254 to a 0..10 level, rounded to the nearest ten percent: 140 is 55%, the
     * remainder is 5, so the level is 6.
     */
    private fun mapSaturationValueToProgressLevel(saturationValue: Int): Int {
        var percentage = ((saturationValue / 254.0f) * 100).toInt()
        val remainder = percentage % 10

        percentage /= 10
        if (remainder >= 5) percentage += 1 // round off e.g 55% -> 60%, 54% -> 50%

        return percentage
    }

    /**
     * A zero position is refused: the bar is disabled and a dialog opens that restores the last
     * non-zero position on OK. This also happens for progress set from code once the listener is
     * attached. Releasing the thumb anywhere else records that position for the restore.
     */
    private fun setupBrightnessSeekbar(seekbar: SeekBar) {
        seekbar.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, index: Int, fromUser: Boolean) {
                if(index == 0) {
                    seekBar.isEnabled = false
                    showInvalidRequesDialog()
                }
                mBrightnessTextView.text = "${index * 10}%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (seekBar.progress != 0) {
                    mBrightnessSeekLastPos = seekBar.progress
                }
            }
        })
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out, and it always re-enables the bar.
     */
    private fun showInvalidRequesDialog() {
        val dialogBuilder = AlertDialog.Builder(context)

        dialogBuilder.setTitle(R.string.v2_mg_dim_leve_cannot_be_zero)
        dialogBuilder.setPositiveButton(R.string.v2_ok) { _, _ ->
                                                                mBrightnessSeekbar.progress = mBrightnessSeekLastPos
                                                                mBrightnessSeekbar.isEnabled = true
                                                            }

        val dialog = dialogBuilder.create()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        mDialogs.add(dialog)
        dialog.show()
    }




    /**
     * Initial function to setup Taiseia data
     */
    private fun setupTaiseiaData() {
        // Each mode button unchecks the previously selected mode, stores its own number in
        // mTaiseiaCurMode, and shows the controls that mode supports. Cool and heat show the
        // setpoint and all five fan speeds. Dry shows the setpoint with speeds one and two. Fan
        // hides the setpoint and the auto speed. Auto hides the setpoint and speeds three and
        // four.
        mTaiseiaModeCool.setOnClickListener {
            when(mTaiseiaCurMode) {
                1 -> mTaiseiaModeDry.isChecked = false
                2 -> mTaiseiaModeFan.isChecked = false
                3 -> mTaiseiaModeAuto.isChecked = false
                4 -> mTaiseiaModeHeat.isChecked = false
            }
            mTaiseiaCurMode = 0
            mTaiseiaModeCool.isChecked = true

            // update controller visibility
            mTaiseiaTempBlock.visibility = View.VISIBLE
            mTaiseiaFanBlock.visibility = View.VISIBLE

            mTaiseiaFanAutoBtn.visibility = View.VISIBLE
            mTaiseiaFanOneBtn.visibility = View.VISIBLE
            mTaiseiaFanTwoBtn.visibility = View.VISIBLE
            mTaiseiaFanThreeBtn.visibility = View.VISIBLE
            mTaiseiaFanFourBtn.visibility = View.VISIBLE

            mTaiseiaFanAutoBtn.isEnabled = true
            mTaiseiaFanOneBtn.isEnabled = true
            mTaiseiaFanTwoBtn.isEnabled = true
            mTaiseiaFanThreeBtn.isEnabled = true
            mTaiseiaFanFourBtn.isEnabled = true

        }
        mTaiseiaModeDry.setOnClickListener {
            when(mTaiseiaCurMode) {
                0 -> mTaiseiaModeCool.isChecked = false
                2 -> mTaiseiaModeFan.isChecked = false
                3 -> mTaiseiaModeAuto.isChecked = false
                4 -> mTaiseiaModeHeat.isChecked = false
            }
            mTaiseiaCurMode = 1
            mTaiseiaModeDry.isChecked = true

            // update controller visibility
            mTaiseiaTempBlock.visibility = View.VISIBLE
            mTaiseiaFanBlock.visibility = View.VISIBLE

            mTaiseiaFanAutoBtn.visibility = View.INVISIBLE
            mTaiseiaFanThreeBtn.visibility = View.INVISIBLE
            mTaiseiaFanFourBtn.visibility = View.INVISIBLE
            mTaiseiaFanOneBtn.visibility = View.VISIBLE
            mTaiseiaFanTwoBtn.visibility = View.VISIBLE

            mTaiseiaFanAutoBtn.isEnabled = false
            mTaiseiaFanOneBtn.isEnabled = true
            mTaiseiaFanTwoBtn.isEnabled = true
            mTaiseiaFanThreeBtn.isEnabled = true
            mTaiseiaFanFourBtn.isEnabled = true

            // Dry clamps the speed into 1..2, so auto becomes 1 and 3 or 4 become 2, with the
            // matching radio button checked.
            if (mTaiseiaFanSpeed < 1) {
                // auto to 1
                mTaiseiaFanSpeed = 1
                mTaiseiaFanOneBtn.isChecked = true
            }

            if (mTaiseiaFanSpeed > 2) {
                // 3.4 to 2
                mTaiseiaFanSpeed = 2
                mTaiseiaFanTwoBtn.isChecked = true
            }

        }
        mTaiseiaModeFan.setOnClickListener {
            when(mTaiseiaCurMode) {
                0 -> mTaiseiaModeCool.isChecked = false
                1 -> mTaiseiaModeDry.isChecked = false
                3 -> mTaiseiaModeAuto.isChecked = false
                4 -> mTaiseiaModeHeat.isChecked = false
            }
            mTaiseiaCurMode = 2
            mTaiseiaModeFan.isChecked = true

            // update controller visibility
            mTaiseiaTempBlock.visibility = View.GONE
            mTaiseiaFanBlock.visibility = View.VISIBLE

            mTaiseiaFanAutoBtn.visibility = View.INVISIBLE
            mTaiseiaFanOneBtn.visibility = View.VISIBLE
            mTaiseiaFanTwoBtn.visibility = View.VISIBLE
            mTaiseiaFanThreeBtn.visibility = View.VISIBLE
            mTaiseiaFanFourBtn.visibility = View.VISIBLE

            mTaiseiaFanAutoBtn.isEnabled = false
            mTaiseiaFanOneBtn.isEnabled = true
            mTaiseiaFanTwoBtn.isEnabled = true
            mTaiseiaFanThreeBtn.isEnabled = true
            mTaiseiaFanFourBtn.isEnabled = true

            // Fan mode has no auto speed, so auto becomes 1.
            if (mTaiseiaFanSpeed < 1) {
                // auto to 1
                mTaiseiaFanSpeed = 1
                mTaiseiaFanOneBtn.isChecked = true
            }
        }
        mTaiseiaModeAuto.setOnClickListener {
            when(mTaiseiaCurMode) {
                0 -> mTaiseiaModeCool.isChecked = false
                1 -> mTaiseiaModeDry.isChecked = false
                2 -> mTaiseiaModeFan.isChecked = false
                4 -> mTaiseiaModeHeat.isChecked = false
            }
            mTaiseiaCurMode = 3
            mTaiseiaModeAuto.isChecked = true

            // update controller visibility
            mTaiseiaTempBlock.visibility = View.GONE
            mTaiseiaFanBlock.visibility = View.VISIBLE

            mTaiseiaFanThreeBtn.visibility = View.INVISIBLE
            mTaiseiaFanFourBtn.visibility = View.INVISIBLE
            mTaiseiaFanAutoBtn.visibility = View.VISIBLE
            mTaiseiaFanOneBtn.visibility = View.VISIBLE
            mTaiseiaFanTwoBtn.visibility = View.VISIBLE

            mTaiseiaFanAutoBtn.isEnabled = true
            mTaiseiaFanOneBtn.isEnabled = true
            mTaiseiaFanTwoBtn.isEnabled = true
            mTaiseiaFanThreeBtn.isEnabled = false
            mTaiseiaFanFourBtn.isEnabled = false

            // Auto mode caps the speed at 2, matching the buttons it leaves visible.
            if (mTaiseiaFanSpeed > 2) {
                // 3.4 to 2
                mTaiseiaFanSpeed = 2
                mTaiseiaFanTwoBtn.isChecked = true
            }

        }
        mTaiseiaModeHeat.setOnClickListener {
            when(mTaiseiaCurMode) {
                0 -> mTaiseiaModeCool.isChecked = false
                1 -> mTaiseiaModeDry.isChecked = false
                2 -> mTaiseiaModeFan.isChecked = false
                3 -> mTaiseiaModeAuto.isChecked = false
            }
            mTaiseiaCurMode = 4
            mTaiseiaModeHeat.isChecked = true

            // update controller visibility
            mTaiseiaTempBlock.visibility = View.VISIBLE
            mTaiseiaFanBlock.visibility = View.VISIBLE

            mTaiseiaFanAutoBtn.visibility = View.VISIBLE
            mTaiseiaFanOneBtn.visibility = View.VISIBLE
            mTaiseiaFanTwoBtn.visibility = View.VISIBLE
            mTaiseiaFanThreeBtn.visibility = View.VISIBLE
            mTaiseiaFanFourBtn.visibility = View.VISIBLE

            mTaiseiaFanAutoBtn.isEnabled = true
            mTaiseiaFanOneBtn.isEnabled = true
            mTaiseiaFanTwoBtn.isEnabled = true
            mTaiseiaFanThreeBtn.isEnabled = true
            mTaiseiaFanFourBtn.isEnabled = true
        }

        // fan speed radio button
        mTaiseiaFanAutoBtn.setOnClickListener {
            // Speeds are 0 for auto and 1 to 4 for the numbered buttons; the builder writes them
            // as hex digits.
            if(mTaiseiaFanAutoBtn.isChecked) {
                mTaiseiaFanSpeed = 0
            }

        }
        mTaiseiaFanOneBtn.setOnClickListener {
            if(mTaiseiaFanOneBtn.isChecked) {
                mTaiseiaFanSpeed = 1
            }
        }
        mTaiseiaFanTwoBtn.setOnClickListener {
            if(mTaiseiaFanTwoBtn.isChecked) {
                mTaiseiaFanSpeed = 2
            }
        }
        mTaiseiaFanThreeBtn.setOnClickListener {
            if(mTaiseiaFanThreeBtn.isChecked) {
                mTaiseiaFanSpeed = 3
            }
        }
        mTaiseiaFanFourBtn.setOnClickListener {
            if(mTaiseiaFanFourBtn.isChecked) {
                mTaiseiaFanSpeed = 4
            }
        }

        mTaiseiaTempSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Reads the selected device to format the label, so it expects a device action
                // with a valid device position. Progress 9 shows 25.
                val curDevice = mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]
                // seek bar progress 0 stands for 16 degrees
                mTaiseiaTempText.text = UIHelper.getDegreeWithCurrentMeasurementUnit(curDevice,(seekBar.progress + 16).toString(),resources)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /**
     * Each thermostat mode button unchecks the previous mode, stores its number, shows the bars
     * that mode sends, and rewrites their labels from the current progress.
     */
    private fun setupThermoData() {
        mThermoModeAuto.setOnClickListener {
            when(mThermoCurMode) {
                1 -> mThermoModeCool.isChecked = false
                2 -> mThermoModeHeat.isChecked = false
                3 -> mThermoModeAway.isChecked = false
            }
            mThermoCurMode = 0
            mThermoModeAuto.isChecked = true
            mThermoCoolTempBlock.visibility = View.VISIBLE
            mThermoHeatTempBlock.visibility = View.VISIBLE
            // Auto shows both bars. In Celsius cooling reads 11 + progress and heating 9 +
            // progress, so both at 10 read 21 and 19.
            if (GlobalInfo.sTempertureFormat == "F") {
                mThermoCoolTempSeekbar.max = THERMOSTAT_INTERVAL_F
                mThermoHeatTempSeekbar.max = THERMOSTAT_INTERVAL_F
                mThermoCoolTempText.text = (THERMOSTAT_LOWER_BOUND_F_COOL + mThermoCoolTempSeekbar.progress).toString() + resources.getString(R.string.v2_degree_f)
                mThermoHeatTempText.text = (THERMOSTAT_LOWER_BOUND_F_HEAT + mThermoHeatTempSeekbar.progress).toString() + resources.getString(R.string.v2_degree_f)
            } else {
                mThermoCoolTempSeekbar.max = 21
                mThermoHeatTempSeekbar.max = 21
                mThermoCoolTempText.text = (11 + mThermoCoolTempSeekbar.progress).toString() + resources.getString(R.string.v2_degree_c)
                mThermoHeatTempText.text = (9 + mThermoHeatTempSeekbar.progress).toString() + resources.getString(R.string.v2_degree_c)
            }
        }

        mThermoModeCool.setOnClickListener {
            when(mThermoCurMode) {
                0 -> mThermoModeAuto.isChecked = false
                2 -> mThermoModeHeat.isChecked = false
                3 -> mThermoModeAway.isChecked = false
            }
            mThermoCurMode = 1
            mThermoModeCool.isChecked = true
            mThermoCoolTempBlock.visibility = View.VISIBLE
            mThermoHeatTempBlock.visibility = View.GONE
            if (GlobalInfo.sTempertureFormat == "F") {
                mThermoCoolTempSeekbar.max = THERMOSTAT_INTERVAL_F
                mThermoCoolTempText.text = (THERMOSTAT_LOWER_BOUND_F_COOL + mThermoCoolTempSeekbar.progress).toString() + resources.getString(R.string.v2_degree_f)
            } else {
                mThermoCoolTempSeekbar.max = 21
                mThermoCoolTempText.text = (11 + mThermoCoolTempSeekbar.progress).toString() + resources.getString(R.string.v2_degree_c)
            }
        }

        mThermoModeHeat.setOnClickListener {
            when(mThermoCurMode) {
                0 -> mThermoModeAuto.isChecked = false
                1 -> mThermoModeCool.isChecked = false
                3 -> mThermoModeAway.isChecked = false
            }
            mThermoCurMode = 2
            mThermoModeHeat.isChecked = true
            mThermoCoolTempBlock.visibility = View.GONE
            mThermoHeatTempBlock.visibility = View.VISIBLE
            if (GlobalInfo.sTempertureFormat == "F") {
                mThermoHeatTempSeekbar.max = THERMOSTAT_INTERVAL_F
                mThermoHeatTempText.text = (THERMOSTAT_LOWER_BOUND_F_HEAT + mThermoHeatTempSeekbar.progress).toString() + resources.getString(R.string.v2_degree_f)
            } else {
                mThermoHeatTempSeekbar.max = 21
                mThermoHeatTempText.text = (9 + mThermoHeatTempSeekbar.progress).toString() + resources.getString(R.string.v2_degree_c)
            }
        }

        mThermoModeAway.setOnClickListener {
            when(mThermoCurMode) {
                0 -> mThermoModeAuto.isChecked = false
                1 -> mThermoModeCool.isChecked = false
                2 -> mThermoModeHeat.isChecked = false
            }
            mThermoCurMode = 3
            mThermoModeAway.isChecked = true
            mThermoCoolTempBlock.visibility = View.VISIBLE
            mThermoHeatTempBlock.visibility = View.VISIBLE
            if (GlobalInfo.sTempertureFormat == "F") {
                mThermoCoolTempSeekbar.max = THERMOSTAT_INTERVAL_F
                mThermoCoolTempText.text = (THERMOSTAT_LOWER_BOUND_F_COOL + mThermoCoolTempSeekbar.progress).toString() + resources.getString(R.string.v2_degree_f)
                mThermoHeatTempSeekbar.max = THERMOSTAT_INTERVAL_F
                mThermoHeatTempText.text = (THERMOSTAT_LOWER_BOUND_F_HEAT + mThermoHeatTempSeekbar.progress).toString() + resources.getString(R.string.v2_degree_f)
            } else {
                mThermoCoolTempSeekbar.max = 21
                mThermoCoolTempText.text = (11 + mThermoCoolTempSeekbar.progress).toString() + resources.getString(R.string.v2_degree_c)
                mThermoHeatTempSeekbar.max = 21
                mThermoHeatTempText.text = (9 + mThermoHeatTempSeekbar.progress).toString() + resources.getString(R.string.v2_degree_c)
            }
        }

        // Fahrenheit labels come from UIHelper.getDegreeWithFahrenheit with the cooling offset 53;
        // Celsius labels add 11.
        mThermoCoolTempSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (GlobalInfo.sTempertureFormat == "F") {
                    mThermoCoolTempText.text = UIHelper.getDegreeWithFahrenheit(seekBar.progress.toString(), resources, THERMOSTAT_LOWER_BOUND_F_COOL)
                } else {
                    mThermoCoolTempText.text = (11 + seekBar.progress).toString() + resources.getString(R.string.v2_degree_c)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) { }

            override fun onStopTrackingTouch(seekBar: SeekBar) { }

        })

        // The heat bar serves both thermostats and radiators, so the label's offset depends on the
        // selected device's type or, for groups, the selected group kind. A Celsius radiator reads
        // 5 + progress / 2, so progress 11 shows 10.5.
        mThermoHeatTempSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (mActionTypeSpinner.selectedItem == DEVICE_ACTION) {
                    // The device branch indexes the shown list with the device spinner's position,
                    // so it expects a selected device.
                    val curDevice: Device = mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]
                    if (curDevice.type == "device_type.radiator") {
                        if (GlobalInfo.sTempertureFormat == "F") {
                            mThermoHeatTempText.text = UIHelper.getDegreeWithFahrenheit(seekBar.progress.toString(), resources, RADIATOR_LOWER_BOUND_F)
                        } else {
                            // Radiator steps in half degrees, starting at 5
                            mThermoHeatTempText.text = UIHelper.getDegreeWithCurrentMeasurementUnit(curDevice, (5 + seekBar.progress.toFloat() / 2).toString(), resources)
                        }
                    } else {
                        if (GlobalInfo.sTempertureFormat == "F") {
                            mThermoHeatTempText.text = UIHelper.getDegreeWithFahrenheit(seekBar.progress.toString(), resources, THERMOSTAT_LOWER_BOUND_F_HEAT)
                        } else {
                            mThermoHeatTempText.text = UIHelper.getDegreeWithCurrentMeasurementUnit(curDevice, (9 + seekBar.progress).toString(), resources)
                        }
                    }
                } else {
                    if (mGroupTypeSpinner.selectedItem == getString(R.string.v2_de_type_radiator)) {
                        if (GlobalInfo.sTempertureFormat == "F") {
                            mThermoHeatTempText.text = UIHelper.getDegreeWithFahrenheit(seekBar.progress.toString(), resources, RADIATOR_LOWER_BOUND_F)
                        } else {
                            mThermoHeatTempText.text = (5 + seekBar.progress.toFloat() / 2).toString() + resources.getString(R.string.v2_degree_c)
                        }
                    } else {
                        if (GlobalInfo.sTempertureFormat == "F") {
                            mThermoHeatTempText.text = UIHelper.getDegreeWithFahrenheit(seekBar.progress.toString(), resources, THERMOSTAT_LOWER_BOUND_F_HEAT)
                        } else {
                            mThermoHeatTempText.text = (9 + seekBar.progress).toString() + resources.getString(R.string.v2_degree_c)
                        }
                    }

                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) { }

            override fun onStopTrackingTouch(seekBar: SeekBar) { }

        })
    }
    /**
     * Label listeners for the type ID 100 bars. The unit comes from the device's own tempFormat
     * rather than the global setting, and the heat bar also handles radiators with their
     * half-degree Celsius steps.
     */
    private fun setupThermo15Data () {
        mThermo15CoolTempSeekbar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val device = mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]

                if (device.tempFormat.equals("F")) {
                    // Cool F temperature, offset by the cool lower bound
                    mThermo15CoolTempText.text = UIHelper.getDegreeWithFahrenheit((seekBar.progress).toString(),
                        this@EditActionFragment.resources,
                        THERMOSTAT_LOWER_BOUND_F_COOL)
                } else {
                    // Cool C temperature
                    mThermo15CoolTempText.text = (seekBar.progress + 11).toString() + resources.getString(R.string.v2_degree_c)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }

        })
        mThermo15HeatTempSeekbar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val device = mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]

                if (device.tempFormat.equals("F")) {
                    if (device.type == "device_type.radiator") {
                        // Radiator heat F temperature
                        mThermo15HeatTempText.text = UIHelper.getDegreeWithFahrenheit((seekBar.progress).toString(),
                            this@EditActionFragment.resources,
                            RADIATOR_LOWER_BOUND_F)
                    } else {
                        // Thermostat heat F temperature
                        mThermo15HeatTempText.text = UIHelper.getDegreeWithFahrenheit((seekBar.progress).toString(),
                            this@EditActionFragment.resources,
                            THERMOSTAT_LOWER_BOUND_F_HEAT)
                    }

                } else {
                    if (device.type == "device_type.radiator") {
                        // Radiator heat C temperature in half-degree steps
                        mThermo15HeatTempText.text = UIHelper.getDegreeWithCurrentMeasurementUnit(device, ((seekBar.progress.toFloat() / 2) + 5).toString(), resources)

                    } else {
                        // Thermostat heat C temperature
                        mThermo15HeatTempText.text = UIHelper.getDegreeWithCurrentMeasurementUnit(device, (seekBar.progress + 9).toString(), resources)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
    }

    /*
        progressLevel: [0 to 10]
        return: [0 to 254]
    */
    private fun mapProgressLevelToSaturationValue(progressLevel : Int) : Int {
        // Level 5 gives 5 / 10 * 254 = 127, and level 10 gives 254.
        return  (progressLevel.toFloat() / 10 * 254).toInt()
    }
}
