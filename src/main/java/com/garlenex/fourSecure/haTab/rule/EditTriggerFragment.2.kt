/*
 * Builds the editing form for a rule trigger. A trigger-type spinner drives which option blocks
 * are shown, and the dependent spinners for mode, schedule, device, duration and region are filled
 * as each block appears. Every init method reads mCondition, so it must be set before
 * initTriggerTypeSpinner runs. When mCondition holds an existing rule, its parsed type and fields
 * are mapped back to spinner positions; an empty condition falls back to the first entry of each
 * list. Control flows in a chain: the trigger selection shows blocks and calls
 * setDeviceSpinnerWithDevicesList, which reads that selection and then calls initRegionSpinner,
 * which reads the device selection.
 */
package com.garlenex.fourSecure.haTab.rule

import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.NumberPicker
import android.widget.Spinner
import android.widget.TimePicker
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.AIR_QUALITY_CO2
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.AIR_QUALITY_CO2_FAIR
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.AIR_QUALITY_INDEX
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.AIR_QUALITY_INDEX_FAIR
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.DC_CLOSE
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.DC_CLOSE_FOR_AWHILE
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.DC_OPEN
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.DC_OPEN_FOR_AWHILE
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.DIDO_CLOSE
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.DIDO_OPEN
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.DIO52_DI_CLOSE
import com.garlenex.fourSecure.haTab.rule.RuleConditionParser.DIO52_DI_OPEN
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
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter

/**
 * Screen for choosing and editing one rule trigger; all of its state lives in the lateinit view
 * fields below plus mCondition.
 */
class EditTriggerFragment : CommandFragment() {

    /**
     * Root selector; its listener decides which of the blocks below are visible.
     */
    private lateinit var mTriggerTypeSpinner: Spinner

    /**
     * Mode block and spinner, shown for the three mode-change triggers.
     */
    private lateinit var mModeBlock: View
    private lateinit var mModeSpinner: Spinner

    /**
     * Schedule block; the date, month-date, weekday and time sub-blocks inside it are switched by
     * the schedule-type spinner's own listener.
     */
    private lateinit var mScheduleBlock: View
    private lateinit var mScheduleTypeSpinner: Spinner
    private lateinit var mDateBlock: View
    private lateinit var mMonthDateBlock: View
    private lateinit var mMonthSpinner: Spinner
    private lateinit var mDaySpinner: Spinner
    private lateinit var mWeekDayBlock: View
    private lateinit var mTimeBlock: View
    private lateinit var mTimePicker: TimePicker
    private lateinit var mTimePeriodSpinner: Spinner

    /**
     * Device list whose contents are filtered by the selected trigger type; the scene-button block
     * shares it.
     */
    private lateinit var mDeviceSpinnerBlock: View
    private lateinit var mDeviceSpinner: Spinner
    private lateinit var mSceneButtonSpinnerBlock: View
    private lateinit var mSceneButtonSpinner: Spinner

    /**
     * Lux picker views; the trigger listener only ever hides these, while mLuxBlock is the one it
     * shows for lux triggers.
     */
    private lateinit var mLuxnumberPickerBlock: View
    private lateinit var mLuxnumberPicker: NumberPicker

    private lateinit var mAlarmBlock: View
    private lateinit var mAlarmSpinner: Spinner

    private lateinit var mTemperatureBlock: View
    private lateinit var mTemperatureSpinner: Spinner
    private lateinit var mTemperatureNumberPicker: NumberPicker

    private lateinit var mHumidityBlock: View
    private lateinit var mHumiditySpinner: Spinner
    private lateinit var mHumidNumberPicker: NumberPicker

    private lateinit var mPowerBlock: View
    private lateinit var mPowerSpinner: Spinner
    private lateinit var mPowerNumberPicker: NumberPicker

    /**
     * Parsed rule being edited; mEmptyRuleCondition true means there is no prior rule, so every
     * spinner defaults to position 0.
     */
    private lateinit var mCondition: ParsedRuleCondition
    private lateinit var mAreaBlock: View

    private lateinit var mRegionBlock: View
    private lateinit var mRegionSpinner: Spinner
    /**
     * Duration block for the open-for-a-while and close-for-a-while triggers.
     */
    private lateinit var mDCforaWhileactionBlock: View
    private lateinit var mDCforaWhileSpinner: Spinner


    /**
     * Air-quality block, filled by initAQSSpinner for the index and CO2 triggers.
     */
    private lateinit var mAQSBlock: View
    private lateinit var mAQSTypeSpinner: Spinner
    private lateinit var mAQSNumberPicker: NumberPicker
    private lateinit var mLuxBlock: View
    private lateinit var mLuxSpinner: Spinner

    /**
     * Fills the trigger-type spinner from Triggers.triggers, attaches the listener that toggles
     * blocks, then preselects the entry matching mCondition.
     */
    private fun initTriggerTypeSpinner() {
        val adapter = ArrayAdapter(
                context,
                R.layout.spinner_text,
                android.R.id.text1,
                Triggers.triggers
        )

        adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
        mTriggerTypeSpinner.adapter = adapter
        // The listener is attached before setSelection below, so the preselected trigger also
        // passes through the visibility logic.
        mTriggerTypeSpinner.onItemSelectedListener =  object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Every optional block is hidden first, so switching from one trigger to another
                // never leaves the previous trigger's blocks on screen; each branch below then
                // re-shows only what it needs.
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
                when (adapter.getItem(position)) {
                    // The trigger name itself is passed as the choice, so initModeSpinner can
                    // match it against MODE_CHANGE, MODE_CHANGE_EXIT or MODE_CHANGE_ENTRY.
                    Triggers.MODE_CHANGE, Triggers.MODE_CHANGE_EXIT, Triggers.MODE_CHANGE_ENTRY -> {
                        mModeBlock.visibility = View.VISIBLE
                        mAreaBlock.visibility = View.VISIBLE
                        mModeBlock.visibility = View.VISIBLE
                        initModeSpinner(adapter.getItem(position) as String)
                    }
                    // Contact-style and no-motion triggers only need an area and a device; the
                    // device list filter is picked from the trigger in
                    // setDeviceSpinnerWithDevicesList.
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
                    // Same as the plain contact triggers, plus the duration spinner.
                    Triggers.DC_OPEN_For_Awhile, Triggers.DC_CLOSE_For_Awhile -> {
                        mAreaBlock.visibility = View.VISIBLE
                        mDeviceSpinnerBlock.visibility = View.VISIBLE
                        mDCforaWhileactionBlock.visibility = View.VISIBLE
                        setDeviceSpinnerWithDevicesList()
                        initDCforAwhileTimePeriodSpinner()
                    }
                    // The trigger name is handed to initAQSSpinner, which sets up the air-quality
                    // block for either the index or the CO2 variant.
                    Triggers.AIR_QUALITY_INDEX,Triggers.AIR_QUALITY_CO2 -> {
                        mAreaBlock.visibility = View.VISIBLE
                        mDeviceSpinnerBlock.visibility = View.VISIBLE
                        mAQSBlock.visibility = View.VISIBLE
                        setDeviceSpinnerWithDevicesList()
                        initAQSSpinner(adapter.getItem(position) as String)
                    }
                    // Scene and VDP buttons share one layout: device list plus button spinner.
                    Triggers.SCENE_BUTTON, Triggers.VDP_BUTTON_PRESSED -> {
                        mAreaBlock.visibility = View.VISIBLE
                        mDeviceSpinnerBlock.visibility = View.VISIBLE
                        mSceneButtonSpinnerBlock.visibility = View.VISIBLE
                        setDeviceSpinnerWithDevicesList()
                    }
                    // Alarm triggers show area and alarm blocks only, with no device list.
                    Triggers.TRIGGER_ALARM -> {
                        mAreaBlock.visibility = View.VISIBLE
                        mAlarmBlock.visibility = View.VISIBLE
                    }
                    // Temperature and humidity both show a device list alongside their own spinner
                    // and picker block.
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

                    // Only the power block is made visible here; no init call is made for the
                    // power spinner or picker.
                    Triggers.POWER_CONSUMPTION -> {
                        mAreaBlock.visibility = View.VISIBLE
                        mDeviceSpinnerBlock.visibility = View.VISIBLE
                        mPowerBlock.visibility = View.VISIBLE
                        setDeviceSpinnerWithDevicesList()
                    }
                    Triggers.LUX_ABOVE,Triggers.LUX_BELOW -> {
                        // The lux case sets the device spinner block visible, like the other
                        // device-based cases.
                        mAreaBlock.visibility = View.VISIBLE
                        mDeviceSpinnerBlock.visibility = View.VISIBLE
                        mLuxBlock.visibility = View.VISIBLE
                        setDeviceSpinnerWithDevicesList()
                        initLuxSpinner(adapter.getItem(position) as String)
                    }

                    // Motion detection adds the region block; setDeviceSpinnerWithDevicesList
                    // already calls initRegionSpinner when a device is selected, and the call here
                    // runs it again for the same device.
                    Triggers.MOTION -> {
                        mAreaBlock.visibility = View.VISIBLE
                        mDeviceSpinnerBlock.visibility = View.VISIBLE
                        mRegionBlock.visibility = View.VISIBLE
                        setDeviceSpinnerWithDevicesList()
                        initRegionSpinner()
                    }

                    // Schedule triggers have no area or device; the schedule-type spinner decides
                    // the rest.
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
            // New rule: the first trigger in Triggers.triggers is preselected.
            mTriggerTypeSpinner.setSelection(0)
        } else {
            // Maps the parsed condition type to an adapter position; several types need a device
            // lookup because one parsed type covers more than one list entry.
            mTriggerTypeSpinner.setSelection(when (mCondition.type) {
                MODE_CHANGE -> adapter.getPosition(Triggers.MODE_CHANGE)
                MODE_CHANGE_EXIT -> adapter.getPosition(Triggers.MODE_CHANGE_EXIT)
                MODE_START_ENTRY -> adapter.getPosition(Triggers.MODE_CHANGE_ENTRY)
                // A DC_OPEN condition can come from three device kinds. The device at mArea/mZone
                // decides the entry: type "device_type.dido50" selects DIDO_OPEN,
                // "device_type.dio52_di" selects DIO52_DI_OPEN, and anything else selects DC_OPEN.
                // That includes no device at all, since a null type matches neither string.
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
                // Same device-type split as DC_OPEN, applied to the close variants.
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
                // Restored motion is shown to the user as the NO_MOTION trigger.
                MOTION_RESTORED -> adapter.getPosition(Triggers.NO_MOTION)
                MOTION_DETECTED -> adapter.getPosition(Triggers.MOTION)
                TRIGGER_ALARM -> adapter.getPosition(Triggers.TRIGGER_ALARM)
                // Scene presses from a device of type "device_type.vdp" map to the VDP button
                // entry; any other or missing device maps to SCENE_BUTTON.
                SCENE_PRESSED -> {
                    val device =  DevicesCenter.getInstace().getDeviceByAreaZone(mCondition.mArea,mCondition.mZone)
                    if (device?.type == "device_type.vdp") {
                        adapter.getPosition(Triggers.VDP_BUTTON_PRESSED)
                    } else {
                        adapter.getPosition(Triggers.SCENE_BUTTON)
                    }
                }
                // The FAIR variants share the same list entry as their base air-quality trigger.
                AIR_QUALITY_INDEX,AIR_QUALITY_INDEX_FAIR -> adapter.getPosition(Triggers.AIR_QUALITY_INDEX)
                AIR_QUALITY_CO2,AIR_QUALITY_CO2_FAIR -> adapter.getPosition(Triggers.AIR_QUALITY_CO2)
                // Every schedule type collapses to the single SCHEDULE entry; the exact kind is
                // restored later by initScheduleTypeSpinner.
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
     * Rebuilds the device adapter for the current trigger, selects the device stored in mCondition
     * if one is found, and then rebuilds the region spinner for the selected device.
     */
    private fun setDeviceSpinnerWithDevicesList() {
        Log.i("EditTriggerFragment", "setDeviceSpinnerWithDevicesList")
        // The fourth argument is a list of device-type filters chosen from the selected trigger.
        mDeviceSpinner.adapter = GroupedDeviceAdapter(
                context,
                R.layout.spinner_device_item,
                null,
                when (mTriggerTypeSpinner.selectedItem) {
                    // All four door-contact triggers share the Triggers.DC type list.
                    Triggers.DC_OPEN,
                    Triggers.DC_OPEN_For_Awhile,
                    Triggers.DC_CLOSE_For_Awhile,
                    Triggers.DC_CLOSE -> Triggers.DC
                    Triggers.DIDO_OPEN, Triggers.DIDO_CLOSE -> listOf(DeviceType.DIDO50.type)
                    Triggers.DIO52_DI_OPEN, Triggers.DIO52_DI_CLOSE -> listOf(DeviceType.DIO52DI.type)
                    Triggers.NO_MOTION -> Triggers.MOTIONS
                    // Only the air-quality index trigger gets the AQS filter; AIR_QUALITY_CO2,
                    // SCENE_BUTTON and VDP_BUTTON_PRESSED have no branch and pass null.
                    Triggers.AIR_QUALITY_INDEX -> listOf(DeviceType.AQS.type)
                    // Temperature and humidity triggers both filter on the thermostat type.
                    Triggers.TEMP_ABOVE, Triggers.TEMP_BELOW -> listOf(DeviceType.THERMOSTAT.type)
                    Triggers.LUX_ABOVE,Triggers.LUX_BELOW -> listOf(DeviceType.ALS.type)
                    Triggers.HUMIDITY_ABOVE,Triggers.HUMIDITY_BELOW -> listOf(DeviceType.THERMOSTAT.type)
                    Triggers.POWER_CONSUMPTION -> Triggers.POWERS
                    Triggers.MOTION -> Triggers.COMBINEDMOTIONS
                    else -> null
                },
                true
        )

        val deviceAdapter = mDeviceSpinner.adapter as GroupedDeviceAdapter
        // Lookup key for the device to preselect, as a pair of area and a second identifier whose
        // meaning depends on the condition type.
        var itemsOperated: Pair<String, String>? = null
        // Only an existing rule supplies a key; a new rule leaves it null.
        if (mCondition?.mEmptyRuleCondition == false) {
            when(mCondition.type) {
                // Zone-addressed conditions use (mArea, mZone) as the key.
                DC_OPEN,
                DC_CLOSE,
                DC_OPEN_FOR_AWHILE,
                DC_CLOSE_FOR_AWHILE,
                DIDO_OPEN,
                DIDO_CLOSE,
                DIO52_DI_OPEN,
                DIO52_DI_CLOSE,MOTION_RESTORED,
                AIR_QUALITY_INDEX,TEMPERATURE_ABOVE,
                TEMPERATURE_BELOW,LUX_ABOVE,LUX_BELOW
                ,AIR_QUALITY_INDEX_FAIR,AIR_QUALITY_CO2,AIR_QUALITY_CO2_FAIR,HUMIDITY_ABOVE,HUMIDITY_BELOW,POWER_CONSUMPTION_ABOVE -> itemsOperated = Pair(mCondition.mArea, mCondition.mZone)
                // Motion detection is keyed by region instead of zone, for example (mArea,
                // mRegion).
                MOTION_DETECTED -> itemsOperated = Pair(mCondition.mArea, mCondition.mRegion)
                // Scene presses are keyed by the button, as (mArea, mButton).
                SCENE_PRESSED -> itemsOperated =  Pair(mCondition.mArea, mCondition.mButton)
            }
        }
        // When the key is null or has no match, getItemPosition yields null, no selection is made,
        // and the spinner keeps whatever position the new adapter starts at.
        val deviceSpinner = deviceAdapter.getItemPosition(itemsOperated)?.let { mDeviceSpinner.setSelection(it) }
        // With no key from the rule, the key is taken from the device that ended up selected,
        // using its parsed area and zone.
        if (itemsOperated == null) {
            val device = deviceAdapter.getItem(mDeviceSpinner.selectedItemPosition)
            if (device != null && device is DeviceRecord) {
                itemsOperated = Pair(device.parsedDeviceProperties.area, device.parsedDeviceProperties.zone)
            }
        }
        // The area block is shown and the region spinner is rebuilt only when a key exists and the
        // selected item is a DeviceRecord, so the region list always follows the device list.
        val deviceAsItem = deviceAdapter.getItem(mDeviceSpinner.selectedItemPosition)
        if (itemsOperated != null && deviceAsItem != null && deviceAsItem is DeviceRecord) {
            mAreaBlock.visibility = View.VISIBLE
            initRegionSpinner()
        }
    }
    /**
     * Fills the schedule-type spinner and attaches a listener that shows the time controls for the
     * chosen schedule kind, then preselects it from mCondition.
     */
    private fun initScheduleTypeSpinner() {
        val adapter = ArrayAdapter(
                mContext,
                R.layout.spinner_text,
                android.R.id.text1,
                Triggers.scheduleTypes
        )
        adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
        mScheduleTypeSpinner.adapter = adapter
        mScheduleTypeSpinner.onItemSelectedListener =  object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // All schedule sub-blocks are hidden first, so only the chosen kind's controls
                // remain visible.
                mDateBlock.visibility = View.GONE
                mMonthDateBlock.visibility = View.GONE
                mWeekDayBlock.visibility = View.GONE
                mTimeBlock.visibility = View.GONE
                mTimePicker.visibility = View.GONE
                mTimePeriodSpinner.visibility = View.GONE
                when (adapter.getItem(position)) {
                    // A one-time schedule needs a full date plus a time of day.
                    Triggers.SCHEDULE_ONCE -> {
                        mTimeBlock.visibility = View.VISIBLE
                        mTimePicker.visibility = View.VISIBLE
                        mDateBlock.visibility = View.VISIBLE
                    }
                    // A monthly schedule needs a day within the month plus a time of day.
                    Triggers.SCHEDULE_EVERYMONTH -> {
                        mTimeBlock.visibility = View.VISIBLE
                        mTimePicker.visibility = View.VISIBLE
                        mMonthDateBlock.visibility = View.VISIBLE
                    }
                    // A weekly schedule needs a weekday plus a time of day.
                    Triggers.SCHEDULE_EVERYWEEK -> {
                        mTimeBlock.visibility = View.VISIBLE
                        mTimePicker.visibility = View.VISIBLE
                        mWeekDayBlock.visibility = View.VISIBLE
                    }
                    // Daily and fixed-interval schedules swap the time picker for the period
                    // spinner inside the time block.
                    Triggers.SCHEDULE_EVERYDAY,
                    Triggers.SCHEDULE_EVERYHOUR,
                    Triggers.SCHEDULE_EVERY30MINS,
                    Triggers.SCHEDULE_EVERY20MINS,
                    Triggers.SCHEDULE_EVERY15MINS,
                    Triggers.SCHEDULE_EVERY10MINS -> {
                        mTimeBlock.visibility = View.VISIBLE
                        mTimePeriodSpinner.visibility = View.VISIBLE
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // Select the correct schedule type
        if (mCondition.mEmptyRuleCondition) {
            // New rule: the first schedule type is preselected.
            mScheduleTypeSpinner.setSelection(0)
        } else {
            // Each parsed schedule type maps one-to-one to its entry; any unlisted type selects
            // position 0.
            mScheduleTypeSpinner.setSelection(when (mCondition.type) {
                SCHEDULE_ONCE -> adapter.getPosition(Triggers.SCHEDULE_ONCE)
                SCHEDULE_EVERYMONTH -> adapter.getPosition(Triggers.SCHEDULE_EVERYMONTH)
                SCHEDULE_EVERYWEEK -> adapter.getPosition(Triggers.SCHEDULE_EVERYWEEK)
                SCHEDULE_EVERYDAY -> adapter.getPosition(Triggers.SCHEDULE_EVERYDAY)
                SCHEDULE_EVERYHOUR -> adapter.getPosition(Triggers.SCHEDULE_EVERYHOUR)
                SCHEDULE_EVERY30MINS -> adapter.getPosition(Triggers.SCHEDULE_EVERY30MINS)
                SCHEDULE_EVERY20MINS -> adapter.getPosition(Triggers.SCHEDULE_EVERY20MINS)
                SCHEDULE_EVERY15MINS -> adapter.getPosition(Triggers.SCHEDULE_EVERY15MINS)
                SCHEDULE_EVERY10MINS -> adapter.getPosition(Triggers.SCHEDULE_EVERY10MINS)
                else -> 0 // Shouldn't happen;
            })
        }
    }

    /**
     * Fills the duration spinner from Triggers.NumofMinutes and selects the duration stored in the
     * rule's action string.
     */
    private fun initDCforAwhileTimePeriodSpinner() {
        val adapter = ArrayAdapter(mContext, R.layout.spinner_text, android.R.id.text1, Triggers.NumofMinutes)
        adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
        mDCforaWhileSpinner.adapter = adapter
        // This selection of Triggers.one is always replaced by one of the two setSelection calls
        // below.
        mDCforaWhileSpinner.setSelection(adapter.getPosition(Triggers.one))
        if (mCondition.mEmptyRuleCondition) {
            mDCforaWhileSpinner .setSelection(0)
        } else {
            // The duration is the text before the first underscore of mAction, compared against
            // the Triggers duration constants. An mAction with no underscore is compared whole,
            // and an unmatched value selects position 0.
            mDCforaWhileSpinner.setSelection(when (mCondition.mAction.split("_")[0]) {
                Triggers.one-> adapter.getPosition(Triggers.one)
                Triggers.two-> adapter.getPosition(Triggers.two)
                Triggers.three-> adapter.getPosition(Triggers.three)
                Triggers.five-> adapter.getPosition(Triggers.five)
                Triggers.ten-> adapter.getPosition(Triggers.ten)
                Triggers.fifteen-> adapter.getPosition(Triggers.fifteen)
                Triggers.twenty-> adapter.getPosition(Triggers.twenty)
                Triggers.thirty-> adapter.getPosition(Triggers.thirty)
                Triggers.fortyfive-> adapter.getPosition(Triggers.fortyfive)
                Triggers.sixteen-> adapter.getPosition(Triggers.sixteen)
                else -> 0 // Shouldn't happen;
            })
        }
    }

    /**
     * Fills the mode spinner with ten fixed modes and selects one based first on choice, then on
     * the rule's action.
     */
    private fun initModeSpinner(choice: String) {
        // Display order of the mode spinner; every position lookup below resolves against this
        // list.
        val list = mutableListOf<String?>(
                Triggers.ArmReset,
                Triggers.Arm,
                Triggers.Fullset,
                Triggers.Home,
                Triggers.Trigger,
                Triggers.Reset,
                Triggers.Panic,
                Triggers.Duress,
                Triggers.Fire,
                Triggers.Disarmed

        )

        val adapter = ArrayAdapter(
                mContext,
                R.layout.spinner_text,
                android.R.id.text1,
                list
        )
        adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
        mModeSpinner.adapter = adapter
        // choice may be a mode name or a mode-change trigger name. MODE_CHANGE defaults to Arm,
        // MODE_CHANGE_EXIT defaults to Reset, and entry or part-set names look up
        // Triggers.PART_SET.
        when(choice) {
            Triggers.Arm, Triggers.MODE_CHANGE -> mModeSpinner.setSelection(adapter.getPosition(Triggers.Arm))
            Triggers.Reset, Triggers.MODE_CHANGE_EXIT -> mModeSpinner.setSelection(adapter.getPosition(Triggers.Reset))
            Triggers.PartSetAll,
            Triggers.PartSetEntrance,
            Triggers.PartSetPerimeterOnly,
            Triggers.PartSetSleep,
            Triggers.MODE_CHANGE_ENTRY -> mModeSpinner.setSelection(adapter.getPosition(Triggers.PART_SET))
        }

        // Select the action state
        if (mCondition.mEmptyRuleCondition) {
            mModeSpinner.setSelection(0)
        } else {
            // mAction is split on dots; the fifth segment, minus its last character, is parsed.
            // For an action p0.p1.p2.p3.p4, that is p4 without its final character, and an action
            // with fewer than five segments throws IndexOutOfBoundsException.
            val actionCondition = ParsedActionCondition(mCondition.mAction.split(".")[4].dropLast(1))
            mModeSpinner.setSelection(when (actionCondition.mActionCondition) {
                Triggers.Arm -> adapter.getPosition(Triggers.Arm)
                Triggers.Reset -> adapter.getPosition(Triggers.Reset)
                Triggers.Home -> adapter.getPosition(Triggers.Home)
                Triggers.Trigger -> adapter.getPosition(Triggers.Trigger)
                Triggers.Panic -> adapter.getPosition(Triggers.Panic)
                Triggers.Duress -> adapter.getPosition(Triggers.Duress)
                // All four part-set variants are displayed as Arm, since the list has no separate
                // part-set entries.
                Triggers.PartSetAll -> adapter.getPosition(Triggers.Arm)
                Triggers.PartSetPerimeterOnly -> adapter.getPosition(Triggers.Arm)
                Triggers.PartSetEntrance -> adapter.getPosition(Triggers.Arm)
                Triggers.PartSetSleep -> adapter.getPosition(Triggers.Arm)
                Triggers.Fire -> adapter.getPosition(Triggers.Fire)
                Triggers.Disarmed -> adapter.getPosition(Triggers.Disarmed)
                else -> 0 // Shouldn't happen
            })
        }
    }

    /**
     * Fills the region spinner from the selected device's motions, with an empty list when no
     * device is selected, then selects the region from the rule or from the device.
     */
    private fun initRegionSpinner() {
        var device: Device? = null
        if (mDeviceSpinner.selectedItem != null ) {
            // The selected device item is cast directly to DeviceRecord.
            device = mDeviceSpinner.selectedItem as DeviceRecord
        }

        // No selected device gives an empty mutable list, so the spinner is emptied rather than
        // left with stale regions.
        val adapter = ArrayAdapter(mContext, R.layout.spinner_text, android.R.id.text1, device?.motions ?: mutableListOf())
        adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
        mRegionSpinner.adapter = adapter

        var selectItem: String? = null
        val deviceAsItem = mDeviceSpinner.selectedItem
        UarmoniLog.i("initRegionSpinner mCondition.mEmptyRuleCondition: ${mCondition.mEmptyRuleCondition}")
        UarmoniLog.i("initRegionSpinner mCondition.mArea: ${mCondition.mArea}")
        UarmoniLog.i("initRegionSpinner mCondition.mRegion: ${mCondition.mRegion}")
        UarmoniLog.i("initRegionSpinner deviceAsItem != null: ${deviceAsItem != null}")
        UarmoniLog.i("initRegionSpinner deviceAsItem is DeviceRecord: ${deviceAsItem is DeviceRecord}")

        // The rule's own region wins only for an existing rule whose area is null; otherwise the
        // region comes from the selected device's parsed properties.
        if (mCondition.mEmptyRuleCondition == false && mCondition.mArea == null) {
            selectItem = mCondition.mRegion
        } else if (deviceAsItem != null && deviceAsItem is DeviceRecord) {
            selectItem = deviceAsItem.parsedDeviceProperties.region
        }

        UarmoniLog.i("initRegionSpinner selectItem: $selectItem")
        // Nothing is selected when no region was found; otherwise the region string is looked up
        // in the motions list.
        selectItem?.let { mRegionSpinner.setSelection(adapter.getPosition(it)) }
    }
}
