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

class EditActionFragment : CommandFragment() {
    companion object {
        /**
         * These labels are resolved once, when the companion object is first touched.
         * MyApplication.getInstance() must already return the application by then. The strings
         * stay in the language that was active at that moment for the life of the process.
         */
        private val DEVICE_ACTION = MyApplication.getInstance().getString(R.string.v2_ha_scene_device_action)
        private val GROUP_ACTION = MyApplication.getInstance().getString(R.string.v2_ha_group_control)
        private val MODE_CHANGE = MyApplication.getInstance().getString(R.string.v2_ha_scene_change_mode)
        private val ALARM = MyApplication.getInstance().getString(R.string.v2_alarm)
        private val APPLY_SCENE = MyApplication.getInstance().getString(R.string.v2_ha_apply_scene)
        private val REQUEST_VIDEO = MyApplication.getInstance().getString(R.string.v2_et_request_video)
        private val REQUEST_VIDEO_ALL = MyApplication.getInstance().getString(R.string.v2_ha_action_request_video_all)
        private val REQUEST_IMAGE = MyApplication.getInstance().getString(R.string.v2_et_request_image)
        private val REQUEST_IMAGE_ALL = MyApplication.getInstance().getString(R.string.v2_ha_action_request_image_all)
        private val REQUEST_IMAGE_NO_FLASH = MyApplication.getInstance().getString(R.string.v2_ha_action_request_image_nf)
        private val REQUEST_IMAGE_ALL_NO_FLASH = MyApplication.getInstance().getString(R.string.v2_ha_action_request_image_all_nf)
        private val DOOR_LOCK_RULE = MyApplication.getInstance().getString(R.string.v2_ha_action_to_lock)
        private val EXTERNAL_OUTPUT = MyApplication.getInstance().getString(R.string.v2_ha_action_external_output)

        private const val ACTION_DISARM = 0
        /**
         * Each option set below numbers its entries from 0 and derives the next one with +1.
         * Several constants therefore share the same value, such as ACTION_DISARM,
         * ACTION_SHUTTER_ON_INDEX and ACTION_TOGGLE_INDEX, which are all 0. They are only
         * comparable within their own set. Inserting an entry shifts every later one.
         */
        private const val ACTION_SHUTTER_ON_INDEX = 0
        private const val ACTION_SHUTTER_OFF_INDEX = ACTION_SHUTTER_ON_INDEX + 1

        /**
         * ACTION_TOGGLE_INDEX = 0 through ACTION_SWITCH_OFF_INDEX = 4.
         */
        private const val ACTION_TOGGLE_INDEX = 0
        private const val ACTION_SWITCH_ON_INDEX = ACTION_TOGGLE_INDEX + 1
        private const val ACTION_SWITCH_ON_FOR_INDEX = ACTION_SWITCH_ON_INDEX + 1
        private const val ACTION_SWITCH_ON_UNTIL_INDEX = ACTION_SWITCH_ON_FOR_INDEX + 1
        private const val ACTION_SWITCH_OFF_INDEX = ACTION_SWITCH_ON_UNTIL_INDEX + 1

        /**
         * ACTION_HUE_TOGGLE_INDEX = 0 through ACTION_PRESET_CONTROL_INDEX = 8.
         */
        private const val ACTION_HUE_TOGGLE_INDEX = 0
        private const val ACTION_HUE_SWITCH_ON_INDEX = ACTION_HUE_TOGGLE_INDEX + 1
        private const val ACTION_HUE_SWITCH_ON_FOR_INDEX = ACTION_HUE_SWITCH_ON_INDEX + 1
        private const val ACTION_HUE_SWITCH_ON_UNTIL_INDEX = ACTION_HUE_SWITCH_ON_FOR_INDEX + 1
        private const val ACTION_HUE_SWITCH_OFF_INDEX = ACTION_HUE_SWITCH_ON_UNTIL_INDEX + 1
        private const val ACTION_HUE_BLINK_FOR_INDEX = ACTION_HUE_SWITCH_OFF_INDEX + 1
        private const val ACTION_HUE_CONTROL_INDEX = ACTION_HUE_BLINK_FOR_INDEX + 1
        private const val ACTION_WHITES_CONTROL_INDEX = ACTION_HUE_CONTROL_INDEX + 1
        private const val ACTION_PRESET_CONTROL_INDEX = ACTION_WHITES_CONTROL_INDEX + 1

        /**
         * UPIC_APPLIANCE_BUTTON1_INDEX and UPIC_APPLIANCE1_INDEX are both 0. The appliance run
         * ends at UPIC_APPLIANCE5_INDEX = 4.
         */
        private const val UPIC_APPLIANCE_BUTTON1_INDEX = 0
        private const val UPIC_APPLIANCE1_INDEX = 0
        private const val UPIC_APPLIANCE2_INDEX = UPIC_APPLIANCE1_INDEX + 1
        private const val UPIC_APPLIANCE3_INDEX = UPIC_APPLIANCE2_INDEX + 1
        private const val UPIC_APPLIANCE4_INDEX = UPIC_APPLIANCE3_INDEX + 1
        private const val UPIC_APPLIANCE5_INDEX = UPIC_APPLIANCE4_INDEX + 1

        private const val ACTION_DOOR_LOCK_INDEX = 0
        private const val ACTION_DOOR_UNLOCK_INDEX = ACTION_DOOR_LOCK_INDEX + 1

        private const val ACTION_TAISEIA_ON_INDEX = 0
        private const val ACTION_TAISEIA_OFF_INDEX = ACTION_TAISEIA_ON_INDEX + 1
        private const val ACTION_THERMO_ON_INDEX = 0
        private const val ACTION_THERMO_OFF_INDEX = ACTION_THERMO_ON_INDEX + 1
        private const val ACTION_EXTERNAL_OUTPUT_ON_INDEX = 0
        private const val ACTION_EXTERNAL_OUTPUT_OFF_INDEX = ACTION_EXTERNAL_OUTPUT_ON_INDEX + 1

        private const val ACTION_IR_ALERT_ON_INDEX = 0
        private const val ACTION_IR_ALERT_OFF_INDEX = ACTION_IR_ALERT_ON_INDEX + 1

        private const val RADIATOR_INTERVAL_F = 45
        private const val RADIATOR_LOWER_BOUND_F = 41
        private const val THERMOSTAT_INTERVAL_F = 36
        private const val THERMOSTAT_LOWER_BOUND_F_HEAT = 49
        private const val THERMOSTAT_LOWER_BOUND_F_COOL = 53
    }

    var mDevice: Device? = null
    var mGroup: Group? = null
    private var mShowApplyScene = true
    /**
     * Must be assigned before first read, otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mSceneAction: SceneAction
    /**
     * These hold the devices and groups currently listed, kept apart from mDevice and mGroup,
     * which hold the single current pick or null.
     */
    private var mCurrentShownDeviceList = ArrayList<Device>()
    private var mCurrentShownGroupList = ArrayList<Group>()
    /**
     * Collects spinner block views.
     */
    private val mSpinnerBlocks = ArrayList<View>()

    /**
     * Areas count from 1 while groups count from 0, so AREA5 = 5 and GROUP6 = 5 hold the same
     * number.
     */
    private val AREA1 = 1
    private val AREA2 = 2
    private val AREA3 = 3
    private val AREA4 = 4
    private val AREA5 = 5
    private var GROUP1 = 0
    private val GROUP2 = 1
    private val GROUP3 = 2
    private val GROUP4 = 3
    private val GROUP5 = 4
    private val GROUP6 = 5

    private lateinit var mCurrentSelected: TextView
    lateinit var mActionText: TextView
    lateinit var mUPICText: TextView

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
    private lateinit var mColorPickerView: ColorPickerView

    private lateinit var mActualColorBlock: View
    private lateinit var mActualColor: View

    /**
     * Dereferenced with !! in presetColorBtnListener, so it must be assigned before any preset
     * button can be clicked. Otherwise the click throws a NullPointerException.
     */
    private var currentColorDrawable: GradientDrawable? = null
    private var mFirstTouch = false
    private var mLastPoint: Point? = null

    /**
     * mLastColor is a packed ARGB int. mLastColorRGB keeps the red, green and blue parts (0..255)
     * separately and starts as black.
     */
    private var mLastColor: Int = 0
    private var mLastColorRGB = intArrayOf(0, 0, 0)

    private lateinit var mWhitesPickerBlock: View
    private lateinit var mWhitesPickerView: ColorPickerView
    private lateinit var mBrightnessBlock: View
    private lateinit var mBrightnessLabelTextView: TextView
    private lateinit var mBrightnessTextView: TextView
    private lateinit var mBrightnessSeekbar: SeekBar
    /**
     * Starts at 0 until the brightness seek bar is moved.
     */
    private var mBrightnessSeekLastPos: Int = 0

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
    private lateinit var mHueSeekbar: SeekBar

    private lateinit var mSaturationBlock: View
    private lateinit var mSaturationTextView: TextView
    private lateinit var mSaturationSeekbar: SeekBar

    private lateinit var mCancelButton: Button
    private lateinit var mSaveButton: Button

    internal lateinit var mTimePicker: TimePicker

    internal lateinit var mExtraAttruibuteText: TextView
    internal lateinit var mExtraAttributeSpinnerBlock: View
    private lateinit var mExtraAttributeSpinner: Spinner

    private lateinit var mActionTypeSpinner: Spinner
    private lateinit var mGroupTypeSpinner: Spinner

    private lateinit var mGroupTypeSpinnerBlock: View

    private lateinit var mAlarmSpinner: Spinner

    private lateinit var mTaiseiaModeBlock: View
    private lateinit var mTaiseiaModeAuto: ToggleButton
    private lateinit var mTaiseiaModeHeat: ToggleButton
    private lateinit var mTaiseiaModeCool: ToggleButton
    private lateinit var mTaiseiaModeDry: ToggleButton
    private lateinit var mTaiseiaModeFan: ToggleButton

    private lateinit var mTaiseiaTempBlock: View
    private lateinit var mTaiseiaTempText: TextView
    private lateinit var mTaiseiaTempSeekbar: SeekBar

    private lateinit var mTaiseiaFanBlock: View
    /**
     * Starts at 0 until a fan button is chosen.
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
    private var mTaiseiaCurMode = -1
    private var mThermoCurMode = -1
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

    private lateinit var mThermoCoolTempBlock: View
    private lateinit var mThermoCoolTempText: TextView
    private lateinit var mThermoCoolTempSeekbar: SeekBar

    private lateinit var mThermo15ModeBlock: View
    private lateinit var mThermo15ModeHeat: ToggleButton
    private lateinit var mThermo15ModeCool: ToggleButton

    private lateinit var mThermo15HeatTempBlock: View
    private lateinit var mThermo15HeatTempText: TextView
    private lateinit var mThermo15HeatTempSeekbar: SeekBar

    private lateinit var mThermo15CoolTempBlock: View
    private lateinit var mThermo15CoolTempText: TextView
    private lateinit var mThermo15CoolTempSeekbar: SeekBar

    /**
     * Read once when the fragment instance is built. A later change to
     * GlobalInfo.sTempertureFormat does not affect an existing instance.
     */
    private val mIsTemperatureF = GlobalInfo.sTempertureFormat == "F"

    /**
     * Shared by all nine preset buttons, dispatched on view id. Each branch marks its button as
     * checked, paints the preview drawable and records the colour in mLastColor. Color.parseColor
     * on a six-digit "#rrggbb" string gives an opaque colour (alpha 0xFF).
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
                // Only presets 8 and 9 also split the colour into mLastColorRGB. For #fcecdc that
                // gives 252, 236, 220. Presets 1 to 7 leave mLastColorRGB holding whatever it held
                // before.
                mLastColorRGB[0] = Color.red(mLastColor)
                mLastColorRGB[1] = Color.green(mLastColor)
                mLastColorRGB[2] = Color.blue(mLastColor)
            }
            R.id.color_preset_9 -> {
                updatePresetColorChecked(mPresetColor9)
                currentColorDrawable!!.setColor(Color.parseColor("#f1a253"))
                mLastColor = Color.parseColor("#f1a253")
                // For #f1a253 this stores 241, 162, 83.
                mLastColorRGB[0] = Color.red(mLastColor)
                mLastColorRGB[1] = Color.green(mLastColor)
                mLastColorRGB[2] = Color.blue(mLastColor)
            }
        }
    }


}
