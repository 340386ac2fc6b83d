/*
 * Shows one shutter device's level on a seekbar and sends up, stop, down or level commands for it
 * to the panel over REST. onCreateView reads the device ID from the arguments and builds a data
 * listener that re-reads the device and redraws the views. It asks DevicesCenter for fresh data,
 * then binds and wires the views. Between onResume and onPause the same listener also receives
 * websocket DEVICE_STATUS changes. A failed command asks for a refresh of this device, and a
 * timeout also shows a dialog.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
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
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.websocket.WebsocketReceiver

import org.json.JSONException
import org.json.JSONObject

class ShutterDetailFragment : PollingCommandFragment() {
    /**
     * Filled in onCreateView from the "device_id" argument; the error listener also reads it to
     * ask for a refresh of this device.
     */
    private var mDeviceID: String = ""
    /**
     * Stays null if no device matches the ID; view updates and every command are then skipped.
     */
    private var mDevice: Device? = null
    private lateinit var mShutterSeekbar: SeekBar
    private lateinit var mShutterPercentage: TextView
    private lateinit var mDownButton: ImageView
    private lateinit var mStopButton: ImageView
    private lateinit var mUpButton: ImageView

    companion object {
        /**
         * Stores the ID under "device_id", the key onCreateView reads back.
         */
        fun newInstance(deviceID: String): ShutterDetailFragment {
            val fragment = ShutterDetailFragment()

            // Pass the device ID using a bundle
            val arguments = Bundle()
            arguments.putString("device_id", deviceID)
            fragment.arguments = arguments

            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val arguments = this.arguments
        mDeviceID = arguments?.getString("device_id") ?: ""
        mDevice = DevicesCenter.getInstace().getDeviceBySID(mDeviceID)

        // Assigned to the inherited field before anything else, because the data request below,
        // the websocket registration in onResume and the error listener all pass this same object.
        this.mDevicesCenterListener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {
                mDevice = DevicesCenter.getInstace().getDeviceBySID(mDeviceID)
                updateViews()
            }

            override fun onDataUpdatedSuccessfulForControl() {

            }

            override fun onDataUpdatedFailed() {

            }


        }

        DevicesCenter.getInstace().requestDataUpdate(null, this, mDevicesCenterListener!!, false)

        val rootView = inflater.inflate(R.layout.fragment_shutter_detail, container, false)
        mShutterSeekbar = rootView.findViewById<SeekBar>(R.id.seekBar)
        mShutterPercentage = rootView.findViewById<TextView>(R.id.seekBar_value)
        mDownButton = rootView.findViewById<ImageView>(R.id.down_image_view)
        mStopButton = rootView.findViewById<ImageView>(R.id.stop_image_view)
        mUpButton = rootView.findViewById<ImageView>(R.id.up_image_view)

        // The lateinit views are bound above, so this order matters: calling any of these first
        // would throw UninitializedPropertyAccessException.
        this.setupButtons()
        this.setupSeekbar()
        this.updateViews()

        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Keyed by the class name, so onPause removes this same registration and the listener is
        // only called while the fragment is resumed.
        WebsocketReceiver.getInstance().setOnDataChangeListener(
                "DEVICE_STATUS", this::class.java.toString(), mDevicesCenterListener
        )
    }

    override fun onPause() {
        super.onPause()
        WebsocketReceiver.getInstance().removeOnDataChangeListener("DEVICE_STATUS", this::class.java.toString())
    }

    private fun updateViews() {
        mDevice?.let {
            // The status is a string, and toInt throws if it is not numeric. With "75", integer
            // division gives progress 7.
            val shutterValue = it.statusDimLevel.toInt()
            mShutterSeekbar.progress = shutterValue / 10
            // This line must come after the progress is set. Changing the progress fires
            // onProgressChanged, which would write "70%" here; this line then puts back the exact
            // "75%".
            mShutterPercentage.text = "${shutterValue}%"
        }
    }

    /**
     * All three buttons send the same device-control command and differ only in request_value. A
     * tap does nothing while mDevice is null.
     */
    private fun setupButtons() {
        mUpButton.setOnClickListener {
            //up command
            mDevice?.let { it1 -> doDeviceControlRequest(it1, "1", null) }
        }

        mStopButton.setOnClickListener {
            //stop
            mDevice?.let { it1 -> doDeviceControlRequest(it1, "2", null) }
        }

        mDownButton.setOnClickListener {
            // down command
            mDevice?.let { it1 -> doDeviceControlRequest(it1, "0", null) }
        }
    }

    private fun setupSeekbar() {
        mShutterSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress is scaled by 10, so 4 shows "40%". This runs for programmatic progress
                // changes as well as user drags.
                val shutterValue = progress * 10
                mShutterPercentage.text = "${shutterValue}%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Called when the touch starts and again when it is released, before the level
                // command is sent.
                mDevice?.doNotUpdate(1)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                mDevice?.let {
                    it.doNotUpdate(1)

                    val shutterValue = seekBar.progress * 10

                    val params = hashMapOf<String, String>()
                    // A level change is sent as request_value "1" plus dimmer_power_level; for
                    // progress 6 that is "60".
                    params.put("dimmer_power_level", "${shutterValue}")

                    doDeviceControlRequest(it, "1", params)

                    // The local status is updated at once, so a later updateViews shows the chosen
                    // level without waiting for the panel. The error path asks for a refresh to
                    // replace it.
                    it.statusDimLevel = shutterValue.toString()
                }
            }

        })
    }

    /**
     * Builds the device-control JSON. Area and zone are parsed to Int, which throws
     * NumberFormatException outside the JSONException catch. Extra params are added after
     * request_value, so an entry with the same key would replace it.
     */
    private fun doDeviceControlRequest(device: Device, requestValue: String, moreParams: HashMap<String, String>?) {

        val toSend = JSONObject()
        try {
            toSend.put("area", device.area.toInt())
            toSend.put("zone", device.zone.toInt())
            toSend.put("device_sid", device.sid)
            toSend.put("device_type", device.type)
            //put request value
            toSend.put("request_value", requestValue)

            //add more params
            if (moreParams != null) {
                for (k in moreParams.keys) {
                    toSend.put(k, moreParams.get(k))
                }
            }
        } catch (ex: JSONException) {
            // A JSON error is only logged; the command below is still sent with whatever fields
            // were added.
            LogUtils.d("climax.4secure", ex.message!!)
        }

        // Both listeners get this fragment and true for the progress-dialog flag; the error
        // listener also gets the command name.
        this.sendRESTCommand(
                HomePortalCommands.PANEL_DEVICE_CONTROL, GlobalInfo.sToken, toSend,
                PANEL_DEVICE_CONTROLResponseListener(this, true),
                PANEL_DEVICE_CONTROLErrorListener(this, true, HomePortalCommands.PANEL_DEVICE_CONTROL), true, null
        )
    }

    private class PANEL_DEVICE_CONTROLResponseListener(outerclass: CommandFragment, mShowProgressDialog: Boolean) :
            VolleyResponseListener(outerclass, mShowProgressDialog) {

        /**
         * A success only checks the response for a server error and shows a toast. Refreshed state
         * comes through the data and websocket listeners.
         */
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)
        }
    }


    private class PANEL_DEVICE_CONTROLErrorListener(outerclass: CommandFragment, mShowProgressDialog: Boolean, mCommandName: String) :
            VolleyErrorListener(outerclass, mShowProgressDialog, mCommandName) {

        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            // This cast holds because the only place this private listener is created is
            // doDeviceControlRequest in this fragment.
            val fragment = referencedFragment as ShutterDetailFragment
            val params = JSONObject()
            try {
                params.put("deviceId", fragment.mDeviceID)
            } catch (e: JSONException) {
                Helper.logExecptionStackTrace(e)
            }
            // Asks for fresh data for this device after a failure, so the views go back to the
            // panel's real state after a level was set locally in onStopTrackingTouch.
            DevicesCenter.getInstace().requestDataUpdate(params, referencedFragment, fragment.mDevicesCenterListener!!, false)
            //show timeout dialog if the command timed out
            val response = ErrorHandler.getErrorResponse(volleyError)
            // If no error response can be read, response is null and only the TimeoutError check
            // can show the dialog.
            if (volleyError is TimeoutError || response?.panelCode == "14") {
                DialogUtils.showCommonDialog(fragment.context, referencedFragment.getString(R.string.v2_mg_action_timeout))
            }
        }

    }
}
