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

/**
 * Edits one trigger of a rule. It starts from the ParsedRuleCondition passed in the activity
 * intent, and it hands the result back through the activity result instead of holding any state of
 * its own.
 */
class EditTriggerFragment : CommandFragment() {

    private lateinit var mTriggerTypeSpinner: Spinner
    private lateinit var mAreaSpinner: Spinner
    private lateinit var mModeSpinner: Spinner
    private lateinit var mPowerEditText: EditText
    private lateinit var mScheduleSpinner: Spinner
    private lateinit var mTimeSpinner: View
    private lateinit var mTimePicker: TimePicker
    private lateinit var mMonthDateSpinner: Spinner
    private lateinit var mRegionSpinner: Spinner
    private lateinit var mTemperatureSpinner: Spinner
    private lateinit var mAQSSpinner: Spinner
    private lateinit var mDeviceSpinner: Spinner
    private lateinit var mHumiditySpinner: Spinner
    private lateinit var mSceneButtonSpinner: Spinner
    private lateinit var mAlarmSpinner: Spinner
    private lateinit var mLuxSpinner: View
    private lateinit var mLuxnumberPicker: NumberPicker
    private lateinit var mLuxnumberPickerBlock: View
    private lateinit var mDCforaWhileactionSpinner: Spinner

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

    /**
     * Area numbers start at 1, unlike the zero-based *_INDEX spinner positions below.
     */
    private val AREA1 = 1
    private val AREA2 = 2
    private val AREA3 = 3
    private val AREA4 = 4
    private val AREA5 = 5

    private var MODE_DISARM_INDEX = 0
    private val MODE_FULLARM_INDEX = 1
    private val MODE_HOME_INDEX = 2
    /**
     * These share the values 0 and 1 with MODE_DISARM_INDEX and MODE_FULLARM_INDEX, so a mode
     * spinner position means different things depending on which set of names it is read against.
     */
    private val MODE_EXIT_HOME_INDEX = 1
    private var MODE_EXIT_ARM_INDEX = 0

    /**
     * These are positions in the trigger type spinner's list, so they must follow the order of its
     * entries; inserting or reordering an entry shifts every value after it.
     */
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
    private var AIR_QUALITY_GOOD = 0
    private val AIR_QUALITY_FAIR = 1
    private val AIR_QUALITY_POOR = 2

    /**
     * These are positions in the schedule spinner's list and must follow its entry order.
     */
    private var SCHEDULE_ONCE_INDEX = 0
    private val SCHEDULE_EVERY_WEEK_INDEX = 1
    private val SCHEDULE_EVERY_MONTH_INDEX = 2
    private val SCHEDULE_EVERY_HOUR_INDEX = 3
    private val SCHEDULE_EVERY_30MINS_INDEX = 4
    private val SCHEDULE_EVERY_20MINS_INDEX = 5
    private val SCHEDULE_EVERY_15MINS_INDEX = 6
    private val SCHEDULE_EVERY_10MINS_INDEX = 7

    /**
     * These are zero-based, so scene button 1 is spinner position 0 and button 4 is position 3.
     */
    private var SCENE_BUTTON_1_INDEX = 0
    private val SCENE_BUTTON_2_INDEX = 1
    private val SCENE_BUTTON_3_INDEX = 2
    private val SCENE_BUTTON_4_INDEX = 3

    private val POWER_CONSUMPTION_MAXIMUM = 6900

    private var strTime:String = ""

    private val selWeekList:ArrayList<Int> = arrayListOf()

    private var mSelectedDate: String = ""

    private var mSelDayOfMonth:String = ""

    private var mCurrentShownDeviceList: ArrayList<Device> = ArrayList()

    private var mDeviceType: String = ""

    private lateinit var mCondition: ParsedRuleCondition

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Falls back to a fresh condition when the activity was started without one
        mCondition = requireActivity().intent.getSerializableExtra(EditTriggerActivity.RULE_CONDITION_EXTRA) as? ParsedRuleCondition
            ?: ParsedRuleCondition(
                null, null, 0, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, true
            )
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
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
        // The ids week_0 to week_6 run from Sunday to Saturday, so day numbers go from 0 for
        // Sunday to 6 for Saturday.
        mSunday = rootView.findViewById(R.id.week_0)
        mMonday = rootView.findViewById(R.id.week_1)
        mTuesday = rootView.findViewById(R.id.week_2)
        mWednesday = rootView.findViewById(R.id.week_3)
        mThursday = rootView.findViewById(R.id.week_4)
        mFriday = rootView.findViewById(R.id.week_5)
        mSaturday = rootView.findViewById(R.id.week_6)

        mSaveButton = rootView.findViewById(R.id.save_button)
        mCancelButton = rootView.findViewById(R.id.cancel_button)

        // All views have to be looked up before this point, because the init calls and click
        // listeners below use the lateinit fields.
        initTriggerTypeSpinner()

        initAreaSpinner()
        initModeSpinner()
        initAlarmSpinner()
        initSceneButtonsSpinner()
        initDateSelection()
        initPowerEditText()

        mCancelButton.setOnClickListener {
            UIHelper.hideSoftKeyboard(requireActivity())
            val builder = AlertDialog.Builder(context)
            builder.setTitle("")
            builder.setMessage(R.string.v2_mg_confirm_cancel)
            // Ends the activity as cancelled with an empty Intent, so the caller gets no condition
            // back.
            builder.setPositiveButton(R.string.v2_yes) { dialogInterface, i ->
                requireActivity().setResult(Activity.RESULT_CANCELED, Intent())
                finishCurrentActivity()
            }
            val alertDialog = builder.create()
            // Kept in mDialogs with the fragment's other dialogs rather than held on its own.
            mDialogs.add(alertDialog)
            alertDialog.show()
            // Set after show(), so a back press or an outside tap only dismisses the dialog; the
            // activity ends only through the yes button.
            alertDialog.setCancelable(true)
            alertDialog.setCanceledOnTouchOutside(true)
        }

        mSaveButton.setOnClickListener {
            // Invalid input leaves the screen open with nothing returned; the keyboard is only
            // hidden once validation passes.
            if(isValid()) {
                UIHelper.hideSoftKeyboard(requireActivity())
                produceTriggerString()?.let {
                    val conditionIntent = Intent()
                    conditionIntent.putExtra(
                        RuleDetailFragment.EDIT_CONDITION_RESULT_EXTRA,
                        it
                    )
                    // The caller reads the new trigger string from EDIT_CONDITION_RESULT_EXTRA,
                    // and only when the result is RESULT_OK.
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

    companion object {
        /**
         * Takes no arguments, because onCreateView reads its input from the host activity's
         * intent.
         */
        fun newInstance() = EditTriggerFragment()
    }

}
