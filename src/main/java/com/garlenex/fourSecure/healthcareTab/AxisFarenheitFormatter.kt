/*
 * Labels chart axis values: with GlobalInfo's temperature format "F" it rounds to one decimal,
 * otherwise it prints the raw float.
 */
package com.garlenex.fourSecure.healthcareTab

import com.garlenex.fourSecure.GlobalInfo
import com.github.mikephil.charting.formatter.ValueFormatter

import java.text.DecimalFormat

class AxisFarenheitFormatter : ValueFormatter() {
    /**
     * No mandatory integer digit, so 0.5f gives ".5" and 98.64f gives "98.6".
     */
    private val mFormat: DecimalFormat = DecimalFormat("###.0")
    override fun getFormattedValue(value: Float): String {
        val formatValue: String =
            if (GlobalInfo.sTempertureFormat == "F") mFormat.format(value).toString() + "" else "" + value
        return formatValue
    }
}
