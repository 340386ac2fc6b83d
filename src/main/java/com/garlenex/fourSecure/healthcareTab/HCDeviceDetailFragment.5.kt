/*
 * Shows blood-pressure history for a device as a three-series line chart and as a table of
 * readings, and keeps the date-range picker text in sync with the chosen range. Two LiveData
 * objects drive the picker: any emission on isSpecifiedDateLiveData resets dateRangeLiveData, and
 * each range emission sets the start/end labels, the apply button state and the summary block. The
 * summary block's layout depends on selectCalendarDateOption. updateBPChart reads the day strings
 * in mBPStartDate and mBPEndDate to set the time axis, and updateBPTable rebuilds the table from a
 * JSON array. Observers are tied to the view lifecycle and are removed in onDestroyView.
 */
package com.garlenex.fourSecure.healthcareTab

import android.graphics.Color
import android.text.format.DateFormat
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.haTab.device.deviceDetail.sensor.SensorHistoryFragment
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.utils.ColorTemplate
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Polling-command fragment whose chart, table and picker views are held in lateinit fields that
 * must be assigned before any observer or update method touches them.
 */
class HCDeviceDetailFragment : PollingCommandFragment() {
    /**
     * Only emissions matter here; the Boolean value itself is never read by the observer.
     */
    private val isSpecifiedDateLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Holds the currently picked range; a null start or end date is shown as the placeholder text
     * and keeps the apply button disabled.
     */
    private val dateRangeLiveData: MutableLiveData<SensorHistoryFragment.DateRange> = MutableLiveData()

    /**
     * Pattern passed to android.text.format.DateFormat.format for every date shown in the picker
     * labels.
     */
    private val userDateFormat: String = SensorHistoryManager.getUserDateFormat()

    /**
     * Placeholder label text shown when a date is missing, not a format pattern.
     */
    private val defaultDateFormat = "---"

    private lateinit var selectDateTextView: TextView

    private lateinit var startDateTextView: TextView

    private lateinit var endDateTextView: TextView
    private lateinit var applyImageView: ImageView

    /**
     * Chooses how the summary line renders: SPECIFIC shows only the end date, END shows "start ~
     * end", and any other option hides the block.
     */
    private var selectCalendarDateOption: SensorHistoryFragment.CalendarDateOption =
        SensorHistoryFragment.CalendarDateOption.SPECIFIC

    /**
     * Accessing any of these before assignment throws UninitializedPropertyAccessException, so the
     * view must be bound before updateBPChart, updateBPTable or the observers run.
     */
    lateinit var selectDateBlock: View
    lateinit var mChart: LineChart
    lateinit var mTable: TableLayout

    /**
     * Day strings in yyyy/MM/dd form; updateBPChart appends a time of day to each and parses them,
     * so both must hold a parseable day before the chart is updated.
     */
    private var mBPStartDate: String = ""
    private var mBPEndDate: String = ""

    /**
     * Registers with viewLifecycleOwner, so it may only be called once the fragment's view exists.
     */
    private fun observeData() {
        isSpecifiedDateLiveData.observe(
            viewLifecycleOwner,
            {
                // postValue delivers on the main thread later, so the range observer runs after
                // this callback returns, not inside it.
                dateRangeLiveData.postValue(SensorHistoryFragment.DateRange())
            }
        )

        dateRangeLiveData.observe(
            viewLifecycleOwner,
            {
                val startDate = it.startDate
                val endDate = it.endDate
                // The query button is usable only when both ends of the range are known.
                enableQueryHistory(applyImageView, startDate != null && endDate != null)

                // Each label falls back to the placeholder independently, so a half-picked range
                // shows one date and "---".
                startDateTextView.text = startDate?.let { date -> DateFormat.format(userDateFormat, date).toString() }
                    ?: defaultDateFormat
                endDateTextView.text = endDate?.let { date -> DateFormat.format(userDateFormat, date).toString() }
                    ?: defaultDateFormat

                val selectDateString = when (selectCalendarDateOption) {
                    SensorHistoryFragment.CalendarDateOption.SPECIFIC -> {
                        // In SPECIFIC mode only endDate is consulted; a single picked day shows as
                        // one formatted date, and with no endDate the whole block is hidden.
                        if (endDate != null) {
                            selectDateBlock.visibility = View.VISIBLE
                            DateFormat.format(userDateFormat, endDate).toString()
                        } else {
                            selectDateBlock.visibility = View.GONE
                            ""
                        }
                    }
                    SensorHistoryFragment.CalendarDateOption.END -> {
                        // END mode needs both dates; if either is null the block is hidden and the
                        // summary text is cleared.
                        if (startDate != null && endDate != null) {
                            selectDateBlock.visibility = View.VISIBLE
                            "${DateFormat.format(userDateFormat, startDate)} ~ ${DateFormat.format(
                                userDateFormat,
                                endDate
                            )}"
                        } else {
                            selectDateBlock.visibility = View.GONE
                            ""
                        }
                    }
                    else -> {
                        selectDateBlock.visibility = View.GONE
                        ""
                    }
                }
                selectDateTextView.text = selectDateString
            }
        )
    }

    /**
     * A disabled button is also dimmed to 30% opacity so its state is visible; enabling restores
     * full opacity.
     */
    private fun enableQueryHistory(historyQueryImageView: ImageView, isEnable: Boolean) {
        historyQueryImageView.isEnabled = isEnable
        historyQueryImageView.alpha = if (!isEnable) 0.3f else 1f
    }

    /**
     * Detaches every observer registered against this owner on both LiveData objects; called from
     * onDestroyView.
     */
    private fun removeObserveData() {
        isSpecifiedDateLiveData.removeObservers(this)
        dateRangeLiveData.removeObservers(this)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Observers are removed after the superclass tears the view down, so no range update touches
     * released views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        removeObserveData()
    }

    /**
     * Replaces the chart data with three series (systolic, diastolic, pulse), all on the left
     * axis, sets the Y range from 0 to a rounded-up max, and sets the X range in minutes since the
     * epoch from the start day's midnight to one hour past the end day's last second. Entry x
     * values must use the same minute units to land inside that range.
     */
    @Throws(ParseException::class)
    fun updateBPChart(sysValues: ArrayList<Entry>, diaValues: ArrayList<Entry>, pulseValues: ArrayList<Entry>, min: Int, max: Int) {
        val set1: LineDataSet
        val set2: LineDataSet
        val set3: LineDataSet

        // All three series share the same width, 5px circles, hidden values and solid circles;
        // they differ only in label, color and highlight color.
        set1 = LineDataSet(sysValues, resources.getString(R.string.v2_de_bp_sys))
        set1.axisDependency = YAxis.AxisDependency.LEFT
        set1.color = ContextCompat.getColor(requireContext(), R.color.hc_chart_sys_color)
        set1.valueTextColor = ColorTemplate.getHoloBlue()
        set1.circleColor = ContextCompat.getColor(requireContext(), R.color.hc_chart_sys_color)
        set1.lineWidth = 1.5f
        set1.circleRadius = 5.0f
        set1.setDrawCircles(true)
        set1.setDrawValues(false)
        set1.fillAlpha = 65
        set1.fillColor = ContextCompat.getColor(requireContext(), R.color.hc_chart_sys_color)
        set1.highLightColor = Color.rgb(244, 117, 117)
        set1.setDrawCircleHole(false)

        set2 = LineDataSet(diaValues, resources.getString(R.string.v2_de_bp_dia))
        set2.axisDependency = YAxis.AxisDependency.LEFT
        set2.color = ContextCompat.getColor(requireContext(), R.color.hc_chart_dia_color)
        set2.valueTextColor = ColorTemplate.getHoloBlue()
        set2.circleColor = ContextCompat.getColor(requireContext(), R.color.hc_chart_dia_color)
        set2.lineWidth = 1.5f
        set2.circleRadius = 5.0f
        set2.setDrawCircles(true)
        set2.setDrawValues(false)
        set2.fillAlpha = 65
        set2.fillColor = ContextCompat.getColor(requireContext(), R.color.hc_chart_dia_color)
        set2.highLightColor = Color.rgb(244, 177, 117)
        set2.setDrawCircleHole(false)

        set3 = LineDataSet(pulseValues, resources.getString(R.string.v2_de_bp_pulse))
        set3.axisDependency = YAxis.AxisDependency.LEFT
        set3.color = ContextCompat.getColor(requireContext(), R.color.hc_chart_pulse_color)
        set3.valueTextColor = ColorTemplate.getHoloBlue()
        set3.circleColor = ContextCompat.getColor(requireContext(), R.color.hc_chart_pulse_color)
        set3.lineWidth = 1.5f
        set3.circleRadius = 5.0f
        set3.setDrawCircles(true)
        set3.setDrawValues(false)
        set3.fillAlpha = 65
        set3.fillColor = ContextCompat.getColor(requireContext(), R.color.hc_chart_pulse_color)
        set3.highLightColor = Color.rgb(244, 177, 117)
        set3.setDrawCircleHole(false)

        // create a data object with the data sets
        val data = LineData(set1, set2, set3)
        data.setValueTextColor(ContextCompat.getColor(requireContext(), R.color.item_title))
        data.setValueTextSize(9f)

        // Round the top of the Y axis up to the next multiple of 50
        val mMaxYLevel = 50
        // Net effect is (max / 50) * 50 + 50 with integer division: max 130 gives 2, 3, 2, 100,
        // 150; max 150 gives 200, so an exact multiple still gets one extra 50 band. A max of 0
        // gives 50.
        var maxNum = max
        var maxYLevel = maxNum / mMaxYLevel
        maxYLevel += 1
        maxNum = maxYLevel - 1
        maxNum *= mMaxYLevel
        maxNum += mMaxYLevel

        var leftAxis = mChart.getAxisLeft()
        leftAxis.setGranularity(1f)
        leftAxis.axisLineWidth = 1f
        leftAxis.gridLineWidth = 1f
        leftAxis.axisLineColor = ContextCompat.getColor(requireContext(), R.color.hc_chart_border_color)
        leftAxis.gridColor = ContextCompat.getColor(requireContext(), R.color.hc_chart_border_color)
        // Forcing four labels spaces them evenly between 0 and the top, e.g. 0, 50, 100, 150 for a
        // top of 150.
        leftAxis.setLabelCount(4, true)
        leftAxis.axisMaximum = maxNum.toFloat()
        leftAxis.axisMinimum = 0f

        // Day-plus-time pattern matching the strings built from mBPStartDate and mBPEndDate below.
        val SERVER_DATE_FORMAT = "yyyy/MM/dd HH:mm:ss"
        val serverDateFormat = SimpleDateFormat(SERVER_DATE_FORMAT, Locale.getDefault())

        // Both parses use the device's default locale and time zone; a day string that is not
        // yyyy/MM/dd throws ParseException out of this method.
        val tempStartDate = serverDateFormat.parse("$mBPStartDate 00:00:00")
        val tempEndDate = serverDateFormat.parse("$mBPEndDate 23:59:59")
        // Despite the names, these values are minutes since the epoch, the same unit used for the
        // X axis bounds.
        val utcStartHour = TimeUnit.MILLISECONDS.toMinutes(tempStartDate.time)
        var utcEndHour = TimeUnit.MILLISECONDS.toMinutes(tempEndDate.time)
        // Adds a 60-minute margin past 23:59:59 of the end day so points near the end are not
        // clipped at the right edge.
        utcEndHour += 60
        mChart.xAxis.axisMinimum = utcStartHour.toFloat()
        mChart.xAxis.axisMaximum = utcEndHour.toFloat()
        mChart.xAxis.axisLineWidth = 1f
        mChart.xAxis.gridLineWidth = 1f
        mChart.xAxis.axisLineColor = ContextCompat.getColor(requireContext(), R.color.hc_chart_border_color)
        mChart.xAxis.gridColor = ContextCompat.getColor(requireContext(), R.color.hc_chart_border_color)
        val startDate = tempStartDate!!
        val endDate = tempEndDate!!
        val xAxis: XAxis = mChart.xAxis
        // Label count comes from measureLabelCount for the parsed range and is then forced, so
        // labels are spread evenly across the full X range.
        var label_count = measureLabelCount(startDate = startDate, endDate = endDate, xAxis = xAxis)
        mChart.xAxis.setLabelCount(label_count, true)
        // With a granularity of 5, X labels are never closer than five minutes apart when zooming.
        mChart.xAxis.granularity = 5f
        // set data
        mChart.data = data
        // notifyDataSetChanged makes the chart recompute its bounds from the new data, and
        // invalidate then triggers the redraw.
        mChart.notifyDataSetChanged()
        mChart.invalidate()
    }

    /**
     * Rebuilds the table from scratch: a header row of time, SYS, DIA and pulse, then one row per
     * JSON element in array order. A missing key throws JSONException, a bad datetime throws
     * ParseException, and an element that is not a JSONObject fails the cast.
     */
    @Throws(ParseException::class, JSONException::class)
    fun updateBPTable(jsonData: JSONArray) {
        // Clearing first makes repeated calls replace the rows rather than append to them.
        mTable.removeAllViews()

        val paramsTL = TableLayout.LayoutParams()
        val tl = TableLayout(requireContext())
        tl.setBackgroundColor(Color.TRANSPARENT)

        // The time column uses weight 1 to take the leftover width, while the three value columns
        // use fixed-width cells with params.
        val paramsTR: TableRow.LayoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
        paramsTR.setMargins(1, 1, 1, 1)
        paramsTR.weight = 1f

        val params: TableRow.LayoutParams = TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT)
        params.setMargins(1, 1, 1, 1)

        val titleRow = TableRow(requireContext())
        titleRow.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.stroke_tb_cell))

        var textView = TextView(requireContext())
        textView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_background_color))
        textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.item_title))
        textView.textSize = 12f
        textView.height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
        textView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        textView.text = resources.getString(R.string.v2_time)
        textView.setPadding(resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0, resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0)
        titleRow.addView(textView, paramsTR) // Add to parent row.

        textView = TextView(requireContext())
        textView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_background_color))
        textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.item_title))
        textView.textSize = 12f
        textView.height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
        textView.width = resources.getDimensionPixelSize(R.dimen.hc_title_single_width)
        textView.gravity = Gravity.CENTER
        textView.text = resources.getString(R.string.v2_de_bp_sys)
        titleRow.addView(textView, params) // Add to parent row.

        textView = TextView(requireContext())
        textView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_background_color))
        textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.item_title))
        textView.textSize = 12f
        textView.height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
        textView.width = resources.getDimensionPixelSize(R.dimen.hc_title_single_width)
        textView.gravity = Gravity.CENTER
        textView.text = resources.getString(R.string.v2_de_bp_dia)
        titleRow.addView(textView, params) // Add to parent row.

        textView = TextView(requireContext())
        textView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_background_color))
        textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.item_title))
        textView.textSize = 12f
        textView.height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
        textView.width = resources.getDimensionPixelSize(R.dimen.hc_title_single_width)
        textView.gravity = Gravity.CENTER
        textView.text = resources.getString(R.string.v2_de_bp_pulse)
        titleRow.addView(textView, params) // Add to parent row.

        // The header is added before the loop, so readings always appear below it, even when the
        // array is empty.
        mTable.addView(titleRow, paramsTL) // Add to table.


        // Iterates every index; an empty array leaves only the header row.
        for (i in 0..jsonData.length() - 1) {
            // The quoted Z is matched as literal text, so parsing and the later formatting both
            // use the default time zone. The shown time equals the digits in the string:
            // 08:05:30.000Z displays as 08:05.
            val SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
            val serverDateFormat = SimpleDateFormat(SERVER_DATE_FORMAT, Locale.getDefault())
            val bp = jsonData.get(i) as JSONObject
            // Values are shown exactly as the server sends them; getString converts numeric JSON
            // values to text.
            val sysStr = bp.getString("systolic")
            val diaStr = bp.getString("diastolic")
            val pulseStr = bp.getString("pulse")
            var d = bp.getString("datetime")
            var dd = serverDateFormat.parse(d)

            // Display pattern drops seconds and milliseconds and uses slashes, matching the
            // chart's day format.
            val mLocalTimeFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
            val tr_v = TableRow(requireContext())
            tr_v.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.stroke_tb_cell))

            // Date
            textView = TextView(requireContext())
            textView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_date_background_color))
            textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_date_text_color))
            textView.textSize = 12f
            textView.height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
            textView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            // Formatting the parsed Date back out reformats the server timestamp into the local
            // display pattern.
            textView.text = mLocalTimeFormat.format(dd)
            textView.setPadding(resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0, resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0)
            tr_v.addView(textView, paramsTR) // Add to parent row.

            // SYS
            textView = TextView(requireContext())
            textView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_date_background_color))
            textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_date_text_color))
            textView.textSize = 12f
            textView.height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
            textView.width = resources.getDimensionPixelSize(R.dimen.hc_title_single_width)
            textView.gravity = Gravity.CENTER
            textView.text = sysStr
            tr_v.addView(textView, params) // Add to parent row.

            // DIA
            textView = TextView(requireContext())
            textView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_date_background_color))
            textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_date_text_color))
            textView.textSize = 12f
            textView.height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
            textView.width = resources.getDimensionPixelSize(R.dimen.hc_title_single_width)
            textView.gravity = Gravity.CENTER
            textView.text = diaStr
            tr_v.addView(textView, params) // Add to parent row.

            // PULSE
            textView = TextView(requireContext())
            textView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_date_background_color))
            textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_date_text_color))
            textView.textSize = 12f
            textView.height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
            textView.width = resources.getDimensionPixelSize(R.dimen.hc_title_single_width)
            textView.gravity = Gravity.CENTER
            textView.text = pulseStr
            tr_v.addView(textView, params) // Add to parent row.

            // Each reading row is added in array order, so table order follows the server's order,
            // not a sorted time order.
            mTable.addView(tr_v, paramsTL) // Add to table.
        }
    }
}
