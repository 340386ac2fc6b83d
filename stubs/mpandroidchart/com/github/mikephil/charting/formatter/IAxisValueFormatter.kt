// Stand-in for MPAndroidChart (not served here): the older axis label formatter interface.
package com.github.mikephil.charting.formatter

import com.github.mikephil.charting.components.AxisBase

interface IAxisValueFormatter {
    fun getFormattedValue(value: Float, axis: AxisBase?): String
}
