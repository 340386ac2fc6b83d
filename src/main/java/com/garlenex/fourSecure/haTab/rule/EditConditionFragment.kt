/*
 * Edits one rule condition and hands it back to the calling activity as a condition string. The
 * condition to edit comes from the activity's intent; without one, a blank condition flagged as
 * empty is used, and every control then starts at its first entry. The init methods fill the
 * spinners, day toggles and time pickers and preselect them from that condition. The
 * condition-type spinner decides which sections are visible, and the area spinner refreshes the
 * device list for temperature and lux conditions. On save, produceConditionString reads the
 * visible controls and getTimeValid checks the time window before the result is set and the
 * activity finishes.
 */
package com.garlenex.fourSecure.haTab.rule

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import android.widget.TimePicker
import android.widget.ToggleButton
import androidx.appcompat.app.AlertDialog
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.haTab.device.ThermostatController
import com.garlenex.fourSecure.haTab.scene.DeviceListSpinnerAdapter
import com.garlenex.fourSecure.helpers.findDeviceIndex
import com.garlenex.fourSecure.helpers.filterByArea
import com.garlenex.fourSecure.helpers.toAlarmString
import com.garlenex.fourSecure.helpers.toAreaValue
import com.garlenex.fourSecure.helpers.toAreaZoneDescriptionList
import com.garlenex.fourSecure.helpers.toTriggerAlarmValue
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.PanelCenter

/**
 * Shared state: mCondition is read by every init method, selWeekList is kept in step with the day
 * toggles, and mCurrentShownDeviceList is indexed by the device spinner's position.
 */
class EditConditionFragment : CommandFragment() {
    private val CONDITION_SPINNER_TEMPERATURE_RANGE_INDEX = 1
    private val CONDITION_SPINNER_LUX_RANGE_INDEX = 2
    private val CONDITION_SPINNER_TIME_PERIOD_INDEX = 3
    private var CONDITION_SPINNER_MODE_INDEX = 0

    /**
     * Positions in the mode spinner for the stored mode values "0", "1" and "2".
     * produceConditionString writes the selected position back as the mode value, so these must
     * match the order of R.array.trigger_mode_spinner.
     */
    private var MODE_DISARM_INDEX = 0
    private val MODE_FULLARM_INDEX = 1
    private val MODE_HOME_INDEX = 2

    private val AREA1 = 1
    private val AREA5 = 5

    private lateinit var mConditionSpinner:Spinner
    private lateinit var mAreaSpinner:Spinner
    private lateinit var mDeviceSpinner:Spinner
    private lateinit var mModeSpinner:Spinner
    private lateinit var mTempLowerboundSpinner:Spinner
    private lateinit var mTempUpperboundSpinner:Spinner
    private lateinit var mLuxUpperboundSpinner:Spinner
    private lateinit var mLuxLowerboundSpinner:Spinner
    private lateinit var mEveryday:ToggleButton
    private lateinit var mSunday:ToggleButton
    private lateinit var mMonday:ToggleButton
    private lateinit var mTuesday:ToggleButton
    private lateinit var mWednesday:ToggleButton
    private lateinit var mThursday:ToggleButton
    private lateinit var mFriday:ToggleButton
    private lateinit var mSaturday:ToggleButton
    /**
     * Indexes of the checked day toggles, 0 for Sunday through 6 for Saturday, in the order they
     * were checked. An index is added when a day is checked and removed when it is unchecked.
     */
    private val selWeekList = ArrayList<Int>()
    private lateinit var mStartTimePicker:TimePicker
    private lateinit var mEndTimePicker:TimePicker
    private lateinit var mAlarmSpinner:Spinner
    private lateinit var mSaveButton:Button
    private lateinit var mCancelButton:Button
    private lateinit var mStartTimeSpinner:View
    private lateinit var mEndTimeSpinner:View

    private lateinit var mAreaSpinnerBlock:View
    private lateinit var mDeviceSpinnerBlock:View
    private lateinit var mModeSpinnerBlock:View
    private lateinit var mTemperatureSpinnerBlock:View
    private lateinit var mWeekDayBlock:View
    private lateinit var mTimeSpinnerBlock:View
    private lateinit var mLuxSpinnerBlock:View
    private lateinit var mAlarmBlock:View
    /**
     * Every optional section of the form, including both time pickers. The condition listener
     * hides all of them before showing the ones the chosen type needs.
     */
    private val mSpinnerBlocks = ArrayList<View>()

    /**
     * Devices in the device spinner, in the same order as its rows, so the spinner's
     * selectedItemPosition indexes straight into this list.
     */
    private var mCurrentShownDeviceList = ArrayList<Device>()

    /**
     * The condition being edited. When mEmptyRuleCondition is true, nothing is preselected from
     * it.
     */
    private lateinit var mCondition: ParsedRuleCondition

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A missing extra, or one that is not a ParsedRuleCondition, gives a blank condition
        // marked empty.
        mCondition = (requireActivity().intent.getSerializableExtra(EditTriggerActivity.RULE_CONDITION_EXTRA) as? ParsedRuleCondition)?:ParsedRuleCondition().apply { mEmptyRuleCondition = true }

        val view = inflater.inflate(R.layout.fragment_edit_condition, container, false)

        mConditionSpinner = view.findViewById(R.id.condition_spinner)
        mAreaSpinner = view.findViewById(R.id.area_spinner)
        mDeviceSpinner = view.findViewById(R.id.device_spinner)
        mModeSpinner = view.findViewById(R.id.mode_spinner)
        mTempLowerboundSpinner = view.findViewById(R.id.temp_lowerbound_spinner)
        mTempUpperboundSpinner = view.findViewById(R.id.temp_upperbound_spinner)
        mLuxUpperboundSpinner = view.findViewById(R.id.lux_upperbound_spinner)
        mLuxLowerboundSpinner = view.findViewById(R.id.lux_lowerbound_spinner)
        mStartTimeSpinner = view.findViewById(R.id.time_lowerbound_spinner)
        mEndTimeSpinner = view.findViewById(R.id.time_upperbound_spinner)
        mAlarmSpinner = view.findViewById(R.id.alarm_spinner)
        mStartTimePicker = view.findViewById(R.id.start_timePicker)
        mEndTimePicker = view.findViewById(R.id.end_timePicker)
        mSaveButton = view.findViewById(R.id.save_button)
        mCancelButton = view.findViewById(R.id.cancel_button)

        mAreaSpinnerBlock = view.findViewById(R.id.area_spinner_block)
        mDeviceSpinnerBlock = view.findViewById(R.id.device_spinner_block)
        mModeSpinnerBlock = view.findViewById(R.id.mode_spinner_block)
        mTemperatureSpinnerBlock = view.findViewById(R.id.temperature_spinner_block)
        mWeekDayBlock = view.findViewById(R.id.week_date_block)
        mTimeSpinnerBlock = view.findViewById(R.id.time_spinner_block)
        mLuxSpinnerBlock = view.findViewById(R.id.lux_spinner_block)
        mAlarmBlock = view.findViewById(R.id.alarm_spinner_block)

        mEveryday = view.findViewById(R.id.everyday)
        mSunday = view.findViewById(R.id.week_0)
        mMonday = view.findViewById(R.id.week_1)
        mTuesday = view.findViewById(R.id.week_2)
        mWednesday = view.findViewById(R.id.week_3)
        mThursday = view.findViewById(R.id.week_4)
        mFriday = view.findViewById(R.id.week_5)
        mSaturday = view.findViewById(R.id.week_6)

        mSpinnerBlocks.add(mAreaSpinnerBlock)
        mSpinnerBlocks.add(mDeviceSpinnerBlock)
        mSpinnerBlocks.add(mModeSpinnerBlock)
        mSpinnerBlocks.add(mTemperatureSpinnerBlock)
        mSpinnerBlocks.add(mWeekDayBlock)
        mSpinnerBlocks.add(mTimeSpinnerBlock)
        mSpinnerBlocks.add(mLuxSpinnerBlock)
        mSpinnerBlocks.add(mStartTimePicker)
        mSpinnerBlocks.add(mEndTimePicker)
        mSpinnerBlocks.add(mAlarmBlock)

        // The condition spinner is set up before the area spinner. setDeviceSpinnerWithDevicesList
        // returns early while no area is selected.
        initConditionSpinner()
        initAreaSpinner()
        initModeTypeSpinner()
        initTemperatureSpinner()
        initLuxRangeSpinner()
        initWeekDateTypeSpinner()
        initTimeSpinner()
        initAlarmSpinner()

        // The string is built first, then the time window is checked. A null string, such as a
        // temperature or lux condition with no device or a time period with no day, closes the
        // activity with RESULT_CANCELED instead of keeping the form open.
        mSaveButton.setOnClickListener {
            val intent = Intent()

            val result = produceConditionString()
            if (getTimeValid()) {
                if (result != null) {
                    intent.putExtra(RuleDetailFragment.EDIT_CONDITION_RESULT_EXTRA, result)
                    requireActivity().setResult(Activity.RESULT_OK, intent)
                    finishCurrentActivity()
                } else requireActivity().setResult(Activity.RESULT_CANCELED, intent).also { finishCurrentActivity() }
            }
            else
            {
                // Shown when the end time is not after the start time. The activity stays open so
                // the times can be corrected.
                val builder = AlertDialog.Builder(requireContext())
                builder.setTitle("")
                builder.setMessage(R.string.v2_mg_ha_rule_time_period)
                builder.setPositiveButton(R.string.v2_ok) {
                    _, _ ->
                }
                val dialog = builder.create()
                mDialogs.add(dialog)
                dialog.show()
            }
        }

        // Cancelling needs confirmation. Only the positive button closes the activity with
        // RESULT_CANCELED; dismissing the dialog by back or an outside tap leaves the form as it
        // was.
        mCancelButton.setOnClickListener {
            val builder = AlertDialog.Builder(requireContext())
            builder.setTitle("")
            builder.setMessage(R.string.v2_mg_confirm_cancel)
            builder.setPositiveButton(R.string.v2_yes) {
                _, _ ->

                requireActivity().setResult(Activity.RESULT_CANCELED, Intent())
                finishCurrentActivity()
            }
            val dialog = builder.create()
            mDialogs.add(dialog)
            dialog.show()
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
        }

        return view
    }
    companion object {
        fun newInstance(): EditConditionFragment {
            return EditConditionFragment()
        }
    }

    /**
     * Fills the type spinner from Conditions.getConditions() and wires the visibility switch.
     * Temperature and lux leave the device and range sections to setDeviceSpinnerWithDevicesList,
     * because those appear only when the selected area has matching devices.
     */
    private fun initConditionSpinner() {
        val adapter = ArrayAdapter<String>(requireContext(), R.layout.spinner_text, Conditions.getConditions())
        adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)

        mConditionSpinner.adapter = adapter

        mConditionSpinner.onItemSelectedListener = object:AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                for (item in mSpinnerBlocks)
                    item.visibility = View.GONE
                // Entries are compared as strings with the Conditions constants. An entry matching
                // none of them leaves every section hidden.
                when (adapter.getItem(position)) {
                    Conditions.MODE -> {
                        mAreaSpinnerBlock.visibility = View.VISIBLE
                        mModeSpinnerBlock.visibility = View.VISIBLE
                    }
                    Conditions.LUX_LEVEL_RANGE -> {
                        mAreaSpinnerBlock.visibility = View.VISIBLE
                        setDeviceSpinnerWithDevicesList()
                    }
                    Conditions.TEMPERATURE_RANGE -> {
                        mAreaSpinnerBlock.visibility = View.VISIBLE
                        setDeviceSpinnerWithDevicesList()
                    }
                    Conditions.TIME_PERIOD -> {
                        mWeekDayBlock.visibility = View.VISIBLE
                        mTimeSpinnerBlock.visibility = View.VISIBLE
                    }
                    Conditions.ALARM -> {
                        mAreaSpinnerBlock.visibility = View.VISIBLE
                        mAlarmBlock.visibility = View.VISIBLE
                    }
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>) {}
        }

        // All nine schedule types map to the single time-period entry. A type not listed keeps
        // position 0.
        if (!mCondition.mEmptyRuleCondition) {
            var position = 0
            when(mCondition.type) {
                RuleConditionParser.MODE_CHANGE -> position = adapter.getPosition(Conditions.MODE)
                RuleConditionParser.TEMPERATURE_RANGE -> position = adapter.getPosition(Conditions.TEMPERATURE_RANGE)
                RuleConditionParser.LUX_RANGE -> position = adapter.getPosition(Conditions.LUX_LEVEL_RANGE)
                RuleConditionParser.SCHEDULE_ONCE,RuleConditionParser.SCHEDULE_EVERYMONTH,RuleConditionParser.SCHEDULE_EVERYWEEK,
                RuleConditionParser.SCHEDULE_EVERYDAY,RuleConditionParser.SCHEDULE_EVERYHOUR,RuleConditionParser.SCHEDULE_EVERY30MINS,
                RuleConditionParser.SCHEDULE_EVERY20MINS, RuleConditionParser.SCHEDULE_EVERY15MINS,RuleConditionParser.SCHEDULE_EVERY10MINS -> position = adapter.getPosition(Conditions.TIME_PERIOD)
                RuleConditionParser.TRIGGER_ALARM -> position = adapter.getPosition(Conditions.ALARM)
            }
            mConditionSpinner.setSelection(position)
        }
        else
        {
            mConditionSpinner.setSelection(0)
        }
    }

    /**
     * Lists only areas 1 through mNumberOfAreas that hold at least one device. For example, with
     * three areas and devices only in areas 1 and 3, positions 0 and 1 stand for areas 1 and 3.
     * The area number is therefore read back from the label text through toAreaValue, not from the
     * position. With zero areas the range is empty.
     */
    private fun initAreaSpinner() {
        var areaList = ArrayList<String>()
        val noOfAreas = PanelCenter.getInstace().panel.mNumberOfAreas
        for (i in AREA1..noOfAreas) {
            val devices = DevicesCenter.getInstace().devices
            val deviceInArea = devices.filterByArea(i.toString())
            if (deviceInArea.isNotEmpty()) {
                val area = String.format("%s %s", getString(R.string.v2_area), i.toString())
                areaList.add(area)
            }
        }
        // If no area has devices, no adapter is set. The spinner then has no selected item, and
        // the later area lookups return early or return null.
        if (areaList.isNotEmpty()) {
            val adapter = ArrayAdapter<String>(requireContext(), R.layout.spinner_text, areaList)
            adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
            mAreaSpinner.adapter = adapter

            mAreaSpinner.onItemSelectedListener = object:AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    setDeviceSpinnerWithDevicesList()
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            }
        }

        // Picks the first label whose text ends with the stored area. The position stays -1 when
        // none matches.
        if (!mCondition.mEmptyRuleCondition) {
            var position = -1
            for ((index,item) in areaList.withIndex()) {
                if (item.endsWith(mCondition.mArea)) {
                    position = index
                    break
                }
            }
            mAreaSpinner.setSelection(position)
        } else {
            mAreaSpinner.setSelection(0)
        }
    }

    private fun initModeTypeSpinner() {
        val adapter = ArrayAdapter.createFromResource(requireContext(), R.array.trigger_mode_spinner, R.layout.spinner_text)
        adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)

        mModeSpinner.adapter = adapter

        if (!mCondition.mEmptyRuleCondition) {
            // Any stored mode other than "0", "1" or "2" falls back to the disarm position.
            val position = when(mCondition.mMode) {
                "0" -> MODE_DISARM_INDEX
                "1" -> MODE_FULLARM_INDEX
                "2" -> MODE_HOME_INDEX
                else -> MODE_DISARM_INDEX
            }
            mModeSpinner.setSelection(position)
        }
        else {
            mModeSpinner.setSelection(0)
        }
    }

    /**
     * Shows 14 to 104 in Fahrenheit or -10 to 40 in Celsius. hiddenList runs parallel to the shown
     * list, index for index, so a stored value is located by its index there. For example, a
     * stored "2500" is at the index of "25" followed by the Celsius suffix. indexOf gives -1 when
     * the stored value is not in the list.
     */
    private fun initTemperatureSpinner() {
        val list:List<String> = if (GlobalInfo.sTempertureFormat == "F") {
            (14 .. 104).map {
                it.toString() + getString(R.string.v2_degree_f)
            }
        } else {
            (-10 .. 40).map {
                it.toString() + getString(R.string.v2_degree_c)
            }
        }

        val adapter1 = ArrayAdapter<String>(requireContext(), R.layout.spinner_text, list)
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        val adapter2 = ArrayAdapter<String>(requireContext(), R.layout.spinner_text, list)
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        mTempLowerboundSpinner.adapter = adapter1
        mTempUpperboundSpinner.adapter = adapter2

        // Stored values matching the shown entries, in hundredths of a degree Celsius
        val hiddenList:List<String> = if (GlobalInfo.sTempertureFormat == "F") {
            (14 .. 104).map {
                ThermostatController.convertFtoC(it * 100).toString()
            }
        } else {
            (-10 .. 40).map {
                (it * 100).toString()
            }
        }

        if (!mCondition.mEmptyRuleCondition) {
            if (mCondition.mTemperatureRangeMin != "") {
                val pos = hiddenList.indexOf(mCondition.mTemperatureRangeMin)
                mTempLowerboundSpinner.setSelection(hiddenList.indexOf(mCondition.mTemperatureRangeMin))
            } else {
                mTempLowerboundSpinner.setSelection(0)
            }

            if (mCondition.mTemperatureRangeMax != "") {
                mTempUpperboundSpinner.setSelection(hiddenList.indexOf(mCondition.mTemperatureRangeMax))
            } else {
                mTempUpperboundSpinner.setSelection(0)
            }
        }
        else
        {
            mTempLowerboundSpinner.setSelection(0)
            mTempUpperboundSpinner.setSelection(0)
        }
    }

    /**
     * Lux bounds are the strings "0" to "16". Stored bounds are looked up as the same strings, and
     * indexOf gives -1 for a value outside that range.
     */
    private fun initLuxRangeSpinner() {
        val list = (0 .. 16).map {
            it.toString()
        }
        val adapter1 = ArrayAdapter<String>(requireContext(), R.layout.spinner_text, list)
        adapter1.setDropDownViewResource(R.layout.spinner_text_left_aligned)

        val adapter2 = ArrayAdapter<String>(requireContext(), R.layout.spinner_text, list)
        adapter2.setDropDownViewResource(R.layout.spinner_text_left_aligned)

        mLuxLowerboundSpinner.adapter = adapter1
        mLuxUpperboundSpinner.adapter = adapter2

        if (!mCondition.mEmptyRuleCondition) {
            if (mCondition.mLuxRangeMin != "")
                mLuxLowerboundSpinner.setSelection(list.indexOf(mCondition.mLuxRangeMin))
            else
                mLuxLowerboundSpinner.setSelection(0)

            if (mCondition.mLuxRangeMax != "")
                mLuxUpperboundSpinner.setSelection(list.indexOf(mCondition.mLuxRangeMax))
            else
                mLuxUpperboundSpinner.setSelection(0)
        }
        else
        {
            mLuxLowerboundSpinner.setSelection(0)
            mLuxUpperboundSpinner.setSelection(0)
        }
    }

    /**
     * The toggles are ordered Sunday to Saturday, so a toggle's index in the list is its day
     * number.
     */
    private fun initWeekDateTypeSpinner() {
        mWeekDayBlock.visibility = View.VISIBLE

        val list = arrayListOf<ToggleButton>(mSunday, mMonday,
            mTuesday, mWednesday, mThursday, mFriday, mSaturday)

        // Checking "everyday" checks all seven days, and each day's own listener adds its index.
        // Days that are already checked do not fire again, so no index is added twice. Unchecking
        // "everyday" clears the days only when all seven were selected. When one day is unchecked,
        // selWeekList drops to six before this listener runs, so the other six days stay checked.
        mEveryday.setOnCheckedChangeListener {
            _, isChecked ->
            if (isChecked) {
                for (item in list)
                    item.isChecked = isChecked
            }
            else {
                if (selWeekList.size == 7) {
                    for (item in list)
                        item.isChecked = false
                }
            }
        }
        for (item in list) {
            item.setOnCheckedChangeListener {
                _, isChecked ->
                if (isChecked) {
                    selWeekList.add(list.indexOf(item))
                }
                else {
                    selWeekList.remove(list.indexOf(item))
                }
                // "everyday" follows whether all seven days are selected.
                mEveryday.isChecked = (selWeekList.size == 7)
            }
        }

        if (!mCondition.mEmptyRuleCondition && mCondition.mScheduleEveryWeekDays.isNotEmpty()) {
            for (i in mCondition.mScheduleEveryWeekDays) {
                // performClick toggles the stored day through its listener, so selWeekList fills
                // just as it does from user taps.
                list[i.toInt()].performClick()
            }
        } else {
            // An every-day schedule carries no weekday list, so all seven days are checked
            // directly. Setting isChecked also fires each day's listener.
            if(mCondition.type == RuleConditionParser.SCHEDULE_EVERYDAY) {
                for (item in list) {
                    item.isChecked = true
                }
            }
        }
    }

    /**
     * The product flavor chooses which alarm list is shown. The stored alarm is converted with
     * toAlarmString and found by its text, and getPosition gives -1 when the text is absent.
     */
    private fun initAlarmSpinner() {
        var spinnerId = R.array.alarm_type_spinner
        if (FlavorFactory.getFlavorInstance().isRuleTriggerAlarm_Secom()) {
            spinnerId = R.array.alarm_type_spinner_secom
        } else if (FlavorFactory.getFlavorInstance().isRuleTriggerAlarm_SSAM())
            spinnerId = R.array.alarm_type_spinner_ssam
        val adapter = ArrayAdapter.createFromResource(requireContext(), spinnerId, R.layout.spinner_text)
        adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)

        mAlarmSpinner.adapter = adapter

        if (!mCondition.mEmptyRuleCondition) {
            mAlarmSpinner.setSelection(adapter.getPosition(mCondition.mAlarm.toAlarmString()))
        }
        else {
            mAlarmSpinner.setSelection(0)
        }
    }

    /**
     * Tapping a time field shows its picker and makes the other one INVISIBLE, so the layout keeps
     * its space. Stored times are "HH:MM" strings split on the colon, and each label follows its
     * picker through the change listener.
     */
    private fun initTimeSpinner() {
        mStartTimeSpinner.setOnClickListener {
            mStartTimePicker.visibility = View.VISIBLE
            mEndTimePicker.visibility = View.INVISIBLE
        }

        mEndTimeSpinner.setOnClickListener {
            mStartTimePicker.visibility = View.INVISIBLE
            mEndTimePicker.visibility = View.VISIBLE
        }

        mStartTimePicker.setIs24HourView(true)
        if (!mCondition.mEmptyRuleCondition && mCondition.mScheduleTimeStart != "") {
            val time = mCondition.mScheduleTimeStart.split(":")
            mStartTimePicker.hour = time[0].toInt()
            mStartTimePicker.minute = time[1].toInt()
        }
        mStartTimeSpinner.findViewById<TextView>(R.id.time_content).text = "${mStartTimePicker.hour.timeFix()}:${mStartTimePicker.minute.timeFix()}"
        mStartTimePicker.setOnTimeChangedListener { _, hourOfDay, minute ->
            mStartTimeSpinner.findViewById<TextView>(R.id.time_content).text = "${hourOfDay.timeFix()}:${minute.timeFix()}"
        }

        mEndTimePicker.setIs24HourView(true)
        if (!mCondition.mEmptyRuleCondition && mCondition.mScheduleTimeEnd != "") {
            val time = mCondition.mScheduleTimeEnd.split(":")
            mEndTimePicker.hour = time[0].toInt()
            mEndTimePicker.minute = time[1].toInt()
        }
        mEndTimeSpinner.findViewById<TextView>(R.id.time_upperbound_content).text = "${mEndTimePicker.hour.timeFix()}:${mEndTimePicker.minute.timeFix()}"
        mEndTimePicker.setOnTimeChangedListener { _, hourOfDay, minute ->
            mEndTimeSpinner.findViewById<TextView>(R.id.time_upperbound_content).text = "${hourOfDay.timeFix()}:${minute.timeFix()}"
        }
    }

    /**
     * Pads to two digits: 7 becomes "07" and 15 stays "15".
     */
    private fun Int.timeFix():String {
        return if (this >= 10)
            this.toString()
        else
            "0" + this.toString()
    }

    /**
     * Runs when a temperature or lux type is chosen and on every area change, including for other
     * types. For those other types no device matches, so the device and range sections stay
     * hidden.
     */
    private fun setDeviceSpinnerWithDevicesList() {
        // Without a selected area there is no device list to show, so nothing more is done.
        val areaString = mAreaSpinner.selectedItem as? String ?: return
        val area = areaString.toAreaValue()
        val condition = mConditionSpinner.selectedItem
        var devices = ArrayList<Device>()

        when(condition) {
            Conditions.TEMPERATURE_RANGE -> {
                val tempDevices = DevicesCenter.getInstace().devices
                for (device in tempDevices) {
                    // Devices qualify by their type string, or by either AQS type whatever their
                    // type string is.
                    if (device.type == "device_type.room_sensor" ||
                        device.type == "device_type.temperature_sensor" ||
                        device.type == "device_type.thermostat" ||
                        device.type == "device_type.radiator" ||
                        device.type == "device_type.taiseia_hvac" ||
                        device.type == "device_type.lmht" ||
                        device.aqsType == Device.AQSType.AQS_1_ZW ||
                        device.aqsType == Device.AQSType.AQS_3_ZW
                    )
                        devices.add(device)
                }
            }
            Conditions.LUX_LEVEL_RANGE -> {
                val tempDevices = DevicesCenter.getInstace().devices
                for (device in tempDevices) {
                    if (device.type == "device_type.light_meter" ||
                        device.type == "device_type.lmht" ||
                        device.type == "device_type.lmht"
                    )
                        devices.add(device)
                }
            }
        }

        // The sections are hidden first, so switching to an area without matching devices leaves
        // no stale device list or range controls.
        mCurrentShownDeviceList.clear()
        mDeviceSpinnerBlock.visibility = View.GONE
        mTemperatureSpinnerBlock.visibility = View.GONE
        mLuxSpinnerBlock.visibility = View.GONE

        if (devices.isNotEmpty()) {
            val tempDevices = ArrayList<Device>()
            for (device in devices) {
                // Devices are kept only when their area string equals the area number of the
                // selected label, for example "2" for the second area.
                if (device.area == area.toString())
                    tempDevices.add(device)
            }
            mCurrentShownDeviceList = tempDevices
        }

        if (mCurrentShownDeviceList.isNotEmpty()) {
            mDeviceSpinnerBlock.visibility = View.VISIBLE
            when (condition) {
                Conditions.TEMPERATURE_RANGE -> mTemperatureSpinnerBlock.visibility = View.VISIBLE
                Conditions.LUX_LEVEL_RANGE -> mLuxSpinnerBlock.visibility = View.VISIBLE
            }

            val devices = mCurrentShownDeviceList.toAreaZoneDescriptionList()
            val deviceSpinnerAdapter =
                DeviceListSpinnerAdapter(requireContext(), R.layout.device_list_row_action_spinner, devices)
            deviceSpinnerAdapter.setDropDownViewResource(R.layout.device_list_row_action_spinner)

            // The adapter gets the same list that produced its rows, keeping row positions aligned
            // with mCurrentShownDeviceList.
            deviceSpinnerAdapter.setDevices(mCurrentShownDeviceList)

            mDeviceSpinner.adapter = deviceSpinnerAdapter

            // The saved device is preselected by its stored area and zone through findDeviceIndex.
            if (!mCondition.mEmptyRuleCondition) {
                mDeviceSpinner.setSelection(
                    mCurrentShownDeviceList.findDeviceIndex(mCondition.mArea,
                        mCondition.mZone)
                )
            } else {
                mDeviceSpinner.setSelection(0)
            }
        }
    }

    /**
     * Builds the string for the selected type. For example, area 2 with mode position 1 gives
     * "a2.mode==1". Area 1, zone 5 and 20 to 25 degrees Celsius give
     * "a1z5.temp>=2000&&a1z5.temp<=2500". Lux bounds 2 and 10 give "a1z3.lux>=2&&a1z3.lux<=10". It
     * returns null when no area is selected, no device is listed or selected, or no day is
     * checked.
     */
    private fun produceConditionString(): String? {
        var ruleCondition :String? = null

        val condition = mConditionSpinner.selectedItem

        when(condition) {
            Conditions.MODE -> {
                val areaString = mAreaSpinner.selectedItem as? String ?: return null
                val area = areaString.toAreaValue()
                ruleCondition = "a${area}.mode==${mModeSpinner.selectedItemPosition}"
            }
            Conditions.TEMPERATURE_RANGE -> {
                // The position is -1 for an empty spinner, and the size check keeps the index
                // inside the current device list.
                if (mCurrentShownDeviceList.size > mDeviceSpinner.selectedItemPosition && mDeviceSpinner.selectedItemPosition != -1) {
                    val areaString = mAreaSpinner.selectedItem as String
                    val area = areaString.toAreaValue()
                    val device = mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]
                    val zone = device.zone
                    val minValue = mTempLowerboundSpinner.selectedItem.toString().toTemperatureValue()
                    val maxValue = mTempUpperboundSpinner.selectedItem.toString().toTemperatureValue()

                    // 0 degrees Celsius becomes "000" in toTemperatureValue and is written as "0".
                    ruleCondition = "a${area}z${zone}.temp>=${if (minValue == "000") "0" else minValue}" + "&&" +
                            "a${area}z${zone}.temp<=${if (maxValue == "000") "0" else maxValue}"
                }
            }
            Conditions.LUX_LEVEL_RANGE -> {
                if (mCurrentShownDeviceList.size > mDeviceSpinner.selectedItemPosition && mDeviceSpinner.selectedItemPosition != -1) {
                    val areaString = mAreaSpinner.selectedItem as String
                    val area = areaString.toAreaValue()
                    val device = mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]
                    val zone = device.zone
                    val minValue = mLuxLowerboundSpinner.selectedItem
                    val maxValue = mLuxUpperboundSpinner.selectedItem

                    ruleCondition = "a${area}z${zone}.lux>=${minValue}" + "&&" +
                            "a${area}z${zone}.lux<=${maxValue}"
                }
            }
            Conditions.TIME_PERIOD -> {
                // Times are written as four digits without the colon, for example 08:00 becomes
                // "0800".
                val start = mStartTimePicker.hour.timeFix() + ":" + mStartTimePicker.minute.timeFix()
                val startTime = start.toTimeValue()
                val end = mEndTimePicker.hour.timeFix() + ":" + mEndTimePicker.minute.timeFix()
                val endTime = end.toTimeValue()
                // All seven days give one daily window, e.g. "HHMM_0800_1730". Otherwise one
                // weekday window per selected day, in the order the days were checked. Monday and
                // Wednesday give "(WHHMM_10800_11730||WHHMM_30800_31730)". With no day selected
                // no condition is produced.
                if (selWeekList.size == 7) {
                    ruleCondition = "HHMM_${startTime}_${endTime}"
                } else if (selWeekList.isNotEmpty()) {
                    var weekCond = ""
                    for (i in 0 until selWeekList.size) {
                        weekCond += if (i == selWeekList.size - 1) {
                            "WHHMM_${selWeekList[i]}${startTime}_${selWeekList[i]}${endTime}"
                        } else
                            "WHHMM_${selWeekList[i]}${startTime}_${selWeekList[i]}${endTime}||"
                    }
                    ruleCondition = "($weekCond)"
                }
            }
            Conditions.ALARM -> {
                val areaString = mAreaSpinner.selectedItem as? String ?: return null
                val area = areaString.toAreaValue()
                val alarmString = mAlarmSpinner.selectedItem as String
                val alarm = alarmString.toTriggerAlarmValue()
                // The first alarm value, "0", is written as a greater-than test, "a1.alarm>0".
                // Every other value is written as an equality test.
                ruleCondition = if (alarm == "0")
                    "a${area}.alarm>${alarm}"
                else
                    "a${area}.alarm==${alarm}"
            }
        }
        return ruleCondition
    }

    private fun String.toTimeValue():String {
        return this.replace(":", "")
    }

    /**
     * Removes the unit suffix and appends "00" to give hundredths of a degree. For example, "25"
     * plus the Celsius suffix becomes "2500", "-5" becomes "-500" and "0" becomes "000".
     * Fahrenheit values are converted through convertFtoC the same way hiddenList is built, so a
     * saved value is found again when the condition is reopened.
     */
    private fun String.toTemperatureValue():String {
        return if (GlobalInfo.sTempertureFormat == "F") {
            ThermostatController.convertFtoC((this.replace(getString(R.string.v2_degree_f), "") + "00").toInt())
                .toString()
        } else {
            this.replace(getString(R.string.v2_degree_c), "") + "00"
        }
    }

    /**
     * Only time-period conditions are checked. The start must be strictly earlier than the end
     * when both are compared as HHMM numbers: 08:00 to 17:30 (800 < 1730) passes, while 22:00 to
     * 06:00 and equal times fail.
     */
    private fun getTimeValid():Boolean {
        if (mConditionSpinner.selectedItem != Conditions.TIME_PERIOD) {
            return true
        }
        val start = mStartTimePicker.hour.timeFix() + ":" + mStartTimePicker.minute.timeFix()
        val startTime = start.toTimeValue()
        val end = mEndTimePicker.hour.timeFix() + ":" + mEndTimePicker.minute.timeFix()
        val endTime = end.toTimeValue()
        return if (startTime.toInt() < endTime.toInt()) true else false
    }
}
