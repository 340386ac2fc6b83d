// Stand-in for MPAndroidChart (not served here): turns axis and entry values into label text.
package com.github.mikephil.charting.formatter

import com.github.mikephil.charting.components.AxisBase

open class ValueFormatter : IAxisValueFormatter {
    open fun getFormattedValue(value: Float): String = value.toString()

    open fun getAxisLabel(value: Float, axis: AxisBase?): String = getFormattedValue(value)

    override fun getFormattedValue(value: Float, axis: AxisBase?): String = getAxisLabel(value, axis)
}
