/*
 * Shows one thermostat's state and sends its settings through a mode group, fan, schedule and
 * remote groups, and a two-thumb vertical slider for setpoints. onCreateView looks the device up
 * in DevicesCenter by the ID from the arguments and hides controls the thermostat type lacks. It
 * then wires each group's click listener to a ThermostatController call, and the update* methods
 * redraw the controls from the Device fields. Setpoints are handled as hundredths of a degree:
 * device values are turned into Fahrenheit for display when GlobalInfo selects "F" and go back
 * through convertFtoC before sending. Slider releases are sent from a java.util.Timer task a few
 * milliseconds later, and a main-thread Handler limits how long the sent-command dialog stays up.
 * Refreshed device data arrives through mDevicesCenterListener, which is also registered with
 * WebsocketReceiver between onResume and onPause.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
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
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.websocket.WebsocketReceiver
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import org.json.JSONException
import org.json.JSONObject

class ThermostatDetailFragment : PollingCommandFragment() {

    /**
     * Delay between a thumb release and the setpoint command task; OnThumbDown cancels the Timer,
     * so a task that has not started yet is dropped when the user grabs a thumb again within this
     * window.
     */
    private val COMMAND_REQUEST_DELAY_MILLISECS: Long = 20
    /**
     * Upper bound on how long showProgress keeps the sent-command dialog: after 20000 ms the
     * posted runnable clears it even if no data update has arrived.
     */
    private val COMMAND_REQUEST_WAITING_MILLISECS: Long = 20000

    private lateinit var mDeviceDetailBlock: View
    private lateinit var mTemperatureTextView: TextView
    private lateinit var mModeRadioGroup: RadioGroup
    private lateinit var mFanRadioGroup: RadioGroup
    private lateinit var mScheduleRadioGroup: RadioGroup
    private lateinit var mRemoteRadioGroup: RadioGroup
    private lateinit var mPowerOffBlock: View

    /**
     * Filled by newInstance and again from the arguments Bundle in onCreateView; a fragment
     * recreated by the system starts with this field empty and gets its ID only from the Bundle.
     */
    private var mDeviceID: String = ""
    /**
     * Fixed when the fragment is constructed; every unit conversion in this class uses it, except
     * DelayedCommandTimerTask, which reads GlobalInfo again.
     */
    private var mIsTemperatureF: Boolean = false

    /**
     * The Device looked up by mDeviceID, replaced after each successful control update; the setup
     * methods and updateAllViews dereference it with !!, so a lookup that returns null makes
     * onCreateView throw.
     */
    var mDevice: Device? = null
    /**
     * Created lazily by delayedTimerEvent, then cancelled and dropped in OnThumbDown and onPause;
     * a cancelled Timer accepts no new tasks, so the field is set to null and the next release
     * builds a new one.
     */
    private var mDelayCommandTimer: Timer? = null
    /**
     * Handler holding the pending dialog dismissal from showProgress; the data listener and the
     * runnable itself set this field to null.
     */
    var mProgressTimer: Handler? = null

    /**
     * Two-thumb slider whose values are hundredths of a degree in the display unit; the upper
     * thumb carries the cool setpoint and the lower thumb the heat setpoint.
     */
    private lateinit var mSlider: VerticalSeekbar_2Thumbs

    private lateinit var mFanBlock: View
    private lateinit var mScheduleBlock: View
    private lateinit var mRemoteBlock: View
    private lateinit var mBindButton: ImageView

    /**
     * Compares with "F" exactly; any other value selects the Celsius ranges and no conversion.
     */
    init {
        mIsTemperatureF = if (GlobalInfo.STempertureFormat == "F") true else false
    }

    companion object {
        private const val ARG_DEVICE_ID = "deviceID"

        /**
         * Builds the fragment with the device ID both in the field and in the arguments Bundle;
         * onCreateView prefers the Bundle value.
         */
        fun newInstance(deviceID: String): ThermostatDetailFragment {
            var fragment = ThermostatDetailFragment()
            fragment.mDeviceID = deviceID
            val args = Bundle()
            args.putString(ARG_DEVICE_ID, deviceID)
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Order matters here: the device must be looked up before the setup methods, which read its
     * thermostat type, and all four setup calls must run before hideSeparators, which reads the
     * lateinit block fields they assign.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // get device info
        arguments?.getString(ARG_DEVICE_ID)?.let { mDeviceID = it }
        mDevice = DevicesCenter.getInstace().getDeviceBySID(mDeviceID)

        // Receives refresh results both from the requestDataUpdate calls and, while the fragment
        // is resumed, from WebsocketReceiver "DEVICE_STATUS" pushes.
        mDevicesCenterListener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {
            }

            // Clears the sent-command dialog, drops the Handler reference, re-reads the Device
            // object from DevicesCenter and redraws every control from it.
            override fun onDataUpdatedSuccessfulForControl() {
                clearCommandSentDialog()

                if (mProgressTimer != null) {
                    mProgressTimer = null
                }

                mDevice = DevicesCenter.getInstace().getDeviceBySID(mDeviceID)

                updateAllViews()
            }

            // On a failed refresh only the dialog is cleared; the controls keep whatever local
            // values the click listeners wrote into the Device.
            override fun onDataUpdatedFailed() {
                clearCommandSentDialog()

                if (mProgressTimer != null) {
                    mProgressTimer = null
                }
            }
        }

        // Asks for fresh data at once with a null request body; the result reaches the listener
        // built above.
        DevicesCenter.getInstace().requestDataUpdate(null, this, mDevicesCenterListener!!, false)

        var v: View = inflater.inflate(R.layout.fragment_thermostat_detail, container, false)
        mTemperatureTextView = v.findViewById(R.id.temp_text_view) as TextView
        mPowerOffBlock = v.findViewById(R.id.power_off_block)
        mDeviceDetailBlock = v.findViewById(R.id.device_detail_blcok)

        mSlider = v.findViewById(R.id.seekBar) as VerticalSeekbar_2Thumbs

        // Initial range before the mode is known: 49 to 89 °F or 9 to 32 °C, stored as 4900–8900
        // or 900–3200; updateThumbsWithSetpoint resets the range for each mode.
        if (mIsTemperatureF) {
            mSlider.minValue = 49.toFloat() * 100
            mSlider.maxValue = 89.toFloat() * 100
        } else {
            mSlider.minValue = 9.toFloat() * 100
            mSlider.maxValue = 32.toFloat() * 100
        }

        // Runs once after the first layout pass, when the slider has its size, and then removes
        // itself; the thumb listener is attached here and the thumbs are placed again now that the
        // slider can draw them.
        mSlider.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mSlider.viewTreeObserver!!.removeOnGlobalLayoutListener(this)

                setupVerticalSeekbar()
                updateAllViews()
            }
        })

        // Opens the binding screen for this device; updateRemoteMode and the remote listener show
        // this button only while remote mode is on.
        mBindButton = v.findViewById(R.id.remote_binding)
        mBindButton.setOnClickListener(View.OnClickListener {
            startNewActivity(false, ThermostatBindingActivity.newIntent(context, mDeviceID))
        })

        mModeRadioGroup = v.findViewById(R.id.radio_group)
        setupModeRadioButtons(v)

        mFanRadioGroup = v.findViewById(R.id.fan_radio_group)
        setupFanRadioButtons(v)

        mScheduleRadioGroup = v.findViewById(R.id.schedule_radio_group)
        setupScheduleRadioButtons(v)

        mRemoteRadioGroup = v.findViewById(R.id.remote_radio_group)
        setupRemoteRadioButtons(v)

        // Match separators 3, 4, 5 to their blocks
        hideSeparators(v)

        // First draw of the groups and power state; the thumb placement is repeated by the layout
        // listener above.
        updateAllViews()

        return v
    }

    /**
     * Registered under "DEVICE_STATUS" with the class name as key; onPause removes the same key,
     * so pushes reach this fragment only while it is resumed.
     */
    override fun onResume() {
        super.onResume()

        // Set listener
        WebsocketReceiver.getInstance().setOnDataChangeListener("DEVICE_STATUS", this.javaClass.toString(), mDevicesCenterListener)
    }

    /**
     * Cancelling the Timer drops any setpoint command not yet sent when the fragment leaves the
     * foreground.
     */
    override fun onPause() {
        super.onPause()

        if (mDelayCommandTimer != null) {
            mDelayCommandTimer!!.cancel()
            mDelayCommandTimer = null
        }

        // Remove listener
        WebsocketReceiver.getInstance().removeOnDataChangeListener("DEVICE_STATUS", this.javaClass.toString())
    }

    /**
     * Hides the mode buttons the thermostat type lacks and gives all four one click listener,
     * which maps the clicked button to a mode code, updates the local Device, keeps the setpoint
     * gap, sends the mode and redraws the thumbs.
     */
    private fun setupModeRadioButtons(parent: View) {
        // Only some of these four are shown: Auto, Heat, Cool, Away
        val radioAuto: RadioButton = parent.findViewById(R.id.radio_auto)
        val radioHeat: RadioButton = parent.findViewById(R.id.radio_heat)
        val radioCool: RadioButton = parent.findViewById(R.id.radio_cool)
        val radioAway: RadioButton = parent.findViewById(R.id.radio_away)

        // TMST15 doesn't have "auto" and "away".
        when (mDevice!!.thermostatType) {
            // For the two MCO types only the Auto button is set; Away keeps whatever visibility
            // the layout gives it.
            Device.ThermostatType.TMST15_ZB, Device.ThermostatType.TMST15_ZW -> {
                radioAuto.visibility = View.GONE
                radioAway.visibility = View.GONE
            }
            Device.ThermostatType.MCO_4919_ZW, Device.ThermostatType.MCO_MH_3928_ZW -> {
                radioAuto.visibility = View.VISIBLE
            }
            else -> {
                radioAuto.visibility = View.VISIBLE
                radioAway.visibility = View.VISIBLE
            }
        }

        // The listener does nothing when mDevice is null; otherwise doNotUpdate(1) is called on
        // the Device before the local change, as in the other listeners.
        val listener = View.OnClickListener { view ->
            if (mDevice != null) {
                mDevice!!.doNotUpdate(1)

                // Mode codes sent for Auto, Heat and Cool; any other view, in practice Away, gets
                // "240". updateCurrentMode maps the same four strings back to buttons.
                var checkedValue: String = when(view) {
                    radioAuto -> {
                        "1"
                    }
                    radioHeat -> {
                        "4"
                    }
                    radioCool -> {
                        "3"
                    }
                    else -> {
                        "240"
                    }
                }
                mDevice!!.setThermoMode(checkedValue)

                // Only Auto and Away adjust setpoints before sending; Heat and Cool send the mode
                // alone.
                when (view) {
                    radioAuto -> {
                        var cool: Float = mDevice!!.thermoSetpointCool.toFloat()
                        var heat: Float = mDevice!!.thermoSetpointHeat.toFloat()

                        // Keeps heat at least 200 below cool by lowering heat: cool 2400 and heat
                        // 2300 give a heat setpoint of 2400 − 200 = 2200.
                        if (cool - heat < 200) {
                            cool -= 200
                            mDevice!!.setThermoSetpointHeat(cool.toInt().toString())
                        }
                    }
                    radioAway -> {
                        var coolAway: Float = mDevice!!.thermoSetpointCoolAway.toFloat()
                        var heatAway: Float = mDevice!!.thermoSetpointHeatAway.toFloat()

                        // Same rule for the away pair, writing the away heat setpoint.
                        if (coolAway - heatAway < 200) {
                            coolAway -= 200
                            mDevice!!.thermoSetpointHeatAway = coolAway.toInt().toString()
                        }
                    }
                }

                // Sent with the progress flag set; a response only reports a server error, while a
                // failure triggers a device refresh through ModeErrorListener.
                var responseListener = ModeResponseListener(this@ThermostatDetailFragment, true)
                var errorListener = ModeErrorListener(this@ThermostatDetailFragment, true, HomePortalCommands.DEVICE_THERMOSTAT)
                ThermostatController.doChangeMode(checkedValue, this@ThermostatDetailFragment, responseListener, errorListener, true, mDevice!!)
                // By the time a RadioButton click listener runs, the group already has that button
                // checked, so the thumbs are laid out for the new mode.
                updateThumbsWithSetpoint()
            }
        }
        radioAuto.setOnClickListener(listener)
        radioHeat.setOnClickListener(listener)
        radioCool.setOnClickListener(listener)
        radioAway.setOnClickListener(listener)
    }

    /**
     * The fan block is hidden for both TMST15 types; the listener sends 0 for the Auto button and
     * 1 for the On button, after writing the same value into the local Device.
     */
    private fun setupFanRadioButtons(parent: View) {
        // set if the group should be shown
        mFanBlock = parent.findViewById(R.id.fan_control)
        when (mDevice!!.thermostatType) {
            Device.ThermostatType.TMST15_ZB, Device.ThermostatType.TMST15_ZW -> {
                mFanBlock.visibility = View.GONE
            }
            else -> {
                mFanBlock.visibility = View.VISIBLE
            }
        }

        val radioFanAuto: AppCompatRadioButton = parent.findViewById(R.id.radio_fan_auto)
        val radioFanOn: AppCompatRadioButton = parent.findViewById(R.id.radio_fan_on)

        // set title color of appcompat radio button
        UIHelper.tintAppcomapRadioButtonForAPILess21(radioFanAuto)
        UIHelper.tintAppcomapRadioButtonForAPILess21(radioFanOn)

        val listener = View.OnClickListener { view ->
            if (mDevice != null) {
                mDevice!!.doNotUpdate(1)

                var checkedValue: String = when(view) {
                    radioFanAuto -> {
                        "0"
                    }
                    else -> {
                        "1"
                    }
                }
                mDevice!!.setThermoFanMode(checkedValue)

                // ThermostatController takes these settings as Int, so the string code is parsed
                // back; here it is only ever "0" or "1".
                var value: Int = checkedValue.toInt()
                var responseListener = ModeResponseListener(this@ThermostatDetailFragment, true)
                var errorListener = ModeErrorListener(this@ThermostatDetailFragment, true, HomePortalCommands.DEVICE_THERMOSTAT)
                ThermostatController.doSetFanMode(value, this@ThermostatDetailFragment, responseListener, errorListener, true, mDevice!!)
            }
        }
        radioFanAuto.setOnClickListener(listener)
        radioFanOn.setOnClickListener(listener)
    }

    /**
     * The schedule block is hidden for TMST15_ZW and both MCO types but kept for TMST15_ZB; Run
     * sends 1 and Off sends 0.
     */
    private fun setupScheduleRadioButtons(parent: View) {
        // set if the group should be shown
        mScheduleBlock = parent.findViewById(R.id.schedule_control)
        mScheduleBlock.visibility = when (mDevice!!.thermostatType) {
            Device.ThermostatType.TMST15_ZW, Device.ThermostatType.MCO_4919_ZW, Device.ThermostatType.MCO_MH_3928_ZW -> {
                View.GONE
            }
            else -> {
                View.VISIBLE
            }
        }

        val radioRun: AppCompatRadioButton = parent.findViewById(R.id.radio_run)
        val radioOff: AppCompatRadioButton = parent.findViewById(R.id.radio_off)
        // set title color of appcompat radio button
        UIHelper.tintAppcomapRadioButtonForAPILess21(radioRun)
        UIHelper.tintAppcomapRadioButtonForAPILess21(radioOff)

        val listener = View.OnClickListener { view ->
            if (mDevice != null) {
                mDevice!!.doNotUpdate(1)

                var checkedValue: String = when(view) {
                    radioRun -> {
                        "1"
                    }
                    else -> {
                        "0"
                    }
                }
                mDevice!!.setThermoScheduleSetting(checkedValue)

                var value: Int = checkedValue.toInt()
                var responseListener = ModeResponseListener(this@ThermostatDetailFragment, true)
                var errorListener = ModeErrorListener(this@ThermostatDetailFragment, true, HomePortalCommands.DEVICE_THERMOSTAT)
                ThermostatController.doSetScheduleMode(value, this@ThermostatDetailFragment, responseListener, errorListener, true, mDevice!!)
            }
        }
        radioRun.setOnClickListener(listener)
        radioOff.setOnClickListener(listener)
    }

    /**
     * The remote block is shown only for TMST15_ZB; choosing On also shows the binding button and
     * Off hides it before the value is sent.
     */
    private fun setupRemoteRadioButtons(parent: View) {
        // set if the group should be shown
        mRemoteBlock = parent.findViewById(R.id.remote_control)
        mRemoteBlock.visibility = when (mDevice!!.thermostatType) {
            Device.ThermostatType.TMST15_ZB -> {
                View.VISIBLE
            }
            else -> {
                View.GONE
            }
        }

        val radioRemoteOn: AppCompatRadioButton = parent.findViewById(R.id.radio_remote_on)
        val radioRemoteOff: AppCompatRadioButton = parent.findViewById(R.id.radio_remote_off)
        // set title color of appcompat radio button
        UIHelper.tintAppcomapRadioButtonForAPILess21(radioRemoteOn)
        UIHelper.tintAppcomapRadioButtonForAPILess21(radioRemoteOff)

        val listener = View.OnClickListener { view ->
            if (mDevice != null) {
                mDevice!!.doNotUpdate(1)

                // The binding button is toggled at click time, before the server answers;
                // updateRemoteMode sets it again from the Device on the next redraw.
                var checkedValue: String = when(view) {
                    radioRemoteOn -> {
                        mBindButton.visibility = View.VISIBLE
                        "1"
                    }
                    else -> {
                        mBindButton.visibility = View.GONE
                        "0"
                    }
                }
                mDevice!!.setThermoRemote(checkedValue)

                var value: Int = checkedValue.toInt()
                var responseListener = ModeResponseListener(this@ThermostatDetailFragment, true)
                var errorListener = ModeErrorListener(this@ThermostatDetailFragment, true, HomePortalCommands.DEVICE_THERMOSTAT)
                ThermostatController.doSetRemoteMode(value, this@ThermostatDetailFragment, responseListener, errorListener, true, mDevice!!)
            }
        }
        radioRemoteOn.setOnClickListener(listener)
        radioRemoteOff.setOnClickListener(listener)
    }

    /**
     * Separators 3, 4 and 5 take the visibility of the fan, schedule and remote blocks; separator
     * 6 is hidden only when all three blocks are hidden, otherwise it keeps the layout's
     * visibility.
     */
    private fun hideSeparators(v: View) {
        var hideFan = false
        var hideSchedule = false
        v.findViewById<View>(R.id.separator3).visibility = mFanBlock.visibility
        if (mFanBlock.visibility != View.VISIBLE) {
            hideFan = true
        }
        v.findViewById<View>(R.id.separator4).visibility = mScheduleBlock.visibility
        if (mScheduleBlock.visibility != View.VISIBLE) {
            hideSchedule = true
        }
        v.findViewById<View>(R.id.separator5).visibility = mRemoteBlock.visibility

        if (hideFan && hideSchedule && mRemoteBlock.visibility != View.VISIBLE) {
            v.findViewById<View>(R.id.separator6).visibility = View.GONE
        }
    }

    /**
     * Redraws every control from mDevice; the helpers check for null, but the last call
     * dereferences mDevice with !!, so a device must be present.
     */
    private fun updateAllViews() {
        updateCurrentMode()
        updateCurrentTemp()
        updateThumbsWithSetpoint()
        updateFanMode()
        updateScheduleMode()
        updateRemoteMode()
        checkDevicePower(mDevice!!)
    }

    /**
     * Only "1" and "0" change the group; any other value leaves the previous selection.
     */
    private fun updateFanMode() {
        if (mDevice != null) {
            when {
                mDevice!!.thermoFanMode == "1" -> {
                    mFanRadioGroup.check(R.id.radio_fan_on)
                }
                mDevice!!.thermoFanMode == "0" -> {
                    mFanRadioGroup.check(R.id.radio_fan_auto)
                }
            }
        }
    }

    private fun updateScheduleMode() {
        if (mDevice != null) {
            when {
                mDevice!!.thermoScheduleSetting == "1" -> {
                    mScheduleRadioGroup.check(R.id.radio_run)
                }
                mDevice!!.thermoScheduleSetting == "0" -> {
                    mScheduleRadioGroup.check(R.id.radio_off)
                }
            }
        }
    }

    /**
     * Skipped while the remote block is hidden; when it is shown, any value other than "1" counts
     * as off and also hides the binding button.
     */
    private fun updateRemoteMode() {
        if (mDevice != null) {
            if (mRemoteBlock.visibility == View.VISIBLE) {
                when {
                    mDevice!!.thermoRemote == "1" -> {
                        mRemoteRadioGroup.check(R.id.radio_remote_on)
                        mBindButton.visibility = View.VISIBLE
                    }
                    else -> {
                        mRemoteRadioGroup.check(R.id.radio_remote_off)
                        mBindButton.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Any code outside the four known ones leaves the previous button checked, and
     * updateThumbsWithSetpoint then uses that button's layout.
     */
    private fun updateCurrentMode() {
        if (mDevice != null) {
            when {
                mDevice!!.thermoMode == "1" -> {
                    mModeRadioGroup.check(R.id.radio_auto)
                }
                mDevice!!.thermoMode == "4" -> {
                    mModeRadioGroup.check(R.id.radio_heat)
                }
                mDevice!!.thermoMode == "3" ->  {
                    mModeRadioGroup.check(R.id.radio_cool)
                }
                mDevice!!.thermoMode == "240" -> {
                    mModeRadioGroup.check(R.id.radio_away)
                }
            }
        }
    }

    /**
     * Formatting and unit handling of the current temperature are left to UIHelper.
     */
    private fun updateCurrentTemp() {
        if (mDevice != null) {
            var degree: String = mDevice!!.temperature
            mTemperatureTextView.text = UIHelper.getDegreeWithCurrentMeasurementUnit(mDevice!!, degree, resources)
        }
    }

    /**
     * Chooses thumbs, range and labels from the checked mode button, not from mDevice.thermoMode;
     * with no button checked nothing changes. Labels are roundSetPoint's result divided by 100,
     * giving whole degrees.
     */
    private fun updateThumbsWithSetpoint() {
        if (mDevice != null) {
            var setpoint: Float
            var upper: Float? = null
            var lower: Float? = null

            when (mModeRadioGroup.checkedRadioButtonId) {
                R.id.radio_auto -> {
                    upper = mDevice!!.thermoSetpointCool.toFloat()
                    lower = mDevice!!.thermoSetpointHeat.toFloat()

                    if (mIsTemperatureF) {
                        mSlider.minValue = 49.toFloat() * 100
                        mSlider.maxValue = 89.toFloat() * 100

                        // Converts both device setpoints to Fahrenheit hundredths with F = 3200 +
                        // C × 9/5, so 2000 becomes 3200 + 3600 = 6800, which is 68 °F.
                        upper = 32 * 100 + (upper * 9 / 5)
                        lower = 32 * 100 + (lower * 9 / 5)
                    } else {
                        mSlider.minValue = 9.toFloat() * 100
                        mSlider.maxValue = 32.toFloat() * 100
                    }

                    mSlider.setShowLowerThumb(true)
                    mSlider.setShowUpperThumb(true)

                    mSlider.upperThumbValue = upper
                    mSlider.setUpperThumbString((ThermostatController.roundSetPoint(upper) / 100).toString())

                    // Keeps at least 200 between the thumbs in the display unit by lowering the
                    // heat thumb, and writes the moved value back to the Device.
                    if (upper - lower < 200) {
                        lower = upper - 200
                        // The display-unit value goes back through convertFtoC in Fahrenheit, so
                        // the Device keeps its stored unit.
                        mDevice!!.setThermoSetpointHeat((if (mIsTemperatureF) ThermostatController.convertFtoC(lower.toInt()) else lower.toInt()).toString())
                    }
                    mSlider.lowerThumbValue = lower
                    mSlider.setLowerThumbString((ThermostatController.roundSetPoint(lower) / 100).toString())
                }
                // Heat mode shows only the lower thumb, on a range of 49–85 °F or 9–30 °C.
                R.id.radio_heat -> {
                    setpoint = mDevice!!.thermoSetpointHeat.toFloat()

                    if (mIsTemperatureF) {
                        mSlider.minValue = 49.toFloat() * 100
                        mSlider.maxValue = 85.toFloat() * 100

                        setpoint = 32 * 100 + (setpoint * 9 / 5)
                    } else {
                        mSlider.minValue = 9.toFloat() * 100
                        mSlider.maxValue = 30.toFloat() * 100
                    }

                    mSlider.setShowLowerThumb(true)
                    mSlider.setShowUpperThumb(false)

                    mSlider.lowerThumbValue = setpoint
                    mSlider.setLowerThumbString((ThermostatController.roundSetPoint(setpoint) / 100).toString())
                }
                // Cool mode shows only the upper thumb, on a range of 53–89 °F or 11–32 °C.
                R.id.radio_cool -> {
                    setpoint = mDevice!!.thermoSetpointCool.toFloat()

                    if (mIsTemperatureF) {
                        mSlider.minValue = 53.toFloat() * 100
                        mSlider.maxValue = 89.toFloat() * 100

                        setpoint = 32 * 100 + (setpoint * 9 / 5)
                    } else {
                        mSlider.minValue = 11.toFloat() * 100
                        mSlider.maxValue = 32.toFloat() * 100
                    }

                    mSlider.setShowLowerThumb(false)
                    mSlider.setShowUpperThumb(true)

                    mSlider.upperThumbValue = setpoint
                    mSlider.setUpperThumbString((ThermostatController.roundSetPoint(setpoint) / 100).toString())
                }
                // The local names are crossed: upper holds the away heat setpoint and lower the
                // away cool setpoint. The assignments below cross them again, so the lower thumb
                // shows heat and the upper thumb shows cool, as in Auto; no minimum gap is applied
                // here.
                R.id.radio_away -> {
                    upper = mDevice!!.thermoSetpointHeatAway.toFloat()
                    lower = mDevice!!.thermoSetpointCoolAway.toFloat()

                    if (mIsTemperatureF) {
                        mSlider.minValue = 49.toFloat() * 100
                        mSlider.maxValue = 89.toFloat() * 100

                        lower = 32 * 100 + (lower * 9 / 5)
                        upper = 32 * 100 + (upper * 9 / 5)
                    } else {
                        mSlider.minValue = 9.toFloat() * 100
                        mSlider.maxValue = 32.toFloat() * 100
                    }

                    mSlider.setShowLowerThumb(true)
                    mSlider.setShowUpperThumb(true)

                    mSlider.lowerThumbValue = upper
                    mSlider.setLowerThumbString((ThermostatController.roundSetPoint(upper) / 100).toString())

                    mSlider.upperThumbValue = lower
                    mSlider.setUpperThumbString((ThermostatController.roundSetPoint(lower) / 100).toString())
                }
            }
        }
    }

    /**
     * Success handler for the mode, fan, schedule and remote commands; the local Device was
     * already changed before sending, so it only shows a toast when the response reports a server
     * error.
     */
    private class ModeResponseListener : VolleyResponseListener {
        constructor(outerclass: CommandFragment, mShowProgressDialog: Boolean) : super(outerclass, mShowProgressDialog)

        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)
        }
    }

    /**
     * On a request error, asks DevicesCenter to refresh this device so the controls return to its
     * reported state through mDevicesCenterListener, and shows a dialog for a timeout.
     */
    private class ModeErrorListener : VolleyErrorListener {
        constructor(outerclass: CommandFragment, mShowProgressDialog: Boolean, mCommandName: String) : super(outerclass, mShowProgressDialog, mCommandName)

        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            var fragment = referencedFragment as ThermostatDetailFragment

            // update all devices data after update failed at invoking command
            val jsonObject = JSONObject()
            try {
                jsonObject.put("deviceId", fragment.mDeviceID)
            } catch (e: JSONException) {
                Helper.logExecptionStackTrace(e)
            }
            // Uses the fragment's own listener, so a successful refresh redraws the controls and a
            // failed one clears the dialog.
            DevicesCenter.getInstace().requestDataUpdate(jsonObject, referencedFragment, fragment.mDevicesCenterListener!!, false)

            // Compares the error's toString with the TimeoutError class name; Throwable.toString
            // yields just that name only when the error carries no message, and any other error
            // gets no dialog.
            if(volleyError.toString() == "com.android.volley.TimeoutError"){
                DialogUtils.showCommonDialog(fragment.context,referencedFragment.getString(R.string.v2_mg_action_timeout))
            }
        }
    }

    /**
     * Same handling as ModeErrorListener, used for the setpoint commands sent from
     * DelayedCommandTimerTask.
     */
    private class RADIOErrorListener : VolleyErrorListener {
        constructor(outerclass: CommandFragment, mShowProgressDialog: Boolean, mCommandName: String) : super(outerclass, mShowProgressDialog, mCommandName)

        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            var fragment = referencedFragment as ThermostatDetailFragment

            // update all devices data after update failed at invoking command
            val jsonObject = JSONObject()
            try {
                jsonObject.put("deviceId", fragment.mDeviceID)
            } catch (e: JSONException) {
                Helper.logExecptionStackTrace(e)
            }
            DevicesCenter.getInstace().requestDataUpdate(jsonObject, referencedFragment, fragment.mDevicesCenterListener!!, false)

            if(volleyError.toString() == "com.android.volley.TimeoutError"){
                DialogUtils.showCommonDialog(fragment.context,referencedFragment.getString(R.string.v2_mg_action_timeout))
            }
        }
    }

    /**
     * Holds the thumb value from the release; after a successful heat setpoint response it stores
     * the rounded value in the Device, passed through convertFtoC when the display is in
     * Fahrenheit.
     */
    private class RADIO_HeatResponseListener : VolleyResponseListener {
        private var mThumbValue: Float? = null

        constructor(outerclass: CommandFragment, mShowProgressDialog: Boolean, thumbValue: Float) : super(outerclass, mShowProgressDialog) {
            mThumbValue = thumbValue
        }

        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            if (CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                var fragment = referencedFragment as ThermostatDetailFragment
                // The response can arrive after the fragment has been detached or has lost its
                // device; in that case nothing is stored.
                if (!fragment.isAdded() || fragment.mDevice == null) {
                    return
                }
                // mThumbValue is the unrounded release value, so it is rounded here before the
                // conversion.
                fragment.mDevice!!.setThermoSetpointHeat((if (fragment.mIsTemperatureF) ThermostatController.convertFtoC(ThermostatController.roundSetPoint(mThumbValue!!)) else ThermostatController.roundSetPoint(mThumbValue!!)).toString())
            }
        }
    }

    /**
     * Cool counterpart of RADIO_HeatResponseListener, writing the cool setpoint.
     */
    private class RADIO_CoolResponseListener : VolleyResponseListener {
        private var mThumbValue: Float? = null

        constructor(outerclass: CommandFragment, mShowProgressDialog: Boolean, thumbValue: Float) : super(outerclass, mShowProgressDialog) {
            mThumbValue = thumbValue
        }

        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            if (CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                var fragment = referencedFragment as ThermostatDetailFragment
                if (!fragment.isAdded() || fragment.mDevice == null) {
                    return
                }
                fragment.mDevice!!.setThermoSetpointCool((if (fragment.mIsTemperatureF) ThermostatController.convertFtoC(ThermostatController.roundSetPoint(mThumbValue!!)) else ThermostatController.roundSetPoint(mThumbValue!!)).toString())
            }
        }
    }

    /**
     * After a successful two-setpoint response, stores both thumbs in the pair of Device fields
     * chosen by the mode button captured when the command was sent.
     */
    private class RADIO_AUTO_AWAYResponseListener : VolleyResponseListener {
        private var mCheckID: Int = R.id.radio_auto

        constructor(outerclass: CommandFragment, mShowProgressDialog: Boolean, checkedID: Int) : super(outerclass, mShowProgressDialog) {
            mCheckID = checkedID
        }

        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            if (CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                var fragment = referencedFragment as ThermostatDetailFragment
                if (!fragment.isAdded() || fragment.mDevice == null) {
                    return
                }
                // Reads the slider at response time, so a thumb moved after sending is the value
                // that gets stored.
                var upper: Float = fragment.mSlider.upperThumbValue
                var lower: Float = fragment.mSlider.lowerThumbValue
                var upperSetpoint: Int = if (fragment.mIsTemperatureF) ThermostatController.convertFtoC(ThermostatController.roundSetPoint(upper)) else ThermostatController.roundSetPoint(upper)
                var lowerSetpoint: Int = if (fragment.mIsTemperatureF) ThermostatController.convertFtoC(ThermostatController.roundSetPoint(lower)) else ThermostatController.roundSetPoint(lower)

                // From DelayedCommandTimerTask only Auto and Away reach this listener; the Cool
                // and Heat branches each store a single side.
                when (mCheckID) {
                    R.id.radio_auto -> {
                        fragment.mDevice!!.setThermoSetpointCool(upperSetpoint.toString())
                        fragment.mDevice!!.setThermoSetpointHeat(lowerSetpoint.toString())
                    }
                    R.id.radio_away -> {
                        fragment.mDevice!!.setThermoSetpointCoolAway(upperSetpoint.toString())
                        fragment.mDevice!!.setThermoSetpointHeatAway(lowerSetpoint.toString())

                    }
                    R.id.radio_cool -> {
                        fragment.mDevice!!.setThermoSetpointCool(upperSetpoint.toString())

                    }
                    R.id.radio_heat -> {
                        fragment.mDevice!!.setThermoSetpointHeat(lowerSetpoint.toString())
                    }
                }
            }
        }
    }

    /**
     * Attaches the drag handling: pressing a thumb cancels a pending command, moving it keeps the
     * two thumbs apart in Auto and Away and updates labels, and releasing it rounds the value and
     * schedules the command.
     */
    private fun setupVerticalSeekbar() {
        mSlider.setOnThumbActionListener(object : VerticalSeekbar_2Thumbs.OnDoubleThumbActionInterface {
            override fun OnThumbDown(thumbIndex: Int, thumbValue: Float) {
                if (mDelayCommandTimer != null) {
                    mDelayCommandTimer!!.cancel()
                    mDelayCommandTimer = null
                }
            }

            // Thumb 0 is the upper (cool) thumb and thumb 1 the lower one. In Auto ("1") or Away
            // ("240") the dragged thumb may not come within 400 in Fahrenheit or 200 in Celsius of
            // the other. With the lower thumb at 6700, an upper thumb dragged to 6900 is pinned to
            // 6700 + 400 = 7100, and the method returns without the normal label update.
            override fun OnThumbMove(thumbIndex: Int, thumbValue: Float) {
                if (mIsTemperatureF) {
                    if (mDevice!!.thermoMode == "1" || mDevice!!.thermoMode == "240") {
                        if (thumbIndex == 0) {
                            var upper = mSlider.lowerThumbValue
                            if (ThermostatController.roundSetPoint(thumbValue) - upper < 400) {
                                upper += 400
                                mSlider.upperThumbValue = upper
                                mSlider.setUpperThumbString((ThermostatController.roundSetPoint(upper) / 100).toString())
                                return
                            }
                        } else {
                            var lower = mSlider.upperThumbValue
                            if (lower - ThermostatController.roundSetPoint(thumbValue) < 400) {
                                lower -= 400
                                mSlider.lowerThumbValue = lower
                                mSlider.setLowerThumbString((ThermostatController.roundSetPoint(lower) / 100).toString())
                                return
                            }
                        }
                    }
                } else {
                    if (mDevice!!.thermoMode == "1" || mDevice!!.thermoMode == "240") {
                        if (thumbIndex == 0) {
                            var upper = mSlider.lowerThumbValue
                            if (ThermostatController.roundSetPoint(thumbValue) - upper < 200) {
                                upper += 200
                                mSlider.upperThumbValue = upper
                                mSlider.setUpperThumbString((ThermostatController.roundSetPoint(upper) / 100).toString())
                                return
                            }
                        } else {
                            var lower = mSlider.upperThumbValue
                            if (lower - ThermostatController.roundSetPoint(thumbValue) < 200) {
                                lower -= 200
                                mSlider.lowerThumbValue = lower
                                mSlider.setLowerThumbString((ThermostatController.roundSetPoint(lower) / 100).toString())
                                return
                            }
                        }
                    }
                }

                // Outside the pinned case only the dragged thumb's label is updated here, with the
                // rounded value in whole degrees.
                if (thumbIndex == 0) {
                    mSlider.setUpperThumbString((ThermostatController.roundSetPoint(thumbValue) / 100).toString())
                } else {
                    mSlider.setLowerThumbString((ThermostatController.roundSetPoint(thumbValue) / 100).toString())
                }
            }

            // Snaps the released thumb to roundSetPoint's value, but the unrounded value goes to
            // the timer task, which rounds it again before sending.
            override fun OnThumbUp(thumbIndex: Int, thumbValue: Float) {
                var value: Float = ThermostatController.roundSetPoint(thumbValue).toFloat()
                if (thumbIndex == 0) {
                    mSlider.upperThumbValue = value
                } else {
                    mSlider.lowerThumbValue = value
                }

                if (mDevice != null) {
                    mDevice!!.doNotUpdate(1)

                    delayedTimerEvent(thumbValue)
                }
            }
        })
    }

    /**
     * Reuses the existing Timer when there is one, so one Timer thread serves successive releases
     * until OnThumbDown or onPause cancels it; Timer(false) makes that thread non-daemon.
     */
    private fun delayedTimerEvent(thumbValue: Float) {
        if (mDelayCommandTimer == null) {
            mDelayCommandTimer = Timer(false)
        }

        if (mDelayCommandTimer != null) {
            // Each release adds another task to the same Timer; tasks already scheduled still run
            // unless the Timer is cancelled first.
            mDelayCommandTimer!!.schedule(DelayedCommandTimerTask(this, thumbValue), COMMAND_REQUEST_DELAY_MILLISECS)
        }
    }

    /**
     * Shows the sent-command dialog and schedules its dismissal after
     * COMMAND_REQUEST_WAITING_MILLISECS; DelayedCommandTimerTask calls it after each setpoint
     * request.
     */
    fun showProgress() {
        showCommandSentDialog()

        // mDialogCount comes from the parent class; each call raises it by two.
        mDialogCount  = mDialogCount + 2

        if (mProgressTimer != null) {
            mProgressTimer = null
        }

        // The Handler is bound to the main Looper, so the delayed dismissal runs even when this
        // is called from the timer thread.
        mProgressTimer = Handler(Looper.getMainLooper())
        // Fallback dismissal in case no data update clears the dialog first.
        var taskRunnable: Runnable = object: Runnable{
            override fun run() {
                clearCommandSentDialog()

                mProgressTimer = null
            }
        }
        mProgressTimer!!.postDelayed(taskRunnable, COMMAND_REQUEST_WAITING_MILLISECS)
    }

    /**
     * Runs on the Timer's thread after the delay; it sends the setpoint command for the checked
     * mode button and starts the progress dialog.
     */
    private class DelayedCommandTimerTask : TimerTask {
        /**
         * Weak, so a pending task does not keep a destroyed fragment in memory; a collected
         * fragment makes run return without sending.
         */
        private var mThisWeakRef: WeakReference<ThermostatDetailFragment>? = null

        private var mThumbValue: Float? = null
        constructor(instance: ThermostatDetailFragment, thumbValue: Float) : super() {
            mThisWeakRef = WeakReference(instance)
            mThumbValue = thumbValue
        }

        override fun run() {
            // Prepares a Looper on this thread
            Looper.prepare()

            // get instance
            var instance = mThisWeakRef!!.get()
            // Nothing is sent when the fragment is gone, detached or has no device.
            if(instance == null || !instance.isAdded() || instance!!.mDevice == null) {
                return
            }

            instance!!.mDevice!!.doNotUpdate(1)

            // Auto and Away send both thumbs as read from the slider when the task runs; Cool and
            // Heat send the value carried by the task.
            var upper: Float = instance!!.mSlider.upperThumbValue
            var lower: Float = instance!!.mSlider.lowerThumbValue

            // invoke command
            var checkedId = instance!!.mModeRadioGroup.checkedRadioButtonId
            // With no mode button checked, nothing is sent and no dialog is shown.
            when (checkedId) {
                R.id.radio_auto, R.id.radio_away -> {
                    // This branch reads GlobalInfo.STempertureFormat itself rather than
                    // mIsTemperatureF; each value is rounded and, in Fahrenheit, passed through
                    // convertFtoC before sending.
                    var lowerSetpoint: Int = if (GlobalInfo.STempertureFormat == "F") ThermostatController.convertFtoC(ThermostatController.roundSetPoint(lower)) else ThermostatController.roundSetPoint(lower)
                    var upperSetpoint: Int = if (GlobalInfo.STempertureFormat == "F") ThermostatController.convertFtoC(ThermostatController.roundSetPoint(upper)) else ThermostatController.roundSetPoint(upper)

                    var responseListener = RADIO_AUTO_AWAYResponseListener(instance!!, true, checkedId)
                    var errorListener = RADIOErrorListener(instance!!, true, HomePortalCommands.DEVICE_THERMOSTAT)
                    ThermostatController.doSetBothSetpoint(lowerSetpoint, upperSetpoint, instance!!, responseListener, errorListener, false, instance!!.mDevice!!)
                    instance.showProgress()
                }
                R.id.radio_cool -> {
                    // Cool and Heat use the value captured at release, rounded and converted the
                    // same way.
                    var temperature = if (GlobalInfo.STempertureFormat == "F") ThermostatController.convertFtoC(ThermostatController.roundSetPoint(mThumbValue!!)) else ThermostatController.roundSetPoint(mThumbValue!!)
                    var responseListener = RADIO_CoolResponseListener(instance, true, mThumbValue!!)
                    var errorListener = RADIOErrorListener(instance, true, HomePortalCommands.DEVICE_THERMOSTAT)
                    ThermostatController.doSetCoolSetpoint(temperature, instance, responseListener, errorListener, false, instance.mDevice!!)
                    instance.showProgress()
                }
                R.id.radio_heat -> {
                    var temperature = if (GlobalInfo.STempertureFormat == "F") ThermostatController.convertFtoC(ThermostatController.roundSetPoint(mThumbValue!!)) else ThermostatController.roundSetPoint(mThumbValue!!)
                    var responseListener = RADIO_HeatResponseListener(instance, true, mThumbValue!!)
                    var errorListener = RADIOErrorListener(instance, true, HomePortalCommands.DEVICE_THERMOSTAT)
                    ThermostatController.doSetHeatSetpoint(temperature, instance, responseListener, errorListener, false, instance.mDevice!!)
                    instance.showProgress()
                }
            }
        }
    }

    /**
     * Shows either the power-off block or the detail block, depending on isSwitchedOn, and hides
     * the other.
     */
    private fun checkDevicePower(device: Device) {
        val isON = device.isSwitchedOn

        if(isON){
            mPowerOffBlock.visibility = View.GONE
            mDeviceDetailBlock.visibility = View.VISIBLE
        }else{
            mDeviceDetailBlock.visibility = View.GONE
            mPowerOffBlock.visibility = View.VISIBLE
        }
    }
}
