/*
 * Applies a device health-data reply to HCDeviceDetailFragment once the response passes the
 * server-error check. An empty "data" array switches the chart and table blocks to their no-data
 * labels. Otherwise the table is filled first, then chart data is prepared from the same array and
 * drawn. All three steps use the deviceType given at construction.
 */
package com.garlenex.fourSecure.healthcareTab

import android.view.View

import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.VolleyResponseListener

import org.json.JSONObject

// Response listener for querying device health data
class QueryDeviceDataResponseListener(private val owner: HCDeviceDetailFragment, isSuppressible: Boolean, private val deviceType: String)
    : VolleyResponseListener(owner, isSuppressible) {

    override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
        // A rejected response leaves every view as it was.
        if (CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
            val fragment = referencedFragment as HCDeviceDetailFragment

            // getJSONArray throws JSONException when "data" is missing or is not an array.
            val jsonData = responseJsonObject.getJSONArray("data")

            val length = jsonData.length()
            if (length == 0) {
                // no record
                fragment.mChartBlock.visibility = View.VISIBLE
                fragment.mBGRecordsBlock.visibility = View.VISIBLE
                fragment.mChartNoDataTetView.visibility = View.VISIBLE
                fragment.mTableNoDataTetView.visibility = View.VISIBLE
                fragment.mChart.visibility = View.GONE
                fragment.mTable.visibility = View.GONE
                fragment.mSeparatorTable.visibility = View.GONE
            } else {
                fragment.mChartBlock.visibility = View.VISIBLE
                fragment.mBGRecordsBlock.visibility = View.VISIBLE
                fragment.mChartNoDataTetView.visibility = View.GONE
                fragment.mTableNoDataTetView.visibility = View.GONE
                fragment.mChart.visibility = View.VISIBLE
                fragment.mTable.visibility = View.VISIBLE
                fragment.mSeparatorTable.visibility = View.VISIBLE

                // The date selector is only made visible once records exist.
                fragment.selectDateBlock.visibility = View.VISIBLE
                fragment.updateDeviceTable(deviceType, jsonData)
                val data = owner.prepareChartData(deviceType, jsonData)

                fragment.updateDeviceChart(deviceType, data)
            }
        }
    }

}
