/*
 * Edits one rule trigger. The fragment reads a ParsedRuleCondition from the host activity's
 * intent, lets the user pick a trigger type, an area, a device and type-specific values, and
 * returns a trigger formula string as the activity result. Picking a trigger type hides the detail
 * blocks, shows the ones that type needs and calls the matching init method. That method fills a
 * spinner or picker and, when the condition is not empty, restores the stored value.
 * setDeviceSpinnerWithDevicesList rebuilds the device list from DevicesCenter whenever the trigger
 * type or the area changes, and mCurrentShownDeviceList keeps the same order as the device
 * spinner. On save, isValid checks the power input, then produceTriggerString reads widget
 * positions plus strTime, mSelectedDate, mSelDayOfMonth and selWeekList to build strings such as
 * "a1z3.open".
 */
package com.garlenex.fourSecure.haTab.rule

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.Spinner
import android.widget.TimePicker
import android.widget.ToggleButton
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.Device
import android.util.Log
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.AIR_QUALITY_CO2
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.AIR_QUALITY_CO2_FAIR
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.AIR_QUALITY_INDEX
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.AIR_QUALITY_INDEX_FAIR
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.DC_CLOSE
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.DC_CLOSE_FOR_AWHILE
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.DC_OPEN
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.DC_OPEN_FOR_AWHILE
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.HUMIDITY_ABOVE
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.HUMIDITY_BELOW
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.LUX_ABOVE
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.LUX_BELOW
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.MODE_CHANGE
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.MODE_CHANGE_EXIT
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.MODE_START_ENTRY
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.MOTION_DETECTED
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.MOTION_RESTORED
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.POWER_CONSUMPTION_ABOVE
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.SCENE_PRESSED
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.SCHEDULE_EVERY10MINS
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.SCHEDULE_EVERY15MINS
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.SCHEDULE_EVERY20MINS
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.SCHEDULE_EVERY30MINS
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.SCHEDULE_EVERYDAY
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.SCHEDULE_EVERYHOUR
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.SCHEDULE_EVERYMONTH
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.SCHEDULE_EVERYWEEK
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.SCHEDULE_ONCE
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.TEMPERATURE_ABOVE
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.TEMPERATURE_BELOW
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.TRIGGER_ALARM
import com.garlenex.fourSecure.models.DevicesCenter
import android.widget.TextView
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.models.PanelCenter
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import android.app.DatePickerDialog
import android.widget.CompoundButton
import android.widget.DatePicker
import com.garlenex.fourSecure.haTab.device.ThermostatController
import com.garlenex.fourSecure.helpers.toAlarmString
import com.garlenex.fourSecure.haTab.scene.DeviceListSpinnerAdapter
import com.garlenex.fourSecure.helpers.findDeviceIndex
import com.garlenex.fourSecure.helpers.toAreaValue
import com.garlenex.fourSecure.helpers.toAreaZoneDescriptionList
import com.garlenex.fourSecure.helpers.toTriggerAlarmValue
import android.content.Context
import android.widget.ImageView
import com.garlenex.fourSecure.MyApplication

/**
 * The screen state lives in widget selections and a few string and list fields rather than in a
 * model object. produceTriggerString reads that state back, so a spinner's position order and the
 * constants that name those positions must stay in step. The pairs to keep aligned are mode,
 * schedule, scene button, air quality and the open or close duration.
 */
class EditTriggerFragment : CommandFragment() {

    // trigger type
    /* Spinner for trigger type */
    private lateinit var mTriggerTypeSpinner: Spinner
    // widgets
    // area
    private lateinit var mAreaSpinner: Spinner
    // mode
    private lateinit var mModeSpinner: Spinner
    // Power
    private lateinit var mPowerEditText: EditText
    // Schedule
    private lateinit var mScheduleSpinner: Spinner
    /**
     * This is the clickable row whose time_content text shows the picked time as "HH:MM".
     * initTimeTypeSpinner and the TimePicker listener keep it updated.
     */
    private lateinit var mTimeSpinner: View
    private lateinit var mTimePicker: TimePicker
    private lateinit var mMonthDateSpinner: Spinner
    // IP camera motion region
    private lateinit var mRegionSpinner: Spinner
    // Temperature
    private lateinit var mTemperatureSpinner: Spinner
    // air quality
    private lateinit var mAQSSpinner: Spinner
    // device
    private lateinit var mDeviceSpinner: Spinner
    // Humidity
    private lateinit var mHumiditySpinner: Spinner
    // Scene button / Remote Button
    private lateinit var mSceneButtonSpinner: Spinner
    // Alarm
    private lateinit var mAlarmSpinner: Spinner
    /**
     * This is the clickable row that shows the current lux level in its lux_content text. Clicking
     * it reveals mLuxnumberPicker and its block, as wired in initLuxSpinner.
     */
    private lateinit var mLuxSpinner: View
    // Lux
    private lateinit var mLuxnumberPicker: NumberPicker
    /**
     * This container is hidden again by the trigger-type handler on every type change. It is shown
     * only after the lux row is clicked.
     */
    private lateinit var mLuxnumberPickerBlock: View
    // DC/DIDO open a while && close a while
    private lateinit var mDCforaWhileactionSpinner: Spinner

    /**
     * These blocks are the containers whose visibility decides which inputs the user sees. The
     * trigger-type handler hides all of them and then shows the ones for the chosen type.
     * setDeviceSpinnerWithDevicesList later hides the device-dependent blocks again when the
     * selected area has no matching device.
     */
    private lateinit var mAreaBlock: View
    private lateinit var mTemperatureBlock: View
    private lateinit var mAQSBlock: View
    private lateinit var mDeviceSpinnerBlock: View
    private lateinit var mModeBlock: View
    private lateinit var mPowerBlock: View
    private lateinit var mRegionBlock: View
    private lateinit var mHumidityBlock: View
    private lateinit var mScheduleBlock: View
    private lateinit var mDateBlock: View
    private lateinit var mTimeBlock: View
    private lateinit var mWeekDayBlock: View
    private lateinit var mMonthDateBlock: View
    private lateinit var mSceneButtonSpinnerBlock: View
    private lateinit var mAlarmBlock: View
    private lateinit var mLuxBlock: View
    private lateinit var mDCforaWhileactionBlock: View

    /**
     * This toggle checks all seven day toggles when it is turned on. It is also turned on and off
     * by the day toggles themselves, through the size of selWeekList. The listeners in
     * initWeekDateTypeSpinner keep the two from clearing each other's state.
     */
    private lateinit var mEveryday: ToggleButton
    private lateinit var mSunday: ToggleButton
    private lateinit var mMonday: ToggleButton
    private lateinit var mTuesday: ToggleButton
    private lateinit var mWednesday: ToggleButton
    private lateinit var mThursday: ToggleButton
    private lateinit var mFriday: ToggleButton
    private lateinit var mSaturday: ToggleButton

    private lateinit var mSaveButton: Button
    private lateinit var mCancelButton: Button

    private val AREA1 = 1
    private val AREA2 = 2
    private val AREA3 = 3
    private val AREA4 = 4
    private val AREA5 = 5

    /**
     * Mode spinner positions double as mode values in the MODE_CHANGE formula, and position 0 is
     * written as "mode==0". The trigger_mode_spinner resource must therefore list its entries in
     * mode-value order.
     */
    private var MODE_DISARM_INDEX = 0
    private val MODE_FULLARM_INDEX = 1
    private val MODE_HOME_INDEX = 2
    /**
     * These two positions belong to the exit and entry mode spinner (trigger_mode_exit_spinner),
     * not to the plain mode spinner. Position 0 stands for mode value "1" and position 1 for "2"
     * when saving and when restoring.
     */
    private val MODE_EXIT_HOME_INDEX = 1
    // [MODE CHANGE exit/entry]
    private var MODE_EXIT_ARM_INDEX = 0

    private var TRIGGER_SPINNER_INDEX_MODE_CHANGE = 0
    private val TRIGGER_SPINNER_INDEX_MODE_CHANGE_EXIT = 1
    private val TRIGGER_SPINNER_INDEX_MODE_CHANGE_ENTRY = 2
    private val TRIGGER_SPINNER_INDEX_DC_OPEN = 3
    private val TRIGGER_SPINNER_INDEX_DC_CLOSE = 4
    private val TRIGGER_SPINNER_INDEX_MOTION = 5
    private val TRIGGER_SPINNER_INDEX_NO_MOTION = 6
    private val TRIGGER_SPINNER_INDEX_SCENE_BUTTON = 7
    private val TRIGGER_SPINNER_INDEX_TRIGGER_ALARM = 8
    private val TRIGGER_SPINNER_INDEX_SCHEDULE = 9
    private val TRIGGER_SPINNER_INDEX_TEMP_ABOVE = 10
    private val TRIGGER_SPINNER_INDEX_TEMP_BELOW = 11
    private val TRIGGER_SPINNER_INDEX_HUMID_ABOVE = 12
    private val TRIGGER_SPINNER_INDEX_HUMID_BELOW = 13
    private val TRIGGER_SPINNER_INDEX_POWER_CONSUMPTION = 14
    private val TRIGGER_SPINNER_INDEX_AIR_QUALITY_INDEX = 15
    private val TRIGGER_SPINNER_INDEX_AIR_QUALITY_CO2 = 16
    private val TRIGGER_SPINNER_INDEX_LUX_ABOVE = 17
    private val TRIGGER_SPINNER_INDEX_LUX_BELOW = 18
    private val TRIGGER_SPINNER_INDEX_DIDO_OPEN = 19
    private val TRIGGER_SPINNER_INDEX_DIDO_CLOSE = 20
    private val TRIGGER_SPINNER_INDEX_DIO52_DI_OPEN = 21
    private val TRIGGER_SPINNER_INDEX_DIO52_DI_CLOSE = 22
    private val TRIGGER_SPINNER_INDEX_VDP_BUTTON_PRESSED = 23

    /**
     * These are positions in the air quality spinner, from good at 0 to poor at 2.
     */
    // air quality levels
    private var AIR_QUALITY_GOOD = 0
    private val AIR_QUALITY_FAIR = 1
    private val AIR_QUALITY_POOR = 2

    /**
     * These are positions in the schedule spinner's list and must follow its entry order.
     */
    // for schedule
    private var SCHEDULE_ONCE_INDEX = 0
    private val SCHEDULE_EVERY_WEEK_INDEX = 1
    private val SCHEDULE_EVERY_MONTH_INDEX = 2
    private val SCHEDULE_EVERY_HOUR_INDEX = 3
    private val SCHEDULE_EVERY_30MINS_INDEX = 4
    private val SCHEDULE_EVERY_20MINS_INDEX = 5
    private val SCHEDULE_EVERY_15MINS_INDEX = 6
    private val SCHEDULE_EVERY_10MINS_INDEX = 7

    /**
     * The scene button spinner positions map to button numbers by adding one. A stored "1" to "3"
     * selects positions 0 to 2, and any other stored value selects position 3.
     * produceTriggerString writes position + 1 back, so position 2 gives ".button==3".
     */
    private var SCENE_BUTTON_1_INDEX = 0
    private val SCENE_BUTTON_2_INDEX = 1
    private val SCENE_BUTTON_3_INDEX = 2
    private val SCENE_BUTTON_4_INDEX = 3

    /**
     * This is the largest number isValid accepts in the power field. It is compared against the
     * typed value before that value is multiplied by 10 in the formula.
     */
    private val POWER_CONSUMPTION_MAXIMUM = 6900

    // Selected time
    private var strTime:String = ""

    // valid days selected in week
    private val selWeekList:ArrayList<Int> = arrayListOf()

    // Selected date
    private var mSelectedDate: String = ""

    // Selected day of month
    private var mSelDayOfMonth:String = ""

    /**
     * Devices shown in the device spinner, in adapter order.
     */
    // devices shown in the device spinner
    private var mCurrentShownDeviceList: ArrayList<Device> = ArrayList()

    private var mDeviceType: String = ""

    /**
     * Set at the start of onCreateView and read by almost every init method. When
     * mEmptyRuleCondition is true, each control starts at a default position instead of a stored
     * value.
     */
    private lateinit var mCondition: ParsedRuleCondition

    /**
     * Binds the widget fields first, because the init methods below read them. It then fills the
     * spinners and wires the Cancel and Save buttons. mCondition has to be assigned before the
     * init calls, because the ones that restore values branch on mEmptyRuleCondition and read the
     * stored fields.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Falls back to a fresh condition when the activity was started without one
        mCondition = requireActivity().intent.getSerializableExtra(EditTriggerActivity.RULE_CONDITION_EXTRA) as? ParsedRuleCondition
            ?: ParsedRuleCondition(
                "", "", 0, "", "", "", "", "", "", "", "", "", arrayListOf(),
                "", "", "", "", true
            )
        // The layout holds the blocks for every trigger type at once. Only visibility changes
        // decide which of them are shown.
        val rootView = inflater.inflate(R.layout.fragment_rule_trigger, container, false)

        mTriggerTypeSpinner = rootView.findViewById(R.id.trigger_type_spinner)
        mAreaSpinner = rootView.findViewById(R.id.area_spinner)
        mModeSpinner = rootView.findViewById(R.id.mode_spinner)
        mPowerEditText = rootView.findViewById(R.id.power_edit_text)
        mRegionSpinner = rootView.findViewById(R.id.region_spinner)
        mTemperatureSpinner = rootView.findViewById(R.id.temperature_spinner)
        mAQSSpinner = rootView.findViewById(R.id.aqs_spinner)
        mHumiditySpinner = rootView.findViewById(R.id.humidity_spinner)
        mDeviceSpinner = rootView.findViewById(R.id.device_spinner)
        mScheduleSpinner = rootView.findViewById(R.id.schedule_spinner)
        mTimeSpinner = rootView.findViewById(R.id.time_spinner)
        mTimePicker = rootView.findViewById(R.id.timePicker)
        mMonthDateSpinner = rootView.findViewById(R.id.month_date_spinner)
        mSceneButtonSpinner = rootView.findViewById(R.id.scene_button_spinner)
        mAlarmSpinner = rootView.findViewById(R.id.alarm_spinner)
        mLuxSpinner = rootView.findViewById(R.id.lux_spinner)
        mLuxnumberPicker = rootView.findViewById(R.id.lux_numberpicker)
        mLuxnumberPickerBlock = rootView.findViewById(R.id.lux_numberpicker_block)
        mDCforaWhileactionSpinner = rootView.findViewById(R.id.action_spinner)
        mDCforaWhileactionBlock = rootView.findViewById(R.id.action_spinner_block)

        mAreaBlock = rootView.findViewById(R.id.area_spinner_block)
        mTemperatureBlock = rootView.findViewById(R.id.temperature_spinner_block)
        mAQSBlock = rootView.findViewById(R.id.aqs_spinner_block)
        mDeviceSpinnerBlock = rootView.findViewById(R.id.device_spinner_block)
        mModeBlock = rootView.findViewById(R.id.mode_spinner_block)
        mPowerBlock = rootView.findViewById(R.id.power_spinner_block)
        mRegionBlock = rootView.findViewById(R.id.region_spinner_block)
        mHumidityBlock = rootView.findViewById(R.id.humidity_spinner_block)
        mScheduleBlock = rootView.findViewById(R.id.schedule_spinner_block)
        mDateBlock = rootView.findViewById(R.id.date_block)
        mTimeBlock = rootView.findViewById(R.id.time_spinner_block)
        mMonthDateBlock = rootView.findViewById(R.id.month_date_spinner_block)
        mWeekDayBlock = rootView.findViewById(R.id.week_date_block)
        mSceneButtonSpinnerBlock = rootView.findViewById(R.id.scene_button_spinner_block)
        mAlarmBlock = rootView.findViewById(R.id.alarm_spinner_block)
        mLuxBlock = rootView.findViewById(R.id.lux_spinner_block)

        mEveryday = rootView.findViewById(R.id.everyday)
        mSunday = rootView.findViewById(R.id.week_0)
        mMonday = rootView.findViewById(R.id.week_1)
        mTuesday = rootView.findViewById(R.id.week_2)
        mWednesday = rootView.findViewById(R.id.week_3)
        mThursday = rootView.findViewById(R.id.week_4)
        mFriday = rootView.findViewById(R.id.week_5)
        mSaturday = rootView.findViewById(R.id.week_6)

        mSaveButton = rootView.findViewById(R.id.save_button)
        mCancelButton = rootView.findViewById(R.id.cancel_button)

        // The trigger spinner is set up first, but its selection handler calls
        // setDeviceSpinnerWithDevicesList, which casts mAreaSpinner.selectedItem to String. The
        // area spinner therefore needs its adapter before that handler runs. Android delivers the
        // selection callback from the spinner's layout pass rather than from inside setSelection.
        initTriggerTypeSpinner()

        initAreaSpinner()
        initModeSpinner()
        initAlarmSpinner()
        initSceneButtonsSpinner()
        initDateSelection()
        initPowerEditText()

        // Cancelling asks for confirmation first. Only the positive button ends the activity, with
        // RESULT_CANCELED and an empty intent. Dismissing the dialog, by back or by touching
        // outside, leaves the screen open. The dialog is added to mDialogs like the date picker
        // dialog.
        mCancelButton.setOnClickListener {
            UIHelper.hideSoftKeyboard(requireActivity())
            val builder = AlertDialog.Builder(context)
            builder.setTitle("")
            builder.setMessage(R.string.v2_mg_confirm_cancel)
            builder.setPositiveButton(R.string.v2_yes) { dialogInterface, i ->
                requireActivity().setResult(Activity.RESULT_CANCELED, Intent())
                finishCurrentActivity()
            }
            val alertDialog = builder.create()
            mDialogs.add(alertDialog)
            alertDialog.show()
            alertDialog.setCancelable(true)
            alertDialog.setCanceledOnTouchOutside(true)
        }

        // When isValid fails, a toast has already been shown and the screen stays open. Otherwise
        // the formula is built. A non-null result goes back as RESULT_OK under
        // RuleDetailFragment.EDIT_CONDITION_RESULT_EXTRA, and null ends the activity as
        // RESULT_CANCELED.
        mSaveButton.setOnClickListener {
            if(isValid()) {
                UIHelper.hideSoftKeyboard(requireActivity())
                // produceTriggerString returns null when no device is selected or the trigger type
                // has no branch, so saving in that state discards the edit. An empty string from
                // the open or close duration branches still counts as a result and is returned
                // with RESULT_OK.
                produceTriggerString()?.let {
                    val conditionIntent = Intent()
                    conditionIntent.putExtra(
                        RuleDetailFragment.EDIT_CONDITION_RESULT_EXTRA,
                        it
                    )
                    requireActivity().setResult(Activity.RESULT_OK, conditionIntent)
                    finishCurrentActivity()
                } ?: kotlin.run {
                    requireActivity().setResult(Activity.RESULT_CANCELED, Intent())
                    finishCurrentActivity()
                }
            }
        }


        return rootView
    }

    /**
     * The factory takes no arguments. The fragment reads its input from the host activity's intent
     * in onCreateView, not from fragment arguments.
     */
    companion object {
        @JvmStatic
        fun newInstance(): EditTriggerFragment {
            return EditTriggerFragment()
        }
    }
    private lateinit var mScheduleTypeSpinner: Spinner
    private lateinit var mMonthSpinner: Spinner
    private lateinit var mDaySpinner: Spinner
    private lateinit var mTimePeriodSpinner: Spinner
    private lateinit var mTemperatureNumberPicker: NumberPicker
    private lateinit var mHumidNumberPicker: NumberPicker
    private lateinit var mPowerSpinner: Spinner
    private lateinit var mPowerNumberPicker: NumberPicker
    private lateinit var mDCforaWhileSpinner: Spinner
    private lateinit var mAQSTypeSpinner: Spinner
    private lateinit var mAQSNumberPicker: NumberPicker

    /**
     * Fills the trigger type spinner from Triggers.getTriggers() and installs the handler that
     * switches blocks. It then selects the type that matches mCondition. The when branches compare
     * adapter items with Triggers constants, so those constants must equal the list entries.
     * Otherwise adapter.getPosition returns -1 and no block is shown.
     */
    private fun initTriggerTypeSpinner() {
        val adapter = ArrayAdapter(
                context,
                R.layout.spinner_text,
                android.R.id.text1,
                Triggers.getTriggers()
        )

        adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
        mTriggerTypeSpinner.adapter = adapter
        // This handler runs on each trigger type change. It first hides every block and the lux
        // picker, so nothing from the previous type stays visible. The when below then shows the
        // area block and the type's own blocks, and calls the init methods that fill them.
        mTriggerTypeSpinner.onItemSelectedListener =  object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                mModeBlock.visibility = View.GONE
                mScheduleBlock.visibility = View.GONE
                mDateBlock.visibility = View.GONE
                mAreaBlock.visibility = View.GONE
                mTimeBlock.visibility = View.GONE
                mTimePicker.visibility = View.GONE
                mDeviceSpinnerBlock.visibility = View.GONE
                mDCforaWhileactionBlock.visibility = View.GONE
                mMonthDateBlock.visibility = View.GONE
                mWeekDayBlock.visibility = View.GONE
                mSceneButtonSpinnerBlock.visibility = View.GONE
                mAlarmBlock.visibility = View.GONE
                mTemperatureBlock.visibility = View.GONE
                mAQSBlock.visibility = View.GONE
                mHumidityBlock.visibility = View.GONE
                mPowerBlock.visibility = View.GONE
                mRegionBlock.visibility = View.GONE
                mLuxBlock.visibility = View.GONE
                mLuxnumberPicker.visibility = View.GONE
                mLuxnumberPickerBlock.visibility = View.GONE
                // Most branches call setDeviceSpinnerWithDevicesList. That method hides the
                // device-dependent blocks again and shows them only when the current area has
                // matching devices. For these types the visibility set here is therefore
                // provisional. MODE_CHANGE, TRIGGER_ALARM and SCHEDULE do not use a device.
                when (adapter.getItem(position)) {
                    Triggers.MODE_CHANGE, Triggers.MODE_CHANGE_EXIT, Triggers.MODE_CHANGE_ENTRY -> {
                        mModeBlock.visibility = View.VISIBLE
                        mAreaBlock.visibility = View.VISIBLE
                        mModeBlock.visibility = View.VISIBLE
                        initModeSpinner(adapter.getItem(position) as String)
                    }
                    Triggers.DC_OPEN,
                    Triggers.DC_CLOSE,
                    Triggers.NO_MOTION,
                    Triggers.DIDO_OPEN,
                    Triggers.DIDO_CLOSE,
                    Triggers.DIO52_DI_OPEN,
                    Triggers.DIO52_DI_CLOSE -> {
                        mAreaBlock.visibility = View.VISIBLE
                        mDeviceSpinnerBlock.visibility = View.VISIBLE
                        setDeviceSpinnerWithDevicesList()
                    }
                    // The open-for-a-while and close-for-a-while types add the duration spinner.
                    // initDCforAwhileTimePeriodSpinner refills it and restores its position from
                    // mDCforAwhaleTimePeriod each time one of these types is picked.
                    Triggers.DC_OPEN_For_Awhile, Triggers.DC_CLOSE_For_Awhile -> {
                        mAreaBlock.visibility = View.VISIBLE
                        mDeviceSpinnerBlock.visibility = View.VISIBLE
                        mDCforaWhileactionBlock.visibility = View.VISIBLE
                        setDeviceSpinnerWithDevicesList()
                        initDCforAwhileTimePeriodSpinner()
                    }
                    Triggers.AIR_QUALITY_INDEX,Triggers.AIR_QUALITY_CO2 -> {
                        mAreaBlock.visibility = View.VISIBLE
                        mDeviceSpinnerBlock.visibility = View.VISIBLE
                        mAQSBlock.visibility = View.VISIBLE
                        setDeviceSpinnerWithDevicesList()
                        initAQSSpinner(adapter.getItem(position) as String)
                    }
                    Triggers.SCENE_BUTTON, Triggers.VDP_BUTTON_PRESSED -> {
                        mAreaBlock.visibility = View.VISIBLE
                        mDeviceSpinnerBlock.visibility = View.VISIBLE
                        mSceneButtonSpinnerBlock.visibility = View.VISIBLE
                        setDeviceSpinnerWithDevicesList()
                    }
                    Triggers.TRIGGER_ALARM -> {
                        mAreaBlock.visibility = View.VISIBLE
                        mAlarmBlock.visibility = View.VISIBLE
                    }
                    Triggers.TEMP_ABOVE, Triggers.TEMP_BELOW -> {
                        mAreaBlock.visibility = View.VISIBLE
                        mDeviceSpinnerBlock.visibility = View.VISIBLE
                        mTemperatureBlock.visibility = View.VISIBLE
                        initTemperatureSpinner(adapter.getItem(position) as String)
                        setDeviceSpinnerWithDevicesList()
                    }
                    Triggers.HUMIDITY_ABOVE,Triggers.HUMIDITY_BELOW -> {
                        mAreaBlock.visibility = View.VISIBLE
                        mDeviceSpinnerBlock.visibility = View.VISIBLE
                        mHumidityBlock.visibility = View.VISIBLE
                        initHumiditySpinner(adapter.getItem(position) as String)
                        setDeviceSpinnerWithDevicesList()
                    }

                    Triggers.POWER_CONSUMPTION -> {
                        mAreaBlock.visibility = View.VISIBLE
                        mDeviceSpinnerBlock.visibility = View.VISIBLE
                        mPowerBlock.visibility = View.VISIBLE
                        setDeviceSpinnerWithDevicesList()
                    }
                    // Lux types restore the picker through initLuxSpinner. The picker stays hidden
                    // until the lux row is clicked, because the handler above set it to GONE.
                    Triggers.LUX_ABOVE,Triggers.LUX_BELOW -> {
                        mAreaBlock.visibility = View.VISIBLE
                        mDeviceSpinner.visibility = View.VISIBLE
                        mLuxBlock.visibility = View.VISIBLE
                        setDeviceSpinnerWithDevicesList()
                        initLuxSpinner(adapter.getItem(position) as String)
                    }

                    Triggers.MOTION -> {
                        mAreaBlock.visibility = View.VISIBLE
                        mDeviceSpinnerBlock.visibility = View.VISIBLE
                        mRegionBlock.visibility = View.VISIBLE
                        setDeviceSpinnerWithDevicesList()
                        initRegionSpinner()
                    }

                    // SCHEDULE needs no area or device. initScheduleTypeSpinner rebuilds the
                    // schedule choices, and its own handler shows the date, time, weekday or
                    // month-day blocks.
                    Triggers.SCHEDULE -> {
                        mScheduleBlock.visibility = View.VISIBLE
                        initScheduleTypeSpinner()
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        // Select the correct trigger type
        if (mCondition.mEmptyRuleCondition) {
            // For a new condition the first trigger type is selected. Its handler then runs like
            // any user choice.
            mTriggerTypeSpinner.setSelection(0)
        } else {
            // Several stored condition types share one parser constant but differ in the list. The
            // device at the stored area and zone settles which list entry to use: DC_OPEN and
            // DC_CLOSE map to the DIDO or DIO52 entries by device type, and SCENE_PRESSED maps to
            // the VDP entry. Unknown types fall back to position 0.
            mTriggerTypeSpinner.setSelection(when (mCondition.type) {
                MODE_CHANGE -> adapter.getPosition(Triggers.MODE_CHANGE)
                MODE_CHANGE_EXIT -> adapter.getPosition(Triggers.MODE_CHANGE_EXIT)
                MODE_START_ENTRY -> adapter.getPosition(Triggers.MODE_CHANGE_ENTRY)
                // If the device no longer exists, device is null and both type checks fail, so the
                // plain door-contact entry is chosen.
                DC_OPEN -> {
                    val device =  DevicesCenter.getInstace().getDeviceByAreaZone(mCondition.mArea, mCondition.mZone)
                    if (device?.type == "device_type.dido50" ) {
                        adapter.getPosition(Triggers.DIDO_OPEN)
                    } else if (device?.type== "device_type.dio52_di") {
                        adapter.getPosition(Triggers.DIO52_DI_OPEN)
                    } else {
                        adapter.getPosition(Triggers.DC_OPEN)
                    }
                }
                DC_CLOSE -> {
                    val device =  DevicesCenter.getInstace().getDeviceByAreaZone(mCondition.mArea, mCondition.mZone)
                    if (device?.type == "device_type.dido50" ) {
                        adapter.getPosition(Triggers.DIDO_CLOSE)
                    } else if (device?.type== "device_type.dio52_di") {
                        adapter.getPosition(Triggers.DIO52_DI_CLOSE)
                    } else {
                        adapter.getPosition(Triggers.DC_CLOSE)
                    }
                }
                DC_OPEN_FOR_AWHILE -> adapter.getPosition(Triggers.DC_OPEN_For_Awhile)


                DC_CLOSE_FOR_AWHILE -> adapter.getPosition(Triggers.DC_CLOSE_For_Awhile)
                MOTION_RESTORED -> adapter.getPosition(Triggers.NO_MOTION)
                MOTION_DETECTED -> adapter.getPosition(Triggers.MOTION)
                TRIGGER_ALARM -> adapter.getPosition(Triggers.TRIGGER_ALARM)
                SCENE_PRESSED -> {
                    val device =  DevicesCenter.getInstace().getDeviceByAreaZone(mCondition.mArea,mCondition.mZone)
                    if (device?.type == "device_type.vdp") {
                        adapter.getPosition(Triggers.VDP_BUTTON_PRESSED)
                    } else {
                        adapter.getPosition(Triggers.SCENE_BUTTON)
                    }
                }
                AIR_QUALITY_INDEX,AIR_QUALITY_INDEX_FAIR -> adapter.getPosition(Triggers.AIR_QUALITY_INDEX)
                AIR_QUALITY_CO2,AIR_QUALITY_CO2_FAIR -> adapter.getPosition(Triggers.AIR_QUALITY_CO2)
                // Every schedule variant selects the single SCHEDULE entry.
                // initScheduleTypeSpinner then maps mCondition.type to the schedule spinner
                // position. SCHEDULE_EVERYDAY has no case here, so it falls to else and position
                // 0.
                SCHEDULE_ONCE -> adapter.getPosition(Triggers.SCHEDULE)
                SCHEDULE_EVERYMONTH -> adapter.getPosition(Triggers.SCHEDULE)
                SCHEDULE_EVERYWEEK -> adapter.getPosition(Triggers.SCHEDULE)
                SCHEDULE_EVERYDAY -> adapter.getPosition(Triggers.SCHEDULE)
                SCHEDULE_EVERYHOUR -> adapter.getPosition(Triggers.SCHEDULE)
                SCHEDULE_EVERY30MINS -> adapter.getPosition(Triggers.SCHEDULE)
                SCHEDULE_EVERY20MINS -> adapter.getPosition(Triggers.SCHEDULE)
                SCHEDULE_EVERY15MINS -> adapter.getPosition(Triggers.SCHEDULE)
                SCHEDULE_EVERY10MINS -> adapter.getPosition(Triggers.SCHEDULE)
                TEMPERATURE_ABOVE -> adapter.getPosition(Triggers.TEMP_ABOVE)
                TEMPERATURE_BELOW -> adapter.getPosition(Triggers.TEMP_BELOW)
                HUMIDITY_ABOVE -> adapter.getPosition(Triggers.HUMIDITY_ABOVE)
                HUMIDITY_BELOW -> adapter.getPosition(Triggers.HUMIDITY_BELOW)
                POWER_CONSUMPTION_ABOVE -> adapter.getPosition(Triggers.POWER_CONSUMPTION)
                LUX_ABOVE -> adapter.getPosition(Triggers.LUX_ABOVE)
                LUX_BELOW -> adapter.getPosition(Triggers.LUX_BELOW)
                else -> 0
            })
        }
    }

    /**
     * Builds the device choices for the selected trigger type in two steps. First it keeps
     * DevicesCenter devices whose type, aqsType or hardware version suits the trigger. Then it
     * keeps those whose area equals the selected area. The result becomes mCurrentShownDeviceList
     * and the device spinner's adapter, in the same order, so produceTriggerString can index the
     * list with the spinner position.
     */
    private fun setDeviceSpinnerWithDevicesList() {
        // Update sensor list
        val selectedItem = mTriggerTypeSpinner.selectedItem
        var devices: ArrayList<Device> = arrayListOf()
        // The device type strings decide membership. A type not covered here leaves devices empty,
        // and the device block stays hidden. MODE_CHANGE, TRIGGER_ALARM and SCHEDULE reach this
        // method only through the area spinner's handler, and they fall into that empty case.
        when(selectedItem) {
            Triggers.DC_OPEN, Triggers.DC_CLOSE, Triggers.DC_OPEN_For_Awhile, Triggers.DC_CLOSE_For_Awhile-> {
                DevicesCenter.getInstace().devices.forEach {
                    if (it.type == "device_type.door_contact") {
                        devices.add(it)
                    }
                }
            }
            Triggers.AIR_QUALITY_CO2 -> {
                DevicesCenter.getInstace().devices.forEach {
                    if (it.aqsType == Device.AQSType.AQS_ZB || it.aqsType == Device.AQSType.AQS_3_ZW ||
                        it.type == "device_type.co2_detector") {
                        devices.add(it)
                    }
                }
            }
            Triggers.AIR_QUALITY_INDEX -> {
                DevicesCenter.getInstace().devices.forEach {
                    if (it.type == "device_type.aqs") {
                        devices.add(it)
                    }
                }
            }
            // Three flavor checks pick the motion device set. The first,
            // isFilterBlaupunktMotionDevice, adds IR cameras, camcorders and out_view devices. The
            // second, isEnableMotionDetected, adds ipcam, occupancy sensors and devices whose
            // hardware version is "VDP3". Otherwise only pir, svgs and glass devices are listed.
            Triggers.MOTION -> {
                DevicesCenter.getInstace().devices.forEach {
                    if(FlavorFactory.getFlavorInstance().isFilterBlaupunktMotionDevice()){
                        if(it.type == "device_type.pir" || it.type == "device_type.svgs"
                            || it.type == "device_type.glass" || it.type == "device_type.ir_camera"
                            || it.type == "device_type.ir_camcoder" || it.type == "device_type.out_view"
                        ){
                            devices.add(it)
                        }
                    }else if(FlavorFactory.getFlavorInstance().isEnableMotionDetected()){
                        if(it.type == "device_type.pir" || it.type == "device_type.svgs"
                            || it.type == "device_type.glass" || it.type == "device_type.ipcam"
                            || it.getmHwver() == "VDP3" || it.type == "device_type.occupancy_sensor"
                        ){
                            devices.add(it)
                        }
                    }
                    else {
                        if(it.type == "device_type.pir" || it.type == "device_type.svgs"
                            || it.type == "device_type.glass"){
                            devices.add(it)
                        }
                    }
                }
            }
            Triggers.NO_MOTION-> {
                DevicesCenter.getInstace().devices.forEach {
                    if( it.type == "device_type.pir" || it.type == "device_type.occupancy_sensor"){
                        devices.add(it)
                    }
                }
            }
            Triggers.SCENE_BUTTON -> {
                DevicesCenter.getInstace().devices.forEach {
                    if (it.type == "device_type.wss") {
                        devices.add(it)
                    }
                }
            }
            Triggers.VDP_BUTTON_PRESSED -> {
                    DevicesCenter.getInstace().devices.forEach {
                        if (it.type == "device_type.vdp") {
                            devices.add(it)
                        }
                    }
                }
            Triggers.TEMP_ABOVE, Triggers.TEMP_BELOW -> {
                DevicesCenter.getInstace().devices.forEach {
                    if (it.type == "device_type.temperature_sensor" || it.type == "device_type.room_sensor" ||
                        it.type == "device_type.radiator"|| it.type == "device_type.thermostat"|| it.type == "device_type.taiseia_hvac" ||
                        it.type == "device_type.lmht" ||
                        it.aqsType == Device.AQSType.AQS_1_ZW ||
                        it.aqsType == Device.AQSType.AQS_3_ZW ) {
                        devices.add(it)
                    }
                }
            }
            Triggers.HUMIDITY_ABOVE, Triggers.HUMIDITY_BELOW -> {
                DevicesCenter.getInstace().devices.forEach {
                    if (it.type == "device_type.room_sensor" || it.type == "device_type.lmht" ||
                        it.aqsType == Device.AQSType.AQS_1_ZW ||
                        it.aqsType == Device.AQSType.AQS_3_ZW ) {
                        devices.add(it)
                    }
                }
            }
            Triggers.POWER_CONSUMPTION -> {
                DevicesCenter.getInstace().devices.forEach {
                    if (it.type == "device_type.power_meter" || it.type == "device_type.power_switch_meter"
                        || it.type == "device_type.dimmer_meter") {
                        devices.add(it)
                    }
                }
            }
            Triggers.LUX_ABOVE, Triggers.LUX_BELOW -> {
                DevicesCenter.getInstace().devices.forEach {
                    if (it.type == "device_type.light_meter"|| it.type == "device_type.lmht" ||
                        it.type == "device_type.lmht") {
                        devices.add(it)
                    }
                }
            }
            Triggers.DIDO_OPEN, Triggers.DIDO_CLOSE -> {
                DevicesCenter.getInstace().devices.forEach {
                    if (it.type == "device_type.dido50") {
                        devices.add(it)
                    }
                }
            }
            // DIO52 digital inputs are listed only when the output paired with them is in a
            // suitable mode. Inputs are collected first and then filtered into DI_linkToDO_List,
            // which replaces devices.
            Triggers.DIO52_DI_OPEN, Triggers.DIO52_DI_CLOSE -> {
                var DI_linkToDO_List : ArrayList<Device> = arrayListOf()
                DevicesCenter.getInstace().devices.forEach {
                    if (it.type == "device_type.dio52_di") {
                        devices.add(it)
                    }
                }
                // Keep only inputs whose paired output is in mode "1" or "2"
                devices.forEach {
                    // Pairing is by sid prefix. The input's sid minus its last two characters must
                    // start an output's sid. For example, an input sid of "A1B2C3D4" gives the
                    // prefix "A1B2C3", and any dio52_do device whose sid begins with it counts as
                    // paired.
                    var DI_tail = it.sid.dropLast(2)
                    var dio52_do_list : ArrayList<Device> = arrayListOf()
                    DevicesCenter.getInstace().getDevices(DevicesCenter.HAPredicate).forEach {
                        if (it.type == "device_type.dio52_do") {
                            if(it.sid.startsWith(DI_tail)){
                                dio52_do_list.add(it)
                            }
                        }
                    }
                    // Only the first paired output is checked. An input with no paired output gets
                    // null here and is dropped.
                    if(dio52_do_list.firstOrNull()?.getDIO52Mode() == "2" || dio52_do_list.firstOrNull()?.getDIO52Mode() == "1"){
                        DI_linkToDO_List.add(it)
                    }
                }
                devices = DI_linkToDO_List
            }
            else -> {
                //Nothing at this point
            }
        }


        // The list is cleared and all device-dependent blocks are hidden before the rebuild. This
        // way a stale list or block from the previous type or area cannot survive when no device
        // matches.
        mCurrentShownDeviceList.clear()
        //Reset views
        mDeviceSpinnerBlock.visibility = View.GONE
        mSceneButtonSpinnerBlock.visibility = View.GONE
        mTemperatureBlock.visibility = View.GONE
        mHumidityBlock.visibility = View.GONE
        mPowerBlock.visibility = View.GONE
        mRegionBlock.visibility = View.GONE
        mLuxBlock.visibility = View.GONE
        mAQSBlock.visibility = View.GONE
        mDCforaWhileactionBlock.visibility = View.GONE

        // The area label is turned into a number with toAreaValue and compared as a string with
        // Device.area. A device in another area is skipped even if its type matches.
        if (devices.isNotEmpty()) {
            val areaText = mAreaSpinner.selectedItem as String
            val areaValue = areaText.toAreaValue()
            val sensorListOnSelectedArea =
                devices.filter { it.area == areaValue.toString() }
            // This assignment replaces the list object instead of filling the one cleared above.
            // When the filter finds nothing, the list is empty and the device spinner keeps
            // whatever adapter it had before.
            mCurrentShownDeviceList = sensorListOnSelectedArea as ArrayList<Device>

            if (!mCurrentShownDeviceList.isEmpty()) {
                mDeviceSpinnerBlock.visibility = View.VISIBLE
                // This when re-shows the type's detail block that the reset above hid.
                // SCENE_BUTTON is listed but VDP_BUTTON_PRESSED is not, so the scene button
                // spinner stays hidden for VDP devices.
                when(selectedItem) {
                    Triggers.SCENE_BUTTON ->
                        mSceneButtonSpinnerBlock.visibility = View.VISIBLE
                    Triggers.TEMP_ABOVE, Triggers.TEMP_BELOW ->
                        mTemperatureBlock.visibility = View.VISIBLE
                    Triggers.HUMIDITY_ABOVE, Triggers.HUMIDITY_BELOW ->
                        mHumidityBlock.visibility = View.VISIBLE
                    Triggers.POWER_CONSUMPTION ->
                        mPowerBlock.visibility = View.VISIBLE
                    Triggers.LUX_ABOVE, Triggers.LUX_BELOW ->
                        mLuxBlock.visibility = View.VISIBLE
                    Triggers.AIR_QUALITY_INDEX, Triggers.AIR_QUALITY_CO2 ->
                        mAQSBlock.visibility = View.VISIBLE
                    Triggers.MOTION ->
                        mRegionBlock.visibility = View.VISIBLE
                    Triggers.DC_OPEN_For_Awhile, Triggers.DC_CLOSE_For_Awhile ->
                        mDCforaWhileactionBlock.visibility = View.VISIBLE
                }

                val sensorNames = mCurrentShownDeviceList.toAreaZoneDescriptionList()
                val spinnerAdapter =
                    DeviceListSpinnerAdapter(context, R.layout.device_list_row_action_spinner, sensorNames)
                spinnerAdapter.setDropDownViewResource(R.layout.device_list_row_action_spinner)
                spinnerAdapter.setDevices(mCurrentShownDeviceList)
                mDeviceSpinner.adapter = spinnerAdapter

                // When editing, the stored area and zone are looked up in the freshly filtered
                // list with findDeviceIndex. For a new condition the first device is chosen.
                if(!mCondition.mEmptyRuleCondition) {
                    mDeviceSpinner.setSelection(
                        mCurrentShownDeviceList.findDeviceIndex(mCondition.mArea,
                            mCondition.mZone)
                    )
                } else {
                    mDeviceSpinner.setSelection(0)
                }

                // trigger handler for ipcam
                mDeviceSpinner.onItemSelectedListener =
                    object : AdapterView.OnItemSelectedListener {
                        // For motion on an ipcam with isEnableMotionDetected on, the region block
                        // appears. Every other device or type hides it. The stored region is
                        // restored only when the selected row is the stored device, so picking
                        // another camera starts at region position 0.
                        override fun onItemSelected(
                            parent: AdapterView<*>,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            if (mTriggerTypeSpinner.selectedItem == Triggers.MOTION &&
                                FlavorFactory.getFlavorInstance().isEnableMotionDetected() &&
                                mCurrentShownDeviceList[position].type == "device_type.ipcam"
                            ) {
                                mRegionBlock.visibility = View.VISIBLE

                                // currentSelectId is true only for the row holding the device that
                                // the stored condition names by area and zone.
                                var currentSelectId: Boolean =
                                    position == mCurrentShownDeviceList.findDeviceIndex(mCondition.mArea,
                                        mCondition.mZone)

                                if (!mCondition.mEmptyRuleCondition && mCondition.mMotionRegion != "" && currentSelectId) {
                                    mRegionSpinner.setSelection((mCondition.mMotionRegion.toInt() - 1))
                                } else {
                                    mRegionSpinner.setSelection(0)
                                }
                            } else {
                                mRegionBlock.visibility = View.GONE
                            }
                        }

                        override fun onNothingSelected(parent: AdapterView<*>) {}
                    }

            }
        }
    }

    /**
     * Builds the schedule choices. Entry order must match the SCHEDULE_*_INDEX constants, because
     * both the handler and produceTriggerString use raw positions. Once, weekly and monthly are
     * always listed. The five interval choices are added only when the flavor enables hourly
     * schedules.
     */
    private fun initScheduleTypeSpinner() {
        val itemList = ArrayList<String>()

        itemList.add(getString(R.string.v2_schedule_once))
        itemList.add(getString(R.string.v2_schedule_weekly))
        itemList.add(getString(R.string.v2_schedule_monthly))
        // The else belongs to the inner if. With isShowScheduleHourly on, SXML_Version 2 adds the
        // intervals only when isShowTagGroup is on, and any other version adds them without that
        // check. With isShowScheduleHourly off, no interval entry exists.
        if (FlavorFactory.getFlavorInstance().isShowScheduleHourly)
            if (GlobalInfo.SXML_Version == 2) {
                if (FlavorFactory.getFlavorInstance().isShowTagGroup) {
                    itemList.add(getString(R.string.v2_schedule_hourly))
                    itemList.add(getString(R.string.v2_schedule_every) + " 30 " + getString(R.string.v2_minute))
                    itemList.add(getString(R.string.v2_schedule_every) + " 20 " + getString(R.string.v2_minute))
                    itemList.add(getString(R.string.v2_schedule_every) + " 15 " + getString(R.string.v2_minute))
                    itemList.add(getString(R.string.v2_schedule_every) + " 10 " + getString(R.string.v2_minute))
                }
            } else {
                itemList.add(getString(R.string.v2_schedule_hourly))
                itemList.add(getString(R.string.v2_schedule_every) + " 30 " + getString(R.string.v2_minute))
                itemList.add(getString(R.string.v2_schedule_every) + " 20 " + getString(R.string.v2_minute))
                itemList.add(getString(R.string.v2_schedule_every) + " 15 " + getString(R.string.v2_minute))
                itemList.add(getString(R.string.v2_schedule_every) + " 10 " + getString(R.string.v2_minute))
            }

        val adapter = ArrayAdapter<String>(context, R.layout.spinner_text, itemList)
        adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
        mScheduleSpinner.adapter = adapter
        // Each schedule choice first hides the date, time, weekday and month-day blocks. It then
        // shows the ones it needs. Once uses a date and a time, weekly uses weekday toggles and a
        // time, monthly uses a day of the month and a time. The interval choices use neither.
        mScheduleSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                mDateBlock.visibility = View.GONE
                mTimeBlock.visibility = View.GONE
                mTimePicker.visibility = View.GONE
                mMonthDateBlock.visibility = View.GONE
                mWeekDayBlock.visibility = View.GONE

                if (position == SCHEDULE_ONCE_INDEX) {
                    showDateBlock()
                    initTimeTypeSpinner()
                } else if (position == SCHEDULE_EVERY_WEEK_INDEX) {
                    initWeekDateTypeSpinner()
                    initTimeTypeSpinner()
                } else if (position == SCHEDULE_EVERY_MONTH_INDEX) {
                    initMonthDateTypeSpinner()
                    initTimeTypeSpinner()
                } else if (position == SCHEDULE_EVERY_HOUR_INDEX || position == SCHEDULE_EVERY_30MINS_INDEX || position == SCHEDULE_EVERY_20MINS_INDEX || position == SCHEDULE_EVERY_15MINS_INDEX || position == SCHEDULE_EVERY_10MINS_INDEX) {
                    // Interval schedules show neither a date nor a time block
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                mDateBlock.visibility = View.GONE
                mTimeBlock.visibility = View.GONE
                mTimePicker.visibility = View.GONE
                mMonthDateBlock.visibility = View.GONE
                mWeekDayBlock.visibility = View.GONE
            }
        }

        // Unmatched types, including SCHEDULE_EVERYDAY, select the weekly position.
        // initWeekDateTypeSpinner then checks all seven days for SCHEDULE_EVERYDAY.
        if (!mCondition.mEmptyRuleCondition) {
            val type = mCondition.type
            var position = 0
            position = when (type) {
                RuleConditionParser.SCHEDULE_ONCE -> SCHEDULE_ONCE_INDEX
                RuleConditionParser.SCHEDULE_EVERYMONTH -> SCHEDULE_EVERY_MONTH_INDEX
                RuleConditionParser.SCHEDULE_EVERYWEEK -> SCHEDULE_EVERY_WEEK_INDEX
                RuleConditionParser.SCHEDULE_EVERYHOUR -> SCHEDULE_EVERY_HOUR_INDEX
                RuleConditionParser.SCHEDULE_EVERY30MINS -> SCHEDULE_EVERY_30MINS_INDEX
                RuleConditionParser.SCHEDULE_EVERY20MINS -> SCHEDULE_EVERY_20MINS_INDEX
                RuleConditionParser.SCHEDULE_EVERY15MINS -> SCHEDULE_EVERY_15MINS_INDEX
                RuleConditionParser.SCHEDULE_EVERY10MINS -> SCHEDULE_EVERY_10MINS_INDEX
                else -> SCHEDULE_EVERY_WEEK_INDEX
            }

            mScheduleSpinner.setSelection(position)
        }
        else
            mScheduleSpinner.setSelection(0)

    }

    /**
     * Fills the open or close duration spinner and restores its position. The label count comes
     * from action_switch_on_periods, and periods_numbs is read at the same indices. Label order
     * must match the thresholds in produceTriggerString and the indices in getSwitchOnTimeIndex.
     */
    private fun initDCforAwhileTimePeriodSpinner(){
        //build period labels ("<number> <unit>") from resources
        val timePeriodsMessages = arrayOfNulls<String>(resources.getStringArray(R.array.action_switch_on_periods).size)
        // Each label is the number from periods_numbs, a space and the unit text from
        // action_switch_on_periods at the same index.
        for (i in timePeriodsMessages.indices) {
            timePeriodsMessages[i] = resources.getIntArray(R.array.periods_numbs)[i].toString() + " " +
                    resources.getStringArray(R.array.action_switch_on_periods)[i]
        }
        //define adapter for timePeriodsSpinner
        val adapterForTimePeriod = ArrayAdapter(
            context,
            R.layout.spinner_text, timePeriodsMessages
        )
        adapterForTimePeriod.setDropDownViewResource(R.layout.spinner_text_left_aligned)

        mDCforaWhileactionSpinner.setAdapter(adapterForTimePeriod)
        // A stored period is turned back into a position by getSwitchOnTimeIndex. An empty value,
        // or one that function does not know, selects position 0.
        if (mCondition.mEmptyRuleCondition == false){
            if (mCondition.mDCforAwhaleTimePeriod != "") {
                mDCforaWhileactionSpinner.setSelection(getSwitchOnTimeIndex(mCondition.mDCforAwhaleTimePeriod))
            }
            else
                mDCforaWhileactionSpinner.setSelection(0)
        }
        else
            mDCforaWhileactionSpinner.setSelection(0)
    }

    /**
     * Sets up the mode spinner for the chosen trigger type. The default argument serves the call
     * from onCreateView, before any trigger type is picked. MODE_CHANGE uses trigger_mode_spinner.
     * Exit and entry use trigger_mode_exit_spinner, with its own two-position mapping.
     */
    private fun initModeSpinner(choice: String = Triggers.MODE_CHANGE) {
        var adapter: ArrayAdapter<CharSequence>? = null

        if(choice == Triggers.MODE_CHANGE){
            adapter = ArrayAdapter.createFromResource(context, R.array.trigger_mode_spinner, R.layout.spinner_text)
            adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
            mModeSpinner.adapter = adapter

            if (!mCondition.mEmptyRuleCondition) {
                val mode = mCondition.mMode
                // Stored mode "0" selects position 0 and "1" selects position 1. Any other value,
                // including an empty one, selects MODE_HOME_INDEX (2).
                var position = if (mode == "0") MODE_DISARM_INDEX else if (mode == "1") MODE_FULLARM_INDEX else MODE_HOME_INDEX
                mModeSpinner.setSelection(position)
            }
            else
                mModeSpinner.setSelection(0)
        }

        else if (choice == Triggers.MODE_CHANGE_EXIT || choice == Triggers.MODE_CHANGE_ENTRY){
            adapter = ArrayAdapter.createFromResource(context, R.array.trigger_mode_exit_spinner, R.layout.spinner_text)
            adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
            mModeSpinner.adapter = adapter

            if (!mCondition.mEmptyRuleCondition)
                // Stored mode "1" maps to position 0. Anything else maps to position 1, matching
                // produceTriggerString's choice of "1" or "2".
                mModeSpinner.setSelection(if (mCondition.mMode == "1") MODE_EXIT_ARM_INDEX else MODE_EXIT_HOME_INDEX)
            else
                mModeSpinner.setSelection(0)
        }

    }

    /**
     * The region spinner has three entries: region 1, region 2 and any. A stored region n selects
     * position n - 1, so "2" selects position 1. A stored "9" selects position 0.
     */
    private fun initRegionSpinner() {
        val regionSpinnerItems =
            arrayOf("${getString(R.string.v2_cm_region)} 1",
                "${resources.getString(R.string.v2_cm_region)} 2",
                getString(R.string.v2_de_parameter_any)
        )
        val regionSpinnerAdapter =
            ArrayAdapter(context, R.layout.spinner_text, regionSpinnerItems)
        regionSpinnerAdapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
        mRegionSpinner.adapter = regionSpinnerAdapter
        if (mCondition.mEmptyRuleCondition || mCondition.mMotionRegion == "") {
            mRegionSpinner.setSelection(0)
        }
        else {
            if (mCondition.mMotionRegion == "9") mRegionSpinner.setSelection(0)
            else mRegionSpinner.setSelection(mCondition.mMotionRegion.toInt() - 1)
        }
    }

    /**
     * Lists only areas from 1 to the panel's mNumberOfAreas that have at least one device,
     * labelled "<area text> n". A panel with areas 1 and 3 populated shows two entries, and their
     * positions do not equal area numbers. Changing the area rebuilds the device list for the
     * current trigger type.
     */
    private fun initAreaSpinner() {
        val itemList = ArrayList<String>()

        for (nArea in AREA1..PanelCenter.getInstace().panel.mNumberOfAreas)
            if (DevicesCenter.getInstace().getDevicesByArea(nArea.toString()).size > 0) {
                val area = String.format("%s %s", getString(R.string.v2_area), nArea.toString())
                itemList.add(area)
            }

        val count = itemList.size
        if (count > 0) {
            val adapter = ArrayAdapter<String>(context, R.layout.spinner_text, itemList)
            adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
            mAreaSpinner.adapter = adapter

            // The handler is installed only when there is at least one area. With no areas the
            // spinner has no adapter, and selectedItem casts elsewhere have nothing to read.
            mAreaSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    setDeviceSpinnerWithDevicesList()
                }

                override fun onNothingSelected(parent: AdapterView<*>) {}
            }
        }

        if (!mCondition.mEmptyRuleCondition) {
            // -1 when no listed area matches the condition's area
            val position = itemList.indexOfFirst { it.endsWith(mCondition.mArea) }
            // Restores the area whose label ends with the stored area number. indexOfFirst yields
            // -1 when no label matches, as the comment above notes.
            mAreaSpinner.setSelection(position)
        }
        else
            mAreaSpinner.setSelection(0)
    }

    /**
     * Shows the once-date block and sets mSelectedDate to a date in the user's chosen display
     * format: 0 is yyyy/MM/dd, 1 is dd/MM/yyyy, 2 is MM/dd/yyyy. A new or dateless condition shows
     * today. A stored date is read as yyyy/MM/dd and re-formatted.
     */
    private fun showDateBlock() {
        mDateBlock.visibility = View.VISIBLE
        val iCalendar = Calendar.getInstance()
        var simpleDateFormat = SimpleDateFormat("yyyy/MM/dd")
        val scheduleDate = mDateBlock.findViewById<View>(R.id.schedule_date) as TextView
        when (GlobalInfo.sUserInfo.mDateFormat) {
            0 -> simpleDateFormat = SimpleDateFormat("yyyy/MM/dd")
            1 -> simpleDateFormat = SimpleDateFormat("dd/MM/yyyy")
            2 -> simpleDateFormat = SimpleDateFormat("MM/dd/yyyy")
        }

        if (mCondition.mEmptyRuleCondition || mCondition.mScheduleOnceDate == "") {
            val strDate = simpleDateFormat.format(iCalendar.time)
            mSelectedDate = strDate
            scheduleDate.text = strDate
        } else {
            // Stored dates use yyyy/MM/dd whatever the display setting. For format 1, a stored
            // date is shown with day, month and year reversed, and produceTriggerString parses it
            // back the same way.
            val simpleInputDateFormat = SimpleDateFormat("yyyy/MM/dd")
            val date = simpleInputDateFormat.parse(mCondition.mScheduleOnceDate)
            val strDate = simpleDateFormat.format(date)
            mSelectedDate = strDate
            scheduleDate.text = strDate
        }
    }

    /**
     * Clicking the date block opens a DatePickerDialog that starts at today. Its minDate is set to
     * now, so past days cannot be chosen. The chosen day is formatted with the user's display
     * format into mSelectedDate and into the schedule_date text.
     */
    private fun initDateSelection() {
        mDateBlock.setOnClickListener { v: View? ->
            val dateAc = Calendar.getInstance()
            val dataYear = dateAc[Calendar.YEAR]
            var dataMonth = dateAc[Calendar.MONTH]
            val dataDay = dateAc[Calendar.DAY_OF_MONTH]
            val dp = DatePickerDialog(
                (requireContext()),
                { view: DatePicker?, year: Int, month: Int, day: Int ->
                    val ac = Calendar.getInstance()
                    // The array-style setter sets year, month and day of month in one call. The
                    // month is zero-based, as DatePicker reports it.
                    ac[year, month] = day
                    when (GlobalInfo.sUserInfo.mDateFormat) {
                        0 -> mSelectedDate = SimpleDateFormat("yyyy/MM/dd").format(ac.time)
                        1 -> mSelectedDate = SimpleDateFormat("dd/MM/yyyy").format(ac.time)
                        2 -> mSelectedDate = SimpleDateFormat("MM/dd/yyyy").format(ac.time)
                    }
                    mDateBlock.findViewById<TextView>(R.id.schedule_date).text = mSelectedDate
                },
                dataYear,
                dataMonth,
                dataDay
            )
            dp.datePicker.minDate = dateAc.timeInMillis
            mDialogs.add(dp)
            dp.show()
        }
    }


    /**
     * Shows the time block and the 24-hour TimePicker. A stored start time is restored from the
     * "HH:MM" text in mScheduleTimeStart. The shown label and strTime are set from the picker
     * straight away, so a schedule saved without touching the picker still has a time.
     */
    private fun initTimeTypeSpinner() {
        mTimeBlock.visibility = View.VISIBLE
        mTimePicker.visibility = View.VISIBLE
        mTimePicker.setIs24HourView(true)
        if (mCondition.mEmptyRuleCondition == false) {
            if (mCondition.mScheduleTimeStart != "") {
                // The stored time is split on ":", so "08:30" sets hour 8 and minute 30. A value
                // without a colon or with non-numeric parts would not parse here.
                val times = mCondition.mScheduleTimeStart.split(":")
                mTimePicker.hour = times[0].toInt()
                mTimePicker.minute = times[1].toInt()
            }

        }
        mTimeSpinner.findViewById<TextView>(R.id.time_content).text =
            timeFix(mTimePicker.hour) + ":" + timeFix(mTimePicker.minute)

        // strTime keeps the time without a separator, as HHMM, because the schedule formulas embed
        // it directly. For example, 8:05 becomes "0805".
        strTime = timeFix(mTimePicker.hour) + timeFix(mTimePicker.minute)

        mTimePicker.setOnTimeChangedListener { view: TimePicker?, hourOfDay: Int, minute: Int ->
            mTimeSpinner.findViewById<TextView>(R.id.time_content).text =
                timeFix(hourOfDay) + ":" + timeFix(minute)
            strTime = timeFix(hourOfDay) + timeFix(minute)
        }
    }

    /**
     * Maps a stored duration to its position in the duration spinner, the inverse of the
     * thresholds in produceTriggerString. For example, "120" gives 11 and "1800" gives 19.
     * Unlisted values return 0, the position that produceTriggerString saves as 5.
     */
    private fun getSwitchOnTimeIndex(time: String): Int {
        var ret = 0
        when (time) {
            "10" -> ret = 1
            "20" -> ret = 2
            "30" -> ret = 3
            "40" -> ret = 4
            "50" -> ret = 5
            "60" -> ret = 6
            "70" -> ret = 7
            "80" -> ret = 8
            "90" -> ret = 9
            "100" -> ret = 10
            "120" -> ret = 11
            "180" -> ret = 12
            "240" -> ret = 13
            "300" -> ret = 14
            "600" -> ret = 15
            "900" -> ret = 16
            "1200" -> ret = 17
            "1500" -> ret = 18
            "1800" -> ret = 19
        }
        return ret
    }

    /**
     * Fills the day-of-month spinner from month_date_type_spinner and shows its block.
     * mSelDayOfMonth holds the chosen position plus one as text, so the third entry gives "3",
     * which the monthly formula writes as "day==3".
     */
    private fun initMonthDateTypeSpinner() {
        val adapterForMonthDate = ArrayAdapter.createFromResource(
            (context),
            R.array.month_date_type_spinner, R.layout.spinner_text
        )
        adapterForMonthDate.setDropDownViewResource(R.layout.spinner_text_left_aligned)

        mMonthDateBlock.visibility = View.VISIBLE
        mMonthDateSpinner.adapter = adapterForMonthDate
        mMonthDateSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>,
                view: View?,
                position: Int,
                l: Long
            ) {
                mSelDayOfMonth = (position + 1).toString()
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }

        if (mCondition.mEmptyRuleCondition == false){
            if (mCondition.mScheduleEveryMonthDate != "") {
                var pos = 0
                // A stored day n selects position n - 1. A non-numeric value is caught and leaves
                // position 0.
                try {
                    pos = mCondition.mScheduleEveryMonthDate.toInt() - 1
                } catch (e: NumberFormatException) {
                }
                mMonthDateSpinner.setSelection(pos)
            }
            else
                mMonthDateSpinner.setSelection(0)
        }
        else
            mMonthDateSpinner.setSelection(0)
    }

    /**
     * Wires the seven day toggles, Sunday at index 0 through Saturday at 6, and the everyday
     * toggle. selWeekList collects the index of each checked day in the order the days were
     * checked. That order carries into the weekly formula.
     */
    private fun initWeekDateTypeSpinner() {
        mWeekDayBlock.visibility = View.VISIBLE
        // day toggles arrays
        val days: MutableList<ToggleButton> = ArrayList()
        days.add(mSunday)
        days.add(mMonday)
        days.add(mTuesday)
        days.add(mWednesday)
        days.add(mThursday)
        days.add(mFriday)
        days.add(mSaturday)

        // Checking everyday checks all seven days. Unchecking it clears the days only when all
        // seven are selected. When a single day is unchecked, its listener below turns everyday
        // off while six days remain, and this size check keeps those six checked.
        mEveryday.setOnCheckedChangeListener{ _,isChecked->
            if (isChecked){
                for (day in days){
                    day.isChecked = isChecked
                }
            } else {
                if (selWeekList.size == 7) {
                    for (day in days) {
                        day.isChecked = false
                    }
                }
            }
        }

        for (toggleBtn in days) {
            // The index is added or removed as a value. The everyday toggle then reflects whether
            // all seven days are now selected.
            toggleBtn.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                if (isChecked) {
                    selWeekList.add(days.indexOf(toggleBtn))
                } else {
                    selWeekList.remove(days.indexOf(toggleBtn))
                }
                mEveryday.isChecked = selWeekList.size == 7
            }
        }

        // Stored days are day-index strings. performClick flips each toggle, which fires the
        // listener above and adds the day to selWeekList.
        if (mCondition.mEmptyRuleCondition == false && mCondition.mScheduleEveryWeekDays.size > 0){
            for (dayPos in mCondition.mScheduleEveryWeekDays){
                days[dayPos.toInt()].performClick()
            }
        }else if(mCondition.type == RuleConditionParser.SCHEDULE_EVERYDAY){
            // Setting isChecked on each toggle also fires its listener, so selWeekList ends up
            // with all seven days and the everyday toggle turns on.
            for (toggleBtn in days) {
                toggleBtn.isChecked = true
            }
        }
    }

    /**
     * Fills the scene button spinner with the flavor's labels and restores the stored button
     * through the SCENE_BUTTON_*_INDEX constants.
     */
    private fun initSceneButtonsSpinner() {
        val sceneAry = FlavorFactory.getFlavorInstance().getSceneButtonPressedArray(context)
        val mSceneButtonsAdapter = ArrayAdapter<String>(
            context,
            R.layout.spinner_text, sceneAry
        )
        mSceneButtonsAdapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
        mSceneButtonSpinner!!.adapter = mSceneButtonsAdapter
        if (!mCondition.mEmptyRuleCondition) {
            var idx : Int = when(mCondition.mSceneButtonPressed) {
                "1" -> SCENE_BUTTON_1_INDEX
                "2" -> SCENE_BUTTON_2_INDEX
                "3" -> SCENE_BUTTON_3_INDEX
                else -> SCENE_BUTTON_4_INDEX
            }
            mSceneButtonSpinner!!.setSelection(idx)
        } else {
            mSceneButtonSpinner!!.setSelection(0)
        }
    }
    
    /**
     * The alarm labels come from a flavor-specific array, checked in order: the Secom set, the
     * SSAM set, then the default one. toAlarmString and toTriggerAlarmValue have to convert to and
     * from the labels of whichever array is in use.
     */
    private fun initAlarmSpinner() {
        val alarm_array = when {
            FlavorFactory.getFlavorInstance().isRuleTriggerAlarm_Secom() ->
                R.array.alarm_type_spinner_secom
            FlavorFactory.getFlavorInstance().isRuleTriggerAlarm_SSAM() ->
                R.array.alarm_type_spinner_ssam
            else ->
                R.array.alarm_type_spinner
        }
        val mAlarmAdapter = ArrayAdapter.createFromResource(
            context,
            alarm_array,
            R.layout.spinner_text
        )
        mAlarmAdapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
        mAlarmSpinner!!.adapter = mAlarmAdapter
        // The stored alarm value is turned into its label and located with getPosition, so the
        // label text decides the restored position.
        if (!mCondition.mEmptyRuleCondition) {
            mAlarmSpinner!!.setSelection(
                mAlarmAdapter.getPosition(mCondition.mAlarm.toAlarmString())
            )
        } else {
            mAlarmSpinner!!.setSelection(0)
        }
    }

    /**
     * Fills the air quality spinner with trigger_quality_spinner labels and AQSAdapter icons for
     * the given type, then restores the level. A new condition or an empty stored value selects
     * the fair position (1).
     */
    private fun initAQSSpinner(type: String) {
        val AQSArray = resources.getStringArray(R.array.trigger_quality_spinner)
        val mAQSAdapter = AQSAdapter(context, ArrayList(AQSArray.toMutableList()), type)
        mAQSSpinner!!.adapter = mAQSAdapter

        // Only the lower boundary of a stored range is compared: index "50" means good and "100"
        // means poor. CO2 uses "800" and "1000" the same way. Other values do not call
        // setSelection here.
        if (type == Triggers.AIR_QUALITY_INDEX) {
            if (!mCondition.mEmptyRuleCondition) {
                if (mCondition.mAirQualityIndex != "") {
                    if (mCondition.mAirQualityIndex.equals("50")) mAQSSpinner.setSelection(AIR_QUALITY_GOOD) else if (mCondition.mAirQualityIndex.equals("100")) mAQSSpinner.setSelection(AIR_QUALITY_POOR)
                } else mAQSSpinner.setSelection(AIR_QUALITY_FAIR)
            } else mAQSSpinner.setSelection(AIR_QUALITY_FAIR)
        } else if (type == Triggers.AIR_QUALITY_CO2) {
            if (!mCondition.mEmptyRuleCondition) {
                if (mCondition.mAirQualityCO2 != "") {
                    if (mCondition.mAirQualityCO2.equals("800")) mAQSSpinner.setSelection(AIR_QUALITY_GOOD) else if (mCondition.mAirQualityCO2.equals("1000")) mAQSSpinner.setSelection(AIR_QUALITY_POOR)
                } else mAQSSpinner.setSelection(AIR_QUALITY_FAIR)
            } else mAQSSpinner.setSelection(AIR_QUALITY_FAIR)
        }
    }

    /**
     * Builds two parallel lists of the same length. items holds the labels shown in the user's
     * unit. itemsInC holds the stored parameter, Celsius times 100, for the same rows, so a stored
     * range value can be found by indexOf. Fahrenheit has 91 rows (14 to 104) and Celsius 51 (-10
     * to 40).
     */
    private fun initTemperatureSpinner(type: String) {

        // Generate temperature range array
        // 0=14F/-10C, 1=15F/-9C, ..., 50=64F/40C degree
        val items = if (GlobalInfo.STempertureFormat == "F")
            arrayOfNulls<String>(91) else arrayOfNulls<String>(51)

        var idx = 0
        items.forEach {
            if (GlobalInfo.STempertureFormat == "F") {
                items[idx] = (14 + idx).toString() + getString(R.string.v2_degree_f)
            } else {
                items[idx] = (-10 + idx).toString() + getString(R.string.v2_degree_c)
            }
            idx++
        }
        // Set up the first dropdown field (show temperature in F or C)
        val mTemperatureAdapter = ArrayAdapter(
            context,
            R.layout.spinner_text,
            items
        )
        mTemperatureAdapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
        mTemperatureSpinner!!.adapter = mTemperatureAdapter

        // Generate temperature range array in C (add two trailing zeros)
        idx = 0

        // For Celsius the stored form is the degree value times 100, so row 31 (21°C) is "2100".
        // For Fahrenheit, convertFtoC turns the scaled Fahrenheit value into the same
        // Celsius-times-100 form.
        val itemsInC = if (GlobalInfo.STempertureFormat == "F")
            arrayOfNulls<String>(91) else arrayOfNulls<String>(51)
        itemsInC.forEach {
            if (GlobalInfo.STempertureFormat == "F") {
                itemsInC[idx] =
                    ThermostatController.convertFtoC((14 +
                            idx) * 100).toString()
            } else {
                itemsInC.set(idx, ((-10 +
                        idx) * 100).toString())
            }
            idx++
        }

        // Set temperature in dropdown field
        if (type == Triggers.TEMP_ABOVE) {
            if (!mCondition.mEmptyRuleCondition) {
                if (mCondition.mTemperatureRangeMin != "") {
                    // TEMP_ABOVE restores from the lower range bound and TEMP_BELOW from the upper
                    // one. indexOf returns -1 when the stored text matches no row exactly.
                    val indexOfMinTemp =
                        itemsInC.indexOf(mCondition.mTemperatureRangeMin)
                    mTemperatureSpinner.setSelection(indexOfMinTemp)
                } else mTemperatureSpinner.setSelection(0)
            } else mTemperatureSpinner.setSelection(0)
        } else if (type == Triggers.TEMP_BELOW) {
            if (!mCondition.mEmptyRuleCondition) {
                if (mCondition.mTemperatureRangeMax != "") mTemperatureSpinner.setSelection(
                    itemsInC.indexOf(mCondition.mTemperatureRangeMax)
                ) else mTemperatureSpinner.setSelection(0)
            } else mTemperatureSpinner.setSelection(0)
        }
    }

    /**
     * Sets the lux picker to levels 0 to 16 without wrapping and restores the stored level.
     * LUX_ABOVE reads mLuxRangeMin and LUX_BELOW reads mLuxRangeMax. The lux row shows the value
     * as text and reveals the picker when clicked.
     */
    private fun initLuxSpinner(type: String) {
        mLuxSpinner.setOnClickListener {
            mLuxnumberPicker.visibility = View.VISIBLE
            mLuxnumberPickerBlock.visibility = View.VISIBLE
        }
        val luxContent = mLuxSpinner.findViewById<TextView>(R.id.lux_content)

        // displayedValues is cleared before the range is set, so the picker shows plain numbers
        // for 0 to 16.
        mLuxnumberPicker.displayedValues = null
        mLuxnumberPicker.minValue = 0
        mLuxnumberPicker.maxValue = 16
        mLuxnumberPicker.wrapSelectorWheel = false

        when (type) {
            Triggers.LUX_ABOVE -> {
                if (mCondition.mEmptyRuleCondition || mCondition.mLuxRangeMin == "") {
                    mLuxnumberPicker.value = 0
                    luxContent.text = mLuxnumberPicker.value.toString()
                }
                else {
                    mLuxnumberPicker.value = mCondition.mLuxRangeMin.toInt()
                    luxContent.text = mLuxnumberPicker.value.toString()
                }
            }
            Triggers.LUX_BELOW -> {
                if (mCondition.mEmptyRuleCondition || mCondition.mLuxRangeMax == "") {
                    mLuxnumberPicker.value = 0
                    luxContent.text = mLuxnumberPicker.value.toString()
                }
                else {
                    mLuxnumberPicker.value = mCondition.mLuxRangeMax.toInt()
                    luxContent.text = mLuxnumberPicker.value.toString()
                }
            }
        }

        // Only the label follows the picker. produceTriggerString reads mLuxnumberPicker.value
        // directly.
        mLuxnumberPicker.setOnValueChangedListener { picker, _, pickedValue ->
            luxContent.text = picker.value.toString()
        }
    }

    /**
     * Shows 21 humidity steps from 0% to 100% in fives. For example, position 9 is "45%".
     */
    private fun initHumiditySpinner(type: String) {
        val idxHumidityBelowItems = Array(21) { i -> "${i * 5}%" }
        val humiditySpinnerAdapter =
            ArrayAdapter(context, R.layout.spinner_text, idxHumidityBelowItems)
        humiditySpinnerAdapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
        mHumiditySpinner.adapter = humiditySpinnerAdapter

        // staticHumidityItems holds the same steps without "%", so a stored bound such as "45" is
        // found by indexOf at position 9.
        val staticHumidityItems = Array(21) { i -> (i * 5).toString() }
        when (type) {
            Triggers.HUMIDITY_ABOVE -> {
                if (mCondition.mEmptyRuleCondition || mCondition.mHumidityRangeMin == "") {
                    mHumiditySpinner.setSelection(0)
                }
                else {
                    val selection = staticHumidityItems.indexOf(mCondition.mHumidityRangeMin)
                    mHumiditySpinner.setSelection(selection)
                }
            }
            Triggers.HUMIDITY_BELOW -> {
                if (mCondition.mEmptyRuleCondition || mCondition.mHumidityRangeMax == "") {
                    mHumiditySpinner.setSelection(0)
                }
                else {
                    val selection = staticHumidityItems.indexOf(mCondition.mHumidityRangeMax)
                    mHumiditySpinner.setSelection(selection)
                }
            }
        }
    }

    /**
     * The field is empty for a new condition. Otherwise it shows the stored minimum divided by 10
     * with integer division, the inverse of the multiplication in produceTriggerString. A stored
     * "1500" shows as 150.
     */
    private fun initPowerEditText() {
        if (mCondition.mEmptyRuleCondition || mCondition.mPowerConsumptionRangeMin == "") {
            mPowerEditText.setText("")
        }
        else {
            // A stored value that is not a multiple of 10, such as "1505", loses its remainder and
            // shows as 150.
            mPowerEditText.setText((mCondition.mPowerConsumptionRangeMin.toInt() / 10).toString())
        }
    }
    /**
     * Compose the trigger formula from widget states
     */
    private fun produceTriggerString(): String? {
        // Branches on the selected trigger type and builds the formula. A prefix "a<area>" names
        // the area and "z<zone>" names a zone within it. Area comes from the area spinner label,
        // and zone comes from mCurrentShownDeviceList at the device spinner position. Returning
        // null makes the save handler cancel the edit.
        val triggerType = mTriggerTypeSpinner.selectedItem
        val res: String?
        res = if (triggerType == Triggers.MODE_CHANGE) {
            val area = (mAreaSpinner.selectedItem as String).toAreaValue()
            "a$area.mode==" + mModeSpinner.selectedItemPosition.toString()
        } else if (triggerType == Triggers.MODE_CHANGE_EXIT) {
            val area = (mAreaSpinner.selectedItem as String).toAreaValue()
            // Exit position 0 writes "1" and other positions write "2". The same value is used for
            // both parts, so area 2 at position 0 gives "a2.mode==1&&a2.exit==1".
            val value = if (mModeSpinner.selectedItemPosition == MODE_EXIT_ARM_INDEX) "1" else "2"
            "a" + area + ".mode==" + value + "&&a" + area + ".exit==" + value
        } else if (triggerType == Triggers.MODE_CHANGE_ENTRY) {
            val area = (mAreaSpinner.selectedItem as String).toAreaValue()
            val value = if (mModeSpinner.selectedItemPosition == MODE_EXIT_ARM_INDEX) "1" else "2"
            "a" + area + ".mode==" + value + "&&a" + area + ".entry==" + value
        } else if (triggerType == Triggers.DC_OPEN || triggerType == Triggers.DIDO_OPEN
                || triggerType == Triggers.DIO52_DI_OPEN) {
            // selectedItemPosition is -1 when the spinner has no selection. The size check rejects
            // a position left over from an adapter set for an earlier area or type. When no device
            // matched, mCurrentShownDeviceList is empty, so every position fails here and the
            // method returns null. The device branches below repeat this check.
            if (mCurrentShownDeviceList.size <= mDeviceSpinner.selectedItemPosition) {
                return null
            } else if (mDeviceSpinner.selectedItemPosition == -1) {
                return null
            }
            val area = (mAreaSpinner.selectedItem as String).toAreaValue()
            val zone = ((mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]).zone)
            "a" + area + "z" + zone + ".open"
        } else if (triggerType == Triggers.DC_OPEN_For_Awhile) {
            if (mCurrentShownDeviceList.size <= mDeviceSpinner.selectedItemPosition) {
                return null
            } else if (mDeviceSpinner.selectedItemPosition == -1) {
                return null
            }
            val area = (mAreaSpinner.selectedItem as String).toAreaValue()
            val zone = ((mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]).zone)
            // Positions map to thresholds in the order of the duration labels and
            // getSwitchOnTimeIndex: 0 gives 5, 1 gives 10, and so on up to 19, which gives 1800.
            // For example, area 1, zone 4 and position 11 give "{a1z4.open}>=120". A position
            // outside 0 to 19 yields an empty string.
            when (mDCforaWhileactionSpinner.selectedItemPosition) {
                0 -> "{a" + area + "z" + zone + ".open}>=5"
                1 -> "{a" + area + "z" + zone + ".open}>=10"
                2 -> "{a" + area + "z" + zone + ".open}>=20"
                3 -> "{a" + area + "z" + zone + ".open}>=30"
                4 -> "{a" + area + "z" + zone + ".open}>=40"
                5 -> "{a" + area + "z" + zone + ".open}>=50"
                6 -> "{a" + area + "z" + zone + ".open}>=60"
                7 -> "{a" + area + "z" + zone + ".open}>=70"
                8 -> "{a" + area + "z" + zone + ".open}>=80"
                9 -> "{a" + area + "z" + zone + ".open}>=90"
                10 -> "{a" + area + "z" + zone + ".open}>=100"
                11 -> "{a" + area + "z" + zone + ".open}>=120"
                12 -> "{a" + area + "z" + zone + ".open}>=180"
                13 -> "{a" + area + "z" + zone + ".open}>=240"
                14 -> "{a" + area + "z" + zone + ".open}>=300"
                15 -> "{a" + area + "z" + zone + ".open}>=600"
                16 -> "{a" + area + "z" + zone + ".open}>=900"
                17 -> "{a" + area + "z" + zone + ".open}>=1200"
                18 -> "{a" + area + "z" + zone + ".open}>=1500"
                19 -> "{a" + area + "z" + zone + ".open}>=1800"
                else -> ""
            }
        } else if (triggerType == Triggers.DC_CLOSE ||
                triggerType == Triggers.DIDO_CLOSE ||
                triggerType == Triggers.DIO52_DI_CLOSE) {
            if (mCurrentShownDeviceList.size <= mDeviceSpinner.selectedItemPosition) {
                return null
            } else if (mDeviceSpinner.selectedItemPosition == -1) {
                return null
            }
            val area = (mAreaSpinner.selectedItem as String).toAreaValue()
            val zone = (mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]).zone
            "a" + area + "z" + zone + ".close"
        } else if (triggerType == Triggers.DC_CLOSE_For_Awhile) {
            if (mCurrentShownDeviceList.size <= mDeviceSpinner.selectedItemPosition) {
                return null
            } else if (mDeviceSpinner.selectedItemPosition == -1) {
                return null
            }
            val area = (mAreaSpinner.selectedItem as String).toAreaValue()
            val zone = ((mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]).zone)
            when (mDCforaWhileactionSpinner.selectedItemPosition) {
                0 -> "{a" + area + "z" + zone + ".close}>=5"
                1 -> "{a" + area + "z" + zone + ".close}>=10"
                2 -> "{a" + area + "z" + zone + ".close}>=20"
                3 -> "{a" + area + "z" + zone + ".close}>=30"
                4 -> "{a" + area + "z" + zone + ".close}>=40"
                5 -> "{a" + area + "z" + zone + ".close}>=50"
                6 -> "{a" + area + "z" + zone + ".close}>=60"
                7 -> "{a" + area + "z" + zone + ".close}>=70"
                8 -> "{a" + area + "z" + zone + ".close}>=80"
                9 -> "{a" + area + "z" + zone + ".close}>=90"
                10 -> "{a" + area + "z" + zone + ".close}>=100"
                11 -> "{a" + area + "z" + zone + ".close}>=120"
                12 -> "{a" + area + "z" + zone + ".close}>=180"
                13 -> "{a" + area + "z" + zone + ".close}>=240"
                14 -> "{a" + area + "z" + zone + ".close}>=300"
                15 -> "{a" + area + "z" + zone + ".close}>=600"
                16 -> "{a" + area + "z" + zone + ".close}>=900"
                17 -> "{a" + area + "z" + zone + ".close}>=1200"
                18 -> "{a" + area + "z" + zone + ".close}>=1500"
                19 -> "{a" + area + "z" + zone + ".close}>=1800"
                else -> ""
            }
        } else if (triggerType == Triggers.MOTION) {
            if (mCurrentShownDeviceList.size <= mDeviceSpinner.selectedItemPosition) {
                return null
            } else if (mDeviceSpinner.selectedItemPosition == -1) {
                return null
            }
            val area = (mAreaSpinner.selectedItem as String).toAreaValue()
            val zone = (mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]).zone
            // The device is fetched again by area and zone, and its type chooses the form. An
            // ipcam gets a region suffix. svgs and glass devices use ".trigger". Other devices use
            // ".motion", with "==9" added when getmBindDeviceTag() is "VDP3".
            val dev = DevicesCenter.getInstace().getDeviceByAreaZone(area.toString(), zone)
            if (dev.type == "device_type.ipcam") {
                // Region positions 0 and 1 become regions 1 and 2. Position 2, the any entry,
                // gives 3, fails the check and produces plain ".motion". For example, area 2, zone
                // 5 and position 1 give "a2z5.motion==2".
                val humanRegion = mRegionSpinner.selectedItemPosition + 1
                if (humanRegion <= 2)
                    "a$area" + "z" + zone + ".motion==" + humanRegion
                else
                    "a$area" + "z" + zone + ".motion"
            } else if (dev.type == "device_type.svgs" || dev.type == "device_type.glass") {
                "a" + area + "z" + zone + ".trigger"
            } else {
                if (dev.getmBindDeviceTag() == "VDP3")
                    "a" + area + "z" + zone + ".motion==9"
                else
                    "a" + area + "z" + zone + ".motion"
            }
        } else if (triggerType == Triggers.NO_MOTION) {
            if (mCurrentShownDeviceList.size <= mDeviceSpinner.selectedItemPosition) {
                return null
            } else if (mDeviceSpinner.selectedItemPosition == -1) {
                return null
            }
            val area = (mAreaSpinner.selectedItem as String).toAreaValue()
            val zone = (mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]).zone
            "a" + area + "z" + zone + ".no_motion"
        } else if (triggerType == Triggers.SCENE_BUTTON) {
            if (mCurrentShownDeviceList.size <= mDeviceSpinner.selectedItemPosition) {
                return null
            } else if (mDeviceSpinner.selectedItemPosition == -1) {
                return null
            }
            val area = (mAreaSpinner.selectedItem as String).toAreaValue()
            val zone = (mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]).zone
            val value = mSceneButtonSpinner.selectedItemPosition + 1
            "a" + area + "z" + zone + ".button==" + value
        } else if (triggerType == Triggers.VDP_BUTTON_PRESSED) {
            if (mCurrentShownDeviceList.size <= mDeviceSpinner.selectedItemPosition) {
                return null
            } else if (mDeviceSpinner.selectedItemPosition == -1) {
                return null
            }
            val area = (mAreaSpinner.selectedItem as String).toAreaValue()
            val zone = (mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]).zone
            "a" + area + "z" + zone + ".button==1"
        } else if (triggerType == Triggers.TRIGGER_ALARM) {
            val area = (mAreaSpinner.selectedItem as String).toAreaValue()
            // toTriggerAlarmValue turns the selected label into a value. "0" becomes the
            // comparison ".alarm>0", and other values become an equality. For example, value "3"
            // in area 1 gives "a1.alarm==3".
            val value = (mAlarmSpinner.selectedItem as String).toTriggerAlarmValue()
            if (value == "0")
                "a" + area + ".alarm>" + value
            else
                "a" + area + ".alarm==" + value
        } else if (triggerType == Triggers.TEMP_ABOVE) {
            if (mCurrentShownDeviceList.size <= mDeviceSpinner.selectedItemPosition) {
                return null
            } else if (mDeviceSpinner.selectedItemPosition == -1) {
                return null
            }
            val area = (mAreaSpinner.selectedItem as String).toAreaValue()
            val zone = (mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]).zone
            val value = mTemperatureSpinner.selectedItem as String
            "a" + area + "z" + zone + ".temp>=" + value.toTriggerTemperatureValue()
        } else if (triggerType == Triggers.AIR_QUALITY_INDEX) {
            if (mCurrentShownDeviceList.size <= mDeviceSpinner.selectedItemPosition) {
                return null
            } else if (mDeviceSpinner.selectedItemPosition == -1) {
                return null
            }
            val area = (mAreaSpinner.selectedItem as String).toAreaValue()
            val zone = (mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]).zone
            // The three positions become fixed ranges. Good is "<=50", fair is ">50" and "<=100"
            // joined by "&&", and poor is ">100". For example, area 1, zone 2 and fair give
            // "a1z2.pm2_5_aqi>50&&a1z2.pm2_5_aqi<=100". A position outside 0 to 2 falls back to
            // the good range.
            val option = mAQSSpinner.selectedItemPosition
            when (option) {
                AIR_QUALITY_GOOD -> "a" + area + "z" + zone + ".pm2_5_aqi<=50"
                AIR_QUALITY_FAIR -> "a" + area + "z" + zone + ".pm2_5_aqi>50" + "&&" + "a" + area + "z" + zone + ".pm2_5_aqi<=100"
                AIR_QUALITY_POOR -> "a" + area + "z" + zone + ".pm2_5_aqi>100"
                else ->
                    "a" + area + "z" + zone + ".pm2_5_aqi<=50"
            }
        } else if (triggerType == Triggers.AIR_QUALITY_CO2) {
            if (mCurrentShownDeviceList.size <= mDeviceSpinner.selectedItemPosition) {
                return null
            } else if (mDeviceSpinner.selectedItemPosition == -1) {
                return null
            }
            val area = (mAreaSpinner.selectedItem as String).toAreaValue()
            val zone = (mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]).zone
            val option = mAQSSpinner.selectedItemPosition
            when (option) {
                AIR_QUALITY_GOOD -> "a" + area + "z" + zone + ".co2<=800"
                AIR_QUALITY_FAIR -> "a" + area + "z" + zone + ".co2>800" + "&&" + "a" + area + "z" + zone + ".co2<=1000"
                AIR_QUALITY_POOR -> "a" + area + "z" + zone + ".co2>1000"
                else ->
                    "a" + area + "z" + zone + ".co2<=800"
            }
        } else if (triggerType == Triggers.TEMP_BELOW) {
            if (mCurrentShownDeviceList.size <= mDeviceSpinner.selectedItemPosition) {
                return null
            } else if (mDeviceSpinner.selectedItemPosition == -1) {
                return null
            }
            val area = (mAreaSpinner.selectedItem as String).toAreaValue()
            val zone = (mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]).zone
            val value = mTemperatureSpinner.selectedItem as String
            "a" + area + "z" + zone + ".temp<=" + value.toTriggerTemperatureValue()
        } else if (triggerType == Triggers.HUMIDITY_ABOVE) {
            if (mCurrentShownDeviceList.size <= mDeviceSpinner.selectedItemPosition) {
                return null
            } else if (mDeviceSpinner.selectedItemPosition == -1) {
                return null
            }
            val area = (mAreaSpinner.selectedItem as String).toAreaValue()
            val zone = (mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]).zone
            // The label's percent sign is removed, so "45%" gives "a1z2.humi>=45" for area 1, zone
            // 2. HUMIDITY_BELOW below builds the same form with "<=".
            val value = mHumiditySpinner.selectedItem as String
            "a" + area + "z" + zone + ".humi" + ">=" + value.replace("%", "")
        } else if (triggerType == Triggers.LUX_ABOVE) {
            if (mCurrentShownDeviceList.size <= mDeviceSpinner.selectedItemPosition) {
                return null
            } else if (mDeviceSpinner.selectedItemPosition == -1) {
                return null
            }
            val area = (mAreaSpinner.selectedItem as String).toAreaValue()
            val zone = (mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]).zone
            // The picker value from 0 to 16 goes in as is. For example, level 7 for area 1, zone 2
            // gives "a1z2.lux>=7".
            val value = mLuxnumberPicker.value.toString()
            "a" + area + "z" + zone + ".lux" + ">=" + value.replace("level ", "")
        } else if (triggerType == Triggers.LUX_BELOW) {
            if (mCurrentShownDeviceList.size <= mDeviceSpinner.selectedItemPosition) {
                return null
            } else if (mDeviceSpinner.selectedItemPosition == -1) {
                return null
            }
            val area = (mAreaSpinner.selectedItem as String).toAreaValue()
            val zone = (mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]).zone
            val value = mLuxnumberPicker.value.toString()
            "a" + area + "z" + zone + ".lux" + "<=" + value.replace("level ", "")
        } else if (triggerType == Triggers.HUMIDITY_BELOW) {
            if (mCurrentShownDeviceList.size <= mDeviceSpinner.selectedItemPosition) {
                return null
            } else if (mDeviceSpinner.selectedItemPosition == -1) {
                return null
            }
            val area = (mAreaSpinner.selectedItem as String).toAreaValue()
            val zone = (mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]).zone
            val value = mHumiditySpinner.selectedItem as String
            "a" + area + "z" + zone + ".humi<=" + value.replace("%", "")
        } else if (triggerType == Triggers.POWER_CONSUMPTION) {
            if (mCurrentShownDeviceList.size <= mDeviceSpinner.selectedItemPosition) {
                return null
            } else if (mDeviceSpinner.selectedItemPosition == -1) {
                return null
            }
            val area = (mAreaSpinner.selectedItem as String).toAreaValue()
            val zone = (mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]).zone
            // isValid has already rejected a blank field or a number above 6900. The typed number
            // is multiplied by 10, so 150 becomes "a1z3.power>=1500" for area 1, zone 3.
            val value = mPowerEditText.text.toString()
            "a" + area + "z" + zone + ".power" + ">=" + Integer.valueOf(value) * 10
        } else if (triggerType == Triggers.SCHEDULE) {
            // date format 1: dd/MM/yyyy, 2: MM/dd/yyyy, otherwise already yyyy/MM/dd
            val strDate: String = if (mSelectedDate.isNotEmpty() && GlobalInfo.sUserInfo.mDateFormat == 1) {
                val format = SimpleDateFormat("dd/MM/yyyy")
                val date = format.parse(mSelectedDate)
                val formatter = SimpleDateFormat("yyyy/MM/dd")
                formatter.format(date)
            } else if (mSelectedDate.isNotEmpty() && GlobalInfo.sUserInfo.mDateFormat == 2) {
                val format = SimpleDateFormat("MM/dd/yyyy")
                val date = format.parse(mSelectedDate)
                val formatter = SimpleDateFormat("yyyy/MM/dd")
                formatter.format(date)
            } else {
                mSelectedDate
            }
            // After the conversion above, strDate is in yyyy/MM/dd form, and removing the slashes
            // gives eight digits. A once schedule at 08:30 becomes "YYYYMMDD_" + d + "_" + d +
            // "&&HHMM_0830_0830", using the same day and time as both bounds. A monthly schedule
            // on day 15 becomes "day==15&&HHMM_0830_0830".
            val d = strDate.replace("/", "")
            val value = mScheduleSpinner.selectedItemPosition
            when (value) {
                SCHEDULE_ONCE_INDEX -> {
                    "YYYYMMDD_" + d + "_" + d + "&&HHMM_" + strTime + "_" + strTime
                }
                SCHEDULE_EVERY_MONTH_INDEX -> {
                    "day==" + mSelDayOfMonth + "&&HHMM_" + strTime + "_" + strTime
                }
                SCHEDULE_EVERY_WEEK_INDEX -> {
                    // every week
                    var dst: String
                    // With all seven days selected, the weekly choice is written as a plain daily
                    // time window. Otherwise each day adds a "W" term whose bounds are the day
                    // index followed by strTime. Days [1, 3] at "0830" give
                    // "(WHHMM_10830_10830||WHHMM_30830_30830)". With no days selected the result
                    // is "()".
                    if (selWeekList.size == 7) {
                        // every day
                        dst = "HHMM_" + strTime + "_" + strTime
                    } else {
                        dst = ""
                        // "||" is added after every term except the last, so the terms appear in
                        // the order of selWeekList.
                        for (i in selWeekList.indices) {
                            if (i == selWeekList.size - 1)
                                dst += "W" + "HHMM_" + selWeekList[i] + strTime + "_" + selWeekList[i] + strTime
                            else
                                dst += "W" + "HHMM_" + selWeekList[i] + strTime + "_" + selWeekList[i] + strTime + "||"
                        }
                        dst = "($dst)"
                    }
                    dst
                }
                // The interval schedules ignore the date and time blocks. They match fixed minute
                // values across the whole day, 0000 to 2359. For example, every 15 minutes matches
                // minutes 0, 15, 30 and 45.
                SCHEDULE_EVERY_HOUR_INDEX -> {
                    "min==0&&HHMM_0000_2359"
                }
                SCHEDULE_EVERY_10MINS_INDEX -> {
                    "(min==0||min==10||min==20||min==30||min==40||min==50)&&HHMM_0000_2359"
                }
                SCHEDULE_EVERY_15MINS_INDEX -> {
                    "(min==0||min==15||min==30||min==45)&&HHMM_0000_2359"
                }
                SCHEDULE_EVERY_20MINS_INDEX -> {
                    "(min==0||min==20||min==40)&&HHMM_0000_2359"
                }
                SCHEDULE_EVERY_30MINS_INDEX -> {
                    "(min==0||min==30)&&HHMM_0000_2359"
                }
                else -> {
                    null
                }
            }

        } else {
            null
        }
        return res
    }

	// Strip the degree symbol and convert the displayed temperature to the trigger parameter (in Celsius, hundredths)
	fun String.toTriggerTemperatureValue(unit:String = "celcius"):String {
        // Removes the unit symbol from a temperature label and returns the parameter in hundredths
        // of a Celsius degree, the same form as itemsInC. Celsius labels just gain "00", so "21°C"
        // gives "2100" and "-5°C" gives "-500". Fahrenheit labels gain "00" and go through
        // convertFtoC.
        return if (GlobalInfo.STempertureFormat == "F") {
            val result = ThermostatController.convertFtoC(Integer.parseInt("${this.replace(getString(R.string.v2_degree_f),"")}00"))
            return result.toString()
        } else {
            return this.replace(MyApplication.getInstance().resources.getString(R.string.v2_degree_c), "") + "00"
        }
    }

    // Pads a single digit time component with a leading zero
    private fun timeFix(c: Int): String {
        // Pads values below 10 with a zero. For example, 7 gives "07" and 12 gives "12", so hours
        // and minutes always take two characters in strTime and the time label.
        if (c >= 10) {
            return c.toString()
        }
        return "0$c"
    }

    /* Checks the power consumption input when that trigger is selected */
        private fun isValid(): Boolean {
        // Only POWER_CONSUMPTION has checks. Other trigger types pass here and rely on
        // produceTriggerString returning null when their input is missing. A failed check shows a
        // toast and keeps the screen open.
        var isValid = true

		val trigger = mTriggerTypeSpinner.selectedItem
		when {
			trigger == Triggers.POWER_CONSUMPTION -> {
				// A blank field fails first. A number above POWER_CONSUMPTION_MAXIMUM (6900) fails
				// next. For example, 6900 passes and 6901 is rejected.
				if (mPowerEditText.text.isBlank()) {
					UIHelper.showToast(getString(R.string.v2_mg_required_cannot_be_blank))
					isValid = false
				} else if(POWER_CONSUMPTION_MAXIMUM < mPowerEditText.text.toString().toInt()) {
					UIHelper.showToast(getString(R.string.v2_mg_invalid_power_consumption_value))
					isValid = false
				}
            }

            else -> {
            }
        }

        return isValid
    }

	/* Adapter for air quality levels - PM2.5 icons for the air quality index, CO2 icons otherwise */
    private class AQSAdapter(context: Context,
                             private val objects: List<String>,
                             private val mType: String)
        : ArrayAdapter<String>(context, R.layout.spinner_aqs_text_left_aligned, objects)  {
        /**
         * Rows are inflated fresh on each call and convertView is not reused. The icon depends
         * only on the position (0 to 2) and on whether mType is AIR_QUALITY_INDEX. Other types,
         * CO2 in practice, get the green, yellow and red CO2 icons.
         */
        private val mInflater: LayoutInflater = LayoutInflater.from(context)

        /**
         * Builds the closed spinner view with the label and the icon for the level. Positions
         * beyond 2 get the label with no icon set.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View = mInflater.inflate(R.layout.spinner_aqs_text,parent,false)
            val text = view.findViewById(R.id.aqs_text) as TextView
            val icon = view.findViewById(R.id.aqs_img) as ImageView
            text.text = getItem(position)

            when (mType) {
                Triggers.AIR_QUALITY_INDEX -> {
                    when(position){
                        0 -> {
                            icon.setImageResource(R.drawable.sensor_pm_25_icon_pm_25_1)
                        }
                        1 -> {
                            icon.setImageResource(R.drawable.sensor_pm_25_icon_pm_25_2)
                        }
                        2 -> {
                            icon.setImageResource(R.drawable.sensor_pm_25_icon_pm_25_3)
                        }
                    }
                }
                else -> {
                    when(position){
                        0 -> {
                            icon.setImageResource(R.drawable.sensor_co_2_icon_co_2_oval_green)
                        }
                        1 -> {
                            icon.setImageResource(R.drawable.sensor_co_2_icon_co_2_oval_yellow)
                        }
                        2 -> {
                            icon.setImageResource(R.drawable.sensor_co_2_icon_co_2_oval_red)
                        }
                    }
                }
            }
            return view
        }

        /**
         * Builds each dropdown row the same way as getView, but uses the left-aligned layout.
         */
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view: View = mInflater.inflate(R.layout.spinner_aqs_text_left_aligned,parent,false)
            val text = view.findViewById(R.id.aqs_text) as TextView
            val icon = view.findViewById(R.id.aqs_img) as ImageView
            text.text = getItem(position)

            when (mType) {
                Triggers.AIR_QUALITY_INDEX -> {
                    when(position){
                        0 -> {
                            icon.setImageResource(R.drawable.sensor_pm_25_icon_pm_25_1)
                        }
                        1 -> {
                            icon.setImageResource(R.drawable.sensor_pm_25_icon_pm_25_2)
                        }
                        2 -> {
                            icon.setImageResource(R.drawable.sensor_pm_25_icon_pm_25_3)
                        }
                    }
                }
                else -> {
                    when(position){
                        0 -> {
                            icon.setImageResource(R.drawable.sensor_co_2_icon_co_2_oval_green)
                        }
                        1 -> {
                            icon.setImageResource(R.drawable.sensor_co_2_icon_co_2_oval_yellow)
                        }
                        2 -> {
                            icon.setImageResource(R.drawable.sensor_co_2_icon_co_2_oval_red)
                        }
                    }
                }
            }
            return view
        }

        /**
         * Reads straight from the list passed to the constructor, so the text matches the position
         * used to pick the icon.
         */
        override fun getItem(position: Int): String? {
            return objects[position]
        }
    }
}
