/*
 * Extension functions give a line chart, its legend, its axes and its data sets one fixed look:
 * resource colours, fixed widths and sizes, a hidden right Y axis and the multi-line X-axis
 * renderer. A caller applies the chart-level settings, then configures each component. The
 * renderer is built around the chart's own XAxis instance, so later changes from
 * XAxis.applyConfigs reach it. Every data set is bound to the left axis, which matches the left
 * transformer handed to that renderer. Data set colours come either from a sensor attribute or
 * from a DataSetStyle.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail.sensor

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.haTab.device.deviceDetail.sensor.SensorHistoryFragment.SensorAttributes
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.chart.DataSetStyle
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.utils.ColorTemplate

fun LineChart.applyConfigs() {
    description.text = ""
    setTouchEnabled(false)
    isDragEnabled = true
    setScaleEnabled(true)
    setDrawGridBackground(false)
    setHighlightPerDragEnabled(false)
    // An empty string means a chart without data shows no placeholder message.
    setNoDataText("")
    setDrawBorders(true)
    setBorderColor(getColor(context, R.color.grid_line_color))
    setBorderWidth(1f)
    // 自定义底部的X轴，以支持换行显示。
    setXAxisRenderer(AQSXAxisRenderer(viewPortHandler, xAxis, getTransformer(YAxis.AxisDependency.LEFT)))
    // These add padding around the plot area, in the library's dp-based units, beyond what it
    // computes for labels and legend.
    extraBottomOffset = 10f
    extraLeftOffset = 10f
    extraRightOffset = 10f
}

fun Legend.applyConfigs(context: Context) {
    form = Legend.LegendForm.SQUARE
    verticalAlignment = Legend.LegendVerticalAlignment.TOP
    horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
    orientation = Legend.LegendOrientation.HORIZONTAL
    // The negative offset pulls the top-aligned legend closer to the chart's upper edge.
    yOffset = -5f
    textSize = 11f
    textColor = getColor(context, R.color.legend_text_color)
    setDrawInside(false)
}

fun XAxis.applyConfigs(context: Context) {
    position = XAxis.XAxisPosition.BOTTOM
    gridColor = getColor(context, R.color.grid_line_color)
    textColor = getColor(context, R.color.xaxis_label_color)
    // The sp value goes through the helper because the library's textSize setter treats its
    // argument as dp.
    textSize = spToDp(context, 7)
    axisLineColor = getColor(context, R.color.grid_line_color)
    axisLineWidth = 1f
    gridLineWidth = 1f
    setDrawAxisLine(true)
    setDrawGridLines(true)
    // Granularity is switched on at the library default interval, so zooming in cannot produce X
    // labels closer together than that interval.
    isGranularityEnabled = true
}

fun YAxis.applyLeftConfigs(context: Context) {
    setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
    gridColor = getColor(context, R.color.grid_line_color)
    textColor = getColor(context, R.color.yaxis_left_label_color)
    textSize = spToDp(context, 9)
    axisLineColor = getColor(context, R.color.grid_line_color)
    axisLineWidth = 1f
    gridLineWidth = 1f
    setDrawGridLines(true)
    isGranularityEnabled = true
}

/**
 * The right axis is turned off because every data set configured here depends on the left axis.
 */
fun YAxis.applyRightConfigs() {
    isEnabled = false
}

fun LineDataSet.applyConfigs(context: Context, attribute: SensorAttributes) {
    axisDependency = YAxis.AxisDependency.LEFT

    // Each supported attribute maps to its own pair of line and point colours, and CO2 uses the
    // default pair.
    when (attribute) {
        SensorAttributes.CO2 -> {
            color = getColor(context, R.color.data_set_default_lines_color)
            setCircleColor(getColor(context, R.color.data_set_default_points_color))
        }
        SensorAttributes.TEMPERATURE -> {
            color = getColor(context, R.color.data_set_temperature_lines_color)
            setCircleColor(getColor(context, R.color.data_set_temperature_points_color))
        }
        SensorAttributes.PM2_5 -> {
            color = getColor(context, R.color.data_set_pm_2_5_lines_color)
            setCircleColor(getColor(context, R.color.data_set_pm_2_5_points_color))
        }
        SensorAttributes.HUMIDITY -> {
            color = getColor(context, R.color.data_set_humidity_lines_color)
            setCircleColor(getColor(context, R.color.data_set_humidity_points_color))
        }
        SensorAttributes.LUX -> {
            color = getColor(context, R.color.data_set_lux_lines_color)
            setCircleColor(getColor(context, R.color.data_set_lux_points_color))
        }
        SensorAttributes.ENERGY_CONSUMED -> {
            color = getColor(context, R.color.data_set_energy_lines_color)
            setCircleColor(getColor(context, R.color.data_set_energy_points_color))
        }
        else -> {
            // Any attribute without a branch fails here at configuration time, so a new
            // SensorAttributes value needs its own colour case.
            throw RuntimeException("[LineDataSet] Need to add color settings for SensorAttributes.")
        }
    }

    lineWidth = 2f
    circleRadius = 5f
    setDrawCircles(true)
    setDrawCircleHole(false)
    // Values are not drawn, so valueTextColor only shows if value drawing is turned on later.
    setDrawValues(false)
    valueTextColor = ColorTemplate.getHoloBlue()
}

/**
 * This variant keeps the fixed parts of the attribute-based one: left axis, solid circles and no
 * values. Colours, widths and radius come from the given style instead of resources.
 */
fun LineDataSet.applyConfigs(style: DataSetStyle) {
    axisDependency = YAxis.AxisDependency.LEFT
    color = style.color
    setCircleColor(style.circleColor)
    lineWidth = style.lineWidth
    circleRadius = style.circleRadius
    setDrawCircles(true)
    setDrawCircleHole(false)
    setDrawValues(false)
    valueTextColor = style.valueTextColor
}

/**
 * ContextCompat resolves the colour resource against the context's theme where the platform
 * supports it.
 */
private fun getColor(context: Context, @ColorRes colorId: Int): Int {
    return ContextCompat.getColor(context, colorId)
}

private fun spToDp(context: Context, value: Int): Float {
    return UIHelper.mapSpToDp(value, context)
}
