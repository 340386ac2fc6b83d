/*
 * Shows a metered power device's current and total usage and, for types not listed as hiding it, a
 * seek bar that sets the dim level in 10% steps. Creation looks the device up by id in
 * DevicesCenter, builds one data-center listener and asks for a refresh. The same listener is
 * registered with the websocket receiver for DEVICE_STATUS while the fragment is resumed. Each
 * callback re-reads the device and calls updateViews. Releasing the seek bar updates the local
 * Device model and sends a PANEL_DEVICE_CONTROL REST command. If that command fails, the fragment
 * requests fresh data for this device and may show a timeout dialog.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.ErrorHandler
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.haTab.device.deviceDetail.sensor.SensorHistoryActivity
import com.garlenex.fourSecure.haTab.device.deviceDetail.sensor.SensorHistoryFragment
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.websocket.WebsocketReceiver
import com.github.mikephil.charting.charts.LineChart
import org.json.JSONException
import org.json.JSONObject

class PowerSwitchMeterDetailFragment : PollingCommandFragment() {

    /**
     * Holds one timestamped power reading. Only the list type mChartData uses it.
     */
    private inner class PowerUsage {
        var dateTimeString: String? = null
        var status_power: Float = 0.toFloat()
    }

    private var mDeviceID: String = ""

    private var mDevice: Device? = null

    private lateinit var mSeekBar: SeekBar
    private var mChart: LineChart? = null

    /**
     * Recreated empty on every onCreateView.
     */
    private lateinit var mChartData: ArrayList<PowerUsage>

    private lateinit var mSeekBarPecentageTV: TextView
    private lateinit var mSeekBarBlock: View
    private lateinit var mSeekBarSeparator: View

    private lateinit var mCurrentUsageTV: TextView
    private lateinit var mTotalUsageTV: TextView

    /**
     * A successful control response is only checked for a server error, which is reported as a
     * toast. The views refresh through the data-center listener, not here.
     */
    private class PANEL_DEVICE_CONTROLResponseListener(outerclass: CommandFragment, mShowProgressDialog: Boolean) : VolleyResponseListener(outerclass, mShowProgressDialog) {

        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)
        }
    }

    /**
     * On a failed control command this asks for device data for this one device, so the views
     * reload the device's state from DevicesCenter. For a Volley timeout, or a panel error code
     * "14", it also shows the action-timeout dialog.
     */
    private class PANEL_DEVICE_CONTROLErrorListener(outerclass: CommandFragment,
                                                    mShowProgressDialog: Boolean, mCommandName: String)
        :
            VolleyErrorListener(outerclass, mShowProgressDialog, mCommandName) {

        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            // The cast holds because doDeviceControlRequest is the only place that builds this
            // listener, and it always passes this fragment.
            val fragment = referencedFragment as PowerSwitchMeterDetailFragment

            val rootJSON = JSONObject()
            try {
                rootJSON.put("deviceId", fragment.mDeviceID)
            } catch (e: JSONException) {
                Helper.logExecptionStackTrace(e)
            }

            // The !! relies on onCreateView having assigned the listener, which happens before any
            // seek bar touch can send a command.
            DevicesCenter.getInstace().requestDataUpdate(rootJSON, referencedFragment, fragment.mDevicesCenterListener!!, false)

            val errorResponse = ErrorHandler.getErrorResponse(volleyError)
            if (volleyError is TimeoutError || errorResponse?.panelCode == "14") {
                DialogUtils.showCommonDialog(fragment.context, referencedFragment.getString(R.string.v2_mg_action_timeout))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mChartData = ArrayList()
        mDeviceID = arguments?.getString("device_id") ?: ""
        mDevice = DevicesCenter.getInstace().getDeviceBySID(mDeviceID)

        // This one object serves both the refresh request below and the websocket registration in
        // onResume, so both paths refresh the views in the same way.
        mDevicesCenterListener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {
                mDevice = DevicesCenter.getInstace().getDeviceBySID(mDeviceID)
                updateViews()
            }

            override fun onDataUpdatedFailed() {}
            override fun onDataUpdatedSuccessfulForControl() {}
        }
        // This may call back before the views are bound; the isInitialized guard in updateViews
        // covers that case.
        DevicesCenter.getInstace().requestDataUpdate(null, this, mDevicesCenterListener!!, false)

        val rootLayout = inflater.inflate(R.layout.fragment_power_switch_meter_detail, container, false)

        // With no device, no views are bound, so the lateinit fields stay uninitialized and
        // updateViews returns early.
        if (mDevice != null) {
            // These device types hide the seek bar
            if (mDevice?.type == "device_type.power_meter" || mDevice?.type == "device_type.power_switch_meter" || mDevice?.type == "device_type.dimmer_meter" || mDevice?.type == "device_type.dimmer") {
                mSeekBarBlock = rootLayout.findViewById<View>(R.id.seekBar_block)
                mSeekBarSeparator = rootLayout.findViewById<View>(R.id.separator1)
                mSeekBarBlock.visibility = View.GONE
                mSeekBarSeparator.visibility = View.GONE
            } else {
                // Only the types not listed above get the seek bar bound, so mSeekBar is
                // initialized for them alone; updateViews checks this.
                mSeekBar = rootLayout.findViewById<View>(R.id.seekBar) as SeekBar
                mSeekBarPecentageTV = rootLayout.findViewById<View>(R.id.seekbar_value) as TextView
                setupSeekbar()
            }

            mCurrentUsageTV = rootLayout.findViewById<View>(R.id.current_usage_text_view) as TextView
            mTotalUsageTV = rootLayout.findViewById<View>(R.id.total_usage_text_view) as TextView

            val currentUsageBlock = rootLayout.findViewById<View>(R.id.current_usage_block) as RelativeLayout
            val totalUsageBlock = rootLayout.findViewById<View>(R.id.total_usage_block) as RelativeLayout
            // Opens the history screen for this device with the energy-consumed attribute.
            totalUsageBlock.setOnClickListener {
                val intent = SensorHistoryActivity.newIntent(context)
                intent.putExtra("history_attribute", SensorHistoryFragment.SensorAttributes.ENERGY_CONSUMED)
                intent.putExtra("device_id", mDeviceID)
                startNewActivity(false, intent)
            }
            // A dimmer also hides both usage blocks. Their text views are still bound, so
            // updateViews keeps running for it.
            if (mDevice!!.type == "device_type.dimmer") {
                currentUsageBlock.visibility = View.GONE
                totalUsageBlock.visibility = View.GONE
            }
        }

        updateViews()

        return rootLayout
    }

    override fun onResume() {
        super.onResume()
        // The registration is keyed by the class name string, so onPause removes exactly this
        // entry.
        WebsocketReceiver.getInstance().setOnDataChangeListener("DEVICE_STATUS", javaClass.toString(), mDevicesCenterListener)
    }

    override fun onPause() {
        super.onPause()
        WebsocketReceiver.getInstance().removeOnDataChangeListener("DEVICE_STATUS", javaClass.toString())
    }

    /**
     * Maps the stored dim level to seek bar steps of 10 with integer division. For example, a
     * level of 73 gives progress 7, while the label still reads "73%". A device that is not on
     * shows 0 and "0%".
     */
    private fun updateSeekbar() {
        mDevice?.let {
            if (it.statusSwitch == "device_status.on") {
                val onLevel = it.statusDimLevel.toInt()
                mSeekBar.progress = onLevel / 10
                mSeekBarPecentageTV.text = onLevel.toString() + "%"
            } else {
                mSeekBar.progress = 0
                mSeekBarPecentageTV.text = 0.toString() + "%"
            }
        }
    }

    private fun setupSeekbar() {
        mSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress is shown as a percentage by multiplying by 10, so progress 6 reads
                // "60%". This runs for programmatic changes too, so updateSeekbar then overwrites
                // the label with the exact level.
                val value = progress * 10
                mSeekBarPecentageTV.text = value.toString() + "%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // doNotUpdate(1) is called at both the start and the end of a drag.
                mDevice?.doNotUpdate(1)
            }

            // Level 0 sends request_value "0" and marks the device off. Any other level sends "1"
            // plus dimmer_power_level as a string, for example progress 4 gives "40". The local
            // model is updated at once, so refreshes show the new level without waiting for the
            // panel's reply.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                mDevice?.let {
                    it.doNotUpdate(1)
                    val level = seekBar.progress * 10
                    if (level == 0) {
                        doDeviceControlRequest(it, "0", null)
                        it.setSwitchedOff()
                    } else {
                        val hashMap: HashMap<String, Any> = HashMap()
                        hashMap["dimmer_power_level"] = level.toString()
                        doDeviceControlRequest(it, "1", hashMap)
                        it.setStatusDimLevel(level.toString())
                        it.setSwitchedOn()
                    }
                }
            }
        })
    }

    private fun updateViews() {
        // mCurrentUsageTV is bound only when the device was found, so an unbound view means there
        // is nothing to show.
        if (!::mCurrentUsageTV.isInitialized) return
        mDevice?.let {
            mCurrentUsageTV.text = it.statusPower
            mTotalUsageTV.text = it.statusTotalEnergy
            // The seek bar is refreshed only for the device types that kept it.
            if (::mSeekBar.isInitialized) updateSeekbar()
        }
    }

    /**
     * Builds the control body from the device's area and zone (converted to Int), its sid, its
     * type and the on/off value. Extra parameters go in last, so a key that matches a base key
     * overwrites it.
     */
    private fun doDeviceControlRequest(device: Device, requestValue: String, moreParams: HashMap<String, Any>?) {
        val rootJSON = JSONObject()
        try {
            rootJSON.put("area", device.area.toInt())
            rootJSON.put("zone", device.zone.toInt())
            rootJSON.put("device_sid", device.sid)
            rootJSON.put("device_type", device.type)
            rootJSON.put("request_value", requestValue)
            moreParams?.let { map -> map.keys.forEach { key -> rootJSON.put(key, map[key]) } }
        } catch (e: JSONException) {
            // A JSON error is only logged; the command is still sent with the fields added so far.
            LogUtils.d("climax.4secure", e.message!!)
        }

        // Both listeners are created with their progress-dialog flag set to true.
        sendRESTCommand(HomePortalCommands.PANEL_DEVICE_CONTROL, GlobalInfo.sToken, rootJSON, PANEL_DEVICE_CONTROLResponseListener(this, true), PANEL_DEVICE_CONTROLErrorListener(this, true, HomePortalCommands.PANEL_DEVICE_CONTROL), true, null)
    }

    companion object {

        /**
         * Stores the id under "device_id", the key onCreateView reads.
         */
        fun newInstance(deviceID: String): PowerSwitchMeterDetailFragment {
            val fragment = PowerSwitchMeterDetailFragment()
            val args = Bundle()
            args.putString("device_id", deviceID)
            fragment.arguments = args
            return fragment
        }
    }

}
