// Stand-in for MPAndroidChart (not served here): axis range, grid, line and label settings.
package com.github.mikephil.charting.components

import android.graphics.Color
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * Holds the axis settings that renderers read; calculate takes each bound from the data unless
 * axisMinimum or axisMaximum set a custom one, and widens a zero range by one on each side (data
 * 5..5 gives 4..6). Labels come from one fixed formatter, unlike the library, which picks the
 * decimals from the computed label spacing.
 */
abstract class AxisBase : ComponentBase() {
    var gridColor = Color.GRAY
    var gridLineWidth = 1f
    var axisLineColor = Color.GRAY
    var axisLineWidth = 1f
    var isGranularityEnabled = false
    var granularity = 1f
        @JvmName("setGranularityValue") set(value) { field = value; isGranularityEnabled = true }
    var labelCount = 6
        private set
    var isForceLabelsEnabled = false
        private set
    var isDrawAxisLineEnabled = true
        private set
    var isDrawGridLinesEnabled = true
        private set
    var isDrawLabelsEnabled = true
        private set

    @JvmField var mAxisMaximum = 0f
    @JvmField var mAxisMinimum = 0f
    private var customMax = false
    private var customMin = false

    /** Formats the labels; by default whole numbers without decimals and others with one. */
    var valueFormatter: IAxisValueFormatter = object : ValueFormatter() {
        override fun getFormattedValue(value: Float): String =
            if (value == value.toInt().toFloat()) value.toInt().toString() else String.format("%.1f", value)
    }

    var axisMaximum: Float
        get() = mAxisMaximum
        set(value) { customMax = true; mAxisMaximum = value }
    var axisMinimum: Float
        get() = mAxisMinimum
        set(value) { customMin = true; mAxisMinimum = value }

    fun setAxisMaxValue(max: Float) { axisMaximum = max }
    fun setAxisMinValue(min: Float) { axisMinimum = min }
    fun resetAxisMaximum() { customMax = false }
    fun resetAxisMinimum() { customMin = false }
    fun isAxisMaxCustom() = customMax
    fun isAxisMinCustom() = customMin

    fun setLabelCount(count: Int, force: Boolean) {
        labelCount = count.coerceIn(2, 25)
        isForceLabelsEnabled = force
    }

    fun setLabelCount(count: Int) = setLabelCount(count, false)
    fun setDrawAxisLine(enabled: Boolean) { isDrawAxisLineEnabled = enabled }
    fun setGranularity(granularity: Float) { this.granularity = granularity }
    fun setDrawGridLines(enabled: Boolean) { isDrawGridLinesEnabled = enabled }
    fun setDrawLabels(enabled: Boolean) { isDrawLabelsEnabled = enabled }

    /** Sets the range from the data, unless a custom minimum or maximum was given. */
    fun calculate(dataMin: Float, dataMax: Float) {
        var min = if (customMin) mAxisMinimum else dataMin
        var max = if (customMax) mAxisMaximum else dataMax
        if (min == max) { min -= 1f; max += 1f }
        mAxisMinimum = min
        mAxisMaximum = max
    }

    fun getFormattedLabel(value: Float): String = valueFormatter.getFormattedValue(value, this)
}
