package com.garlenex.fourSecure.haTab.rule

import android.widget.ArrayAdapter
import android.widget.Spinner
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.haTab.device.ThermostatController
import com.garlenex.fourSecure.helpers.toAlarmString

/**
 * Each init method fills one spinner and preselects it from mCondition. When the condition is
 * empty, a default is used instead.
 */
class EditTriggerFragment : CommandFragment() {

    private var SCENE_BUTTON_1_INDEX : Int = 0
    private val SCENE_BUTTON_2_INDEX : Int = 0
    private val SCENE_BUTTON_3_INDEX : Int = 0
    private val SCENE_BUTTON_4_INDEX : Int = 0

    private lateinit var mCondition: ParsedRuleCondition

    private lateinit var mSceneButtonSpinner: Spinner
    private lateinit var mAlarmSpinner: Spinner
    private lateinit var mAQSSpinner: Spinner
    private lateinit var mTemperatureSpinner: Spinner

    private fun initSceneButtonsSpinner() {
        val sceneAry = FlavorFactory.getFlavorInstance().getSceneButtonPressedArray(context)
        val mSceneButtonsAdapter = ArrayAdapter<String>(
            context,
            R.layout.spinner_text, sceneAry
        )
        mSceneButtonsAdapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
        mSceneButtonSpinner!!.adapter = mSceneButtonsAdapter
        if (!mCondition.mEmptyRuleCondition) {
            // Any value other than "1" to "3" falls to the fourth button's index.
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
    
    private fun initAlarmSpinner() {
        // Flavor checks run in order, so Secom wins if both flags are set.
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
        if (!mCondition.mEmptyRuleCondition) {
            // The stored alarm is turned into its label and looked up in the flavor's array, so
            // that label must appear in the array.
            mAlarmSpinner!!.setSelection(
                mAlarmAdapter.getPosition(toAlarmString(mCondition.mAlarm))
            )
        } else {
            mAlarmSpinner!!.setSelection(0)
        }
    }

    private fun initAQSSpinner(type: String) {
        val AQSArray = resources.getStringArray(R.array.trigger_quality_spinner)
        val mAQSAdapter = AQSAdapter(context, ArrayList(AQSArray.toMutableList()), type)
        mAQSSpinner!!.adapter = mAQSAdapter

        if (type == Triggers.AIR_QUALITY_INDEX) {
            if (!mCondition.mEmptyRuleCondition) {
                if (mCondition.mAirQualityIndex != "") {
                    // Three levels: index 0 for "50", index 2 for "100", and index 1 when the
                    // value is blank or the condition is empty. Any other value sets no selection
                    // here.
                    if (mCondition.mAirQualityIndex.equals("50")) mAQSSpinner.setSelection(0) else if (mCondition.mAirQualityIndex.equals("100")) mAQSSpinner.setSelection(2)
                } else mAQSSpinner.setSelection(1)
            } else mAQSSpinner.setSelection(1)
        } else if (type == Triggers.AIR_QUALITY_CO2) {
            if (!mCondition.mEmptyRuleCondition) {
                if (mCondition.mAirQualityCO2 != "") {
                    // Same three levels for CO2, with "800" at index 0 and "1000" at index 2.
                    if (mCondition.mAirQualityCO2.equals("800")) mAQSSpinner.setSelection(0) else if (mCondition.mAirQualityCO2.equals("1000")) mAQSSpinner.setSelection(2)
                } else mAQSSpinner.setSelection(1)
            } else mAQSSpinner.setSelection(1)
        }
    }

    private fun initTemperatureSpinner(type: String) {

        // Generate temperature range array
        // 0=14F/-10C, 1=15F/-9C, ..., 50=64F/40C degree
        val items = if (GlobalInfo.STempertureFormat == "F")
            // Fahrenheit gives 91 entries, 14 to 104 F. Celsius gives 51 entries, -10 to 40 C.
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

        // Kept the same length as items so one spinner position indexes both arrays. Stored
        // trigger values are matched against this list, not against the shown labels.
        val itemsInC = if (GlobalInfo.STempertureFormat == "F")
            arrayOfNulls<String>(91) else arrayOfNulls<String>(51)
        itemsInC.forEach {
            if (GlobalInfo.STempertureFormat == "F") {
                // Fahrenheit entries are converted, so matching uses Celsius hundredths in both
                // display formats.
                itemsInC[idx] =
                    ThermostatController.convertFtoC((14 +
                            idx) * 100).toString()
            } else {
                // Hundredths of a degree as text. For example, index 12 gives "200", which is 2 C.
                itemsInC.set(idx, ((-10 +
                        idx) * 100).toString())
            }
            idx++
        }

        // Set temperature in dropdown field
        if (type == Triggers.TEMP_ABOVE) {
            if (!mCondition.mEmptyRuleCondition) {
                if (mCondition.mTemperatureRangeMin != "") {
                    // Exact string match, so the stored minimum must be written exactly like an
                    // itemsInC entry.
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

}
