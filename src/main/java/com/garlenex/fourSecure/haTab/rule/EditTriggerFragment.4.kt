package com.garlenex.fourSecure.haTab.rule

import android.app.DatePickerDialog
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.Spinner
import android.widget.TextView
import android.widget.TimePicker
import android.widget.ToggleButton
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import java.text.SimpleDateFormat
import java.util.Calendar

class EditTriggerFragment : CommandFragment() {

    private lateinit var mCondition: ParsedRuleCondition
    private lateinit var mDCforaWhileactionSpinner: Spinner
    private lateinit var mDateBlock: View
    private lateinit var mEveryday: ToggleButton
    private lateinit var mFriday: ToggleButton
    private lateinit var mMonday: ToggleButton
    private lateinit var mMonthDateBlock: View
    private lateinit var mMonthDateSpinner: Spinner
    private lateinit var mSaturday: ToggleButton
    private lateinit var mSunday: ToggleButton
    private lateinit var mThursday: ToggleButton
    private lateinit var mTimeBlock: View
    private lateinit var mTimePicker: TimePicker
    private lateinit var mTimeSpinner: View
    private lateinit var mTuesday: ToggleButton
    private lateinit var mWednesday: ToggleButton
    private lateinit var mWeekDayBlock: View
    private var strTime: String? = null
    private val selWeekList: ArrayList<Int> = ArrayList()
    private var mSelectedDate: String? = null
    private var mSelDayOfMonth: String? = null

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
                    // Calendar.set(year, month, day). The picker's month is 0-based, the same as
                    // Calendar's.
                    ac[year, month] = day
                    // Any other format value leaves mSelectedDate and the label unchanged.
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
            // Dates before today can't be picked. Today stays selectable.
            dp.datePicker.minDate = dateAc.timeInMillis
            mDialogs.add(dp)
            dp.show()
        }
    }


    private fun initTimeTypeSpinner() {
        mTimeBlock.visibility = View.VISIBLE
        mTimePicker.visibility = View.VISIBLE
        mTimePicker.setIs24HourView(true)
        if (mCondition.mEmptyRuleCondition == false) {
            if (mCondition.mScheduleTimeStart != "") {
                // Expects "H:mm". Parts after the second are ignored, and a non-number throws.
                val times = mCondition.mScheduleTimeStart.split(":")
                mTimePicker.hour = times[0].toInt()
                mTimePicker.minute = times[1].toInt()
            }

        }
        mTimeSpinner.findViewById<TextView>(R.id.time_content).text =
            timeFix(mTimePicker.hour) + ":" + timeFix(mTimePicker.minute)

        // Stored without the colon, unlike the label text.
        strTime = timeFix(mTimePicker.hour) + timeFix(mTimePicker.minute)

        mTimePicker.setOnTimeChangedListener { view: TimePicker?, i: Int, i1: Int ->
            mTimeSpinner.findViewById<TextView>(R.id.time_content).text =
                timeFix(i) + ":" + timeFix(i1)
            strTime = timeFix(i) + timeFix(i1)
        }
    }

    private fun initDCforAwhileTimePeriodSpinner(){
        //build period labels ("<number> <unit>") from resources
        val timePeriodsMessages = arrayOfNulls<String>(resources.getStringArray(R.array.action_switch_on_periods).size)
        // periods_numbs needs at least as many entries as action_switch_on_periods, or this
        // indexes past its end.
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
     * Returned positions follow the order of the period arrays. Unknown or empty values map to 0,
     * the first entry.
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
                view: View,
                position: Int,
                l: Long
            ) {
                // Spinner positions start at 0 and days of the month at 1, so position 0 stores
                // "1".
                mSelDayOfMonth = (position + 1).toString()
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }

        if (mCondition.mEmptyRuleCondition == false){
            if (mCondition.mScheduleEveryMonthDate != "") {
                var pos = 0
                try {
                    // A non-numeric value leaves pos at 0, which selects the first day.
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

        mEveryday.setOnCheckedChangeListener{ _,isChecked->
            if (isChecked){
                for (day in days){
                    day.isChecked = isChecked
                }
            } else {
                // Clears the days only when all seven were on, so this came from the user. When
                // line 220 unchecks Everyday because one day went off, the size is already 6 and
                // the other six stay checked.
                if (selWeekList.size == 7) {
                    for (day in days) {
                        day.isChecked = false
                    }
                }
            }
        }

        for (toggleBtn in days) {
            toggleBtn.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                if (isChecked) {
                    selWeekList.add(days.indexOf(toggleBtn))
                } else {
                    // Removes by value, not by index: Kotlin names index removal removeAt, so this
                    // drops the entry equal to this day's position.
                    selWeekList.remove(days.indexOf(toggleBtn))
                }
                // Checking Everyday here re-runs its listener, but every day is already on, so
                // nothing changes.
                mEveryday.isChecked = selWeekList.size == 7
            }
        }

        if (mCondition.mEmptyRuleCondition == false && mCondition.mScheduleEveryWeekDays.size > 0){
            for (dayPos in mCondition.mScheduleEveryWeekDays){
                // performClick toggles the day and fires its listener, which fills selWeekList.
                // Values are positions 0 (Sunday) to 6 (Saturday). A day listed twice ends
                // unchecked.
                days[dayPos.toInt()].performClick()
            }
        }else if(mCondition.type == RuleConditionParser.SCHEDULE_EVERYDAY){
            for (toggleBtn in days) {
                // Setting isChecked fires each day's listener, so selWeekList ends with all seven
                // and Everyday gets checked.
                toggleBtn.isChecked = true
            }
        }
    }
}
