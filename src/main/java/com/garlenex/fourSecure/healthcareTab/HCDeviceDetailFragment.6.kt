/*
 * Shows glucose readings in two forms: a line chart with three series and a table built from a
 * JSON array. A caller passes prebuilt entry lists and a maximum value to updateBGChart. That
 * method styles one data set per list, scales the Y axis from the maximum, and sets the X axis to
 * a minute range taken from mBGStartDate and mBGEndDate. updateBGTable rebuilds mTable from
 * scratch, with a header row followed by one row per JSON object. Both methods use
 * requireContext() and resources, so they throw if the fragment is not attached, and mChart and
 * mTable must be assigned first.
 */
package com.garlenex.fourSecure.healthcareTab

import android.graphics.Color
import android.view.Gravity
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.utils.ColorTemplate
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit

class HCDeviceDetailFragment : PollingCommandFragment() {

    /**
     * Date-only text in "yyyy/MM/dd" form; updateBGChart adds a time to it and parses it, so a
     * null or differently shaped value makes that parse throw ParseException.
     */
    private var mBGStartDate: String? = null
    private var mBGEndDate: String? = null
    /**
     * lateinit: calling either update method before this and mTable are assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mChart: LineChart

    private lateinit var mTable: TableLayout

    @Throws(ParseException::class)
    fun updateBGChart(genValues: ArrayList<Entry>,
                      acValues: ArrayList<Entry>,
                      pcValues: ArrayList<Entry>,
                      qcValues: ArrayList<Entry>,
                      min: Int, max: Int) {
        // The before-meal series comes from acValues. The three sets share every style except
        // colour, and they reuse the sys, dia and pulse chart colours.
        val set1 = LineDataSet(acValues, resources.getString(R.string.v2_de_bg_before_meal))
        set1.axisDependency = YAxis.AxisDependency.LEFT
        set1.color = ContextCompat.getColor(requireContext(), R.color.hc_chart_sys_color)
        set1.valueTextColor = ColorTemplate.getHoloBlue()
        set1.setCircleColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_sys_color))
        set1.lineWidth = 1.5f
        set1.circleRadius = 5f
        // Each point is drawn as a solid 5-unit dot, and per-point numbers are hidden.
        set1.setDrawCircles(true)
        set1.setDrawValues(false)
        set1.fillAlpha = 65
        set1.fillColor = ContextCompat.getColor(requireContext(), R.color.hc_chart_sys_color)
        set1.highLightColor = Color.rgb(244, 117, 117)
        set1.setDrawCircleHole(false)

        // The after-meal series comes from pcValues.
        val set2 = LineDataSet(pcValues, resources.getString(R.string.v2_de_bg_after_meal))
        set2.axisDependency = YAxis.AxisDependency.LEFT
        set2.color = ContextCompat.getColor(requireContext(), R.color.hc_chart_dia_color)
        set2.valueTextColor = ColorTemplate.getHoloBlue()
        set2.setCircleColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_dia_color))
        set2.lineWidth = 1.5f
        set2.circleRadius = 5f
        set2.setDrawCircles(true)
        set2.setDrawValues(false)
        set2.fillAlpha = 65
        set2.fillColor = ContextCompat.getColor(requireContext(), R.color.hc_chart_dia_color)
        set2.highLightColor = Color.rgb(244, 177, 117)
        set2.setDrawCircleHole(false)

        // The general series comes from genValues.
        val set3 = LineDataSet(genValues, resources.getString(R.string.v2_de_bg_general))
        set3.axisDependency = YAxis.AxisDependency.LEFT
        set3.color = ContextCompat.getColor(requireContext(), R.color.hc_chart_pulse_color)
        set3.valueTextColor = ColorTemplate.getHoloBlue()
        set3.setCircleColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_pulse_color))
        set3.lineWidth = 1.5f
        set3.circleRadius = 5f
        set3.setDrawCircles(true)
        set3.setDrawValues(false)
        set3.fillAlpha = 65
        set3.fillColor = ContextCompat.getColor(requireContext(), R.color.hc_chart_pulse_color)
        set3.highLightColor = Color.rgb(244, 177, 117)
        set3.setDrawCircleHole(false)

        //data set
        val data = LineData(set1, set2, set3)
        data.setValueTextColor(ContextCompat.getColor(requireContext(), R.color.item_title))
        data.setValueTextSize(9f)

        //axis left
        val maxValue = ((max / 50) + 1) * 50
        val yAxisLeft = mChart.axisLeft
        yAxisLeft.granularity = 1f
        yAxisLeft.axisLineWidth = 1.0f
        yAxisLeft.gridLineWidth = 1.0f
        yAxisLeft.axisLineColor = ContextCompat.getColor(requireContext(), R.color.hc_chart_border_color)
        yAxisLeft.gridColor = ContextCompat.getColor(requireContext(), R.color.hc_chart_border_color)
        // Forcing exactly 4 evenly spaced labels between 0 and maxValue. With maxValue 150, the
        // labels are 0, 50, 100 and 150.
        yAxisLeft.setLabelCount(4, true)
        yAxisLeft.setAxisMaxValue(maxValue.toFloat())
        yAxisLeft.setAxisMinValue(0f)

        //start and end time
        val formatter = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())
        // If mBGStartDate is null, the Kotlin template produces "null 00:00:00", which this
        // pattern rejects with ParseException.
        val startTime = formatter.parse("$mBGStartDate 00:00:00")
        val endTime = formatter.parse("$mBGEndDate 23:59:59")
        // The X axis counts minutes since the epoch. Entry x values must use the same minute
        // scale, or they fall outside the visible range.
        val startMin = TimeUnit.MILLISECONDS.toMinutes(startTime.time)
        // The end is the last second of the end date plus 60 minutes, which leaves an hour of room
        // after the final day.
        val endMin = TimeUnit.MILLISECONDS.toMinutes(endTime.time) + 60

        //x Axis
        mChart.xAxis.axisMinimum = startMin.toFloat()
        mChart.xAxis.axisMaximum = endMin.toFloat()

        mChart.xAxis.axisLineWidth = 1.0f
        mChart.xAxis.gridLineWidth = 1.0f
        mChart.xAxis.axisLineColor = ContextCompat.getColor(requireContext(), R.color.hc_chart_border_color)
        mChart.xAxis.gridColor = ContextCompat.getColor(requireContext(), R.color.hc_chart_border_color)
        // The label count comes from measureLabelCount with both parsed times and the axis. The
        // true flag forces exactly that many labels across the range.
        val labelCount = measureLabelCount(startTime!!, endTime!!, mChart.xAxis)
        mChart.xAxis.setLabelCount(labelCount, true)
        // Labels are never spaced closer than 5 minutes apart.
        mChart.xAxis.granularity = 5f

        // set data
        mChart.data = data

        // do not forget to refresh the chart
        mChart.notifyDataSetChanged()
        // notifyDataSetChanged makes the chart recompute its bounds from the new data, and
        // invalidate then redraws it. Without these two calls the old drawing would stay on
        // screen.
        mChart.invalidate()
    }

    @Throws(ParseException::class, JSONException::class)
    fun updateBGTable(jsonData: JSONArray) {
        // Clears the previous header and rows so that repeated calls do not stack duplicate
        // tables.
        mTable.removeAllViews()

        val tableParams = TableLayout.LayoutParams()
        val table = TableLayout(requireContext())
        table.setBackgroundColor(Color.TRANSPARENT)
        val leftCellParams = TableRow.LayoutParams(
            TableRow.LayoutParams.FILL_PARENT,
            TableRow.LayoutParams.WRAP_CONTENT
        ).apply {
            // Each cell has a 1-pixel margin. The row's stroke colour shows through these gaps as
            // grid lines between cells. With weight 1, the time column takes all width the
            // fixed-width columns leave over.
            setMargins(1, 1, 1, 1)
            weight = 1f
        }
        // Used for the type and value columns, whose fixed widths come from the dimension
        // resources set on each TextView.
        val centerCellParams = TableRow.LayoutParams(
            TableRow.LayoutParams.WRAP_CONTENT,
            TableRow.LayoutParams.WRAP_CONTENT ).apply {
            setMargins(1, 1, 1, 1)
        }

        //Head
        val row = TableRow(requireContext()).apply {
            // This background is only visible in the 1-pixel gaps between cells, where it draws
            // the cell borders.
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.stroke_tb_cell))
        }
        row.addView(TextView(requireContext()).apply {
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_background_color))
            setTextColor(ContextCompat.getColor(requireContext(), R.color.item_title))
            textSize = 12f
            // Height and padding come from dimension resources, so the header and data rows line
            // up.
            height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
            gravity = (Gravity.START or Gravity.CENTER_VERTICAL)
            text = resources.getString(R.string.v2_time)
            setPadding(resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0, resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0)
        }, leftCellParams)
        row.addView(TextView(requireContext()).apply {
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_background_color))
            setTextColor(ContextCompat.getColor(requireContext(), R.color.item_title))
            textSize = 12f
            height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
            width = resources.getDimensionPixelSize(R.dimen.hc_title_center_width)
            gravity = Gravity.CENTER
            text = resources.getString(R.string.v2_de_bg_time_to_check)
        }, centerCellParams)
        row.addView(TextView(requireContext()).apply {
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_background_color))
            setTextColor(ContextCompat.getColor(requireContext(), R.color.item_title))
            textSize = 12f
            height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
            width = resources.getDimensionPixelSize(R.dimen.hc_title_single_width)
            gravity = Gravity.CENTER
            text = resources.getString(R.string.v2_de_bg_unit)
        }, centerCellParams)
        // The header has three columns: time, time of check, and unit. Every data row below
        // follows the same column order and uses the same layout params.
        mTable.addView(row, tableParams)

        //items
        for (idx in 0 until jsonData.length()) {
            //parse date
            val informer = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            // Each element is cast to JSONObject. A non-object element throws ClassCastException.
            val item = jsonData[idx] as JSONObject
            // getString throws JSONException when the key is missing, which aborts the rest of the
            // table build.
            val glucoseType = item.getString("glucose_ty")
            val glucoseValue = item.getString("glucose")
            val dateTime = informer.parse(item.getString("datetime"))
            // Times are shown to the minute, for example 2020/01/01 08:30, so seconds and
            // milliseconds are dropped.
            val formatter = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
            //create view
            val newRow = TableRow(requireContext()).apply {
                setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.stroke_tb_cell))
            }
            newRow.addView(TextView(requireContext()).apply {
                setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_date_background_color))
                setTextColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_date_text_color))
                textSize = 12f
                height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
                gravity = (Gravity.START or Gravity.CENTER_VERTICAL)
                text = formatter.format(dateTime)
                setPadding(resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0, resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0)
            }, leftCellParams)
            newRow.addView(TextView(requireContext()).apply {
                setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_date_background_color))
                setTextColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_date_text_color))
                textSize = 12f
                height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
                width = resources.getDimensionPixelSize(R.dimen.hc_title_center_width)
                gravity = Gravity.CENTER
                // Maps the type code to a label: "1" is before meal, "2" is after meal, "3" is
                // quality control and "4" is general. Any other code shows "-".
                text = if (null != glucoseType) when (glucoseType) {
                    "1" -> resources.getString(R.string.v2_de_bg_before_meal)
                    "2" -> resources.getString(R.string.v2_de_bg_after_meal)
                    "3" -> resources.getString(R.string.v2_de_bg_quality_control)
                    "4" -> resources.getString(R.string.v2_de_bg_general)
                    else -> "-"
                } else "-"
            }, centerCellParams)
            newRow.addView(TextView(requireContext()).apply {
                setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_date_background_color))
                setTextColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_date_text_color))
                textSize = 12f
                height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
                width = resources.getDimensionPixelSize(R.dimen.hc_title_single_width)
                gravity = Gravity.CENTER
                // The value is shown exactly as received, with no formatting or unit conversion.
                text = glucoseValue
            }, centerCellParams)
            // Rows are added in array order, so the table order follows the order of the JSON
            // data.
            mTable.addView(newRow, tableParams)

            // prepare to next
            if (idx == jsonData.length() - 1) break
        }
    }
}
