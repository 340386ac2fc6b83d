// Stand-in for MPAndroidChart (not served here): a labelled list of entries drawn as one line.
package com.github.mikephil.charting.data

import android.graphics.Color
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

/**
 * Stores a line's entries and style; new sets start at lineWidth 1 and circleRadius 4, not the
 * library's 2.5 and 8, and addEntry appends without recalculating value ranges.
 */
open class LineDataSet(yVals: List<Entry>?, override val label: String) : ILineDataSet {
    override val entries: MutableList<Entry> = ArrayList(yVals ?: emptyList())
    override var color = Color.rgb(140, 234, 255)
    private var circleColorValue = Color.rgb(140, 234, 255)
    final override var circleColor: Int
        get() = circleColorValue
        @JvmName("setCircleColorValue") set(value) { circleColorValue = value }
    override var lineWidth = 1f
    override var circleRadius = 4f
    override var axisDependency = YAxis.AxisDependency.LEFT
    @set:JvmName("setValueTextColorValue") var valueTextColor = Color.BLACK
    var valueTextSize = 17f
    var fillColor = Color.rgb(140, 234, 255)
    var fillAlpha = 85
    var highLightColor = Color.rgb(255, 187, 115)
    private var drawCircles = true
    private var drawCircleHole = true
    private var drawValues = true
    private var drawFilled = false

    fun setCircleColor(color: Int) { circleColorValue = color }
    fun setDrawCircles(enabled: Boolean) { drawCircles = enabled }
    fun setDrawCircleHole(enabled: Boolean) { drawCircleHole = enabled }
    fun setDrawValues(enabled: Boolean) { drawValues = enabled }
    fun setDrawFilled(filled: Boolean) { drawFilled = filled }
    fun setValueTextColor(color: Int) { valueTextColor = color }
    fun isDrawCircleHoleEnabled() = drawCircleHole
    fun isDrawFilledEnabled() = drawFilled
    override fun isDrawCirclesEnabled() = drawCircles
    override fun isDrawValuesEnabled() = drawValues

    fun addEntry(e: Entry): Boolean = entries.add(e)
    fun clear() = entries.clear()
}
