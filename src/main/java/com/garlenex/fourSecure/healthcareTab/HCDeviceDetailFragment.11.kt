/*
 * Shows a health device's readings as a records table and a line chart, filled from server
 * replies. BPResponseListener and BGResponseListener read the reply's "data" array and switch the
 * chart and table blocks between a no-data state and a data state. They pass the array to
 * updateBPTable or updateBGTable, then turn each record into chart Entry points whose x value is
 * minutes since the epoch. Blood-pressure points and their computed value range go to
 * updateBPChart, which builds three coloured series and sets the axes; glucose points go to
 * updateBGChart. The listeners reach the fragment's views through the referencedFragment they
 * receive, so those lateinit views must be assigned before a reply arrives.
 */
package com.garlenex.fourSecure.healthcareTab

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.android.volley.VolleyError
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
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

class HCDeviceDetailFragment : PollingCommandFragment()
{
    /**
     * Both are lateinit, so reading either one before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDeviceArea : String
    private lateinit var mDeviceZone : String

    /**
     * Outer block around the chart; both listeners make it visible whether or not any records came
     * back.
     */
    lateinit var mChartBlock : View
    lateinit var mChart: LineChart
    /**
     * Placeholder texts that are shown only when the "data" array is empty, in place of the chart
     * and the table.
     */
    lateinit var mChartNoDataTetView : TextView
    lateinit var mTableNoDataTetView : TextView

    /**
     * Hidden together with mTable when there are no records, and shown again with it when there
     * are.
     */
    lateinit var mSeparatorTable : View
    /**
     * updateBPTable and updateBGTable rebuild this from scratch, and each call removes all
     * existing rows first.
     */
    lateinit var mTable : TableLayout
    /**
     * Block that holds the records table; it is set visible in both the empty and the non-empty
     * case.
     */
    lateinit var mBGRecordsBlock : View



    companion object
    {
        // The area and zone go in the arguments, which onCreateView reads back, so a fragment
        // re-created by the system still finds its device.
        fun newInstance(deviceArea: String, deviceZone: String): HCDeviceDetailFragment
        {
            val fragment : HCDeviceDetailFragment = HCDeviceDetailFragment()
            val args = Bundle()
            args.putString("device_area", deviceArea)
            args.putString("device_zone", deviceZone)
            fragment.arguments = args
            return fragment
        }

        val WEIGHT_UNIT_KG : String = "kg"
        val WEIGHT_UNIT_LB : String = "lb"

        val SELECT_USER_ACTIVITY_REQUEST = 0
        var SELECT_USER_EXTRA = "select_user"

        enum class SupportTypes
        {
            BG,
            BP,
            Both,
            Others
        }
    }

    /**
     * Fills mTable with one header row and then one row per glucose record, walking the array from
     * its last element to its first. The declared exceptions never leave the method, because any
     * failure is caught and logged. The table is cleared first, so after a failure it holds only
     * the header and the rows built before the failing record.
     */
    @Throws(ParseException::class, JSONException::class)
    fun updateBGTable(jsonData : JSONArray)
    {
        try
        {
            val locale = Locale.getDefault()
            // The 'Z' is quoted, so it is matched as a literal letter, and the time is read in the
            // device's default time zone.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", locale)

            mTable.removeAllViews()

            var headerRow = mActivity.layoutInflater.inflate(R.layout.row_hc_bg_records_table_header, null) as TableRow
            var childTextView = headerRow.getChildAt(0) as TextView
            childTextView.setText(localizeResources.getString("TIME"))
            childTextView = headerRow.getChildAt(1) as TextView
            childTextView.setText(localizeResources.getString("TYPE"))
            childTextView = headerRow.getChildAt(2) as TextView
            childTextView.setText(localizeResources.getString("READING"))
            mTable.addView(headerRow)

            var index = 0
            var rowColor = ContextCompat.getColor(mActivity, R.color.bg_row_color_odd)

            // Example: with 3 records, i runs 2, 1, 0, so the last array element becomes the first
            // data row.
            for(i in (jsonData.length() - 1) downTo 0)
            {
                val jsonObject : JSONObject = jsonData.get(i) as JSONObject
                val jsonGlucose = jsonObject.getString("glucose")
                val jsonGlucoseTy = jsonObject.getString("glucose_ty")
                val jsonDateString = jsonObject.getString("datetime")
                // A datetime that does not match the pattern throws ParseException, which ends the
                // loop through the catch below.
                val convertedDate : Date = simpleDateFormat.parse(jsonDateString) as Date

                val dateResult = DateTimeUtils.formatDateTimeIn4Secure(convertedDate)
                val typeResult = GlucoseData().getRecordTypeName(jsonGlucoseTy)
                val glucoseResult = jsonGlucose
                // Rows alternate colour by display position: positions 0, 2 and 4 get the odd
                // colour, and positions 1, 3 and 5 get the even one.
                rowColor = if(index % 2 == 0) ContextCompat.getColor(mActivity, R.color.bg_row_color_odd) else ContextCompat.getColor(mActivity, R.color.bg_row_color_even)

                val bgRow = mActivity.layoutInflater.inflate(R.layout.row_hc_bg_record_table, null) as TableRow

                childTextView = bgRow.getChildAt(0) as TextView
                childTextView.setText(dateResult)
                childTextView.setBackgroundColor(rowColor)

                childTextView = bgRow.getChildAt(1) as TextView
                childTextView.setText(typeResult)
                childTextView.setBackgroundColor(rowColor)

                childTextView = bgRow.getChildAt(2) as TextView
                childTextView.setText(glucoseResult)
                childTextView.setBackgroundColor(rowColor)

                mTable.addView(bgRow)

                ++index
            }
        }
        catch(e : Exception)
        {
            Log.e(Define.LOG_TAG, "Exception occurred while trying to update BG table. Message: ${e.message}.")
        }
    }

   @Throws(ParseException::class)
   fun updateBGChart(genValues : ArrayList<Entry>, acValues : ArrayList<Entry>, pcValues : ArrayList<Entry>, qcValues : ArrayList<Entry>, min: Int, max : Int)
   {
   }

   /**
    * Lays out each blood-pressure record as three stacked table rows. The first row shows the time
    * and the systolic value, and the next two hide the time cell and show diastolic and pulse. The
    * header uses the same three-row shape, so the value column lines up under SYS, DIA and PULSE.
    * Failures are caught and logged as in updateBGTable, which leaves any rows already added.
    */
   @Throws(ParseException::class, JSONException::class)
   fun updateBPTable(jsonData : JSONArray)
   {
       try
       {
           val locale = Locale.getDefault()
           val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", locale)

           mTable.removeAllViews()

           var headerRow = mActivity.layoutInflater.inflate(R.layout.row_hc_bp_records_table_header, null) as TableRow
           var childTextView = headerRow.getChildAt(0) as TextView
           childTextView.setText(localizeResources.getString("TIME"))
           childTextView = headerRow.getChildAt(1) as TextView
           childTextView.setText(localizeResources.getString("SYS"))
           mTable.addView(headerRow)

           // Hiding the first cell on the second and third header rows leaves only their label in
           // view.
           headerRow = mActivity.layoutInflater.inflate(R.layout.row_hc_bp_records_table_header, null) as TableRow
           childTextView = headerRow.getChildAt(0) as TextView
           childTextView.visibility = View.GONE
           childTextView = headerRow.getChildAt(1) as TextView
           childTextView.setText(localizeResources.getString("DIA"))
           mTable.addView(headerRow)

           headerRow = mActivity.layoutInflater.inflate(R.layout.row_hc_bp_records_table_header, null) as TableRow
           childTextView = headerRow.getChildAt(0) as TextView
           childTextView.visibility = View.GONE
           childTextView = headerRow.getChildAt(1) as TextView
           childTextView.setText(localizeResources.getString("PULSE"))
           mTable.addView(headerRow)

           var index = 0
           var rowColor = ContextCompat.getColor(mActivity, R.color.bg_row_color_odd)
           for(i in (jsonData.length() - 1) downTo 0)
           {
               val jsonObject = jsonData.get(i) as JSONObject
               val jsonSystolic = jsonObject.getString("systolic")
               val jsonDiastolic = jsonObject.getString("diastolic")
               val jsonPulse = jsonObject.getString("pulse")
               val jsonDateString = jsonObject.getString("datetime")
               val convertedDate= simpleDateFormat.parse(jsonDateString) as Date
               val dateResult = DateTimeUtils.formatDateTimeIn4Secure(convertedDate)
               // All three rows of one record share this colour, so a record reads as one band.
               // Display position 0 gets bp_row_color_odd.
               rowColor = if(index % 2 == 0) ContextCompat.getColor(mActivity, R.color.bp_row_color_odd) else ContextCompat.getColor(mActivity, R.color.bp_row_color_even)

               val bpRow = mActivity.layoutInflater.inflate(R.layout.row_hc_bp_record_table, null) as TableRow
               childTextView = bpRow.getChildAt(0) as TextView
               childTextView.setText(dateResult)
               childTextView.setBackgroundColor(rowColor)

               childTextView = bpRow.getChildAt(1) as TextView
               childTextView.setText(jsonSystolic)
               childTextView.setBackgroundColor(rowColor)
               mTable.addView(bpRow)

               // The time cell is GONE on the diastolic and pulse rows, so the time appears only
               // once per record.
               val bpRow2 = mActivity.layoutInflater.inflate(R.layout.row_hc_bp_record_table, null) as TableRow
               childTextView = bpRow2.getChildAt(0) as TextView
               childTextView.visibility = View.GONE
               childTextView = bpRow2.getChildAt(1) as TextView
               childTextView.setText(jsonDiastolic)
               childTextView.setBackgroundColor(rowColor)
               mTable.addView(bpRow2)

               val bpRow3 = mActivity.layoutInflater.inflate(R.layout.row_hc_bp_record_table, null) as TableRow
               childTextView = bpRow3.getChildAt(0) as TextView
               childTextView.visibility = View.GONE
               childTextView = bpRow3.getChildAt(1) as TextView
               childTextView.setText(jsonPulse)
               childTextView.setBackgroundColor(rowColor)
               mTable.addView(bpRow3)

               ++index
           }
       }
       catch(e : Exception)
       {
           Log.e(Define.LOG_TAG, "Exception occurred while trying to update BP table. Message: ${e.message}.")
       }
   }

   /**
    * Builds three line series from the given entries and fits the left axis to the range from min
    * to max, with padding. The lower bound must be passed as min and the upper as max.
    */
   @Throws(ParseException::class)
   fun updateBPChart(sysValues : ArrayList<Entry>, diaValues : ArrayList<Entry>, pulseValues : ArrayList<Entry>, min: Int, max : Int)
   {
       // Any exception is caught and logged. If it happens before mChart.data is assigned,
       // the chart keeps whatever data it had.
       try
       {
           val lineDataSets = arrayListOf<ILineDataSet>()

           val lineDataSetSys = LineDataSet(sysValues, " SYS")
           // Each series uses one colour for both its line and its point circles: red for SYS,
           // green for DIA and blue for PULSE.
           lineDataSetSys.color = ContextCompat.getColor(mActivity, R.color.hc_red_line_color)
           lineDataSetSys.setCircleColor(ContextCompat.getColor(mActivity, R.color.hc_red_line_color))
           lineDataSets.add(lineDataSetSys)

           val diaLineDataSet = LineDataSet(diaValues, " DIA")
           diaLineDataSet.color = ContextCompat.getColor(mActivity, R.color.hc_green_line_color)
           diaLineDataSet.setCircleColor(ContextCompat.getColor(mActivity, R.color.hc_green_line_color))
           lineDataSets.add(diaLineDataSet)

           val pulseLineDataSet = LineDataSet(pulseValues, "PULSE")
           pulseLineDataSet.color = ContextCompat.getColor(mActivity, R.color.hc_blue_line_color)
           pulseLineDataSet.setCircleColor(ContextCompat.getColor(mActivity, R.color.hc_blue_line_color))
           lineDataSets.add(pulseLineDataSet)

           val lineData = LineData(lineDataSets)
           // The axis gets 10 units of padding below min and above max. Example: min 70 gives 60
           // and max 135 gives 145. When min - 10 falls below 50 but min does not, the floor is 50 instead.
           mChart.axisLeft.axisMinimum = (min - 10).toFloat()
           if(min - 10 < 50 && min >= 50)
           {
               mChart.axisLeft.axisMinimum = 50.toFloat()
           }
           mChart.axisLeft.axisMaximum = (max + 10).toFloat()
           // Only the left axis carries values. The x-axis labels sit at the bottom, turned -75
           // degrees so the long date-time strings fit.
           mChart.axisRight.isEnabled = false
           mChart.xAxis.labelRotationAngle = -75f
           mChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
           // Lets the chart take the x minimum from the data again, so a minimum set before does
           // not carry over.
           mChart.xAxis.resetAxisMinimum()

           val xAxisValueFormatter : IAxisValueFormatter = object : IAxisValueFormatter
           {
               // Turns an x value back into a label. The value is in minutes since the epoch, so
               // it is converted to milliseconds and formatted in the default locale and time
               // zone. Example: 30,000,000 becomes 1,800,000,000,000 ms. A new SimpleDateFormat is
               // built for every label drawn.
               override fun getFormattedValue(value: Float, axis: AxisBase?): String
               {
                   val locale = Locale.getDefault()
                   val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", locale)

                   val calendar = Calendar.getInstance()
                   calendar.timeInMillis = TimeUnit.MINUTES.toMillis(value.toLong())

                   val date : Date = calendar.time
                   val formattedString = simpleDateFormat.format(date)
                   return formattedString
               }
           }

           mChart.xAxis.valueFormatter = xAxisValueFormatter
           mChart.description.isEnabled = false

           // The data is assigned after the axes are configured, and invalidate then redraws the
           // chart with both.
           mChart.data = lineData
           mChart.legend.setWordWrapEnabled(true)
           mChart.invalidate()
       }
       catch(e : Exception)
       {
           Log.e(Define.LOG_TAG, "Exception occurred while trying to update BP chart. Message: ${e.message}.")
       }
   }

    /**
     * Pairs a bitmap with an address string, held in two mutable properties.
     */
    private class AuxData(inImage: Bitmap, inAddress : String)
    {
        var mImage : Bitmap = inImage
        var mAddress : String = inAddress
    }

    private class QueryDeviceErrorListener(outerclass : CommandFragment, mShowProgressDialog: Boolean, mCommandName: String) : VolleyErrorListener(outerclass, mShowProgressDialog, mCommandName)
    {
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment)
        {
        }
    }

    private class BPErrorListener(outerclass : CommandFragment, mShowProgressDialog: Boolean, mCommandName: String) : VolleyErrorListener(outerclass, mShowProgressDialog, mCommandName)
    {
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment)
        {
        }
    }


    /**
     * Handles the blood-pressure reply. It sets view visibility, fills the table, then builds the
     * three entry lists and one value range that spans systolic, diastolic and pulse together.
     */
    private class BPResponseListener(outerclass : CommandFragment, mShowProgressDialog: Boolean) : VolleyResponseListener(outerclass, mShowProgressDialog) {
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {

            // Processing continues after this check whatever it finds. A reply without "data"
            // makes getJSONArray below throw JSONException.
            CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)

            val thisFragment = referencedFragment as HCDeviceDetailFragment
            val dataArray = responseJsonObject.getJSONArray("data")
            val locale = Locale.getDefault()

            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", locale)

            // Both start at 0 and stay 0 when the array is empty. The chart call then gets 0 and
            // 0, so its left axis spans -10 to 10.
            var maxNum = 0
            var minNum = 0

            val sysValues = arrayListOf<Entry>()
            val diaValues = arrayListOf<Entry>()
            val pulseValues = arrayListOf<Entry>()

// Either way both outer blocks become visible. The branches differ only in whether the placeholder
// texts or the chart, table and separator are shown.
if(dataArray.length()==0)
    {
    thisFragment.mChartBlock.visibility = View.VISIBLE
    thisFragment.mBGRecordsBlock.visibility = View.VISIBLE
    thisFragment.mChartNoDataTetView.visibility=View.VISIBLE
    thisFragment.mTableNoDataTetView.visibility=View.VISIBLE
    thisFragment.mChart.visibility=View.GONE
    thisFragment.mTable.visibility=View.GONE
    thisFragment.mSeparatorTable.visibility=View.GONE
    }
else
    {
    thisFragment.mChartBlock.visibility = View.VISIBLE
    thisFragment.mChartNoDataTetView.visibility=View.GONE
    thisFragment.mTableNoDataTetView.visibility=View.GONE
    thisFragment.mChart.visibility=View.VISIBLE
    thisFragment.mTable.visibility=View.VISIBLE
    thisFragment.mSeparatorTable.visibility=View.VISIBLE

    thisFragment.mBGRecordsBlock.visibility = View.VISIBLE
    thisFragment.updateBPTable(dataArray)

            var index = 0
            for(i in (dataArray.length() - 1) downTo 0)
            {
                // index counts up from 0, and this picks element length - 1 - index. Records are
                // therefore read from the last array element back to the first, the same order as
                // the table.
                val jsonObject = dataArray.get(dataArray.length() - 1 - index) as JSONObject


                val jsonSystolic = jsonObject.getString("systolic")
                val jsonDiastolic = jsonObject.getString("diastolic")
                val jsonPulse = jsonObject.getString("pulse")
                val jsonDateString = jsonObject.getString("datetime")
                val convertedDate : Date = simpleDateFormat.parse(jsonDateString)
                // x values are whole minutes since the epoch, stored as Float. Between 2^24 and
                // 2^25 (about 16.8 to 33.5 million), a Float holds only every second integer, so
                // an odd minute count becomes a neighbouring even one.
                val minutes = TimeUnit.MILLISECONDS.toMinutes(convertedDate.time).toFloat()

                val sysFloat = java.lang.Float.parseFloat(jsonSystolic)
                var entryObject = Entry(minutes, sysFloat)
                sysValues.add(entryObject)

                val diaFloat = java.lang.Float.parseFloat(jsonDiastolic)
                entryObject = Entry(minutes, diaFloat)
                diaValues.add(entryObject)

                val pulseFloat = java.lang.Float.parseFloat(jsonPulse)
                entryObject = Entry(minutes, pulseFloat)
                pulseValues.add(entryObject)

                // The first record seeds the range: min is the smaller of diastolic and pulse, and
                // max is the larger of systolic and pulse. Example: sys 120, dia 80, pulse 70
                // gives min 70 and max 120.
                if(index == 0)
                {
                    // Integer.parseInt throws NumberFormatException for a value such as "80.5",
                    // even though parseFloat above accepted it.
                    minNum = Integer.parseInt(jsonDiastolic)
                    maxNum = Integer.parseInt(jsonSystolic)

                    if(Integer.parseInt(jsonPulse) > Integer.parseInt(jsonSystolic))
                    {
                        maxNum = Integer.parseInt(jsonPulse)
                    }

                    if(Integer.parseInt(jsonPulse) < Integer.parseInt(jsonDiastolic))
                    {
                        minNum = Integer.parseInt(jsonPulse)
                    }
                }
                else
                {
                    // Later records widen the range. Example, continuing from 70 to 120: sys 135,
                    // dia 85, pulse 140 passes the first test, and since pulse is above systolic,
                    // max becomes 140. Dia 85 and pulse 140 leave min at 70.
                    if(Integer.parseInt(jsonSystolic) > maxNum)
                    {
                        if(Integer.parseInt(jsonPulse) > Integer.parseInt(jsonSystolic))
                        {
                            maxNum = Integer.parseInt(jsonPulse)
                        }
                        else
                        {
                            maxNum = Integer.parseInt(jsonSystolic)
                        }
                    }
                    else
                    {
                        if(Integer.parseInt(jsonPulse) > maxNum)
                        {
                            maxNum = Integer.parseInt(jsonPulse)
                        }
                    }

                    if(Integer.parseInt(jsonDiastolic) < minNum)
                    {
                        if(Integer.parseInt(jsonPulse) < Integer.parseInt(jsonDiastolic))
                        {
                            minNum = Integer.parseInt(jsonPulse)
                        }
                        else
                        {
                            minNum = Integer.parseInt(jsonDiastolic)
                        }
                    }
                    else
                    {
                        if(Integer.parseInt(jsonPulse) < minNum)
                        {
                            minNum = Integer.parseInt(jsonPulse)
                        }
                    }
                }

                // With the example range, after the swap minNum holds 140 and maxNum holds 70. The
                // call below then passes min 70 and max 140, so the axis spans 60 to 150.
                if(index == (dataArray.length() - 1))
                {
                    // swap, so that the chart call below gets (min, max)
                    val temp = minNum
                    minNum = maxNum
                    maxNum = temp
                    break
                }

                ++index
            }
    }
            // This call sits outside the else, so it also runs for an empty array, with empty
            // entry lists.
            thisFragment.updateBPChart(sysValues, diaValues, pulseValues, maxNum, minNum)
}
        }

    /**
     * Handles the glucose reply in the same way as BPResponseListener. It sorts each reading into
     * one of four series by its glucose_ty value and tracks one range over all glucose readings.
     */
    private class BGResponseListener(outerclass : CommandFragment, mShowProgressDialog: Boolean) : VolleyResponseListener(outerclass, mShowProgressDialog) {
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {

            CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)

            val thisFragment = referencedFragment as HCDeviceDetailFragment
            val dataArray = responseJsonObject.getJSONArray("data")
            val locale = Locale.getDefault()

            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", locale)

            // Both stay 0 for an empty array, since the range is set only inside the loop.
            var maxBGNum = 0
            var minBGNum = 0

            val genValues = arrayListOf<Entry>()
            val acValues = arrayListOf<Entry>()
            val pcValues = arrayListOf<Entry>()
            val qcValues = arrayListOf<Entry>()

            if(dataArray.length()==0)
            {
                thisFragment.mChartBlock.visibility = View.VISIBLE
                thisFragment.mBGRecordsBlock.visibility = View.VISIBLE
                thisFragment.mChartNoDataTetView.visibility=View.VISIBLE
                thisFragment.mTableNoDataTetView.visibility=View.VISIBLE
                thisFragment.mChart.visibility=View.GONE
                thisFragment.mTable.visibility=View.GONE
                thisFragment.mSeparatorTable.visibility=View.GONE
            }
            else
            {
                thisFragment.mChartBlock.visibility = View.VISIBLE
                thisFragment.mChartNoDataTetView.visibility=View.GONE
                thisFragment.mTableNoDataTetView.visibility=View.GONE
                thisFragment.mChart.visibility=View.VISIBLE
                thisFragment.mTable.visibility=View.VISIBLE
                thisFragment.mSeparatorTable.visibility=View.VISIBLE

                thisFragment.mBGRecordsBlock.visibility = View.VISIBLE
                thisFragment.updateBGTable(dataArray)
            var index = 0
            for(i in (dataArray.length() - 1) downTo 0)
            {
                // Reads records from the last array element back to the first, matching the order
                // of updateBGTable.
                val jsonObject = dataArray.get(dataArray.length() - 1 - index) as JSONObject


                val jsonGlucose = jsonObject.getString("glucose")
                val jsonGlucoseTy = jsonObject.getString("glucose_ty")
                val jsonDateString = jsonObject.getString("datetime")
                val convertedDate : Date = simpleDateFormat.parse(jsonDateString)
                val minutes = TimeUnit.MILLISECONDS.toMinutes(convertedDate.time)

                // A reading whose glucose_ty is none of "1" to "4" goes into no series, but it
                // still counts toward the range computed below.
                when(jsonGlucoseTy)
                {
                    "1" -> {
                        val glucoseFloat = java.lang.Float.parseFloat(jsonGlucose)
                        acValues.add(Entry(minutes.toFloat(), glucoseFloat))
                    }

                    "2" -> {
                        val glucoseFloat = java.lang.Float.parseFloat(jsonGlucose)
                        pcValues.add(Entry(minutes.toFloat(), glucoseFloat))
                    }

                    "3" -> {
                        val glucoseFloat = java.lang.Float.parseFloat(jsonGlucose)
                        qcValues.add(Entry(minutes.toFloat(), glucoseFloat))
                    }

                    "4" -> {
                        val glucoseFloat = java.lang.Float.parseFloat(jsonGlucose)
                        genValues.add(Entry(minutes.toFloat(), glucoseFloat))
                    }
                }

                val glucoseValue = java.lang.Float.parseFloat(jsonGlucose).toDouble()
                // Example: readings 5.4, 7.8 and 6.1 first give floor 5 and ceil 6. Then 7.8
                // raises the max to 8, and 6.1 leaves the min at 5, so the range is 5 to 8.
                if(index == 0)
                {
                    // Decimal readings are rounded outward: down for the minimum, up for the maximum.
                    minBGNum = Math.floor(glucoseValue).toInt()
                    maxBGNum = Math.ceil(glucoseValue).toInt()
                }
                else
                {
                    if(Math.ceil(glucoseValue).toInt() > maxBGNum)
                    {
                        maxBGNum = Math.ceil(glucoseValue).toInt()
                    }

                    if(Math.floor(glucoseValue).toInt() < minBGNum)
                    {
                        minBGNum = Math.floor(glucoseValue).toInt()
                    }
                }

                if(index == (dataArray.length() - 1))
                {
                    break
                }

                ++index
            }

            // Unlike the call in the blood-pressure listener, this call sits inside the else, so
            // an empty array never reaches it.
            thisFragment.updateBGChart(genValues, acValues, pcValues, qcValues, minBGNum, maxBGNum)

        }

    }
    }
}
