/*
 * Shows and controls one radiator valve. The device record is looked up by ID in the shared device
 * store and copied into a serializable RadiatorData snapshot, and the mode selector, the vertical
 * setpoint slider, and the boost, schedule and offset controls are laid out by mode and radiator
 * type. Each user action first edits the snapshot and the views, then doPostRadiatorControl builds
 * a JSON body from the snapshot and posts it. A control-refresh listener is given to the store
 * and, while the fragment is resumed, to the websocket receiver; it re-reads the device and
 * rebuilds the snapshot and views through updateAllViews.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.ApiCommandSender
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.haTab.device.ThermostatController
import com.garlenex.fourSecure.haTab.device.deviceDetail.radiator.RadiatorControl
import com.garlenex.fourSecure.haTab.device.deviceDetail.radiator.RadiatorOffsetActivity
import com.garlenex.fourSecure.haTab.device.deviceDetail.radiator.StatusSelector
import com.garlenex.fourSecure.haTab.device.deviceDetail.radiator.StatusSelector.DeviceMode
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.Device.RadiatorType
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.websocket.WebsocketReceiver
import java.io.Serializable
import org.json.JSONObject

/**
 * Detail screen for one radiator valve. Local changes are written into mRadiatorData and the views
 * first, then sent. A later device refresh, or a failed or refused send, rebuilds both from the
 * device record.
 */
class TRVDetailFragment : PollingCommandFragment() {
    /**
     * Two-thumb vertical seekbar, of which only the lower thumb is shown. Its values are
     * hundredths of a degree: 2100 is shown as "21.0".
     */
    private lateinit var mSlider: VerticalSeekbar_2Thumbs
    private lateinit var mStatusSelector: StatusSelector
    private lateinit var mSliderBlock: View
    private lateinit var mBtnBoost: View
    private lateinit var mBtnSchedule: View
    private lateinit var mBtnOffset: ImageView
    private lateinit var mTemperatureTextView: TextView
    private lateinit var mSeparatorStatus: View
    /**
     * Snapshot of the device that actions edit and sends read. updateRadiatorData replaces it
     * whole, so edits that have not been sent are lost on each refresh. It is also handed to the
     * offset screen.
     */
    private lateinit var mRadiatorData: RadiatorData
    /**
     * Taken from the fragment arguments, not from the device record. It picks the payload shape
     * and which buttons are hidden, while setTemperatureRange reads the record's own radiatorType.
     */
    private lateinit var mDeviceType: RadiatorType
    private lateinit var mImgSchedulePause: ImageView
    private lateinit var mImgBoostPause: ImageView

    /**
     * Stays empty when the arguments carry no ID. It is the key for every store lookup.
     */
    private var mDeviceID: String = ""
    /**
     * Null when the store has no device for the ID. Every update method and doPostRadiatorControl
     * then does nothing, because each runs inside mDevice?.let.
     */
    private var mDevice: Device? = null

    companion object {
        const val OFFSET_EXTRA = "offset_extra"
        /**
         * Extra key under which mRadiatorData is passed to RadiatorOffsetActivity.
         */
        const val RADIATOR_DATA_EXTRA = "radiator_data_extra"
        /**
         * Schedule flags. They are compared with the record's thermoScheduleSetting and sent as
         * thermo_schd_mode.
         */
        const val RADIATOR_SCHEDULE_ON = "1"
        const val RADIATOR_SCHEDULE_OFF = "0"

        /**
         * onCreateView assigns mDeviceType only when this type is non-null.
         */
        fun newInstance(deviceID: String, type: RadiatorType?): TRVDetailFragment {
            val trvDetailFragment = TRVDetailFragment()
            // The ID and type go in the fragment arguments, which Android keeps when it recreates
            // the fragment through the no-arg constructor; onCreateView reads them back.
            val args = Bundle()
            args.putString("device_id", deviceID)
            args.putSerializable("device_type", type)
            trvDetailFragment.arguments = args
            return trvDetailFragment
        }
    }

    /**
     * The order matters. Arguments are read and the views are bound first, because every later
     * step touches the lateinit views. Then the device is looked up, the selector and snapshot are
     * set up, the slider is prepared, refresh listening starts, and the buttons are wired last.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, saveInstanceState: Bundle?): View {
        mDeviceID = arguments?.getString("device_id") ?: ""
        (arguments?.getSerializable("device_type") as RadiatorType?)?.let { mDeviceType = it }
        val rootView = inflater.inflate(R.layout.fragment_trv_detail, container, false)
        initViews(rootView)
        mDevice = DevicesCenter.getInstace().getDeviceBySID(mDeviceID)
        mDevice?.let {
            // The selector is set up for this device before the current status is applied to it.
            mStatusSelector.setupSelector(mDevice)
            mStatusSelector.setDeviceStatus(mDevice)
            // Builds mRadiatorData from the record and lays out the controls for its mode.
            updateRadiatorData(it)
        }
        // Runs after mDevice is set, so the slider range can follow the device type.
        initSlider()
        // Taps on the selector go to statusSelectListener, which relays out, edits the snapshot
        // and posts.
        mStatusSelector.setStatusSelectListener(statusSelectListener)

        // This one listener object is given to the data store below and to the websocket receiver
        // in onResume. Only the control callback acts.
        mDevicesCenterListener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {}
            override fun onDataUpdatedSuccessfulForControl() {
                // A successful refresh is taken as the result of a sent command. onResponse closes
                // the command dialog only for an error status, so it stays open until this runs or
                // the send fails or is refused.
                clearCommandSentDialog()
                mDevice = DevicesCenter.getInstace().getDeviceBySID(mDeviceID)
                updateAllViews()
            }

            override fun onDataUpdatedFailed() {}
        }
        val dataCenter = DevicesCenter.getInstace()
        // Asks the store for fresh data. The views are not left blank meanwhile, because the next
        // line draws from the record already held.
        dataCenter.requestDataUpdate(null, this, mDevicesCenterListener!!, false)
        updateAllViews()

        // Opens the offset screen with the device ID and the current snapshot.
        mBtnOffset.setOnClickListener {
            val intent = RadiatorOffsetActivity.newIntent(context)
            intent.putExtra("device_id", mDeviceID)
            intent.putExtra(RADIATOR_DATA_EXTRA, mRadiatorData)
            startActivity(intent)
        }

        // Decides from the snapshot's mode, not from the button's selected state. Example: in
        // Boost mode a tap sets the mode to Heating and the command to "4", and sends UnBoost. In
        // any other mode a tap sets Boost with command "242". The chosen command string goes out
        // as thermo_mode.
        mBtnBoost.setOnClickListener {
            if (mRadiatorData.deviceMode != DeviceMode.Boost) {
                it.isSelected = true
                mImgBoostPause.visibility = View.VISIBLE
                mRadiatorData.deviceMode = DeviceMode.Boost
                mRadiatorData.thermoCommand = "242"
                doPostRadiatorControl(RadiatorControl.Boost)
            } else {
                it.isSelected = false
                mImgBoostPause.visibility = View.GONE
                mRadiatorData.deviceMode = DeviceMode.Heating
                mRadiatorData.thermoCommand = "4"
                doPostRadiatorControl(RadiatorControl.UnBoost)
            }
        }

        // Only the value "0" counts as off, so any other schedule value is treated as on and a tap
        // turns it off. Both branches set deviceMode to Schedule and send the same control; only
        // the schedule flag differs.
        mBtnSchedule.setOnClickListener {
            if (mRadiatorData.schedule == RADIATOR_SCHEDULE_OFF) {
                it.isSelected = true
                mImgSchedulePause.visibility = View.VISIBLE
                mRadiatorData.deviceMode = DeviceMode.Schedule
                mRadiatorData.schedule = RADIATOR_SCHEDULE_ON
                doPostRadiatorControl(RadiatorControl.Schedule)
            } else {
                it.isSelected = false
                mImgSchedulePause.visibility = View.GONE
                mRadiatorData.deviceMode = DeviceMode.Schedule
                mRadiatorData.schedule = RADIATOR_SCHEDULE_OFF
                doPostRadiatorControl(RadiatorControl.Schedule)
            }
        }
        return rootView
    }

    /**
     * The listener is registered under a key made from the class name. onPause removes it by the
     * same key, so websocket updates reach this screen only while it is resumed.
     */
    override fun onResume() {
        super.onResume()
        WebsocketReceiver.getInstance().setOnDataChangeListener(
            "DEVICE_STATUS",
            this.javaClass.toString(), mDevicesCenterListener
        )
    }

    override fun onPause() {
        super.onPause()
        WebsocketReceiver.getInstance().removeOnDataChangeListener(
            "DEVICE_STATUS",
            this.javaClass.toString()
        )
    }

    /**
     * The text is formatted in the current unit by UIHelper. It stays unchanged when there is no
     * device.
     */
    private fun updateCurrentTemp() {
        mDevice?.let {
            val temp = it.temperature
            mTemperatureTextView.text = UIHelper.getDegreeWithCurrentMeasurementUnit(it, temp, resources)
        }
    }

    private fun initViews(rootView: View) {
        mSeparatorStatus = rootView.findViewById(R.id.separator1)
        mTemperatureTextView = rootView.findViewById(R.id.temp_text_view)
        mStatusSelector = rootView.findViewById(R.id.status_select)
        mSlider = rootView.findViewById(R.id.seekBar)
        mSliderBlock = rootView.findViewById(R.id.seekBar_block)
        mBtnBoost = rootView.findViewById(R.id.btn_boost_block)
        mBtnSchedule = rootView.findViewById(R.id.btn_schedule_block)
        mBtnOffset = rootView.findViewById(R.id.img_btn_offset)
        mImgBoostPause = rootView.findViewById(R.id.img_btn_boost)
        mImgSchedulePause = rootView.findViewById(R.id.img_btn_schedule)
    }

    /**
     * The range is set now, but placing the thumb waits for the first global layout pass.
     */
    private fun initSlider() {
        mDevice?.let { setTemperatureRange(it) }
        mSlider.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself so it runs once. Otherwise every relayout would move
                // the thumb back to the device setpoint and undo a drag.
                mSlider.viewTreeObserver.removeOnGlobalLayoutListener(this)
                setupVerticalSeekbar()
            }
        })
        mSlider.setThumbTextSize(18.0f)
    }

    /**
     * Bounds are in hundredths of a degree. In Fahrenheit, AeoTec gets 46–82 and all others 41–86;
     * both MCO branches there are equal. In Celsius, AeoTec gets 8–28, others get 5–30, and MCO
     * gets 0–37 when thermoMode is "11" or "240" and 5–36 otherwise. "11" and "240" are the
     * command strings the selector sends for EcoHeating and Away.
     */
    private fun setTemperatureRange(device: Device) {
        if (GlobalInfo.sTempertureFormat == "F") {
            when (device.radiatorType) {
                RadiatorType.AeoTec_ZW -> {
                    mSlider.minValue = 4600.0f
                    mSlider.maxValue = 8200.0f
                }
                RadiatorType.MCO_4901_ZW -> {
                    when (device.thermoMode) {
                        "11", "240" -> {
                            mSlider.minValue = 4100.0f
                            mSlider.maxValue = 8600.0f
                        }
                        else -> {
                            mSlider.minValue = 4100.0f
                            mSlider.maxValue = 8600.0f
                        }
                    }
                }
                else -> {
                    mSlider.minValue = 4100.0f
                    mSlider.maxValue = 8600.0f
                }
            }
        } else {
            when (device.radiatorType) {
                RadiatorType.AeoTec_ZW -> {
                    mSlider.minValue = 800.0f
                    mSlider.maxValue = 2800.0f
                }
                RadiatorType.MCO_4901_ZW -> {
                    when (device.thermoMode) {
                        "11", "240" -> {
                            mSlider.minValue = 0.0f
                            mSlider.maxValue = 3700.0f
                        }
                        else -> {
                            mSlider.minValue = 500.0f
                            mSlider.maxValue = 3600.0f
                        }
                    }
                }
                else -> {
                    mSlider.minValue = 500.0f
                    mSlider.maxValue = 3000.0f
                }
            }
        }
    }

    /**
     * A drag only relabels the thumb. Only lifting the thumb sends a command.
     */
    private fun setupVerticalSeekbar() {
        mSlider.setShowLowerThumb(true)
        mSlider.setShowUpperThumb(false)
        updateThumbsWithSetpoint()
        mSlider.setOnThumbActionListener(object : VerticalSeekbar_2Thumbs.OnDoubleThumbActionInterface {
            override fun OnThumbDown(thumbIndex: Int, thumbValue: Float) {}
            override fun OnThumbMove(thumbIndex: Int, thumbValue: Float) {
                if (GlobalInfo.sTempertureFormat == "F") {
                    // Fahrenheit uses roundSetPoint and Celsius uses roundSetPoint2. Both return
                    // hundredths, which are divided by 100 for the label.
                    val lowerValue = ThermostatController.roundSetPoint(thumbValue)
                    val value = lowerValue.toFloat() / 100
                    mSlider.setLowerThumbString(value.toString())
                } else {
                    val lowerValue = ThermostatController.roundSetPoint2(thumbValue)
                    val value = lowerValue.toFloat() / 100
                    mSlider.setLowerThumbString(value.toString())
                }
            }

            // Nothing is sent when the device is missing. In the Fahrenheit branch the rounded
            // value is converted to Celsius with mapRadiatorValuetoCelsius and stored only in the
            // snapshot.
            override fun OnThumbUp(thumbIndex: Int, thumbValue: Float) {
                mDevice?.let {
                    it.doNotUpdate(1)
                    if (GlobalInfo.sTempertureFormat == "F") {
                        var lowerValue = ThermostatController.roundSetPoint(thumbValue)
                        val value = lowerValue.toFloat() / 100
                        mSlider.setLowerThumbString(value.toString())
                        lowerValue = ThermostatController.mapRadiatorValuetoCelsius(lowerValue)
                        mRadiatorData.setpoint = lowerValue.toString()
                    } else {
                        val lowerValue = ThermostatController.roundSetPoint2(thumbValue)
                        // Unlike the Fahrenheit branch, this writes the rounded value into the
                        // device record itself. The snapshot then takes it from there.
                        it.setThermoSetpointHeat(lowerValue.toString())
                        mRadiatorData.setpoint = it.thermoSetpointHeat
                    }
                    // The payload key for the setpoint is chosen from the snapshot's current mode.
                    doPostRadiatorControl(RadiatorControl.Setpoint)
                }
            }
        })
    }

    /**
     * Each selection lays out the views before it edits the snapshot and posts. Selecting Schedule
     * or Boost only lays out the views; those modes are sent by their own buttons.
     */
    private val statusSelectListener: StatusSelector.StatusSelectListener =
        object : StatusSelector.StatusSelectListener {
            override fun onSelect(deviceMode: DeviceMode) {
                updateSelectorView(deviceMode)
                when (deviceMode) {
                    DeviceMode.Off -> {
                        mRadiatorData.deviceMode = DeviceMode.Off
                        mRadiatorData.thermoCommand = "0"
                        doPostRadiatorControl(RadiatorControl.OFF)
                    }
                    DeviceMode.Heating -> {
                        mRadiatorData.deviceMode = DeviceMode.Heating
                        mRadiatorData.thermoCommand = "4"
                        doPostRadiatorControl(RadiatorControl.Heating)
                    }
                    DeviceMode.EcoHeating -> {
                        mRadiatorData.deviceMode = DeviceMode.EcoHeating
                        mRadiatorData.thermoCommand = "11"
                        doPostRadiatorControl(RadiatorControl.EcoHeating)
                    }
                    DeviceMode.Away -> {
                        mRadiatorData.deviceMode = DeviceMode.Away
                        mRadiatorData.thermoCommand = "240"
                        doPostRadiatorControl(RadiatorControl.Away)
                    }
                    DeviceMode.Schedule -> {
                    }
                    DeviceMode.FullOpen -> {
                        mRadiatorData.deviceMode = DeviceMode.FullOpen
                        mRadiatorData.thermoCommand = "241"
                        doPostRadiatorControl(RadiatorControl.FullOpen)
                    }
                    DeviceMode.Boost -> {
                    }
                }
            }

        }

    /**
     * The selector and separator are made visible first, so only Boost hides them. Off and
     * FullOpen hide the slider and every button. Boost leaves the boost button's visibility as it
     * was.
     */
    private fun updateSelectorView(deviceMode: DeviceMode) {
        mStatusSelector.visibility = View.VISIBLE
        mSeparatorStatus.visibility = View.VISIBLE
        when (deviceMode) {
            DeviceMode.Off -> {
                mSliderBlock.visibility = View.GONE
                mBtnBoost.visibility = View.GONE
                mBtnSchedule.visibility = View.GONE
                mBtnOffset.visibility = View.GONE
            }

            DeviceMode.Heating, DeviceMode.EcoHeating, DeviceMode.Away -> {
                mStatusSelector.visibility = View.VISIBLE
                mSliderBlock.visibility = View.VISIBLE
                mBtnBoost.visibility = View.VISIBLE
                mBtnSchedule.visibility = View.VISIBLE
                mBtnOffset.visibility = View.VISIBLE
                // Per-type hiding applies only to these three modes. AeoTec loses the full-open
                // choice and schedule; MCO loses boost, schedule and offset.
                when (mDeviceType) {
                    RadiatorType.AeoTec_ZW -> {
                        mStatusSelector.hideBtnFullOpen()
                        mBtnSchedule.visibility = View.GONE
                    }
                    RadiatorType.MCO_4901_ZW -> {
                        mBtnBoost.visibility = View.GONE
                        mBtnSchedule.visibility = View.GONE
                        mBtnOffset.visibility = View.GONE
                    }
                    else -> {
                    }
                }
                // Leaving boost through any of these modes clears the boost button's pressed look.
                mBtnBoost.isSelected = false
                mImgBoostPause.visibility = View.GONE
            }
            DeviceMode.FullOpen -> {
                mSliderBlock.visibility = View.GONE
                mBtnBoost.visibility = View.GONE
                mBtnSchedule.visibility = View.GONE
                mBtnOffset.visibility = View.GONE
            }
            DeviceMode.Schedule -> {
                mSliderBlock.visibility = View.VISIBLE
                mBtnBoost.visibility = View.VISIBLE
                mBtnSchedule.visibility = View.VISIBLE
                mBtnOffset.visibility = View.VISIBLE
            }
            DeviceMode.Boost -> {
                mStatusSelector.visibility = View.GONE
                mSeparatorStatus.visibility = View.GONE
                mBtnOffset.visibility = View.GONE
                mBtnSchedule.visibility = View.GONE
                mSliderBlock.visibility = View.GONE
                mBtnBoost.isSelected = true
                mImgBoostPause.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Used on refresh, on send error and on refusal. The thumb, temperature and schedule button
     * are redrawn from the record, and the snapshot is rebuilt, which throws away any local edits.
     */
    private fun updateAllViews() {
        updateThumbsWithSetpoint()
        updateCurrentTemp()
        updateScheduleMode()
        mDevice?.let {
            updateRadiatorData(it)
            mStatusSelector.setDeviceStatus(it)
        }
    }

    /**
     * Mode comes from radiatorMode and the command from thermoMode. The setpoint always comes from
     * thermoSetpointHeat, even in eco or away mode. Temperature is stored as the formatted display
     * string.
     */
    private fun updateRadiatorData(device: Device) {
        val temp = UIHelper.getDegreeWithCurrentMeasurementUnit(device, device.temperature, resources)
        mRadiatorData = RadiatorData(
            device.area, device.sid, device.zone, device.radiatorMode,
            device.thermoMode, temp, device.thermoSetpointHeat,
            device.thermoScheduleSetting, device.getmThermoOffset()
        )
        updateSelectorView(mRadiatorData.deviceMode)
    }

    /**
     * Any value other than "1" shows schedule as off. The button tap logic instead treats any
     * value other than "0" as on.
     */
    private fun updateScheduleMode() {
        mDevice?.let { device ->
            if (device.thermoScheduleSetting == RADIATOR_SCHEDULE_ON) {
                mBtnSchedule.isSelected = true
                mImgSchedulePause.visibility = View.VISIBLE
            } else {
                mBtnSchedule.isSelected = false
                mImgSchedulePause.visibility = View.GONE
            }
        }
    }

    /**
     * The range is reset first, so the thumb lands inside the right bounds. The setpoint follows
     * the mode. In Fahrenheit, a setpoint of 2100 gives a thumb value of 3200 + 2100 × 9 / 5 =
     * 6980, which is 69.80 before the label is rounded.
     */
    private fun updateThumbsWithSetpoint() {
        mDevice?.let { device ->
            setTemperatureRange(device)
            val mode = device.radiatorMode
            val temp: Float
            temp = when (mode) {
                DeviceMode.EcoHeating -> device.thermoSetpointEcoHeat.toFloat()
                DeviceMode.Away -> device.thermoSetpointHeatAway.toFloat()
                else -> device.thermoSetpointHeat.toFloat()
            }
            if (GlobalInfo.sTempertureFormat == "F") {
                val newValue = 3200 + temp * 9 / 5
                mSlider.lowerThumbValue = newValue
                mSlider.setLowerThumbString((ThermostatController.roundSetPoint(newValue).toFloat() / 100).toString())
            } else {
                mSlider.lowerThumbValue = temp
                mSlider.setLowerThumbString((ThermostatController.roundSetPoint2(temp).toFloat() / 100).toString())
            }
        }
    }


    /**
     * Do Radiator controller
     * 1. The deviceMode must follow user pressed, see @statusSelectListener Listener.
     * 2. We must modify the mRadiatorData first.
     * 3. Do Radiator Control
     * 4. Processing the Callback.
     * 5. If command failed, update the view from the original device status.
     */
    private fun doPostRadiatorControl(control: RadiatorControl) {
        // Climax_ZB sends the full body, with mode, setpoint and offset, for every control except
        // Schedule. Other types send only thermo_mode for mode changes. For a setpoint they send
        // one key picked by the snapshot's mode. Example: in Away with the slider at 1800 in
        // Celsius, the body holds thermo_setpoint_away "1800".
        mDevice?.let {
            val param = JSONObject()
            when (mDeviceType) {
                RadiatorType.Climax_ZB -> when (control) {
                    RadiatorControl.Schedule -> {
                        param.put("area", mRadiatorData.area)
                        param.put("device_id", mRadiatorData.deviceID)
                        param.put("zone", mRadiatorData.zone)
                        param.put("mode", mRadiatorData.deviceMode.mode)
                        param.put("thermo_schd_mode", mRadiatorData.schedule)
                    }
                    else -> {
                        param.put("area", mRadiatorData.area)
                        param.put("device_id", mRadiatorData.deviceID)
                        param.put("zone", mRadiatorData.zone)
                        param.put("mode", mRadiatorData.deviceMode.mode)
                        param.put("thermo_mode", mRadiatorData.thermoCommand)
                        param.put("thermo_setpoint", mRadiatorData.setpoint)
                        param.put("thermo_offset", mRadiatorData.offset)
                    }
                }
                else -> when (control) {
                    RadiatorControl.Schedule -> {
                        param.put("area", mRadiatorData.area)
                        param.put("device_id", mRadiatorData.deviceID)
                        param.put("zone", mRadiatorData.zone)
                        param.put("mode", mRadiatorData.deviceMode.mode)
                        param.put("thermo_schd_mode", mRadiatorData.schedule)
                    }
                    RadiatorControl.OFF,
                    RadiatorControl.Heating,
                    RadiatorControl.EcoHeating, RadiatorControl.Away, RadiatorControl.Boost, RadiatorControl.UnBoost, RadiatorControl.FullOpen -> {
                        param.put("area", mRadiatorData.area)
                        param.put("device_id", mRadiatorData.deviceID)
                        param.put("zone", mRadiatorData.zone)
                        param.put("mode", mRadiatorData.deviceMode.mode)
                        param.put("thermo_mode", mRadiatorData.thermoCommand)
                    }
                    RadiatorControl.Setpoint -> {
                        param.put("area", mRadiatorData.area)
                        param.put("device_id", mRadiatorData.deviceID)
                        param.put("zone", mRadiatorData.zone)
                        param.put("mode", mRadiatorData.deviceMode.mode)
                        when (mRadiatorData.deviceMode) {
                            DeviceMode.EcoHeating -> {
                                param.put("thermo_setpoint_energy", mRadiatorData.setpoint)
                            }
                            DeviceMode.Away -> {
                                param.put("thermo_setpoint_away", mRadiatorData.setpoint)
                            }
                            else -> {
                                param.put("thermo_setpoint", mRadiatorData.setpoint)
                            }
                        }
                    }
                    else -> {
                    }
                }
            }

            // The dialog stays open until a data refresh, an error status or an error closes it.
            showCommandSentDialog()
            val apiSender = ApiCommandSender(this)
            apiSender.doPostRadiatorControl(param, false,
                object : ApiCommandSender.OnSendCommandListener {
                    override fun onResponse(response: JSONObject, caller: CommandFragment) {
                        // A false result counts as a refusal.
                        if (!CommandFragment.checkCommandResponseAndShowServerErrorToast(response)) {
                            // Refused: no refresh follows, so the changes are undone from mDevice
                            // here, as for an error.
                            updateAllViews()
                            clearCommandSentDialog()
                        }
                        caller as TRVDetailFragment
                    }

                    // A failed send rolls the views back from the record, closes the waiting
                    // dialog, and shows a control-failed message.
                    override fun onErrorResponse(
                        e: VolleyError,
                        caller: CommandFragment,
                        command: String
                    ) {
                        updateAllViews()
                        clearCommandSentDialog()
                        DialogUtils.showCommonDialog(
                            requireContext(),
                            getString(R.string.v2_mg_command_error_control_failed)
                        )
                    }

                    override fun onPreExecute() {}
                }
            )
        }
    }

    /**
     * Every field except deviceMode is a string. It is Serializable so it can be put into an
     * Intent extra for the offset screen.
     */
    data class RadiatorData(
        var area: String, var deviceID: String, var zone: String,
        var deviceMode: DeviceMode, var thermoCommand: String, var temperature: String,
        var setpoint: String, var schedule: String, var offset: String
    ) : Serializable
}
