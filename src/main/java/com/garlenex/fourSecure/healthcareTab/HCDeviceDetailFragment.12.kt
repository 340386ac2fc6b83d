/*
 * Shows healthcare device readings fetched by a polling command fragment and turns the server's
 * JSON replies into view updates. Each of the two response listeners reads a "data" array: one
 * rebuilds the fragment's user list and calls updateView, the other takes a device type string and
 * toggles the record, header, chart and table views. That second listener also builds chart
 * entries of time against temperature or weight, along with axis bounds, and passes them to
 * updateDeviceTable, updateDeviceView and updateDeviceChart. Both listeners cast their referenced
 * fragment to HCDeviceDetailFragment. The lateinit views must be assigned before a device response
 * arrives, or reading them throws UninitializedPropertyAccessException.
 */
package com.garlenex.fourSecure.healthcareTab

import android.view.View
import android.widget.TableLayout
import android.widget.TextView
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.haTab.device.ThermostatController
import com.garlenex.fourSecure.models.MedicalUser
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject

class HCDeviceDetailFragment : PollingCommandFragment() {

    /**
     * Made visible in both the empty and non-empty branches of QueryDeviceResponseListener,
     * whatever the device type.
     */
    lateinit var mBGRecordsBlock: View
    /**
     * This header and the separator below are only ever hidden here, and only for the pvt type.
     */
    private lateinit var mBGHeadBlock: View
    private lateinit var mBGHeadSeparator: View

    /**
     * For non-pvt types the chart block stays visible even when there are no records, while the
     * chart inside it is hidden.
     */
    lateinit var mChartBlock: View
    lateinit var mChart: LineChart

    /**
     * Shown only when the response has at least one record.
     */
    lateinit var mSeparatorTable: View

    /**
     * Hidden only for an empty pvt response; nothing in this file makes it visible again.
     */
    private lateinit var mPVTRecordDateBlock: View

    /**
     * The table is shown exactly when both no-data texts are hidden, and hidden exactly when they
     * are shown.
     */
    lateinit var mTable: TableLayout
    lateinit var mTableNoDataTetView: TextView
    lateinit var mChartNoDataTetView: TextView

    /**
     * Rebuilt in full on each user response, in the order the server sends the users.
     */
    private var mUserList: ArrayList<MedicalUser> = ArrayList()

    private class userResponseListener(outerclass: CommandFragment, mShowProgressDialog: Boolean) :
        VolleyResponseListener(outerclass, mShowProgressDialog) {

        override fun onResponseExecute(
            responseJsonObject: JSONObject,
            referencedFragment: CommandFragment
        ) {
            checkCommandResponseAndShowServerErrorToast(responseJsonObject)
            val hcHealthKitFragment = referencedFragment as HCDeviceDetailFragment
            val users = responseJsonObject.getJSONArray("data")
            // Clearing first keeps repeated polls from piling up duplicate users.
            hcHealthKitFragment.mUserList.clear()
            var user: MedicalUser
            for (i in 0 until users.length()) {
                // An element that is not a JSON object throws ClassCastException and aborts the
                // rebuild before updateView runs.
                val userObj = users.get(i) as JSONObject
                user = MedicalUser(userObj)
                hcHealthKitFragment.mUserList.add(user)
            }
            // Called only after every user has been added, so the view sees the complete list.
            hcHealthKitFragment.updateView()
        }
    }

    private class userErrorListener(
        outerclass: CommandFragment,
        mShowProgressDialog: Boolean,
        mCommandName: String
    ) : VolleyErrorListener(outerclass, mShowProgressDialog, mCommandName) {
        /**
         * The body is empty, so a failed user request leaves mUserList and the views as they were.
         */
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {

        }
    }

    private class QueryDeviceResponseListener(
        outerclass: CommandFragment,
        mShowProgressDialog: Boolean,
        type: String
    ) :
        VolleyResponseListener(outerclass, mShowProgressDialog) {
        /**
         * Picks both the visibility layout and the parsing branch; it is compared as an exact
         * string.
         */
        val deviceType = type

        override fun onResponseExecute(
            responseJsonObject: JSONObject,
            referencedFragment: CommandFragment
        ) {
            // After this call the "data" array is read regardless; if it is absent, getJSONArray
            // throws JSONException.
            checkCommandResponseAndShowServerErrorToast(responseJsonObject)
            val hcDeviceDetailFragment = referencedFragment as HCDeviceDetailFragment
            val jsonData = responseJsonObject.getJSONArray("data")
            val deviceValue = ArrayList<Entry>()
            // The bounds start at 0 and are passed to updateDeviceChart only for non-pvt types; a
            // temperature format other than C or F leaves them at 0 and 0.
            var min = 0
            var max = 0
            val locale = Locale.getDefault()
            // The quoted 'Z' is matched as a literal and no time zone is set, so timestamps are
            // read in the device's default zone.
            val dateFormat =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", locale)
            if (jsonData.length() == 0) {
                hcDeviceDetailFragment.mBGRecordsBlock.visibility = View.VISIBLE
                hcDeviceDetailFragment.mChartNoDataTetView.visibility = View.VISIBLE
                hcDeviceDetailFragment.mTableNoDataTetView.visibility = View.VISIBLE
                hcDeviceDetailFragment.mTable.visibility = View.GONE
                hcDeviceDetailFragment.mSeparatorTable.visibility = View.GONE
                // An empty pvt reply hides the whole header and chart area and leaves only the
                // records block with its no-data text.
                if (deviceType == "device_type.pvt") {
                    hcDeviceDetailFragment.mBGHeadBlock.visibility = View.GONE
                    hcDeviceDetailFragment.mBGHeadSeparator.visibility = View.GONE
                    hcDeviceDetailFragment.mChartBlock.visibility = View.GONE
                    hcDeviceDetailFragment.mChart.visibility = View.GONE
                    hcDeviceDetailFragment.mPVTRecordDateBlock.visibility = View.GONE
                } else {
                    hcDeviceDetailFragment.mChartBlock.visibility = View.VISIBLE
                    hcDeviceDetailFragment.mChart.visibility = View.GONE
                }
                // With no records, only the view is refreshed; the table and chart keep whatever
                // they held before.
                hcDeviceDetailFragment.updateDeviceView()
            } else {
                hcDeviceDetailFragment.mChartNoDataTetView.visibility = View.GONE
                hcDeviceDetailFragment.mTableNoDataTetView.visibility = View.GONE
                hcDeviceDetailFragment.mTable.visibility = View.VISIBLE
                hcDeviceDetailFragment.mSeparatorTable.visibility = View.VISIBLE
                hcDeviceDetailFragment.mBGRecordsBlock.visibility = View.VISIBLE
                if (deviceType == "device_type.pvt") {
                    hcDeviceDetailFragment.mBGHeadBlock.visibility = View.GONE
                    hcDeviceDetailFragment.mBGHeadSeparator.visibility = View.GONE
                    hcDeviceDetailFragment.mChartBlock.visibility = View.GONE
                    hcDeviceDetailFragment.mChart.visibility = View.GONE
                } else {
                    hcDeviceDetailFragment.mChartBlock.visibility = View.VISIBLE
                    hcDeviceDetailFragment.mChart.visibility = View.VISIBLE
                }
                // Records are walked from the last one to the first
                for (i in 0 until jsonData.length()) {
                    // With three records, i = 0 reads index 2, i = 1 reads index 1 and i = 2 reads
                    // index 0, so i == 0 is the newest-indexed record.
                    val deviceDetailObj = jsonData.get(jsonData.length() - 1 - i) as JSONObject
                    when (deviceType) {
                        "device_type.ear_thermometer" -> {
                            var bodyTemperatureConverted: String =
                                deviceDetailObj.getString("body_temperature")
                            val dateTime = deviceDetailObj.getString("datetime")
                            val date = dateFormat.parse(dateTime)
                            // The x value is whole minutes since the epoch, so 150000 ms truncates
                            // to 2.
                            val timeInMinutes = TimeUnit.MILLISECONDS.toMinutes(date!!.time)
                            val temperatureFormat = GlobalInfo.sTempertureFormat
                            // Celsius readings are charted as received on a fixed 32–44 axis;
                            // Fahrenheit readings are converted and use 89–110.
                            if (temperatureFormat == "C") {
                                min = 32
                                max = 44
                            } else if (temperatureFormat == "F") {
                                bodyTemperatureConverted =
                                    ThermostatController.converCtoFregular(bodyTemperatureConverted)
                                        .toString()
                                min = 89
                                max = 110
                            }
                            deviceValue.add(
                                Entry(
                                    timeInMinutes.toFloat(),
                                    bodyTemperatureConverted.toFloat()
                                )
                            )
                        }
                        "device_type.weight_scale" -> {
                            var weight = deviceDetailObj.getString("weight")
                            val bmi = deviceDetailObj.getString("bmi")
                            val dateTime2 = deviceDetailObj.getString("datetime")
                            val date2 = dateFormat.parse(dateTime2)
                            val timeInMinutes2 = TimeUnit.MILLISECONDS.toMinutes(date2!!.time)
                            var weightConverted: String
                            // Chart range is padded around the readings: 5 for kg, 10 for lb
                            if (GlobalInfo.sWeightFormat == HCDeviceDetailFragment.WEIGHT_UNIT_KG) {
                                if (i == 0) {
                                    // The first record processed seeds the bounds: a weight of
                                    // 70.2 rounds up to 71, giving min 66 and max 76.
                                    min = Math.ceil(weight.toDouble()).toInt() - 5
                                    max = Math.ceil(weight.toDouble()).toInt() + 5
                                } else {
                                    // With max 76, a later reading of 74 exceeds 71 and lifts max
                                    // to 79; a later 68.5 rounds to 69, is below 71, and drops min
                                    // to 64.
                                    if (Math.ceil(weight.toDouble()).toInt() > max - 5) {
                                        max = Math.ceil(weight.toDouble()).toInt() + 5
                                    }
                                    if (Math.ceil(weight.toDouble()).toInt() < min + 5) {
                                        min = Math.ceil(weight.toDouble()).toInt() - 5
                                    }
                                }
                                // The kg value is charted exactly as the string it came in,
                                // without rounding.
                                weightConverted = weight

                            } else {
                                // The same bounds logic runs on the converted pound value with 10
                                // as the padding, so 154.3 lb gives min 145 and max 165.
                                weightConverted =
                                    ThermostatController.convertKGtoLB(weight).toString()

                                if (i == 0) {
                                    min = Math.ceil(weightConverted.toDouble()).toInt() - 10
                                    max = Math.ceil(weightConverted.toDouble()).toInt() + 10
                                } else {
                                    if (Math.ceil(weightConverted.toDouble())
                                            .toInt() > max - 10
                                    ) {
                                        max = Math.ceil(weightConverted.toDouble()).toInt() + 10
                                    }
                                    if (Math.ceil(weightConverted.toDouble())
                                            .toInt() < min + 10
                                    ) {
                                        min = Math.ceil(weightConverted.toDouble()).toInt() - 10
                                    }
                                }
                            }
                            deviceValue.add(
                                Entry(
                                    timeInMinutes2.toFloat(),
                                    weightConverted.toFloat()
                                )
                            )
                        }
                        "device_type.pvt" -> {
                        }
                    }
                }
                if (deviceType == "device_type.pvt") {
                    // The table always receives the original array in server order, not the
                    // reversed order used for the chart entries.
                    hcDeviceDetailFragment.updateDeviceTable(jsonData)
                    hcDeviceDetailFragment.updateDeviceView()
                } else {
                    hcDeviceDetailFragment.updateDeviceTable(jsonData)
                    hcDeviceDetailFragment.updateDeviceView()
                    // Drawn last, with the entries in reversed record order and the bounds from
                    // the loop above.
                    hcDeviceDetailFragment.updateDeviceChart(deviceValue, min, max)
                }

            }
        }
    }

}
