/*
 * Fetches a device's medical history from the home portal and shows it as a line chart and a
 * table. queryDeviceData finds the device in MedicalsCenter by area and zone and sends a
 * MEDICAL_GET_HISTORY request. Its response listener runs prepareChartData, updateDeviceChart and
 * updateDeviceTable in that order on the same "data" array. The fields are shared state that the
 * request builders and the chart read. mChart and mTable must be initialized before a response
 * arrives. mBGStartDate and mBGEndDate must already hold "yyyy/MM/dd" dates when the query and
 * chart code run. Every error listener shown leaves onErrorExecute empty.
 */
package com.garlenex.fourSecure.healthcareTab

import android.graphics.Color
import android.view.Gravity
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.haTab.device.deviceDetail.sensor.SensorHistoryFragment
import com.garlenex.fourSecure.models.MedicalsCenter
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.ColorTemplate
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds the chart and table views plus the selected user, device and date-range state that the
 * request builders read; requests go through sendRESTCommand inherited from the polling command
 * base.
 */
class HCDeviceDetailFragment : PollingCommandFragment() {
    private lateinit var mChart: LineChart
    /**
     * Zero-based user index; requests send it one-based, so 0 goes out as "1".
     */
    private var mCurUser: Int = 0
    private lateinit var mTable: TableLayout

    /**
     * Area and zone identify the device both in the MedicalsCenter lookup and in every request
     * body.
     */
    private var mDeviceArea: String? = null
    private var mDeviceZone: String? = null
    /**
     * Blood-pressure range as "yyyy/MM/dd" strings; only queryBPData assigns these, from
     * dateRangeLiveData.
     */
    private var mBPStartDate: String? = null
    private var mBPEndDate: String? = null
    /**
     * These are read as "yyyy/MM/dd" by queryBGData, queryDeviceData and updateDeviceChart, but no
     * method here assigns them, so they must be set first. updateDeviceChart parses them with a
     * matching pattern, and another shape throws ParseException.
     */
    private var mBGStartDate: String? = null
    private var mBGEndDate: String? = null

    /**
     * queryBPData reads this with !! on the value and on both dates, so all three must be non-null
     * before it runs or a NullPointerException is thrown.
     */
    private val dateRangeLiveData = MutableLiveData<SensorHistoryFragment.DateRange>()

    /**
     * Passes the progress-dialog flag and command name up to VolleyErrorListener and adds no
     * handling of its own for blood-pressure request failures.
     */
    private class BPErrorListener(
        outerclass: CommandFragment,
        mShowProgressDialog: Boolean,
        mCommandName: String
    ) :

        VolleyErrorListener(outerclass, mShowProgressDialog, mCommandName) {

        public override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {

        }
    }

    /**
     * Same shape as BPErrorListener, used for blood-sugar requests; its onErrorExecute also does
     * nothing.
     */
    private class BGErrorListener(
        outerclass: CommandFragment,
        mShowProgressDialog: Boolean,
        mCommandName: String
    ) :

        VolleyErrorListener(outerclass, mShowProgressDialog, mCommandName) {

        public override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {

        }
    }

    /**
     * Converts the live-data range to day strings, keeps them in the BP fields, and widens them to
     * whole days. For start S and end E the window is "S 00:00:00" to "E 23:59:59", so both end
     * days are fully covered. The reply is handled by BPResponseListener.
     */
    private fun queryBPData() {
        val params = JSONObject()

        val sdf = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
        mBPStartDate = sdf.format(dateRangeLiveData.value!!.startDate!!)
        mBPEndDate = sdf.format(dateRangeLiveData.value!!.endDate!!)

        params.put("area", mDeviceArea)
        params.put("zone", mDeviceZone)
        // Server users are numbered from one, hence the +1.
        params.put("user", (mCurUser + 1).toString())
        params.put("type", "bp")
        params.put("start_time", mBPStartDate + " 00:00:00")
        params.put("end_time", mBPEndDate + " 23:59:59")

        sendRESTCommand(
            HomePortalCommands.MEDICAL_GET_HISTORY, GlobalInfo.sToken,
            params, BPResponseListener(this, true),
            BPErrorListener(this, true, HomePortalCommands.MEDICAL_GET_HISTORY), true, null)
    }


    /**
     * Builds the same request as queryBPData with type "bs". It reuses the stored BG dates instead
     * of reading dateRangeLiveData, so they reflect whatever was last assigned.
     */
    private fun queryBGData() {
        val params = JSONObject()

        params.put("area", mDeviceArea)
        params.put("zone", mDeviceZone)
        params.put("user", (mCurUser + 1).toString())
        params.put("type", "bs")
        params.put("start_time", mBGStartDate + " 00:00:00")
        params.put("end_time", mBGEndDate + " 23:59:59")

        sendRESTCommand(
            HomePortalCommands.MEDICAL_GET_HISTORY, GlobalInfo.sToken,
            params, BGResponseListener(this, true),
            BGErrorListener(this, true, HomePortalCommands.MEDICAL_GET_HISTORY), true, null)
    }

    /**
     * Returns without sending anything if MedicalsCenter has no entry for the area and zone. Any
     * type other than the oximeter throws NotImplementedError before a request is built. Unlike
     * the BP and BG queries, no "user" parameter is sent.
     */
    private fun queryDeviceData(deviceArea: String, deviceZone: String) {
        val medical = MedicalsCenter.instace.getMedicalByAreaZone(deviceArea, deviceZone) ?: return
        val type = medical.type
        val params = JSONObject()

        // Only oximeter history is supported so far.
        when (type) {
            "device_type.oximeter" -> {
                params.put("area", deviceArea)
                params.put("zone", deviceZone)
                params.put("type", "ox")
                // The oximeter window borrows the BG date fields, the same ones updateDeviceChart
                // later uses for the x-axis bounds.
                params.put("start_time", mBGStartDate + " 00:00:00")
                params.put("end_time", mBGEndDate + " 23:59:59")
            }
            else -> throw NotImplementedError("An operation is not implemented: Type is undefined.")
        }

        val commandName = HomePortalCommands.MEDICAL_GET_HISTORY
        sendRESTCommand(
            commandName, GlobalInfo.sToken,
            params,
            object : VolleyResponseListener(this, true) {
                // Recovers the fragment from referencedFragment and feeds the one "data" array to
                // both views. getJSONArray throws JSONException if the key is missing, so neither
                // view is updated then.
                override fun processResponse(
                    response: JSONObject,
                    referencedFragment: CommandFragment
                ) {
                    val fragment = referencedFragment as HCDeviceDetailFragment
                    val jsonData = response.getJSONArray("data")
                    // The chart gets entries in reversed array order, while updateDeviceTable
                    // below walks the array as received.
                    val entriesMap = fragment.prepareChartData(type, jsonData)
                    fragment.updateDeviceChart(type, entriesMap)
                    fragment.updateDeviceTable(type, jsonData)
                }
            },
            object : VolleyErrorListener(this, true, commandName) {
                override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {

                }
            },
            true, null)
    }

    /**
     * Builds one entry list per series, keyed "spo2" and "hb" for the oximeter; any other type
     * yields an empty map. The quoted 'Z' is matched as literal text, so timestamps are read in
     * the device's default time zone.
     */
    @Throws(ParseException::class, JSONException::class)
    private fun prepareChartData(
        deviceType: String,
        jsonData: JSONArray
    ): Map<String, ArrayList<Entry>> {
        val entriesMap = mutableMapOf<String, ArrayList<Entry>>()
        val currentLocale = Locale.getDefault()
        val parseFormatter =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", currentLocale)

        when (deviceType) {
            "device_type.oximeter" -> {
                val spo2Entries = ArrayList<Entry>()
                val heartRateEntries = ArrayList<Entry>()

                // Entries are added oldest first, the server list is read from its end.
                for (i in 0 until jsonData.length()) {
                    // Index runs backwards: with 3 records, i = 0 reads index 2 and i = 2 reads
                    // index 0.
                    val data = jsonData.getJSONObject(jsonData.length() - 1 - i)
                    // Readings arrive as strings and are converted with toFloat below, so a
                    // non-numeric value throws NumberFormatException and aborts the whole chart
                    // build.
                    val spo2 = data.getString("spo2")
                    val heartRate = data.getString("hb")
                    val datetime = data.getString("datetime")
                    val d = parseFormatter.parse(datetime)
                    // X is whole minutes since the epoch, for example 120000 ms becomes 2f. This
                    // matches the minute-based axis bounds set in updateDeviceChart.
                    val xValue = TimeUnit.MILLISECONDS.toMinutes(d.time).toFloat()
                    spo2Entries.add(
                        Entry(
                            xValue,
                            spo2.toFloat()
                        )
                    )
                    heartRateEntries.add(Entry(xValue, heartRate.toFloat()))
                }
                entriesMap["spo2"] = spo2Entries
                entriesMap["hb"] = heartRateEntries
            }
        }

        return entriesMap
    }

    /**
     * Only the oximeter case creates data sets, two series both on the left axis sharing a fixed
     * 50 to 200 scale. For other types the 0 to 100 range is set but dataSets stays empty, so the
     * chart is left untouched.
     */
    @Throws(ParseException::class)
    fun updateDeviceChart(
        deviceType: String,
        entriesMap: Map<String, ArrayList<Entry>>
    ) {
        var yAxisMin = 0
        var yAxisMax = 0
        val dataSets = ArrayList<ILineDataSet>()

        when (deviceType) {
            "device_type.oximeter" -> {
                yAxisMin = 50
                yAxisMax = 200

                // Relies on prepareChartData having filled both "spo2" and "hb" for this type,
                // which it always does for the oximeter.
                val set1 = LineDataSet(
                    entriesMap["spo2"],
                    getString(R.string.v2_de_po_spo2)
                )

                set1.axisDependency = YAxis.AxisDependency.LEFT
                set1.color = ContextCompat.getColor(context, R.color.hc_chart_sys_color)
                set1.valueTextColor = ColorTemplate.getHoloBlue()
                set1.circleColor = ContextCompat.getColor(context, R.color.hc_chart_sys_color)

                set1.lineWidth = 1.5f
                set1.circleRadius = 5.0f
                set1.setDrawCircles(true)
                set1.setDrawValues(false)
                set1.fillAlpha = 65
                set1.fillColor = ContextCompat.getColor(context, R.color.hc_chart_sys_color)
                set1.highLightColor = Color.rgb(244, 117, 117)
                set1.setDrawCircleHole(false)

                val set2 = LineDataSet(
                    entriesMap["hb"],
                    getString(R.string.v2_de_bp_pulse)
                )

                set2.axisDependency = YAxis.AxisDependency.LEFT
                set2.color = ContextCompat.getColor(context, R.color.hc_chart_dia_color)
                set2.valueTextColor = ColorTemplate.getHoloBlue()
                set2.circleColor = ContextCompat.getColor(context, R.color.hc_chart_dia_color)

                set2.lineWidth = 1.5f
                set2.circleRadius = 5.0f
                set2.setDrawCircles(true)
                set2.setDrawValues(false)
                set2.fillAlpha = 65
                set2.fillColor = ContextCompat.getColor(context, R.color.hc_chart_dia_color)
                set2.highLightColor = Color.rgb(244, 177, 117)
                set2.setDrawCircleHole(false)

                dataSets.add(set1) // add the data sets
                dataSets.add(set2)
            }
            else -> {
                yAxisMin = 0
                yAxisMax = 100

            }
        }

        // create a data object with the data sets
        if (!dataSets.isEmpty()) {
            val data = LineData(dataSets)
            data.setValueTextColor(ContextCompat.getColor(context, R.color.item_title))
            data.setValueTextSize(9f)

            val yAxis = mChart.axisLeft
            yAxis.setGranularity(1.0f)
            yAxis.axisLineWidth = 1.0f
            yAxis.gridLineWidth = 1.0f
            yAxis.axisLineColor = ContextCompat.getColor(context, R.color.hc_chart_border_color)
            yAxis.gridColor = ContextCompat.getColor(context, R.color.hc_chart_border_color)

            // Forcing 4 evenly spaced labels over 50 to 200 puts them at 50, 100, 150 and 200.
            yAxis.setLabelCount(4, true)
            yAxis.axisMaximum = yAxisMax.toFloat()
            yAxis.axisMinimum = yAxisMin.toFloat()

            // The pattern matches the BG date strings plus the appended time, the same suffixes
            // used when the request was built.
            val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())

            // X values are minutes since the epoch; one extra hour of room after the end date.
            val startX = TimeUnit.MILLISECONDS.toMinutes(
                sdf.parse(
                    mBGStartDate + " 00:00:00"
                ).time
            )
            // The end day's 23:59:59 is truncated to minute 23:59, then 60 minutes are added.
            val endX = TimeUnit.MILLISECONDS.toMinutes(
                sdf.parse(
                    mBGEndDate + " 23:59:59"
                ).time
            ) + 60
            mChart.xAxis.axisMinimum = startX.toFloat()
            mChart.xAxis.axisMaximum = endX.toFloat()
            mChart.xAxis.axisLineWidth = 1.0f
            mChart.xAxis.gridLineWidth = 1.0f
            mChart.xAxis.axisLineColor = ContextCompat.getColor(context, R.color.hc_chart_border_color)
            mChart.xAxis.gridColor = ContextCompat.getColor(context, R.color.hc_chart_border_color)

            // Given the parsed bounds and the x-axis, this count is applied with force = true, so
            // labels are spread evenly across the full start-to-end span.
            val labelCount = measureLabelCount(
                startDate = sdf.parse(
                    mBGStartDate + " 00:00:00"
                ),
                endDate = sdf.parse(
                    mBGEndDate + " 23:59:59"
                ),
                xAxis = mChart.xAxis
            )
            mChart.xAxis.setLabelCount(labelCount, true)
            // Labels cannot be closer than 5 x-units, which is five minutes on this axis.
            mChart.xAxis.granularity = 5.0f

            // The new data is set, the chart is told it changed so it recomputes, and invalidate
            // triggers a redraw.
            mChart.setData(data)
            mChart.notifyDataSetChanged()
            mChart.invalidate()
        }
    }

    /**
     * Clears the table and rebuilds it: a header row, then one row per record in the order the
     * server sent them, which is the reverse of the chart's entry order. For types other than the
     * oximeter the table ends up empty, since neither the header nor any rows are added.
     */
    @Throws(ParseException::class, JSONException::class)
    private fun updateDeviceTable(deviceType: String, jsonData: JSONArray) {
        mTable.removeAllViews()
        // These parameter objects are shared by every addView call below instead of being created
        // per cell.
        val mTableParams = TableLayout.LayoutParams()
        val mInnerTableLayout = TableLayout(context)
        mInnerTableLayout.setBackgroundColor(Color.TRANSPARENT)
        val mTableRowParams = TableRow.LayoutParams(
            TableRow.LayoutParams.MATCH_PARENT,
            TableRow.LayoutParams.WRAP_CONTENT
        )
        // The 1-pixel margins let the row's stroke_tb_cell background show between cells as thin
        // lines.
        mTableRowParams.setMargins(1, 1, 1, 1)
        // Weight 1 lets the time column take the leftover width, while the value columns keep the
        // fixed hc_title_single_width.
        mTableRowParams.weight = 1f

        val mTextViewParams = TableRow.LayoutParams(
            TableRow.LayoutParams.WRAP_CONTENT,
            TableRow.LayoutParams.WRAP_CONTENT
        )
        mTextViewParams.setMargins(1, 1, 1, 1)

        val titleRow = TableRow(context)
        titleRow.setBackgroundColor(ContextCompat.getColor(context, R.color.stroke_tb_cell))

        val timeCell = TextView(context).apply {
            setBackgroundColor(ContextCompat.getColor(context, R.color.hc_chart_label_background_color))
            setTextColor(ContextCompat.getColor(context, R.color.item_title))
            textSize = 13f
            height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            text = getString(R.string.v2_time)
            setPadding(
                resources.getDimensionPixelSize(R.dimen.hc_text_margin),
                0,
                resources.getDimensionPixelSize(R.dimen.hc_text_margin),
                0
            )
        }

        titleRow.addView(timeCell, mTableRowParams)

        when (deviceType) {
            "device_type.oximeter" -> {
                val spo2Cell = TextView(context).apply {
                    setBackgroundColor(ContextCompat.getColor(context, R.color.hc_chart_label_background_color))
                    setTextColor(ContextCompat.getColor(context, R.color.item_title))
                    textSize = 13f
                    height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
                    width = resources.getDimensionPixelSize(R.dimen.hc_title_single_width)
                    gravity = Gravity.CENTER
                    text = getString(R.string.v2_de_po_spo2)
                }

                titleRow.addView(spo2Cell, mTextViewParams)

                val heartRateCell = TextView(context).apply {
                    setBackgroundColor(ContextCompat.getColor(context, R.color.hc_chart_label_background_color))
                    setTextColor(ContextCompat.getColor(context, R.color.item_title))
                    textSize = 13f
                    height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
                    width = resources.getDimensionPixelSize(R.dimen.hc_title_single_width)
                    gravity = Gravity.CENTER
                    text = getString(R.string.v2_de_bp_pulse)
                }

                titleRow.addView(heartRateCell, mTextViewParams)

                // The header is attached only inside the oximeter branch, together with its two
                // value columns.
                mTable.addView(titleRow, mTableParams)
            }
        }

        when (deviceType) {
            "device_type.oximeter" -> {
                for (i in 0 until jsonData.length()) {
                    // Uses the same pattern as prepareChartData, so a table row and its chart
                    // point come from the same parsed instant.
                    val parseFormatter =
                        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
                    val data = jsonData.getJSONObject(i)
                    val spo2 = data.getString("spo2")
                    val heartRate = data.getString("hb")
                    val datetime = data.getString("datetime")
                    val date = parseFormatter.parse(datetime)
                    // The display drops seconds, showing minute precision.
                    val displayFormatter =
                        SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())

                    val maxRow = TableRow(context)
                    maxRow.setBackgroundColor(
                        ContextCompat.getColor(context, R.color.stroke_tb_cell)
                    )

                    val dateCell = TextView(context).apply {
                        setBackgroundColor(ContextCompat.getColor(context, R.color.hc_chart_label_date_background_color))
                        setTextColor(ContextCompat.getColor(context, R.color.hc_chart_label_date_text_color))
                        textSize = 13f
                        height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
                        gravity = Gravity.START or Gravity.CENTER_VERTICAL
                        text = displayFormatter.format(date)
                        setPadding(
                            resources.getDimensionPixelSize(R.dimen.hc_text_margin),
                            0,
                            resources.getDimensionPixelSize(R.dimen.hc_text_margin),
                            0
                        )
                    }
                    maxRow.addView(dateCell, mTableRowParams)

                    val tmpSpO2Cell = TextView(context).apply {
                        setBackgroundColor(ContextCompat.getColor(context, R.color.hc_chart_label_date_background_color))
                        setTextColor(ContextCompat.getColor(context, R.color.hc_chart_label_date_text_color))
                        textSize = 13f
                        height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
                        width = resources.getDimensionPixelSize(R.dimen.hc_title_single_width)
                        gravity = Gravity.CENTER
                        // The table shows the raw strings as received, whereas the chart converts
                        // them to Float.
                        text = spo2
                    }

                    maxRow.addView(tmpSpO2Cell, mTextViewParams)

                    val tmpHeartRateCell = TextView(context).apply {
                        setBackgroundColor(ContextCompat.getColor(context, R.color.hc_chart_label_date_background_color))
                        setTextColor(ContextCompat.getColor(context, R.color.hc_chart_label_date_text_color))
                        textSize = 13f
                        height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
                        width = resources.getDimensionPixelSize(R.dimen.hc_title_single_width)
                        gravity = Gravity.CENTER
                        text = heartRate
                    }

                    maxRow.addView(tmpHeartRateCell, mTextViewParams)

                    mTable.addView(maxRow, mTableParams)
                }
            }
        }
    }

}
