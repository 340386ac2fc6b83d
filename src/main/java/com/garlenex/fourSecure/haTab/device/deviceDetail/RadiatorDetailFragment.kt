/*
 * Shows one radiator's detail screen: its current temperature, a vertical slider for the heating
 * setpoint, and a schedule on/off radio pair, with all controls hidden while the device is
 * switched off. onCreateView reads the device ID from the arguments, looks the device up in
 * DevicesCenter, installs a listener that re-reads the device and redraws every view after a
 * control update, and asks for a data refresh. Each user action calls doNotUpdate(1), writes the
 * new value into the local Device, sends a command and calls showProgress. showProgress keeps the
 * command-sent dialog open until a data update arrives or 20 seconds pass. The same listener also
 * receives websocket "DEVICE_STATUS" pushes, but only between onResume and onPause.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatRadioButton

import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.haTab.device.ThermostatController
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.websocket.WebsocketReceiver

import org.json.JSONException
import org.json.JSONObject

/**
 * Builds on PollingCommandFragment, which supplies sendRESTCommand, the command-sent dialog
 * helpers and the mDialogs and mDialogCount fields used below.
 */
class RadiatorDetailFragment : PollingCommandFragment() {
    /**
     * 20000 ms is 20 seconds: the length of the window in which showProgress waits for a reply
     * before closing the command-sent dialog on its own.
     */
    private val COMMAND_REQUEST_WAITING_MILLISECS: Long = 20000
    private var mDeviceID: String = ""
    private var mDevice: Device? = null

    /**
     * Only the lower thumb is used, and setupVerticalSeekbar hides the upper one. Its values are
     * whole degrees times 100 in the unit the user has chosen.
     */
    private lateinit var mSlider: VerticalSeekbar_2Thumbs
    private lateinit var mScheduleRadioGroup: RadioGroup
    /**
     * Holds the pending timeout and is non-null only while a command is waiting. The data
     * listener, the timer's own callback and onDestroyView each cancel it and set it to null.
     */
    var mProgressTimer: Handler? = null
    private lateinit var mTemperatureTextView: TextView

    private lateinit var mPowerOffBlock: View
    private lateinit var mDeviceDetailBlock: View

    /**
     * This listener only checks the reply for a server error and shows a toast. The radio buttons
     * are redrawn only when the data listener receives an update.
     */
    private class SetScheduleModeResponseListener(outerclass: CommandFragment, mShowProgressDialog: Boolean) : VolleyResponseListener(outerclass, mShowProgressDialog) {
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)
        }

    }

    private class SetScheduleModeErrorListener(outerclass: CommandFragment, mShowProgressDialog: Boolean, mCommandName: String) : VolleyErrorListener(outerclass, mShowProgressDialog, mCommandName) {
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            // A dialog is shown only when the error's string form is exactly this class name.
            // Every other failure passes here without a message.
            if (volleyError.toString().toString() == "com.android.volley.TimeoutError") {
                val builder = AlertDialog.Builder(referencedFragment.getContext())
                builder.setMessage(R.string.v2_mg_action_timeout)
                builder.setPositiveButton(R.string.v2_ok) { dialogInterface, i -> }
                builder.setOnCancelListener { dialogInterface -> }
                val dialog = builder.create()
                dialog.setCancelable(true)
                dialog.setCanceledOnTouchOutside(true)
                // The dialog is kept in the fragment's mDialogs list together with its other
                // dialogs.
                referencedFragment.mDialogs.add(dialog)
                dialog.show()
            }
        }
    }

    private class DEVICE_THERMOSTATResponseListener(outerclass: CommandFragment, mShowProgressDialog: Boolean) : VolleyResponseListener(outerclass, mShowProgressDialog) {
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)
        }
    }

    /**
     * When a setpoint command fails, this listener asks for a fresh copy of this one device. A
     * successful reply runs onDataUpdatedSuccessfulForControl, which redraws the slider from the
     * device data that comes back.
     */
    private class DEVICE_THERMOSTATErrorListener(outerclass: CommandFragment, mShowProgressDialog: Boolean, mCommandName: String) : VolleyErrorListener(outerclass, mShowProgressDialog, mCommandName) {
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            val fragment = referencedFragment as RadiatorDetailFragment
            val mParams = JSONObject()
            try {
                mParams.put("deviceId", fragment.mDeviceID)

            } catch (e: JSONException) {
                Helper.logExecptionStackTrace(e)
            }
            // The `!!` requires that onCreateView has already set mDevicesCenterListener before
            // any command error arrives.
            DevicesCenter.getInstace().requestDataUpdate(mParams, referencedFragment, fragment.mDevicesCenterListener!!, false)

            if (volleyError.toString().toString() == "com.android.volley.TimeoutError") {
                val builder = AlertDialog.Builder(fragment.getContext())
                builder.setMessage(R.string.v2_mg_action_timeout)
                builder.setPositiveButton(R.string.v2_ok) { dialogInterface, i -> }
                builder.setOnCancelListener { dialogInterface -> }
                val dialog = builder.create()
                dialog.setCancelable(true)
                dialog.setCanceledOnTouchOutside(true)
                referencedFragment.mDialogs.add(dialog)
                dialog.show()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // newInstance puts the device ID in the arguments, which a recreated fragment keeps. If the
        // fragment is created any other way, the lookup uses an empty ID.
        mDeviceID = arguments?.getString("device_id") ?: ""
        mDevice = DevicesCenter.getInstace().getDeviceBySID(mDeviceID)
        mDevicesCenterListener = object : DataCenter.OnDataCenterUpdatedListener {
            // After a control update, the dialog and the timeout are cleared. The device is then
            // looked up again by ID, so the views are drawn from the object DevicesCenter now
            // holds.
            override fun onDataUpdatedSuccessfulForControl() {
                clearCommandSentDialog()
                if (mProgressTimer != null) {
                    mProgressTimer!!.removeCallbacksAndMessages(null)
                    mProgressTimer = null
                }
                mDevice = DevicesCenter.getInstace().getDeviceBySID(mDeviceID)
                updateAllViews()
            }

            // On failure only the dialog and the timer are cleared. The views keep the values that
            // were written locally before the command was sent.
            override fun onDataUpdatedFailed() {
                clearCommandSentDialog()
                if (mProgressTimer != null) {
                    mProgressTimer!!.removeCallbacksAndMessages(null)
                    mProgressTimer = null
                }
            }

            // Plain, non-control updates are ignored.
            override fun onDataUpdatedSuccessful() {

            }

        }
        // The null params ask for a general refresh. The result comes back through the listener
        // installed above.
        DevicesCenter.getInstace().requestDataUpdate(null, this, mDevicesCenterListener!!, false)

        val view = inflater.inflate(R.layout.fragment_radiator_detail, container, false)!!
        mTemperatureTextView = view.findViewById(R.id.temp_text_view)
        mPowerOffBlock = view.findViewById(R.id.power_off_block)
        mDeviceDetailBlock = view.findViewById(R.id.device_detail_blcok)

        updateCurrentTemp()

        // Slider values are degrees multiplied by 100
        mSlider = view.findViewById(R.id.seekBar)
        // Both ranges cover the same span of temperature: 500 to 3000 is 5 to 30 °C, and 4100 to
        // 8600 is 41 to 86 °F, since 5 × 9/5 + 32 = 41.
        if (GlobalInfo.sTempertureFormat.equals("F")) {
            mSlider.minValue = 4100F
            mSlider.maxValue = 8600F
        } else {
            mSlider.minValue = 500F
            mSlider.maxValue = 3000F
        }
        // The seekbar is set up only after the first layout pass, when it has a size. The listener
        // removes itself first, so setup runs only once.
        mSlider.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mSlider.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                setupVerticalSeekbar()
            }
        })
        mSlider.setThumbTextSize(18F)

        mScheduleRadioGroup = view.findViewById(R.id.schedule_radio_group)
        setupScheduleRadioButtons(view)

        // This first redraw happens before layout. setupVerticalSeekbar sets the thumb again once
        // layout is done.
        updateAllViews()

        return view
    }

    override fun onResume() {
        super.onResume()
        // The listener is keyed by "DEVICE_STATUS" plus the class name. onPause uses the same key
        // to remove it, so pushes reach this screen only while it is resumed.
        WebsocketReceiver.getInstance().setOnDataChangeListener("DEVICE_STATUS", javaClass.toString(), mDevicesCenterListener)
    }

    override fun onPause() {
        super.onPause()
        WebsocketReceiver.getInstance().removeOnDataChangeListener("DEVICE_STATUS", javaClass.toString())
    }

    override fun onDestroyView() {
        // Cancels any pending timeout so its callback does not run against a destroyed view.
        mProgressTimer?.removeCallbacksAndMessages(null)
        mProgressTimer = null
        super.onDestroyView()
    }

    fun showProgress() {
        showCommandSentDialog()
        mDialogCount = mDialogCount + 2


        // Any earlier timer is replaced, so only the latest command's 20-second window is in
        // effect.
        if (mProgressTimer != null) {
            mProgressTimer!!.removeCallbacksAndMessages(null)
            mProgressTimer = null
        }

        mProgressTimer = Handler()
        val fragment: RadiatorDetailFragment = this
        mProgressTimer!!.postDelayed({
            fragment.clearCommandSentDialog()
            fragment.mProgressTimer = null
        }, COMMAND_REQUEST_WAITING_MILLISECS)
    }

    private fun setupScheduleRadioButtons(parent: View) {
        val radioButtonOn = parent.findViewById<View>(R.id.radio_normal) as AppCompatRadioButton
        val radioButtonOff = parent.findViewById<View>(R.id.radio_no_schedule) as AppCompatRadioButton
        UIHelper.tintAppcomapRadioButtonForAPILess21(radioButtonOn)
        UIHelper.tintAppcomapRadioButtonForAPILess21(radioButtonOff)
        // Both buttons share this listener. A click on radio_normal sends "1", and any other click
        // sends "0".
        val onClickListener = View.OnClickListener { v ->
            if (mDevice == null)
                return@OnClickListener
            mDevice!!.doNotUpdate(1)

            val string = if (v == radioButtonOn) "1" else "0"
            // The local Device changes before the command is sent, so a redraw that happens before
            // the reply already shows the chosen mode.
            mDevice!!.setThermoScheduleSetting(string)
            ThermostatController.doSetScheduleMode(string.toInt(), this, SetScheduleModeResponseListener(this, true), SetScheduleModeErrorListener(this, true, HomePortalCommands.DEVICE_THERMOSTAT), false, mDevice!!)

            showProgress()
        }

        radioButtonOn.setOnClickListener(onClickListener)
        radioButtonOff.setOnClickListener(onClickListener)
    }

    private fun updateAllViews() {
        updateThumbsWithSetpoint()
        updateCurrentTemp()
        updateScheduleMode()
        // With no device the power blocks keep their layout defaults.
        mDevice?.let { checkDevicePower(it) }
    }

    private fun updateScheduleMode() {
        if (mDevice != null) {
            // Values other than "1" and "0" leave the radio group's selection unchanged.
            if (mDevice!!.getThermoScheduleSetting() == "1") {
                mScheduleRadioGroup.check(R.id.radio_normal)
            } else if (mDevice!!.getThermoScheduleSetting() == "0") {
                mScheduleRadioGroup.check(R.id.radio_no_schedule)
            }
        }
    }

    private fun updateCurrentTemp() {
        if (mDevice != null) {
            val temp = mDevice!!.getTemperature()
            mTemperatureTextView.setText(UIHelper.getDegreeWithCurrentMeasurementUnit(mDevice!!, temp, resources))
        }
    }

    /**
     * The stored setpoint is treated as Celsius times 100. For Fahrenheit it is converted on the
     * same scale. For example, 2000 (20 °C) becomes 2000 × 9 / 5 + 3200 = 6800. The label then
     * shows the rounded value divided by 100.
     */
    private fun updateThumbsWithSetpoint() {
        if (mDevice != null) {
            var value = mDevice!!.getThermoSetpointHeat().toFloat()
            if (GlobalInfo.sTempertureFormat.equals("F")) {
                value = value * 9 / 5 + 3200
                mSlider.lowerThumbValue = value
                mSlider.setLowerThumbString((ThermostatController.roundSetPoint(value).div(100F)).toString())
            } else {
                mSlider.lowerThumbValue = value
                mSlider.setLowerThumbString((ThermostatController.roundSetPoint2(value).div(100F)).toString())
            }

        }
    }

    private fun setupVerticalSeekbar() {
        mSlider.setShowLowerThumb(true)
        mSlider.setShowUpperThumb(false)
        updateThumbsWithSetpoint()
        mSlider.setOnThumbActionListener(object : VerticalSeekbar_2Thumbs.OnDoubleThumbActionInterface {
            // While the thumb is dragged only the label changes. Nothing is sent until the thumb
            // is released.
            override fun OnThumbMove(thumbIndex: Int, thumbValue: Float) {
                if (GlobalInfo.sTempertureFormat.equals("F")) {
                    mSlider.setLowerThumbString((ThermostatController.roundSetPoint(thumbValue).div(100F)).toString())
                } else {
                    mSlider.setLowerThumbString((ThermostatController.roundSetPoint2(thumbValue).div(100F)).toString())
                }
            }

            override fun OnThumbDown(thumbIndex: Int, thumbValue: Float) {
            }

            // Releasing the thumb sends the value. If the device is missing, nothing is sent and
            // the thumb stays where it was dropped.
            override fun OnThumbUp(thumbIndex: Int, thumbValue: Float) {
                if (mDevice == null) return
                mDevice!!.doNotUpdate(1)

                if (GlobalInfo.sTempertureFormat.equals("F")) {
                    mSlider.setLowerThumbString((ThermostatController.roundSetPoint(thumbValue).div(100F)).toString())
                    // In Fahrenheit mode the rounded thumb value is mapped back to Celsius before
                    // sending. Both the local Device and the command therefore carry the
                    // Celsius-scale value that updateThumbsWithSetpoint reads.
                    val tempetureWithCelsius = ThermostatController.mapRadiatorValuetoCelsius(ThermostatController.roundSetPoint(thumbValue))
                    mDevice!!.setThermoSetpointHeat(tempetureWithCelsius.toString())
                    doRadiatorSetpoint(mDevice!!, true, tempetureWithCelsius.toString())
                } else {
                    // In Celsius mode the roundSetPoint2 result is stored and sent without
                    // conversion.
                    mDevice!!.setThermoSetpointHeat(ThermostatController.roundSetPoint2(thumbValue).toString())
                    doRadiatorSetpoint(mDevice!!, true, ThermostatController.roundSetPoint2(thumbValue).toString())

                }
            }
        })
    }

    /**
     * Builds the DEVICE_THERMOSTAT payload: area and zone as numbers, mode "P", and thermo_mode
     * "4" when onOrOff is true or "0" when it is false. The only caller passes true.
     */
    private fun doRadiatorSetpoint(device: Device, onOrOff: Boolean, thermoSetPoint: String) {
        val jsonObject = JSONObject()
        val mode = if (onOrOff) "4" else "0"
        try {
            jsonObject.put("area", device.getArea().toInt())
            jsonObject.put("zone", device.getZone().toInt())
            jsonObject.put("device_id", device.getSid())
            jsonObject.put("mode", "P")
            jsonObject.put("thermo_mode", mode)
            jsonObject.put("thermo_setpoint", thermoSetPoint)
        } catch (e: JSONException) {
            LogUtils.d("climax.4secure", e.message!!)
        }
        // The command uses the global session token. showProgress then opens the waiting dialog
        // and starts the 20-second timeout.
        this.sendRESTCommand(HomePortalCommands.DEVICE_THERMOSTAT, GlobalInfo.sToken, jsonObject, DEVICE_THERMOSTATResponseListener(this, true), DEVICE_THERMOSTATErrorListener(this, true, HomePortalCommands.DEVICE_THERMOSTAT), false, null)
        showProgress()
    }


    /**
     * Exactly one of the two blocks is visible: the detail block when the device reports it is
     * switched on, otherwise the power-off block.
     */
    private fun checkDevicePower(device: Device) {
        if (device.isSwitchedOn()) {
            mPowerOffBlock.setVisibility(View.GONE)
            mDeviceDetailBlock.setVisibility(View.VISIBLE)
        } else {
            mDeviceDetailBlock.setVisibility(View.GONE)
            mPowerOffBlock.setVisibility(View.VISIBLE)
        }
    }

    companion object {
        /**
         * This factory is how the device ID reaches the fragment: it goes in the arguments under
         * "device_id", which onCreateView reads back before looking it up.
         */
        fun newInstance(deviceID: String): RadiatorDetailFragment {
            val fragment = RadiatorDetailFragment()
            val args = Bundle()
            args.putString("device_id", deviceID)
            fragment.arguments = args
            return fragment
        }
    }
}
