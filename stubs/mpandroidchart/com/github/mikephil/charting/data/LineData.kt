// Stand-in for MPAndroidChart (not served here): the data sets one chart shows, with their value ranges.
package com.github.mikephil.charting.data

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class LineData(dataSets: List<ILineDataSet>) {
    constructor(vararg dataSets: ILineDataSet) : this(dataSets.toList())
    constructor() : this(emptyList<ILineDataSet>())

    val dataSets: MutableList<ILineDataSet> = ArrayList(dataSets)

    val dataSetCount get() = dataSets.size
    val entryCount get() = dataSets.sumOf { it.entries.size }

    fun addDataSet(d: ILineDataSet) { dataSets.add(d) }
    fun getDataSetByIndex(index: Int): ILineDataSet = dataSets[index]

    val xMin get() = dataSets.flatMap { it.entries }.minOfOrNull { it.x } ?: 0f
    val xMax get() = dataSets.flatMap { it.entries }.maxOfOrNull { it.x } ?: 0f
    val yMin get() = dataSets.flatMap { it.entries }.minOfOrNull { it.y } ?: 0f
    val yMax get() = dataSets.flatMap { it.entries }.maxOfOrNull { it.y } ?: 0f

    fun notifyDataChanged() {}

    /** Colour and size of the value labels of every data set. */
    fun setValueTextColor(color: Int) { dataSets.forEach { (it as? LineDataSet)?.valueTextColor = color } }
    fun setValueTextSize(size: Float) { dataSets.forEach { (it as? LineDataSet)?.valueTextSize = size } }
}
