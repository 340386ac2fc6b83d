/*
 * Renders one healthcare device's readings for a chosen date range as a line chart and as a
 * two-column table of time and value. updateDeviceChart takes chart entries plus a value range,
 * builds a single dataset, and sets the X axis in minutes since the epoch from mBGStartDate to
 * mBGEndDate. It hands the X axis to measureLabelCount, which picks the label count and may push
 * the axis maximum further out. updateDeviceTable rebuilds mTable from a JSON array, choosing
 * which fields to read and which units to show from mType and the GlobalInfo format settings.
 * mChart, mTable, mType and both date strings must be set before either update method is called.
 */
package com.garlenex.fourSecure.healthcareTab

import android.graphics.Color
import android.view.Gravity
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.haTab.device.ThermostatController
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.utils.ColorTemplate
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Both update methods write into the lateinit mChart and mTable, so these must be assigned before
 * either is called, or Kotlin throws UninitializedPropertyAccessException.
 */
class HCDeviceDetailFragment : PollingCommandFragment(){

    //====== Layout widgets ======
    lateinit var mChart: LineChart
    /**
     * Cleared and refilled on every call to updateDeviceTable, so it only ever shows the latest
     * JSON array.
     */
    lateinit var mTable: TableLayout

    //===== Instance members  ======
    private val axisFarenheitFormatter: ValueFormatter = AxisFarenheitFormatter()
    /**
     * Sent as "area" in the queryUserData request body; with org.json a null value removes the key
     * rather than sending a JSON null.
     */
    private var mDeviceArea: String? = null
    private var mDeviceZone: String? = null
    /**
     * Expected as "yyyy/MM/dd", because updateDeviceChart appends a time and parses it with
     * "yyyy/MM/dd HH:mm:ss"; a null here becomes the text "null 00:00:00" and the parse throws
     * ParseException.
     */
    private var mBGStartDate: String? = null
    private var mBGEndDate: String? = null
    /**
     * Compared against the "device_type.*" strings; an empty or unknown type gives an empty chart
     * label, an empty value header and no table rows.
     */
    private var mType: String = ""

    companion object {
        /**
         * The weight format (GlobalInfo.sWeightFormat) that shows weights in pounds.
         */
        private val WEIGHT_UNIT_LB = "lb"
    }

    /**
     * Entry x values must use the same minutes-since-epoch unit as the axis bounds set below, or
     * points fall outside the visible range; throws ParseException when either date string cannot
     * be parsed.
     */
    @Throws(ParseException::class)
    fun updateDeviceChart(deviceValue: ArrayList<Entry>, min: Int, max: Int) {

        // Used as the dataset's legend label; only the thermometer and weight-scale types get
        // text, so a pvt chart has an empty label.
        var chartLabel = ""
        if (mType == "device_type.ear_thermometer") {
            chartLabel = resources.getString(R.string.v2_temperature)
        } else if (mType == "device_type.weight_scale") {
            chartLabel = resources.getString(R.string.v2_de_weight)
        }

        val set1 = LineDataSet(deviceValue, chartLabel)
        set1.axisDependency = YAxis.AxisDependency.LEFT
        // context!! throws NullPointerException if this is called while the fragment is detached;
        // the same holds for every context!! below.
        set1.color = ContextCompat.getColor(this.context!!, R.color.hc_chart_pulse_color)
        set1.setValueTextColor(ColorTemplate.getHoloBlue())
        set1.setCircleColor(ContextCompat.getColor(this.context!!, R.color.hc_chart_pulse_color))
        set1.lineWidth = 1f
        set1.circleRadius = 6f
        set1.setDrawCircles(true)
        set1.setDrawValues(false)
        set1.fillAlpha = 65
        set1.fillColor = ContextCompat.getColor(this.context!!, R.color.hc_chart_pulse_color)
        set1.highLightColor = Color.rgb(244, 177, 117)
        set1.setDrawCircleHole(false)

        // create a data object with the datasets
        val data = LineData(set1)
        data.setValueTextColor(ContextCompat.getColor(this.context!!, R.color.item_title))
        data.setValueTextSize(9f)
        val axisLeft = mChart.axisLeft
        axisLeft.granularity = 1f
        axisLeft.axisLineWidth = 1f
        axisLeft.gridLineWidth = 1f
        axisLeft.axisLineColor = ContextCompat.getColor(this.context!!, R.color.hc_chart_border_color)
        axisLeft.gridColor = ContextCompat.getColor(this.context!!, R.color.hc_chart_border_color)
        // Forced mode places exactly four evenly spaced labels from min to max; for example, min
        // 30 and max 42 label 30, 34, 38 and 42.
        axisLeft.setLabelCount(4, true)
        axisLeft.axisMaximum = max.toFloat()
        axisLeft.axisMinimum = min.toFloat()
        // Only thermometer charts get the custom left-axis formatter; the other types keep the
        // chart's default labels.
        if (mType == "device_type.ear_thermometer") {
            axisLeft.valueFormatter = axisFarenheitFormatter
        }

        //init Chart
        val durationFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())
        // The start is pinned to midnight and the end to 23:59:59, so the whole last day falls
        // inside the axis.
        val startDate: Date? = durationFormat.parse(mBGStartDate + " 00:00:00")
        val endDate: Date? = durationFormat.parse(mBGEndDate + " 23:59:59")
        // Minutes rather than milliseconds keep the axis numbers small enough for the chart's
        // float values; even so, present-day values above 2^24 (about 16.7 million) are spaced 2
        // minutes apart as floats.
        val mChartXaxisMinimum = TimeUnit.MILLISECONDS.toMinutes(startDate!!.time)
        // The extra 60 minutes leaves an hour of margin after the end of the last day;
        // measureLabelCount adds the same margin when it extends the axis.
        val mChartXaxisMaximum = TimeUnit.MILLISECONDS.toMinutes(endDate!!.time) + 60
        val daysFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
        var labelFormat: SimpleDateFormat
        when (GlobalInfo.sUserInfo.mDateFormat) {
            //Y-M-D
            0 -> labelFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
            //D-M-Y
            1 -> labelFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            //M-D-Y
            2 -> labelFormat = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
        }

        //Config X-axis
        val calendar = Calendar.getInstance()
        calendar.time = startDate
        calendar.time = endDate
        // These bounds must be set before measureLabelCount runs, because it may overwrite the
        // maximum with a later day and running it first would lose that extension.
        mChart.xAxis.axisMinimum = mChartXaxisMinimum.toFloat()
        mChart.xAxis.axisMaximum = mChartXaxisMaximum.toFloat()
        mChart.xAxis.axisLineWidth = 1f
        mChart.xAxis.gridLineWidth = 1f
        mChart.xAxis.axisLineColor = ContextCompat.getColor(this.context!!, R.color.hc_chart_border_color)
        mChart.xAxis.gridColor = ContextCompat.getColor(this.context!!, R.color.hc_chart_border_color)
        val xAxis = mChart.xAxis
        // Returns the label count and, as a side effect, may move xAxis.mAxisMaximum so that the
        // day span divides evenly.
        val labelCount = measureLabelCount(startDate, endDate, xAxis)
        // Forced mode spaces exactly labelCount labels evenly between the axis bounds, including
        // both ends.
        mChart.xAxis.setLabelCount(labelCount, true)
        mChart.xAxis.granularity = 5f
        //Set chart data
        mChart.data = data

        // The chart must be told that its data changed before invalidate, or it redraws with stale
        // bounds and offsets.
        mChart.notifyDataSetChanged()
        // call this method to refresh the graph
        mChart.invalidate()
    }

    /**
     * Throws JSONException when an element lacks the field its device type needs, so one malformed
     * element stops the rest of the table from being built.
     */
    @Throws(JSONException::class)
    fun updateDeviceTable(jsonData: JSONArray) {

        // All old rows, including the previous header, are removed first, so repeated calls never
        // stack duplicate rows.
        mTable.removeAllViews()
        val tableParam = TableLayout.LayoutParams()
        //Create table
        val tableLayout = TableLayout(this.context)
        tableLayout.setBackgroundColor(Color.TRANSPARENT)

        // Weight 1 lets the time column take whatever width the fixed-width value column leaves
        // over.
        val rowParamTd = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
        rowParamTd.setMargins(1, 1, 1, 1)
        rowParamTd.weight = 1f

        // The value column keeps wrap_content parameters because each of its text views is given
        // an explicit width from hc_title_right_width.
        val rowParamHeader = TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT)
        rowParamHeader.setMargins(1, 1, 1, 1)

        //table header
        var tableHeaderRow = TableRow(this.context!!)
        tableHeaderRow.setBackgroundColor(ContextCompat.getColor(this.context!!, R.color.stroke_tb_cell))

        var textHeaderTime = TextView(context!!)
        textHeaderTime.setBackgroundColor(ContextCompat.getColor(this.context!!, R.color.hc_chart_label_background_color))
        textHeaderTime.setTextColor(ContextCompat.getColor(this.context!!, R.color.item_title))
        textHeaderTime.textSize = 12f
        textHeaderTime.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        textHeaderTime.height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
        textHeaderTime.text = resources.getString(R.string.v2_time)
        textHeaderTime.setPadding(resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0, resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0)
        tableHeaderRow.addView(textHeaderTime, rowParamTd)

        var textHeaderValueTitle = TextView(context!!)
        var deviceName = ""
        when (mType) {
            "device_type.weight_scale" -> {
                // Any sWeightFormat other than "lb" shows the kilogram unit.
                val strWeightUnit = if (GlobalInfo.sWeightFormat == WEIGHT_UNIT_LB) resources.getString(R.string.v2_de_weight_lb) else resources.getString(R.string.v2_de_weight_kg)
                deviceName = resources.getString(R.string.v2_de_weight) + " (" + strWeightUnit + ")"
            }
            "device_type.pvt" -> {
                deviceName = resources.getString(R.string.v2_hd_event)
            }
            "device_type.ear_thermometer" -> {
                var strUnit = resources.getString(R.string.v2_degree_c)
                // Any sTempertureFormat other than "F" shows degrees Celsius.
                if (GlobalInfo.sTempertureFormat == "F") strUnit = resources.getString(R.string.v2_degree_f)
                deviceName = resources.getString(R.string.v2_temperature) + " (" + strUnit + ")"
            }
            else -> {
            }
        }

        textHeaderValueTitle!!.setBackgroundColor(ContextCompat.getColor(this.context!!, R.color.hc_chart_label_background_color))
        textHeaderValueTitle!!.setTextColor(ContextCompat.getColor(this.context!!, R.color.item_title))
        textHeaderValueTitle!!.textSize = 12f
        textHeaderValueTitle!!.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        textHeaderValueTitle!!.height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
        textHeaderValueTitle!!.width = resources.getDimensionPixelSize(R.dimen.hc_title_right_width)
        textHeaderValueTitle!!.text = deviceName
        textHeaderValueTitle!!.setPadding(resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0, 0, 0)
        tableHeaderRow.addView(textHeaderValueTitle, rowParamHeader)

        mTable.addView(tableHeaderRow, tableParam)

        // An empty array leaves only the header row in the table.
        for (index in 0 until jsonData.length()) {
            var updateTime = ""
            var strWeight = ""
            var strTemperture = ""
            var strPvtCid = ""
            var strPvtEventTime = ""
            // The 'Z' is matched as a literal character, so the timestamp is read in the
            // formatter's default time zone, and text with no milliseconds fails to parse.
            val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            // The cast throws ClassCastException if an array element is not a JSON object.
            val jsonObject = jsonData.get(index) as JSONObject
            //read the value and its time for this device type
            when {
                mType == "device_type.weight_scale" -> {
                    strWeight = jsonObject.getString("weight")
                    updateTime = jsonObject.getString("datetime")
                    // Weights are read as given and replaced by convertKGtoLB's result only when
                    // the user's format is "lb".
                    if (GlobalInfo.sWeightFormat == WEIGHT_UNIT_LB) {
                        strWeight = ThermostatController.convertKGtoLB(strWeight).toString()
                    }
                }
                // Pvt records carry no "datetime"; their time comes from "event_time" and the
                // value column shows "cid_trans".
                mType == "device_type.pvt" -> {
                    strPvtCid = jsonObject.getString("cid_trans")
                    strPvtEventTime = jsonObject.getString("event_time")
                }
                mType == "device_type.ear_thermometer" -> {
                    strTemperture = jsonObject.getString("body_temperature")
                    updateTime = jsonObject.getString("datetime")
                    if (GlobalInfo.sTempertureFormat == "F") {
                        // The temperature is replaced by converCtoFregular's result only when the
                        // user's format is "F".
                        strTemperture = ThermostatController.converCtoFregular(strTemperture).toString()
                    }
                }
                else -> {
                }
            }

            var strUpdateTime = ""
            when {
                // The branch is chosen by which value string is non-empty, checked in the order
                // pvt, temperature, weight, so a record whose value field is an empty string is
                // skipped without a row.
                strPvtCid != "" -> {
                    //format strPvtEventTime
                    var displayFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                    try {
                        val date = formatter.parse(strPvtEventTime)
                        // Date-format codes 0, 1 and 2 pick the field order; any other code keeps
                        // the year-first default set just above.
                        when (GlobalInfo.sUserInfo.mDateFormat) {
                            //Y-M-D
                            0 -> displayFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                            //D-M-Y
                            1 -> displayFormat = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
                            //M-D-Y
                            2 -> displayFormat = SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault())
                        }
                        strUpdateTime = displayFormat.format(date)
                    } catch (ex: ParseException) {
                        ex.printStackTrace()
                        // An unparseable time is shown as "-", not dropped, so the row still
                        // appears.
                        strUpdateTime = "-"
                    }

                    //add row
                    var tbRow = TableRow(this.context!!)
                    tbRow.setBackgroundColor(ContextCompat.getColor(this.context!!, R.color.stroke_tb_cell))

                    //time
                    var textViewTime = TextView(context!!)
                    textViewTime.setBackgroundColor(ContextCompat.getColor(this.context!!, R.color.hc_chart_label_device_background_color))
                    textViewTime.setTextColor(ContextCompat.getColor(this.context!!, R.color.hc_chart_label_date_text_color))
                    textViewTime.textSize = 12f
                    textViewTime.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    textViewTime.height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
                    textViewTime.text = strUpdateTime
                    textViewTime.setPadding(resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0, resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0)
                    tbRow.addView(textViewTime, rowParamTd)

                    //cid
                    var tv = TextView(context!!)
                    tv.setBackgroundColor(ContextCompat.getColor(this.context!!, R.color.hc_chart_label_device_background_color))
                    tv.setTextColor(ContextCompat.getColor(this.context!!, R.color.hc_chart_label_date_text_color))
                    tv.textSize = 12f
                    tv.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    tv.height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
                    tv.width = resources.getDimensionPixelSize(R.dimen.hc_title_right_width)
                    tv.text = strPvtCid
                    tv.setPadding(resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0, 0, 0)
                    tbRow.addView(tv, rowParamHeader)

                    mTable.addView(tbRow, tableParam)
                }
                // Temperature rows show the value already converted to Fahrenheit when that format
                // is selected above.
                strTemperture != "" -> {
                    //format strDate
                    var displayFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                    try {
                        val date = formatter.parse(updateTime)
                        when (GlobalInfo.sUserInfo.mDateFormat) {
                            //Y-M-D
                            0 -> displayFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                            //D-M-Y
                            1 -> displayFormat = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
                            //M-D-Y
                            2 -> displayFormat = SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault())
                        }
                        strUpdateTime = displayFormat.format(date)
                    } catch (ex: ParseException) {
                        ex.printStackTrace()
                        // As with pvt rows, an unparseable time is shown as "-" and the row is
                        // still added.
                        strUpdateTime = "-"
                    }

                    //add row
                    var tbRow = TableRow(this.context!!)
                    tbRow.setBackgroundColor(ContextCompat.getColor(this.context!!, R.color.stroke_tb_cell))

                    //time
                    var textViewTime = TextView(context!!)
                    textViewTime.setBackgroundColor(ContextCompat.getColor(this.context!!, R.color.hc_chart_label_device_background_color))
                    textViewTime.setTextColor(ContextCompat.getColor(this.context!!, R.color.hc_chart_label_date_text_color))
                    textViewTime.textSize = 12f
                    textViewTime.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    textViewTime.height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
                    textViewTime.text = strUpdateTime
                    textViewTime.setPadding(resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0, resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0)
                    tbRow.addView(textViewTime, rowParamTd)

                    //value
                    var tv = TextView(context!!)
                    tv.setBackgroundColor(ContextCompat.getColor(this.context!!, R.color.hc_chart_label_device_background_color))
                    tv.setTextColor(ContextCompat.getColor(this.context!!, R.color.hc_chart_label_date_text_color))
                    tv.textSize = 12f
                    tv.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    tv.height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
                    tv.width = resources.getDimensionPixelSize(R.dimen.hc_title_right_width)
                    tv.text = strTemperture
                    tv.setPadding(resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0, 0, 0)
                    tbRow.addView(tv, rowParamHeader)

                    mTable.addView(tbRow, tableParam)
                }
                // Weight rows show the value already converted to pounds when that format is
                // selected above.
                strWeight != "" -> {
                    //format strDate
                    var displayFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                    try {
                        val date = formatter.parse(updateTime)
                        when (GlobalInfo.sUserInfo.mDateFormat) {
                            //Y-M-D
                            0 -> displayFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                            //D-M-Y
                            1 -> displayFormat = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
                            //M-D-Y
                            2 -> displayFormat = SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault())
                        }
                        strUpdateTime = displayFormat.format(date)
                    } catch (ex: ParseException) {
                        ex.printStackTrace()
                        // As in the other branches, an unparseable time is shown as "-" and the
                        // row is still added.
                        strUpdateTime = "-"
                    }

                    //add row
                    var tbRow = TableRow(this.context!!)
                    tbRow.setBackgroundColor(ContextCompat.getColor(this.context!!, R.color.stroke_tb_cell))

                    //time
                    var textViewTime = TextView(context!!)
                    textViewTime.setBackgroundColor(ContextCompat.getColor(this.context!!, R.color.hc_chart_label_device_background_color))
                    textViewTime.setTextColor(ContextCompat.getColor(this.context!!, R.color.hc_chart_label_date_text_color))
                    textViewTime.textSize = 12f
                    textViewTime.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    textViewTime.height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
                    textViewTime.text = strUpdateTime
                    textViewTime.setPadding(resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0, resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0)
                    tbRow.addView(textViewTime, rowParamTd)

                    //value
                    var tv = TextView(context!!)
                    tv.setBackgroundColor(ContextCompat.getColor(this.context!!, R.color.hc_chart_label_device_background_color))
                    tv.setTextColor(ContextCompat.getColor(this.context!!, R.color.hc_chart_label_date_text_color))
                    tv.textSize = 12f
                    tv.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    tv.height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
                    tv.width = resources.getDimensionPixelSize(R.dimen.hc_title_right_width)
                    tv.text = strWeight
                    tv.setPadding(resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0, 0, 0)
                    tbRow.addView(tv, rowParamHeader)

                    mTable.addView(tbRow, tableParam)
                }
                else -> {
                }
            }
            if (index == jsonData.length()-1) break
        }
    }

    /**
     * Works from the float day span: below 7 days there is one interval per day, up to 14 days one
     * per two days, and beyond that one per week. For example, a 7-day range spans about 6.99999
     * days, giving 6 + 2 = 8 labels.
     */
    private fun measureLabelCount(startDate: Date, endDate: Date, xAxis: XAxis): Int{
        // The span ends at 23:59:59, so a whole-day range comes out just under a whole number;
        // toInt then gives one less than the number of calendar days.
        val days = (endDate.getTime() - startDate.getTime()) / (1000f * 3600 * 24)
        var labelCount = days.toInt()
        if(days < 7){
            labelCount = days.toInt()
        }else{
            // day mod 2 or day mod 7
            if(days <= 14){
                // Example: a 9-day range gives toInt 8, and (8 + 1) % 2 = 1, so the end is pushed
                // out by 2 - 1 = 1 day; the label count is 8 / 2 + 2 = 6.
                if((days.toInt() + 1) % 2 != 0){
                    // extend the axis maximum so the day span divides evenly
                    val calendarxAxisMaximum = Calendar.getInstance()
                    calendarxAxisMaximum.time = endDate
                    val newDate = 2 - (days.toInt() + 1) % 2
                    calendarxAxisMaximum.add(Calendar.DAY_OF_MONTH, newDate)
                    // Writes the axis field directly, replacing the maximum set in
                    // updateDeviceChart; it adds the same 60-minute margin so both paths end the
                    // same way.
                    xAxis.mAxisMaximum = (TimeUnit.MILLISECONDS.toMinutes(calendarxAxisMaximum.timeInMillis) + 60).toFloat()
                }
                labelCount = days.toInt() / 2
            }else if(days > 14){
                // Example: a 30-day range gives toInt 29, and 30 % 7 = 2, so the end is pushed out
                // by 5 days to reach a multiple of 7; the label count is 29 / 7 + 2 = 6.
                if((days.toInt() + 1) % 7 != 0){
                    val calendarxAxisMaximum = Calendar.getInstance()
                    calendarxAxisMaximum.time = endDate
                    val newDate = 7 - (days.toInt() + 1) % 7
                    calendarxAxisMaximum.add(Calendar.DAY_OF_MONTH, newDate)
                    xAxis.mAxisMaximum = (TimeUnit.MILLISECONDS.toMinutes(calendarxAxisMaximum.timeInMillis) + 60).toFloat()
                }
                labelCount = days.toInt() / 7
            }else{
                return 0
            }
        }
        // Two labels are added to the interval count in every path that reaches here; for a 14-day
        // range this gives 13 / 2 + 2 = 8.
        labelCount += 2
        return  labelCount
    }


    /**
     * Builds a request body from the stored area and zone and sends MEDICAL_GET_USER with the
     * global token, handing both listeners this fragment as their outer reference.
     */
    private fun queryUserData(){

        val dataJSON = JSONObject()
        dataJSON.put("area", mDeviceArea)
        dataJSON.put("zone", mDeviceZone)

        sendRESTCommand(HomePortalCommands.MEDICAL_GET_USER, GlobalInfo.sToken, dataJSON,
                userResponseListener(this, true), userErrorListener(this, true, HomePortalCommands.MEDICAL_GET_USER),
                true, null)
    }


    /**
     * Overrides the error hook with an empty body, so a failed user query triggers nothing in this
     * fragment beyond what VolleyErrorListener itself does.
     */
    private class userErrorListener : VolleyErrorListener {
        /**
         * Passes the fragment, the progress-dialog flag and the command name straight to the base
         * VolleyErrorListener.
         */
        constructor(outerclass: CommandFragment, mShowProgressDialog: Boolean, mCommandName: String) : super(outerclass, mShowProgressDialog, mCommandName) {}

        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            //do nothing
        }
    }
}
