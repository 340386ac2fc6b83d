/*
 * Shows and controls one radiator thermostat (TRV). On creation it looks up the device by the ID
 * in its arguments, binds the mode, setpoint, boost, offset and schedule controls, then fills them
 * from the device. Every refresh ends by rebuilding mRadiatorData, a snapshot of the device's
 * area, zone, mode, setpoint, schedule and offset. User actions change fields of that snapshot and
 * call doPostRadiatorControl, which turns it into a JSON command whose keys depend on the radiator
 * type and the control. Status updates from the websocket listener, registered in onResume and
 * removed in onPause, reload the device and redraw all views.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.android.volley.VolleyError
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.ApiCommandSender
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.haTab.device.ThermostatController
import com.garlenex.fourSecure.haTab.device.deviceDetail.radiator.RadiatorOffsetActivity
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.device.SetPoint
import com.garlenex.fourSecure.helpers.unSelectedAllChild
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.ui.SetPointMode
import com.garlenex.fourSecure.ui.SetPointSpinnerAdapter
import com.garlenex.fourSecure.ui.SpinnerInteractionListener
import com.garlenex.fourSecure.ui.adapter.PopupAdapter
import com.garlenex.fourSecure.websocket.WebsocketReceiver
import java.io.Serializable
import org.json.JSONObject

/**
 * Create it through newInstance. The device ID must resolve in DevicesCenter before onCreateView,
 * because initModeSpinner and updateAllViews dereference mDevice with !!.
 */
class TRVDetailFragment2 : PollingCommandFragment() {

    private val TAG = javaClass.simpleName

    /**
     * Set from the arguments in onCreateView; a missing argument leaves it empty. The same ID is
     * also passed to the offset screen.
     */
    private var mDeviceID = ""
    /**
     * Reloaded from DevicesCenter after each control update; it is null only when the ID does not
     * resolve.
     */
    private var mDevice: Device? = null
    /**
     * Assigned only when the lookup in onCreateView finds a device. doPostRadiatorControl branches
     * on it to choose the Climax_ZB payload layout or the general one.
     */
    private lateinit var mDeviceType: Device.RadiatorType
    /**
     * Rebuilt by updateRadiatorData at the end of every updateAllViews. Handlers edit it and
     * doPostRadiatorControl reads it, so it must exist before any handler fires.
     */
    lateinit var mRadiatorData: RadiatorData

    private lateinit var mTemperatureTextView: TextView
    private lateinit var mTemperatureUnitTextView: TextView
    private lateinit var mSetpointTextView: TextView
    private lateinit var mSetpointCoolSpinner: Spinner
    private lateinit var mSetpointHeatSpinner: Spinner
    /**
     * Its data is replaced on every updateSetpointUi so the list matches the current mode's
     * temperature range.
     */
    private lateinit var mSetPointHeatAdapter: SetPointSpinnerAdapter
    private lateinit var mScheduleRunTextView: TextView
    private lateinit var mScheduleOffTextView: TextView
    private lateinit var mScheduleBlock: View
    private lateinit var mScheduleControlBlock: ViewGroup
    private lateinit var mModeSpinner: Spinner
    private lateinit var mModeAdapter: PopupAdapter<String>
    private lateinit var mModeBlock: View
    private lateinit var mRemoteBlock: View
    private lateinit var mFanBlock: View
    private lateinit var mOtherModeBlock: View
    private lateinit var mSetpointBlock: View
    private lateinit var mBtnBoost: View
    private lateinit var mBtnBoostStop: View
    private lateinit var mBtnOffset: ImageView
    /**
     * Visible only while the device reports the Boost status.
     */
    private lateinit var mBoostStatusBlock: View

    /**
     * The code sent as the "mode" field. Every value maps to "P" except Schedule, which maps to
     * "S".
     */
    enum class DeviceMode(val mode: String) {
        Off(DeviceModeP),
        Heating(DeviceModeP),
        EcoHeating(DeviceModeP),
        Away(DeviceModeP),
        FullOpen(DeviceModeP),
        Boost(DeviceModeP),
        Schedule(DeviceModeS)
    }

    /**
     * Pairs each control action with the thermo status string it sends or matches. UnBoost shares
     * Heating's "4". Schedule, Offset and Setpoint carry an empty status, and their handlers pass
     * them directly.
     */
    enum class RadiatorControl(val status: String) {
        Off(RadiatorStatusOff),
        Heating(RadiatorStatusHeating),
        EcoHeating(RadiatorStatusEcoHeat),
        Away(RadiatorStatusAway),
        FullOpen(RadiatorStatusFullOpen),
        Boost(RadiatorStatusBoost),
        UnBoost(RadiatorStatusHeating),
        Schedule(""),
        Offset(""),
        Setpoint("");

        /**
         * The five spinner modes show localized labels, and these labels are what getModeList
         * lists and getRadiatorModeByOption matches. Every other value falls back to the enum
         * name.
         */
        override fun toString(): String {
            return when (this) {
                Off -> UIHelper.getResString(R.string.v2_de_status_off)
                Heating -> UIHelper.getResString(R.string.v2_ha_trv_heating)
                EcoHeating -> UIHelper.getResString(R.string.v2_ha_trv_eco_heat)
                Away -> UIHelper.getResString(R.string.v2_ha_thermostat_away)
                FullOpen -> UIHelper.getResString(R.string.v2_ha_trv_full_open)
                else -> super.toString()
            }
        }

    }

    /**
     * Schedule setting values: "1" runs the schedule and "0" turns it off. These are the same
     * strings as RADIATOR_SCHEDULE_ON and RADIATOR_SCHEDULE_OFF.
     */
    private enum class Schedule(val status: String) {
        Run("1"),
        Off("0")
    }

    /**
     * Serializable so the whole snapshot can travel as an Intent extra to the offset screen. The
     * constructor order must match the call in updateRadiatorData, because every field is a String
     * except deviceMode.
     */
    data class RadiatorData(var area: String, var deviceID: String, var zone: String, var deviceMode: DeviceMode, var thermoCommand: String, var temperature: String, var setpoint: String, var schedule: String, var offset: String) : Serializable {

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_setpoint_detail, container, false)
        // A missing argument gives an empty ID, which simply fails the lookup below.
        mDeviceID = arguments?.getString(ArgumentDeviceID) ?: ""
        // mDeviceType is assigned only here, and only when the lookup succeeds.
        mDevice = DevicesCenter.getInstace().getDeviceBySID(mDeviceID)?.apply {
            mDeviceType = this.radiatorType
        }

        // This listener is handed to the websocket receiver in onResume.
        mDevicesCenterListener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {

            }

            // Closes any pending command dialog, then reloads the device so the views show the
            // state the command produced. The null check keeps updateAllViews, which uses
            // mDevice!!, from running without a device.
            override fun onDataUpdatedSuccessfulForControl() {
                clearCommandSentDialog()
                mDevice = DevicesCenter.getInstace().getDeviceBySID(mDeviceID)
                if (mDevice != null) updateAllViews()
            }

            // A failed update still closes the dialog and leaves the views as they were.
            override fun onDataUpdatedFailed() {
                clearCommandSentDialog()
            }
        }

        // The init calls bind views and handlers. updateAllViews must come last because it reads
        // those views and creates mRadiatorData, which the handlers need.
        initModeSpinner(view)
        initBoostStatusBlock(view)
        initTemperatureBlock(view)
        initSetpointBlock(view)
        initOtherModeBlock(view)
        updateAllViews()

        return view
    }

    override fun onResume() {
        super.onResume()
        // Registered under the DEVICE_STATUS key with the class name as its id. onPause removes it
        // with the same pair, so updates only reach the fragment while it is resumed.
        WebsocketReceiver.getInstance().setOnDataChangeListener("DEVICE_STATUS", javaClass.toString(), mDevicesCenterListener)
    }

    override fun onPause() {
        super.onPause()
        WebsocketReceiver.getInstance().removeOnDataChangeListener("DEVICE_STATUS", javaClass.toString())
    }

    // region Init views

    private fun initModeSpinner(v: View) {
        mModeBlock = v.findViewById(R.id.mode_block)

        // The options offered depend on the radiator type; see getModeList.
        val modeList = getModeList(mDevice!!.radiatorType)

        val modeAdapter = PopupAdapter<String>(context, R.layout.spinner_text, modeList)
        modeAdapter.setDropDownViewResource(R.layout.spinner_text_left)
        mModeAdapter = modeAdapter
        mModeSpinner = v.findViewById(R.id.mode_spinner)
        mModeSpinner.setAdapter(mModeAdapter)
        val mModeSpinnerInteractionListener = object : SpinnerInteractionListener() {
            // Maps the picked label back to a control, stores the matching DeviceMode and the
            // control's status as thermoCommand, then posts. A label that matches no control
            // becomes Off. Example: picking the Heating label gives deviceMode Heating ("P") and
            // thermoCommand "4".
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int) {
                val selectOption = modeList[position]
                val radiatorMode = getRadiatorModeByOption(selectOption)
                when (radiatorMode) {
                    RadiatorControl.Off -> mRadiatorData.deviceMode = DeviceMode.Off
                    RadiatorControl.Heating -> mRadiatorData.deviceMode = DeviceMode.Heating
                    RadiatorControl.EcoHeating -> mRadiatorData.deviceMode = DeviceMode.EcoHeating
                    RadiatorControl.Away -> mRadiatorData.deviceMode = DeviceMode.Away
                    RadiatorControl.FullOpen -> mRadiatorData.deviceMode = DeviceMode.FullOpen
                    else -> mRadiatorData.deviceMode = DeviceMode.Off
                }
                mRadiatorData.thermoCommand = radiatorMode.status
                doPostRadiatorControl(radiatorMode)
            }
        }
        mModeSpinner.setOnTouchListener(mModeSpinnerInteractionListener)
        mModeSpinner.setOnItemSelectedListener(mModeSpinnerInteractionListener)
    }

    /**
     * Starts from all five spinner modes and removes those the type lacks, matching by label text.
     * Example: AeoTec_ZW leaves Off and Heating; MCO_4901_ZW leaves Off, Heating, EcoHeating and
     * Away; any other type leaves Off, Heating and FullOpen.
     */
    private fun getModeList(radiatorType: Device.RadiatorType): ArrayList<String> {
        val modeList = arrayListOf(
            RadiatorControl.Off.toString(),
            RadiatorControl.Heating.toString(),
            RadiatorControl.EcoHeating.toString(),
            RadiatorControl.Away.toString(),
            RadiatorControl.FullOpen.toString()
        )

        when (radiatorType) {
            Device.RadiatorType.AeoTec_ZW,
            -> {
                modeList.remove(RadiatorControl.EcoHeating.toString())
                modeList.remove(RadiatorControl.Away.toString())
                modeList.remove(RadiatorControl.FullOpen.toString())
            }

            Device.RadiatorType.MCO_4901_ZW,
            -> {
                modeList.remove(RadiatorControl.FullOpen.toString())
            }

            else -> {
                modeList.remove(RadiatorControl.EcoHeating.toString())
                modeList.remove(RadiatorControl.Away.toString())
            }
        }
        return modeList
    }

    private fun initBoostStatusBlock(v: View) {
        mBoostStatusBlock = v.findViewById(R.id.boosting_block)
    }

    private fun initTemperatureBlock(v: View) {
        mTemperatureTextView = v.findViewById(R.id.current_temp_text_view)
        mTemperatureUnitTextView = v.findViewById(R.id.temp_unit_text_view)
        mBtnOffset = v.findViewById(R.id.offset_image_view)

        // Opens the offset screen with the device ID and the current snapshot under
        // RADIATOR_DATA_EXTRA, so that screen starts from the values last drawn here.
        mBtnOffset.setOnClickListener {
            val intent = RadiatorOffsetActivity.newIntent(context)
            intent.putExtra(ArgumentDeviceID, mDeviceID)
            intent.putExtra(RADIATOR_DATA_EXTRA, mRadiatorData)
            startActivity(intent)
        }

    }

    private fun initSetpointBlock(v: View) {
        mSetpointBlock = v.findViewById(R.id.setpoint_mode_block)
        mSetpointTextView = v.findViewById(R.id.setpoint_text_view)

        // The initial range comes from the device's current mode. With no device it stays null,
        // and the heat adapter starts empty until updateSetpointUi fills it.
        val mClimaxTempRange = mDevice?.run {
            val radiatorMode = getRadiatorModeByStatus(mDevice!!.thermoMode)
            SetPoint.getTRVTempRange(mDevice!!, radiatorMode)
        }

        mSetpointCoolSpinner = v.findViewById(R.id.thermo_cool_setpoint_spinner)
        // The cool spinner is hidden here, and nothing else in this fragment shows it again.
        mSetpointCoolSpinner.visibility = View.GONE

        mSetpointHeatSpinner = v.findViewById(R.id.thermo_heat_setpoint_spinner)
        mSetPointHeatAdapter = SetPointSpinnerAdapter(context, R.layout.setpoint_spinner, SetPointMode.Heat).apply {
            mClimaxTempRange?.run {
                setData(this.heatTempList)
            }
        }

        mSetpointHeatSpinner.setAdapter(mSetPointHeatAdapter)

        val mSetpointHeatSpinnerInteractionListener = object : SpinnerInteractionListener() {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int) {
                // Adapter items are read as Int and stored as text in the snapshot. The Setpoint
                // control leaves deviceMode at the device's current mode, and
                // doPostRadiatorControl uses that mode to pick the setpoint key.
                val selectedSetpoint = mSetpointHeatSpinner.getItemAtPosition(position).run {
                    this as Int
                }
                mRadiatorData.setpoint = selectedSetpoint.toString()
                doPostRadiatorControl(RadiatorControl.Setpoint)
            }
        }

        mSetpointHeatSpinner.setOnTouchListener(mSetpointHeatSpinnerInteractionListener)
        mSetpointHeatSpinner.setOnItemSelectedListener(mSetpointHeatSpinnerInteractionListener)

        mBtnBoost = v.findViewById(R.id.boost_text_view)
        // Boost sends deviceMode Boost ("P") with thermoCommand "242".
        mBtnBoost.setOnClickListener {
            mRadiatorData.deviceMode = DeviceMode.Boost
            mRadiatorData.thermoCommand = RadiatorControl.Boost.status
            doPostRadiatorControl(RadiatorControl.Boost)
        }
        mBtnBoostStop = v.findViewById(R.id.stop_text_view)
        // Stopping boost returns to Heating. thermoCommand becomes "4", the same status UnBoost
        // carries, and the control posted is UnBoost.
        mBtnBoostStop.setOnClickListener {
            mRadiatorData.deviceMode = DeviceMode.Heating
            mRadiatorData.thermoCommand = RadiatorControl.Heating.status
            doPostRadiatorControl(RadiatorControl.UnBoost)
        }
    }

    private fun initOtherModeBlock(v: View) {
        mOtherModeBlock = v.findViewById(R.id.other_mode_block)

        initFanBlock(v)
        initScheduleBlock(v)
        initRemoteBlock(v)
    }

    private fun initFanBlock(v: View) {
        mFanBlock = v.findViewById(R.id.fan_block)
        mFanBlock.visibility = View.GONE
    }

    private fun initScheduleBlock(v: View) {
        mScheduleBlock = v.findViewById(R.id.schedule_block)
        mScheduleControlBlock = v.findViewById(R.id.schedule_control_block)
        mScheduleRunTextView = v.findViewById(R.id.schedule_run_text_view)
        mScheduleOffTextView = v.findViewById(R.id.schedule_off_text_view)

        // Follows the same rule as the offset and boost buttons: a supported type in Heating,
        // EcoHeating or Away mode.
        mScheduleBlock.visibility = if (isShowScheduleBlock()) View.VISIBLE else View.GONE

        // Run sets schedule "1", and any other clicked view counts as Off, "0". Both set
        // deviceMode Schedule, so the posted "mode" is "S".
        val scheduleChangeListener = View.OnClickListener {
            if (it == mScheduleRunTextView) {
                mRadiatorData.deviceMode = DeviceMode.Schedule
                mRadiatorData.schedule = Schedule.Run.status
            } else {
                mRadiatorData.deviceMode = DeviceMode.Schedule
                mRadiatorData.schedule = Schedule.Off.status
            }
            doPostRadiatorControl(RadiatorControl.Schedule)
        }
        mScheduleRunTextView.setOnClickListener(scheduleChangeListener)
        mScheduleOffTextView.setOnClickListener(scheduleChangeListener)
    }

    private fun initRemoteBlock(v: View) {
        mRemoteBlock = v.findViewById(R.id.remote_block)
        mRemoteBlock.visibility = View.GONE
    }

// endregion


    // region update View

    private fun updateAllViews() {
        // updateRadiatorData runs last so the snapshot reflects the device just drawn. It
        // overwrites any snapshot fields that earlier handlers changed.
        updateCurrentMode()
        updateBoostStatusBlock()
        updateCurrentTemp()
        updateSetpointUi()
        updateOtherMode()
        updateRadiatorData(mDevice!!)
    }

    private fun updateCurrentMode() {

        if (mDevice != null) {
            // The mode selector is hidden while boosting
            if (mDevice!!.thermoMode == "242") {
                mModeBlock.visibility = View.GONE
            } else {
                mModeBlock.visibility = View.VISIBLE

                // Otherwise the spinner is moved, without animation, to the label of the control
                // for the device's status.
                val mode = getRadiatorModeByStatus(mDevice!!.thermoMode)
                LogUtils.d(TAG, "[Update] Device thermoMode = ${mDevice?.thermoMode}, mode = $mode")

                val position = mModeAdapter.getPosition(mode.toString())
                mModeSpinner.setSelection(position, false)
            }
        }
    }

    private fun updateBoostStatusBlock() {
        // Uses mDevice!!, so it depends on updateAllViews being called only when a device is
        // present.
        val mode = getRadiatorModeByStatus(mDevice!!.thermoMode)
        val isBoostMode = mode == RadiatorControl.Boost
        mBoostStatusBlock.visibility = if (isBoostMode) View.VISIBLE else View.GONE
    }

    private fun updateCurrentTemp() {
        if (mDevice != null) {
            LogUtils.d(TAG, "[Update] Device temperature = ${mDevice?.temperature}")
            mTemperatureTextView.text =
                UIHelper.getDegreeWithoutCurrentMeasurementUnit(mDevice!!, mDevice!!.temperature, resources)
            // Any format other than "F" displays the Celsius unit.
            mTemperatureUnitTextView.text = getString(if (mDevice!!.tempFormat == "F") R.string.v2_degree_f else R.string.v2_degree_c)

            mBtnOffset.visibility = if (isShowOffsetButton()) View.VISIBLE else View.GONE
        }
    }


    private fun updateSetpointUi() {
        if (mDevice != null) {
            // Heating, EcoHeating and Away show the setpoint spinner and possibly Boost. Boost
            // hides the spinner and shows Stop. Every other mode hides the whole block.
            val radiatorMode = getRadiatorModeByStatus(mDevice!!.thermoMode)
            when (radiatorMode) {
                RadiatorControl.Heating, RadiatorControl.EcoHeating, RadiatorControl.Away -> {
                    mSetpointBlock.visibility = View.VISIBLE
                    mSetpointTextView.visibility = View.VISIBLE
                    mSetpointHeatSpinner.visibility = View.VISIBLE

                    mBtnBoost.visibility = if (isShowBoostButton()) View.VISIBLE else View.GONE
                    mBtnBoostStop.visibility = View.GONE
                }

                RadiatorControl.Boost -> {
                    mSetpointBlock.visibility = View.VISIBLE
                    mSetpointTextView.visibility = View.GONE
                    mSetpointHeatSpinner.visibility = View.GONE

                    mBtnBoost.visibility = View.GONE
                    mBtnBoostStop.visibility = View.VISIBLE
                }

                else -> {
                    mSetpointBlock.visibility = View.GONE
                }
            }

            // The list is replaced before selecting, so the position looked up below refers to the
            // current range.
            val mClimaxTempRange = SetPoint.getTRVTempRange(mDevice!!, radiatorMode)
            mSetPointHeatAdapter.setData(mClimaxTempRange.heatTempList)

            if (mSetpointHeatSpinner.visibility == View.VISIBLE) {
                // Picks the stored setpoint for the current mode and parses it as Int, so a
                // non-numeric value throws. Example: status "11" gives EcoHeating and reads
                // thermoSetpointEcoHeat.
                val selectedModeSetPoint = when (radiatorMode) {
                    RadiatorControl.EcoHeating -> mDevice!!.thermoSetpointEcoHeat
                    RadiatorControl.Away -> mDevice!!.thermoSetpointHeatAway
                    else -> mDevice!!.thermoSetpointHeat
                }.toInt()
                val setpointPosition = mSetPointHeatAdapter.getItemPosition(selectedModeSetPoint)
                mSetpointHeatSpinner.setSelection(setpointPosition, false)
            }
        }
    }

    private fun updateOtherMode() {
        if (mDevice != null) {
            val radiatorMode = getRadiatorModeByStatus(mDevice!!.thermoMode)
            // Off hides the schedule block and the other extra controls entirely.
            mOtherModeBlock.visibility = if (radiatorMode == RadiatorControl.Off) View.GONE else View.VISIBLE

            updateScheduleMode()
        }
    }

    private fun updateScheduleMode() {
        if (mDevice != null) {
            mScheduleBlock.visibility = if (isShowScheduleBlock()) View.VISIBLE else View.GONE
            // Clears both options first, then selects the one matching the setting. Any value
            // other than "1" or "0" leaves neither selected.
            mScheduleControlBlock.unSelectedAllChild()
            when (mDevice!!.thermoScheduleSetting) {
                Schedule.Run.status -> mScheduleRunTextView.isSelected = true
                Schedule.Off.status -> mScheduleOffTextView.isSelected = true
            }
        }
    }

    private fun updateRadiatorData(device: Device) {
        val currentTemperature = UIHelper.getDegreeWithCurrentMeasurementUnit(device, device.temperature, getResources())
        val deviceMode = getDeviceMode(device.thermoMode)
        // deviceMode is derived from thermoMode, and thermoCommand keeps the raw status. The
        // setpoint field starts from the heat setpoint whatever the mode.
        val preRadiatorData =
            RadiatorData(device.area, device.sid, device.zone, deviceMode, device.thermoMode, currentTemperature, device.thermoSetpointHeat, device.thermoScheduleSetting, device.getmThermoOffset())

        mRadiatorData = preRadiatorData
    }

    // endregion

    // region Event

    fun doPostRadiatorControl(control: RadiatorControl) {
        // Builds a JSON command from mRadiatorData and posts it; nothing is sent without a device.
        // Every payload except Offset on non-Climax types carries area, device_id, zone and the
        // DeviceMode code as "mode".
        if (mDevice != null) {
            val json = JSONObject()

            when (mDeviceType) {
                // Climax_ZB gets one combined payload for every control except Schedule.
                // thermo_mode, thermo_setpoint and thermo_offset go together, so mode, boost and
                // setpoint changes all resend the snapshot's setpoint and offset.
                Device.RadiatorType.Climax_ZB -> {
                    when (control) {
                        RadiatorControl.Schedule -> {
                            json.put("area", mRadiatorData.area)
                            json.put("device_id", mRadiatorData.deviceID)
                            json.put("zone", mRadiatorData.zone)
                            json.put("mode", mRadiatorData.deviceMode.mode)
                            json.put("thermo_schd_mode", mRadiatorData.schedule)
                        }

                        else -> {
                            json.put("area", mRadiatorData.area)
                            json.put("device_id", mRadiatorData.deviceID)
                            json.put("zone", mRadiatorData.zone)
                            json.put("mode", mRadiatorData.deviceMode.mode)
                            json.put("thermo_mode", mRadiatorData.thermoCommand)

                            // C format
                            var setpoint = mRadiatorData.setpoint
                            if (mDevice!!.tempFormat == "F") {
                                // Converts a copy of the stored setpoint to Celsius, so the
                                // payload always carries Celsius whatever the display unit.
                                setpoint = ThermostatController.convertFtoC(setpoint.toInt()).toString()
                            }
                            json.put("thermo_setpoint", setpoint)
                            json.put("thermo_offset", mRadiatorData.offset)
                        }
                    }
                }

                else -> {
                    when (control) {
                        // Mode changes, boost, stop and Off send the stored status as thermo_mode;
                        // for example, stop sends "4".
                        RadiatorControl.Heating, RadiatorControl.EcoHeating, RadiatorControl.Away, RadiatorControl.Boost, RadiatorControl.Off, RadiatorControl.FullOpen, RadiatorControl.UnBoost -> {
                            json.put("area", mRadiatorData.area)
                            json.put("device_id", mRadiatorData.deviceID)
                            json.put("zone", mRadiatorData.zone)
                            json.put("mode", mRadiatorData.deviceMode.mode)
                            json.put("thermo_mode", mRadiatorData.thermoCommand)
                        }

                        RadiatorControl.Schedule -> {
                            json.put("area", mRadiatorData.area)
                            json.put("device_id", mRadiatorData.deviceID)
                            json.put("zone", mRadiatorData.zone)
                            json.put("mode", mRadiatorData.deviceMode.mode)
                            json.put("thermo_schd_mode", mRadiatorData.schedule)
                        }

                        // Offset adds no fields here, so an empty object is posted.
                        RadiatorControl.Offset -> {
                        }

                        // The setpoint key follows deviceMode, which the setpoint handler leaves
                        // at the device's current mode.
                        RadiatorControl.Setpoint -> {
                            json.put("area", mRadiatorData.area)
                            json.put("device_id", mRadiatorData.deviceID)
                            json.put("zone", mRadiatorData.zone)
                            json.put("mode", mRadiatorData.deviceMode.mode)

                            // C format
                            if (mDevice!!.tempFormat == "F") {
                                // Unlike the Climax_ZB branch, the Celsius value is written back
                                // into mRadiatorData.setpoint.
                                mRadiatorData.setpoint = ThermostatController.convertFtoC(mRadiatorData.setpoint.toInt()).toString()
                            }
                            // Example: EcoHeating posts thermo_setpoint_energy, Away posts
                            // thermo_setpoint_away, and any other mode posts thermo_setpoint.
                            when (mRadiatorData.deviceMode) {
                                DeviceMode.EcoHeating -> {
                                    json.put("thermo_setpoint_energy", mRadiatorData.setpoint)
                                }

                                DeviceMode.Away -> {
                                    json.put("thermo_setpoint_away", mRadiatorData.setpoint)
                                }

                                else -> {
                                    json.put("thermo_setpoint", mRadiatorData.setpoint)
                                }
                            }
                        }
                    }
                }
            }

            // Posted whichever branch ran. Both outcomes close the command dialog. A response is
            // checked for a server error, and a transport failure shows the control-failed dialog.
            ApiCommandSender(this).doPostRadiatorControl(json, true, object : ApiCommandSender.OnSendCommandListener {
                override fun onPreExecute() {

                }

                override fun onResponse(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                    clearCommandSentDialog()
                    checkCommandResponseAndShowServerErrorToast(responseJsonObject)
                    referencedFragment as TRVDetailFragment2
                }

                override fun onErrorResponse(volleyError: VolleyError, referencedFragment: CommandFragment, command: String) {
                    clearCommandSentDialog()
                    // requireContext throws if the fragment is no longer attached when the error
                    // arrives.
                    DialogUtils.showCommonDialog(requireContext(), getString(R.string.v2_mg_command_error_control_failed))
                }
            })
        }
    }


    // endregion

    // region Boolean

    private fun isShowOffsetButton() = isSupportedDevice() && isSupportedMode()

    /**
     * Offset, boost and schedule share one rule: a supported radiator type in Heating, EcoHeating
     * or Away mode.
     */
    private fun isShowBoostButton() = isSupportedDevice() && isSupportedMode()

    private fun isShowScheduleBlock() = isSupportedDevice() && isSupportedMode()

    private fun isSupportedDevice(): Boolean {
        // With no device the type is null, which is not in the list, so this returns true.
        // isSupportedMode then returns false, which keeps the combined checks false.
        return mDevice?.radiatorType !in arrayOf(Device.RadiatorType.AeoTec_ZW, Device.RadiatorType.MCO_4901_ZW)
    }

    private fun isSupportedMode(): Boolean {
        if (mDevice == null) return false

        val mode = getRadiatorModeByStatus(mDevice!!.thermoMode)
        return mode == RadiatorControl.Heating || mode == RadiatorControl.EcoHeating || mode == RadiatorControl.Away
    }

    // endregion

    fun getRadiatorModeByOption(option: String): RadiatorControl = RadiatorControl.values().find { it.toString() == option } ?: RadiatorControl.Off

    /**
     * Finds the first control whose status matches, in declaration order, or else Off. Example:
     * "4" gives Heating, never UnBoost; "242" gives Boost; an unknown status gives Off.
     */
    private fun getRadiatorModeByStatus(status: String): RadiatorControl = RadiatorControl.values().find { it.status == status } ?: RadiatorControl.Off

    /**
     * The same mapping for DeviceMode. Null or unknown statuses become Off, so Schedule is never
     * produced here.
     */
    private fun getDeviceMode(status: String?): DeviceMode = when (status) {
        RadiatorStatusOff -> DeviceMode.Off
        RadiatorStatusHeating -> DeviceMode.Heating
        RadiatorStatusEcoHeat -> DeviceMode.EcoHeating
        RadiatorStatusAway -> DeviceMode.Away
        RadiatorStatusFullOpen -> DeviceMode.FullOpen
        RadiatorStatusBoost -> DeviceMode.Boost
        else -> DeviceMode.Off
    }

    companion object {
        /**
         * DeviceMode codes, sent as the "mode" field.
         */
        private const val DeviceModeP = "P"
        private const val DeviceModeS = "S"
        /**
         * Thermo status strings shared by both enums and getDeviceMode.
         */
        private const val RadiatorStatusOff = "0"
        private const val RadiatorStatusHeating = "4"
        private const val RadiatorStatusEcoHeat = "11"
        private const val RadiatorStatusAway = "240"
        private const val RadiatorStatusFullOpen = "241"
        private const val RadiatorStatusBoost = "242"

        /**
         * newInstance stores the device ID under this key and onCreateView reads it; it is also
         * the extra name for the offset screen.
         */
        private const val ArgumentDeviceID = "device_id"
        const val RADIATOR_SCHEDULE_OFF = "0"
        const val RADIATOR_SCHEDULE_ON = "1"
        const val OFFSET_EXTRA = "offset_extra"
        const val RADIATOR_DATA_EXTRA = "radiator_data_extra"

        /**
         * Use this to create the fragment so onCreateView finds the device ID.
         */
        fun newInstance(deviceID: String): TRVDetailFragment2 {
            return TRVDetailFragment2().apply {
                arguments = Bundle().apply {
                    putString(ArgumentDeviceID, deviceID)
                }
            }
        }
    }

}
