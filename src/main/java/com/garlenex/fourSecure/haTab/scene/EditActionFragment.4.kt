package com.garlenex.fourSecure.haTab.scene

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.TimePicker
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.toFiveDigitSceneNumber
import com.garlenex.fourSecure.models.GroupsCenter
import com.garlenex.fourSecure.models.ScenesCenter

/**
 * Edits one scene action: group type, security mode, target scene, alarm type and switch or
 * brightness extras, each filled from mSceneAction.
 */
class EditActionFragment : CommandFragment() {
    private lateinit var mGroupTypeSpinner: Spinner

    private lateinit var mModeSpinner: Spinner
    private lateinit var mSceneSpinner: Spinner
    private lateinit var mAlarmSpinnerBlock: View
    private lateinit var mAlarmSpinner: Spinner
    private lateinit var mExtraAttributeSpinner: Spinner
    private lateinit var mBrightnessSeekbar: SeekBar
    private lateinit var mBrightnessTextView: TextView
    internal lateinit var mTimePicker: TimePicker
    /**
     * Holds the last brightness bar position, updated when the stored level is loaded.
     */
    private var mBrightnessSeekLastPos=0

    /**
     * GROUP1 and GROUP6 bound the group-type indices 0 to 5 walked in initGroupTypeSpinner.
     */
    private var GROUP1 = 0
    private val GROUP6 = 5


    private fun initGroupTypeSpinner() {
        val availableGroup    = ArrayList<String>()
        val availableGroupNoString = ArrayList<String>()
        var groupNameList = arrayOf<String>()

        groupNameList = arrayOf(
            getString(R.string.v2_filter_switch),
            getString(R.string.v2_de_type_dimmer),
            getString(R.string.v2_de_type_hue),
            getString(R.string.v2_de_type_shutter),
            getString(R.string.v2_de_type_radiator),
            getString(R.string.v2_de_type_thermostat)

        )

        // Indices 0 to 5 follow the order of groupNameList. A type is listed only when its group
        // list is non-empty, and its type string comes from that list's first entry.
        for (i in GROUP1..GROUP6) {
            when (i) {
                0 -> {  // "Switch"
                    val switchList = GroupsCenter.instace.switchList
                    if (switchList.isNotEmpty()) {
                        availableGroup.add(groupNameList[i])
                        availableGroupNoString.add(switchList[0].mType)
                    }
                }
                1 -> {  // "Dimmer"
                    val dimmerList = GroupsCenter.instace.dimmerList
                    if (dimmerList.isNotEmpty()) {
                        availableGroup.add(groupNameList[i])
                        availableGroupNoString.add(dimmerList[0].mType)
                    }
                }
                2 -> {  // "Hue"
                    val hueList = GroupsCenter.instace.hueList
                    if (hueList.isNotEmpty()) {
                        availableGroup.add(groupNameList[i])
                        availableGroupNoString.add(hueList[0].mType)
                    }
                }
                3 -> {  // "Shutter"
                    val shutterList = GroupsCenter.instace.shutterList
                    if (shutterList.isNotEmpty()) {
                        availableGroup.add(groupNameList[i])
                        availableGroupNoString.add(shutterList[0].mType)
                    }
                }
                4 -> {  // "Radiator"
                    val radiatorList = GroupsCenter.instace.radiatorList
                    if (radiatorList.isNotEmpty()) {
                        availableGroup.add(groupNameList[i])
                        availableGroupNoString.add(radiatorList[0].mType)
                    }
                }
                5 -> {  // "Thermostat"
                    val thermostaList = GroupsCenter.instace.thermostaList
                    if (thermostaList.isNotEmpty()) {
                        availableGroup.add(groupNameList[i])
                        availableGroupNoString.add(thermostaList[0].mType)
                    }
                }
            }
        }
        // With no groups at all, the spinner gets no adapter and no listener.
        if (availableGroup.isNotEmpty()) {
            // Init group spinner

            val adapter: ArrayAdapter<String> = ArrayAdapter(context!!, R.layout.spinner_text, availableGroup)
            adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)

            mGroupTypeSpinner.adapter = adapter
            // Changing the group type reloads the group list, so the selection set below also
            // feeds setGroupSpinnerWithGroupsList.
            mGroupTypeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                    setGroupSpinnerWithGroupsList()
                }
                override fun onNothingSelected(parent: AdapterView<*>) {}
            }


            if (mSceneAction.mActionResult.mGroupID != "") {
               val group = GroupsCenter.instace.getGroupByID(mSceneAction.mActionResult.mGroupID)

                if (group != null) {
                    // Falls back to the first one when no type matches
                    var selectedIndex = 0
                    // availableGroupNoString is built in step with availableGroup, so a match at
                    // index i is also the spinner position. With no match, the first type stays
                    // selected.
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

    private fun initModeSpinner() {
        val modeArray = arrayOf(
                getString(R.string.v2_security_mode_disarm),
                getString(R.string.v2_security_mode_away),
                getString(R.string.v2_security_mode_home)
            )
        val adapter: ArrayAdapter<String> = ArrayAdapter(context!!, R.layout.spinner_text, modeArray)
        adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
        mModeSpinner.adapter = adapter
        // The stored mode is used directly as the index into disarm, away, home, in that order. A
        // null mEmptyAction throws here.
        if (!mSceneAction.mEmptyAction!!) {
            mModeSpinner.setSelection(mSceneAction.mActionResult.mode)
        } else {
            mModeSpinner.setSelection(0)
        }
    }

    private fun initSceneSpinner() {
        val sceneList = ArrayList<String>()
        for (scene in ScenesCenter.instace.scenes) {
            sceneList.add(scene.mName)
        }

        if (sceneList.isNotEmpty()) {
            val adapter = ArrayAdapter(context!!, R.layout.spinner_text, sceneList.toTypedArray())
            adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
            mSceneSpinner.adapter = adapter
            if (!mSceneAction!!.mEmptyAction!! && mSceneAction.mActionResult.sceneNo != "") {
                // Scene numbers are compared in five-digit form, so the stored sceneNo is
                // normalised first. sceneList follows the order of ScenesCenter scenes, so the
                // index found here matches the spinner row.
                val scene = ScenesCenter.instace.scenes.firstOrNull { it.mNo == toFiveDigitSceneNumber(mSceneAction.mActionResult.sceneNo) }
                if (scene != null) {
                    mSceneSpinner.setSelection(ScenesCenter.instace.scenes.indexOf(scene))
                } else {
                    mSceneSpinner.setSelection(0)
                }
            } else {
                mSceneSpinner.setSelection(0)
            }
        }
    }

    private fun setAlarmSpinner(deviceType: String) {
        var alarmArray: Array<String>
        var defaultIndex = 0
        // The block is shown before the type check. Unlisted types return without touching the
        // adapter.
        mAlarmSpinnerBlock.visibility = View.VISIBLE
        when (deviceType) {
            "device_type.radiator", "device_type.temperature_sensor",
            "device_type.thermostat", "device_type.taiseia_hvac" -> {
                alarmArray = arrayOf(
                        getString(R.string.v2_cid_1158),
                        getString(R.string.v2_cid_1159)
                    )
                // This flavor swaps only the labels of the first two entries. The TSH/TSL index
                // mapping below is the same in both cases.
                if (FlavorFactory.getFlavorInstance().isRuleTriggerAlarm_Secom) {
                    alarmArray = arrayOf(
                            getString(R.string.v2_cid_1173),
                            getString(R.string.v2_cid_1174)
                        )
                }
                val alarmType = mSceneAction.mActionResult.alarm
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
                // TSH and TSL map to the first two rows, HMH and HML to the last two. Any other
                // code falls back to 0.
                defaultIndex = when (alarmType) {
                    "TSH" -> 0
                    "TSL" -> 1
                    "HMH" -> 2
                    "HML" -> 3
                    else -> 0
                }
            }
            "device_type.power_meter", "device_type.power_switch_meter", "device_type.dimmer_meter" -> {
                // Meters offer a single alarm, so defaultIndex stays 0.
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

    internal fun setExtraSpinnerWithSwitchOnPeriods() {
        // Labels pair action_switch_on_periods with periods_numbs by index, as "number unit".
        // periods_numbs must be at least as long as action_switch_on_periods, or this throws.
        val switchOnPeriodsArray: Array<String> = Array(resources.getStringArray(R.array.action_switch_on_periods).size) {
            resources.getIntArray(R.array.periods_numbs)[it].toString() + " " + resources.getStringArray(R.array.action_switch_on_periods)[it]
        }
        val adapter: ArrayAdapter<String> = ArrayAdapter(context!!, R.layout.spinner_text, switchOnPeriodsArray)
        adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
        mExtraAttributeSpinner.adapter = adapter

        if (!mSceneAction.mEmptyAction!!) {
            val switchOnTime = mSceneAction.mActionResult.switchOnTime
            val blinkForTime = mSceneAction.mActionResult.blinkForTime

            if (switchOnTime != "") {
                mExtraAttributeSpinner.setSelection(getSwitchOnTimeIndex(switchOnTime))
            }
            // This runs after the switch-on selection, so when both times are set, the blink index
            // is the one that stays selected.
            if (blinkForTime != "") {
                mExtraAttributeSpinner.setSelection(getBinkForTime(blinkForTime))
            }

            // The stored level is a percentage and the seek bar moves in steps of ten, so integer
            // division drops the remainder: "75" gives progress 7 while the label still reads
            // "75%". A non-numeric level leaves the bar and label untouched.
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

    internal fun setExtraSpinnerWithSwitchUntilPeriods() {
        mTimePicker.visibility = View.VISIBLE

        // The 24-hour view matches the two-digit hour stored in switchOnUntilTime.
        mTimePicker.setIs24HourView(true)
        if (mSceneAction.mActionResult != null && mSceneAction!!.mActionResult.switchOnUntilTime != "") {
            val switchOnUntilTime = mSceneAction.mActionResult.switchOnUntilTime
            // switchOnUntilTime is read as "HHMM": "0730" gives hour 7 and minute 30. A shorter or
            // non-numeric value throws here.
            mTimePicker.minute = switchOnUntilTime.substring(2).toInt()
            mTimePicker.hour = switchOnUntilTime.substring(0, 2).toInt()
        }

        mTimePicker.setOnTimeChangedListener { view, hourOfDay, minute ->  }
    }


    companion object
}
