// Stand-in for MPAndroidChart (not served here): a vertical axis, left or right.
package com.github.mikephil.charting.components

class YAxis(val axisDependency: AxisDependency = AxisDependency.LEFT) : AxisBase() {
    enum class AxisDependency { LEFT, RIGHT }
    enum class YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    var labelPosition = YAxisLabelPosition.OUTSIDE_CHART
        private set

    fun setPosition(pos: YAxisLabelPosition) { labelPosition = pos }

    /** Whether a line is drawn at y = 0. */
    var isDrawZeroLineEnabled = false
        private set
    fun setDrawZeroLine(enabled: Boolean) { isDrawZeroLineEnabled = enabled }
}
