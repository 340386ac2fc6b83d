// Stand-in for MPAndroidChart (not served here): what the chart reads of a line data set.
package com.github.mikephil.charting.interfaces.datasets

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry

interface ILineDataSet {
    val label: String
    val entries: List<Entry>
    val color: Int
    val circleColor: Int
    val lineWidth: Float
    val circleRadius: Float
    val axisDependency: YAxis.AxisDependency
    fun isDrawCirclesEnabled(): Boolean
    fun isDrawValuesEnabled(): Boolean
    val entryCount: Int get() = entries.size
}
