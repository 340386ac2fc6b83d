package com.garlenex.fourSecure.haTab.rule

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import android.widget.TimePicker
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.PanelCenter
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

/**
 * Edits one rule trigger condition. mCondition is lateinit, so every init function here needs it
 * assigned first, or it throws UninitializedPropertyAccessException.
 */
class EditTriggerFragment : CommandFragment() {
    companion object {
        /**
         * Takes no arguments and does not set mCondition.
         */
        fun newInstance(): EditTriggerFragment {
            val panelScene = EditTriggerFragment()
            return panelScene
        }
    }

    private lateinit var mCondition: ParsedRuleCondition

    private lateinit var mAreaSpinner: Spinner
    private val AREA1 = 1

    private lateinit var mModeSpinner: Spinner
    private val MODE_HOME_INDEX = 0
    private val MODE_FULLARM_INDEX = 0
    private var MODE_DISARM_INDEX = 0

    private var MODE_EXIT_ARM_INDEX = 0
    private val MODE_EXIT_HOME_INDEX = 0

    private lateinit var mScheduleSpinner: Spinner
    private val SCHEDULE_EVERY_WEEK_INDEX = 1
    private val SCHEDULE_EVERY_MONTH_INDEX = 2
    private val SCHEDULE_EVERY_HOUR_INDEX = 3
    private val SCHEDULE_EVERY_30MINS_INDEX = 4
    private val SCHEDULE_EVERY_20MINS_INDEX = 5
    private val SCHEDULE_EVERY_15MINS_INDEX = 6
    private val SCHEDULE_EVERY_10MINS_INDEX = 7
    private var SCHEDULE_ONCE_INDEX = 0

    private lateinit var mTimeBlock: View
    private lateinit var mTimePicker:TimePicker

    private lateinit var mDateBlock: View
    private var mSelectedDate: String? = null

    private lateinit var mMonthDateBlock: View

    private lateinit var mWeekDayBlock: View

    private fun initAreaSpinner() {
        val itemList = ArrayList<String>()

        // Areas run from 1 to mNumberOfAreas inclusive, and only areas with at least one device
        // are listed. A spinner position is therefore not an area number: with 3 areas and devices
        // only in 2 and 3, "Area 2" sits at position 0.
        for (nArea in AREA1..PanelCenter.getInstace().panel.mNumberOfAreas)
            if (DevicesCenter.getInstace().getDevicesByArea(nArea.toString()).size > 0) {
                val area = String.format("%s %s", getString(R.string.v2_area), nArea.toString())
                itemList.add(area)
            }

        val count = itemList.size
        // When no area has devices, the spinner gets no adapter and no listener, but the selection
        // below still runs.
        if (count > 0) {
            val adapter = ArrayAdapter<String>(context, R.layout.spinner_text, itemList)
            adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
            mAreaSpinner.adapter = adapter

            mAreaSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                // Each area change reloads the device spinner so it lists that area's devices.
                override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                    setDeviceSpinnerWithDevicesList()
                }

                override fun onNothingSelected(parent: AdapterView<*>) {}
            }
        }

        if (!mCondition.mEmptyRuleCondition) {
            // -1 when no listed area matches the condition's area
            val position = itemList.indexOfFirst { it.endsWith(mCondition.mArea) }
            mAreaSpinner.setSelection(position)
        }
        else
            mAreaSpinner.setSelection(0)
    }

    /**
     * Any choice other than the three handled values leaves the current adapter and selection
     * unchanged.
     */
    private fun initModeSpinner(choice: String = Triggers.MODE_CHANGE) {
        var adapter: ArrayAdapter<CharSequence>? = null

        if(choice == Triggers.MODE_CHANGE){
            adapter = ArrayAdapter.createFromResource(context, R.array.trigger_mode_spinner, R.layout.spinner_text)
            adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
            mModeSpinner.adapter = adapter

            if (!mCondition.mEmptyRuleCondition) {
                val mode = mCondition.mMode
                // A stored mode of "0" maps to disarm and "1" to full arm. Any other value falls
                // back to home.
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
                // For exit and entry triggers, a stored mode of "1" selects arm. Anything else
                // selects home.
                mModeSpinner.setSelection(if (mCondition.mMode == "1") MODE_EXIT_ARM_INDEX else MODE_EXIT_HOME_INDEX)
            else
                mModeSpinner.setSelection(0)
        }

    }

    private fun initScheduleTypeSpinner() {
        val itemList = ArrayList<String>()

        // The list order must match the index constants: once = 0, weekly = 1, monthly = 2.
        itemList.add(getString(R.string.v2_schedule_once))
        itemList.add(getString(R.string.v2_schedule_weekly))
        itemList.add(getString(R.string.v2_schedule_monthly))
        // The hourly and minute-interval entries (positions 3 to 7) are added only when the flavor
        // shows hourly schedules. For SXML version 2 the flavor must also show tag groups.
        // Otherwise the list holds just the first three entries.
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
        mScheduleSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Every block is hidden first, so switching schedule type never leaves the
                // previous type's block visible.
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

        if (!mCondition.mEmptyRuleCondition) {
            val type = mCondition.type
            var position = 0
            // A type not listed here falls back to weekly.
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
            mModeSpinner.setSelection(0)

    }

    private fun showDateBlock() {
        mDateBlock.visibility = View.VISIBLE
        val iCalendar = Calendar.getInstance()
        // This default also covers mDateFormat values outside 0 to 2.
        var simpleDateFormat = SimpleDateFormat("yyyy/MM/dd")
        val scheduleDate = mDateBlock.findViewById<View>(R.id.schedule_date) as TextView
        when (GlobalInfo.SUserInfo.mDateFormat) {
            0 -> simpleDateFormat = SimpleDateFormat("yyyy/MM/dd")
            1 -> simpleDateFormat = SimpleDateFormat("dd/MM/yyyy")
            2 -> simpleDateFormat = SimpleDateFormat("MM/dd/yyyy")
        }

        // For a new condition, or one without a stored date, the current date is shown in the
        // user's format.
        if (mCondition.mEmptyRuleCondition || mCondition.mScheduleOnceDate == "") {
            val strDate = simpleDateFormat.format(iCalendar.time)
            mSelectedDate = strDate
            scheduleDate.text = strDate
        } else {
            // The stored date is always read as yyyy/MM/dd, whatever the display format.
            // SimpleDateFormat.parse throws ParseException if the text does not match.
            val simpleInputDateFormat = SimpleDateFormat("yyyy/MM/dd")
            val date = simpleInputDateFormat.parse(mCondition.mScheduleOnceDate)
            val strDate = simpleDateFormat.format(date)
            // mSelectedDate holds the display-format text, not the stored yyyy/MM/dd form.
            mSelectedDate = strDate
            scheduleDate.text = strDate
        }
    }

}
