package com.garlenex.fourSecure.haTab.rule

import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.Spinner
import android.widget.TextView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment

class EditTriggerFragment : CommandFragment() {

    private lateinit var mCondition: ParsedRuleCondition
    private lateinit var mLuxSpinner: View
    private lateinit var mLuxnumberPickerBlock: View
    private lateinit var mLuxnumberPicker: NumberPicker
    private lateinit var mPowerEditText: EditText
    private lateinit var mRegionSpinner: Spinner
    private lateinit var mHumiditySpinner: Spinner

    private fun initLuxSpinner(type: String) {
        mLuxSpinner.setOnClickListener {
            mLuxnumberPicker.visibility = View.VISIBLE
            mLuxnumberPickerBlock.visibility = View.VISIBLE
        }
        val luxContent = mLuxSpinner.findViewById<TextView>(R.id.lux_content)

        // Clears any labels so the picker shows the plain numbers 0 to 16.
        mLuxnumberPicker.displayedValues = null
        mLuxnumberPicker.minValue = 0
        mLuxnumberPicker.maxValue = 16
        // Scrolling stops at 0 and 16 instead of wrapping, and out-of-range values are clamped to
        // these ends.
        mLuxnumberPicker.wrapSelectorWheel = false

        when (type) {
            // LUX_ABOVE reads the range minimum and LUX_BELOW reads the maximum. A missing value
            // shows 0.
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

        mLuxnumberPicker.setOnValueChangedListener { picker, _, pickedValue ->
            luxContent.text = picker.value.toString()
        }
    }

    private fun initHumiditySpinner(type: String) {
        // 21 entries from 0% to 100% in steps of 5.
        val idxHumidityBelowItems = Array(21) { i -> "${i * 5}%" }
        val humiditySpinnerAdapter =
            ArrayAdapter(context, R.layout.spinner_text, idxHumidityBelowItems)
        humiditySpinnerAdapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
        mHumiditySpinner.adapter = humiditySpinnerAdapter

        // Holds the same 21 steps as the displayed items, without the "%" suffix.
        val staticHumidityItems = Array(21) { i -> (i * 5).toString() }
        when (type) {
            Triggers.HUMIDITY_ABOVE -> {
                if (mCondition.mEmptyRuleCondition || mCondition.mHumidityRangeMin == "") {
                    mHumiditySpinner.setSelection(0)
                }
                else {
                    // The stored humidity has no "%", so it is looked up in this plain list, which
                    // shares its indices with the spinner items. For example, "35" selects index
                    // 7.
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

    private fun initPowerEditText() {
        if (mCondition.mEmptyRuleCondition || mCondition.mPowerConsumptionRangeMin == "") {
            mPowerEditText.setText("")
        }
        else {
            // The stored power value is divided by 10 with integer division before display, so
            // "250" shows as 25 and "255" also shows as 25.
            mPowerEditText.setText((mCondition.mPowerConsumptionRangeMin.toInt() / 10).toString())
        }
    }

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
            // Region "9" selects the first entry. Otherwise "1" and "2" select indices 0 and 1.
            if (mCondition.mMotionRegion == "9") mRegionSpinner.setSelection(0)
            else mRegionSpinner.setSelection(mCondition.mMotionRegion.toInt() - 1)
        }
    }

}
