/*
 * Shows one thermostat's detail screen and turns the user's choices of mode, setpoints, fan,
 * schedule and remote into device commands. onCreateView looks the device up by the ID that
 * newInstance stored and builds each control block. It then fills every control from the device
 * through updateAllViews. A data-center listener is registered with WebsocketReceiver only between
 * onResume and onPause; after a control update it reloads the device and redraws. Command handlers
 * write the new value into the shared mDevice before sending it through ThermostatController, so
 * the refresh code and the send code read the same fields, and replies and errors go to the two
 * nested listener classes.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail

import android.app.AlertDialog
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.ErrorHandler
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.haTab.device.ThermostatController
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.device.SetPoint
import com.garlenex.fourSecure.helpers.tryParseInt
import com.garlenex.fourSecure.helpers.unSelectedAllChild
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.devices.thermostat.FanMode
import com.garlenex.fourSecure.models.devices.thermostat.RemoteMode
import com.garlenex.fourSecure.models.devices.thermostat.ScheduleMode
import com.garlenex.fourSecure.models.devices.thermostat.ThermostatMode
import com.garlenex.fourSecure.ui.SetPointMode
import com.garlenex.fourSecure.ui.SetPointSpinnerAdapter
import com.garlenex.fourSecure.ui.SpinnerInteractionListener
import com.garlenex.fourSecure.ui.adapter.PopupAdapter
import com.garlenex.fourSecure.websocket.WebsocketReceiver

import org.json.JSONException
import org.json.JSONObject

/**
 * Extends PollingCommandFragment. Every ThermostatController call here receives this fragment as
 * its owner, and the nested listeners reach back to it through referencedFragment rather than
 * through an outer-class reference.
 */
class TMSTDetailFragment : PollingCommandFragment() {

    private val TAG = TMSTDetailFragment::class.java.simpleName
    /**
     * Public and nullable. After each successful control update it is replaced by a fresh lookup
     * from DevicesCenter, so a reference taken earlier can point to an older Device object.
     * Several init methods dereference it with !!, so an ID that DevicesCenter cannot resolve
     * makes onCreateView throw.
     */
    var mDevice: Device? = null

    private val COMMAND_REQUEST_DELAY_MILLISECS = 20L
    private val COMMAND_REQUEST_WAITING_MILLISECS = 20000L

    private lateinit var mModeSpinner: Spinner
    private lateinit var mModeAdapter: PopupAdapter<String>
    private lateinit var mOtherModeBlock: View
    private lateinit var mTemperatureTextView: TextView
    private lateinit var mTemperatureUnitTextView: TextView

    private lateinit var mSetPointBlock: View
    private lateinit var mSetPointCoolSpinner: Spinner
    private lateinit var mSetPointCoolAdapter: SetPointSpinnerAdapter
    private lateinit var mSetPointHeatSpinner: Spinner
    private lateinit var mSetPointHeatAdapter: SetPointSpinnerAdapter
    private lateinit var mSetPointNormalSpinner: Spinner
    private lateinit var mSetPointNormalAdapter: SetPointSpinnerAdapter

    private lateinit var mFanBlock: View
    private lateinit var mFanControlBlock: ViewGroup
    private lateinit var mFanAutoTextView: TextView
    private lateinit var mFanOnTextView: TextView
    private lateinit var mFanControlSpinnerBlock: ViewGroup
    private lateinit var mFanControlSpinner: Spinner
    private lateinit var mFanControlAdapter: PopupAdapter<String>

    private lateinit var mScheduleBlock: View
    private lateinit var mScheduleControlBlock: ViewGroup
    private lateinit var mScheduleRunTextView: TextView
    private lateinit var mScheduleOffTextView: TextView

    private lateinit var mRemoteBlock: View
    private lateinit var mRemoteControlBlock: ViewGroup
    private lateinit var mRemoteOnTextView: TextView
    private lateinit var mRemoteOffTextView: TextView

    private lateinit var mBindButton: ImageView

    /**
     * Filled from the fragment arguments in onCreateView and stays empty when the argument is
     * missing. It is used for the DevicesCenter lookups, for the binding screen and in
     * ModeErrorListener.
     */
    private var mDeviceID: String = ""
    private var mIsTemperatureF = GlobalInfo.sTempertureFormat == "F"
    /**
     * Holds the last dialog ModeErrorListener showed. While that dialog is still showing, later
     * command errors are dropped instead of stacking a second dialog.
     */
    private var errorDialog: AlertDialog? = null

    companion object {
        /**
         * Stores the ID under "device_id", the same key onCreateView reads back, so the two
         * strings must change together.
         */
        fun newInstance(deviceID: String): TMSTDetailFragment {
            val fragment = TMSTDetailFragment()
            val args = Bundle()
            args.putString("device_id", deviceID)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A missing argument leaves the ID empty. If the lookup then returns no device, the !!
        // dereferences in initModeSpinner and the other init methods throw before the view is
        // returned.
        mDeviceID = arguments?.getString("device_id") ?: ""
        mDevice = DevicesCenter.getInstace().getDeviceBySID(mDeviceID)

        // Only control updates change the screen. The general success callback is empty, and a
        // failed update only calls clearCommandSentDialog. A successful control update re-fetches
        // the device by ID before redrawing, so the views follow whatever DevicesCenter now holds.
        mDevicesCenterListener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {

            }

            override fun onDataUpdatedSuccessfulForControl() {
                clearCommandSentDialog()

                mDevice = DevicesCenter.getInstace().getDeviceBySID(mDeviceID)
                updateAllViews()
            }

            // On failure, mDevice and every view keep the values the user last chose locally.
            override fun onDataUpdatedFailed() {
                clearCommandSentDialog()
            }
        }

        // mOtherModeBlock is assigned here rather than in an init method. checkDevicePower uses
        // it, so it must be set before updateAllViews runs.
        val v = inflater.inflate(R.layout.fragment_setpoint_detail, container, false)
        mOtherModeBlock = v.findViewById(R.id.other_mode_block)

        // All six init calls must run before updateAllViews, which reads every lateinit view they
        // assign. initFanBlock must run before updateFanMode in particular, because it decides
        // which fan UI is visible and whether mFanControlAdapter exists at all.
        initModeSpinner(v)
        initTemperatureBlock(v)
        initSetPointBlock(v)
        initFanBlock(v)
        initScheduleBlock(v)
        initRemoteBlock(v)

        updateAllViews()
        return v
    }

    override fun onResume() {
        super.onResume()
        // Registration is keyed by the "DEVICE_STATUS" topic and this class's name. onPause
        // removes the same pair, so device-status updates reach this fragment only while it is
        // resumed.
        WebsocketReceiver.getInstance().setOnDataChangeListener(
            "DEVICE_STATUS",
            javaClass.toString(),
            mDevicesCenterListener
        )
    }

    override fun onPause() {
        super.onPause()
        WebsocketReceiver.getInstance()
            .removeOnDataChangeListener("DEVICE_STATUS", javaClass.toString())
    }

    private fun initModeSpinner(v: View) {
        // The order of this list defines the spinner positions. The adapter is built from the mode
        // names in the same order, and the selection handler indexes modeList by position, so both
        // must come from this one list.
        val modeList: ArrayList<ThermostatMode> = ThermostatMode.getModeList(mDevice!!)

        val modeListString = modeList.map { mode -> mode.name }
        mModeAdapter = PopupAdapter(context, R.layout.spinner_text, objects = modeListString)
        mModeAdapter.setDropDownViewResource(R.layout.spinner_text_left)

        mModeSpinner = v.findViewById(R.id.mode_spinner)
        mModeSpinner.setAdapter(mModeAdapter)

        val modeSpinnerListener = object : SpinnerInteractionListener() {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int) {
                // The chosen mode's cmd is written into the device before the command is sent.
                // updateSetPointUi and doSetSetPoint derive the mode from the device object, so
                // they already see the new mode before any reply arrives.
                mDevice?.let { device ->
                    val modeCMD = modeList[position].cmd
                    device.thermoMode = modeCMD
                    LogUtils.d(TAG, "[Set] Device thermoMode = ${device.thermoMode}")
                    ThermostatController.doChangeMode(
                        modeCMD,
                        this@TMSTDetailFragment,
                        ModeResponseListener(this@TMSTDetailFragment, true),
                        ModeErrorListener(this@TMSTDetailFragment, true, HomePortalCommands.DEVICE_THERMOSTAT),
                        true,
                        device
                    )
                }
            }
        }
        // One listener object is registered for both touch and item-selected events. The setpoint
        // and fan spinners below are wired the same way.
        mModeSpinner.setOnTouchListener(modeSpinnerListener)
        mModeSpinner.setOnItemSelectedListener(modeSpinnerListener)
    }

    private fun initTemperatureBlock(v: View) {
        mTemperatureTextView = v.findViewById(R.id.current_temp_text_view)
        mTemperatureUnitTextView = v.findViewById(R.id.temp_unit_text_view)
    }

    private fun initSetPointBlock(v: View) {
        mSetPointBlock = v.findViewById(R.id.setpoint_mode_block)
        // With no device, the cool adapter starts without data. updateSetPointUi later loads the
        // list for whichever spinner the current mode shows, so these initial lists only matter
        // until the first refresh.
        val tmstTempRange: SetPoint.TMSTModeDetail? = if (mDevice != null) {
            SetPoint.getTMSTTempRange(mDevice!!)
        } else {
            null
        }

        // Cool Mode
        mSetPointCoolSpinner = v.findViewById(R.id.thermo_cool_setpoint_spinner)
        mSetPointCoolAdapter =
            SetPointSpinnerAdapter(context, R.layout.setpoint_spinner, SetPointMode.Cool).apply {
                if (tmstTempRange != null) {
                    setData(tmstTempRange.coolTempList)
                }
            }
        mSetPointCoolSpinner.setAdapter(mSetPointCoolAdapter)

        // The order of the three calls matters. checkSetPointTempOffset writes the selected,
        // possibly adjusted, values into the device. updateSetPointUi then re-selects the visible
        // spinners from those device values, so an adjusted partner spinner moves too. Finally
        // doSetSetPoint sends what the device now holds.
        val coolSetpointSpinnerListener = object : SpinnerInteractionListener() {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int) {
                // The adapter's mode tag, Cool here and Heat in the heat listener, tells
                // checkSetPointTempOffset which side the user changed and therefore which side it
                // may move.
                val setPointMode = mSetPointCoolAdapter.setPointMode
                val isOverriddenValue = checkSetPointTempOffset(setPointMode)
                updateSetPointUi()
                doSetSetPoint(isOverriddenValue)
            }
        }
        mSetPointCoolSpinner.setOnTouchListener(coolSetpointSpinnerListener)
        mSetPointCoolSpinner.setOnItemSelectedListener(coolSetpointSpinnerListener)

        // Heat Mode
        val heatTempRangeList: ArrayList<Int> = if (mDevice != null) {
            if (mDevice?.let { ThermostatMode.from(it) } is ThermostatMode.EcoHeat) {
                SetPoint.getTMSTEcoHeatTempRange(mDevice!!)
            } else {
                tmstTempRange?.heatTempList ?: arrayListOf()
            }
        } else {
            tmstTempRange?.heatTempList ?: arrayListOf()
        }

        mSetPointHeatSpinner = v.findViewById(R.id.thermo_heat_setpoint_spinner)
        mSetPointHeatAdapter = SetPointSpinnerAdapter(
            context,
            R.layout.setpoint_spinner,
            SetPointMode.Heat,
            heatTempRangeList
        )
        mSetPointHeatSpinner.setAdapter(mSetPointHeatAdapter)

        val heatSetpointSpinnerListener = object : SpinnerInteractionListener() {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int) {
                val setPointMode = mSetPointHeatAdapter.setPointMode
                val isOverriddenValue = checkSetPointTempOffset(setPointMode)
                updateSetPointUi()
                doSetSetPoint(isOverriddenValue)
            }
        }
        mSetPointHeatSpinner.setOnTouchListener(heatSetpointSpinnerListener)
        mSetPointHeatSpinner.setOnItemSelectedListener(heatSetpointSpinnerListener)


        // Normal Mode
        val normalTempRangeList: ArrayList<Int> = if (mDevice != null) {
            when (mDevice?.let { ThermostatMode.from(it) }) {
                is ThermostatMode.Away -> {
                    SetPoint.getTMSTAwayTempRange(mDevice!!)
                }

                is ThermostatMode.Fan -> {
                    SetPoint.getTMSTFanTempRange(mDevice!!)
                }

                is ThermostatMode.Dry -> {
                    SetPoint.getTMSTDryTempRange(mDevice!!)
                }

                is ThermostatMode.AutoChangeover -> {
                    SetPoint.getTMSTAutoChangeoverTempRange(mDevice!!)
                }

                else -> {
                    arrayListOf()
                }
            }
        } else {
            arrayListOf()
        }

        mSetPointNormalSpinner = v.findViewById(R.id.thermo_normal_setpoint_spinner)
        mSetPointNormalAdapter = SetPointSpinnerAdapter(
            context,
            R.layout.setpoint_spinner,
            SetPointMode.Normal,
            normalTempRangeList
        )
        mSetPointNormalSpinner.setAdapter(mSetPointNormalAdapter)

        val normalSetpointSpinnerListener = object : SpinnerInteractionListener() {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int) {
                // The selected item's string form is stored as-is in the mode's field.
                // doSetSetPoint later parses that field with toInt, so the adapter's items must
                // print as plain integers.
                val temperatureCMD = mSetPointNormalSpinner.selectedItem.toString()

                // Only the four modes with a normal setpoint store a value. In any other mode
                // nothing is written, and doSetSetPoint(false) sends whatever that mode's own
                // fields already hold. false is passed because no partner value can have moved.
                when (ThermostatMode.from(mDevice!!)) {
                    is ThermostatMode.Away -> {
                        mDevice!!.thermoSetpointHeatAway = temperatureCMD
                    }

                    is ThermostatMode.Fan -> {
                        mDevice!!.thermoSetpointFurnace = temperatureCMD
                    }

                    is ThermostatMode.Dry -> {
                        mDevice!!.thermoSetpointDry = temperatureCMD
                    }

                    is ThermostatMode.AutoChangeover -> {
                        mDevice!!.thermoSetpointChange = temperatureCMD
                    }
                    else -> {

                    }
                }
                doSetSetPoint(false)
            }
        }
        mSetPointNormalSpinner.setOnTouchListener(normalSetpointSpinnerListener)
        mSetPointNormalSpinner.setOnItemSelectedListener(normalSetpointSpinnerListener)
    }

    /**
     * Copies the spinner selections into the device's setpoint fields for the current mode. When
     * both a cool and a heat value are known, it keeps cool at least tempOffset above heat by
     * moving the side the user did not touch, and it returns true only if such a move happened.
     * Example in Auto with offset 2: cool 22 and heat 21 differ by 1. Coming from Cool, heat
     * becomes 20; coming from Heat, cool becomes 23. If either value is missing, both are written
     * unchecked and a null becomes an empty string.
     */
    private fun checkSetPointTempOffset(fromMode: SetPointMode): Boolean {
        var isOverriddenValue = false
        mDevice?.let { device ->
            val thermostatMode = getThermostatMode(device)
            val tempOffset = SetPoint.getTempOffset(device)
            when (thermostatMode) {
                is ThermostatMode.Auto -> {
                    var coolValue = mSetPointCoolSpinner.selectedItem as? Int
                    var heatValue = mSetPointHeatSpinner.selectedItem as? Int
                    if (coolValue != null && heatValue != null) {
                        when (fromMode) {
                            SetPointMode.Cool -> {
                                if (coolValue - heatValue < tempOffset) {
                                    // over ride heat value
                                    isOverriddenValue = true
                                    heatValue = coolValue - tempOffset
                                }
                            }

                            SetPointMode.Heat -> {
                                if (coolValue - heatValue < tempOffset) {
                                    // over ride cool value
                                    isOverriddenValue = true
                                    coolValue = heatValue + tempOffset
                                }
                            }

                            else -> {}
                        }
                    }
                    // Auto stores into the regular cool and heat fields, which doSetSetPoint reads
                    // for both Auto and the single-sided modes.
                    device.thermoSetpointCool = coolValue?.toString() ?: ""
                    device.thermoSetpointHeat = heatValue?.toString() ?: ""
                }

                is ThermostatMode.Away -> {
                    // Away applies the same comparison as Auto but reads and writes the away
                    // fields, which doSetSetPoint uses for this mode.
                    var coolValue = mSetPointCoolSpinner.selectedItem as? Int
                    var heatValue = mSetPointHeatSpinner.selectedItem as? Int
                    if (coolValue != null && heatValue != null) {
                        when (fromMode) {
                            SetPointMode.Cool -> {
                                if (coolValue - heatValue < tempOffset) {
                                    // over ride heat value
                                    isOverriddenValue = true
                                    heatValue = coolValue - tempOffset
                                }
                            }

                            SetPointMode.Heat -> {
                                if (coolValue - heatValue < tempOffset) {
                                    // over ride cool value
                                    isOverriddenValue = true
                                    coolValue = heatValue + tempOffset
                                }
                            }

                            else -> {}
                        }
                    }

                    device.thermoSetpointCoolAway = coolValue?.toString() ?: ""
                    device.thermoSetpointHeatAway = heatValue?.toString() ?: ""
                }

                is ThermostatMode.Cool -> {
                    // In Cool mode the heat side comes from the stored device field rather than
                    // the spinner. An adjusted heat value goes into finalHeatValue, so heatValue
                    // keeps the stored number the comparison used.
                    var coolValue = mSetPointCoolSpinner.selectedItem as? Int
                    val heatValue = device.thermoSetpointHeat.tryParseInt()
                    var finalHeatValue = heatValue
                    if (coolValue != null && heatValue != null) {
                        when (fromMode) {
                            SetPointMode.Cool -> {
                                if (coolValue - heatValue < tempOffset) {
                                    // over ride heat value
                                    isOverriddenValue = true
                                    finalHeatValue = coolValue - tempOffset
                                }
                            }

                            SetPointMode.Heat -> {
                                if (coolValue - heatValue < tempOffset) {
                                    // over ride cool value
                                    isOverriddenValue = true
                                    coolValue = heatValue + tempOffset
                                }
                            }

                            else -> {}
                        }
                    }
                    device.thermoSetpointCool = coolValue?.toString() ?: ""
                    device.thermoSetpointHeat = finalHeatValue?.toString() ?: ""
                }

                is ThermostatMode.Heat -> {
                    // Heat mode mirrors Cool. The cool side comes from the stored field and only
                    // the heat spinner is read, and an adjusted cool value goes into
                    // finalCoolValue.
                    val coolValue = device.thermoSetpointCool.tryParseInt()
                    var heatValue = mSetPointHeatSpinner.selectedItem as? Int
                    var finalCoolValue = coolValue
                    if (coolValue != null && heatValue != null) {
                        when (fromMode) {
                            SetPointMode.Cool -> {
                                if (coolValue - heatValue < tempOffset) {
                                    // over ride heat value
                                    isOverriddenValue = true
                                    heatValue = coolValue - tempOffset
                                }
                            }

                            SetPointMode.Heat -> {
                                if (coolValue - heatValue < tempOffset) {
                                    // over ride cool value
                                    isOverriddenValue = true
                                    finalCoolValue = heatValue + tempOffset
                                }
                            }

                            else -> {}
                        }
                    }
                    device.thermoSetpointCool = finalCoolValue?.toString() ?: ""
                    device.thermoSetpointHeat = heatValue?.toString() ?: ""
                }

                is ThermostatMode.EcoHeat -> {
                    // EcoHeat works like Heat but writes the heat side into thermoSetpointEcoHeat
                    // and leaves the regular heat field untouched. The heat spinner holds the
                    // eco-heat range in this mode.
                    val coolValue = device.thermoSetpointCool.tryParseInt()
                    var heatValue = mSetPointHeatSpinner.selectedItem as? Int
                    var finalCoolValue = coolValue
                    if (coolValue != null && heatValue != null) {
                        when (fromMode) {
                            SetPointMode.Cool -> {
                                if (coolValue - heatValue < tempOffset) {
                                    // over ride heat value
                                    isOverriddenValue = true
                                    heatValue = coolValue - tempOffset
                                }
                            }

                            SetPointMode.Heat -> {
                                if (coolValue - heatValue < tempOffset) {
                                    // over ride cool value
                                    isOverriddenValue = true
                                    finalCoolValue = heatValue + tempOffset
                                }
                            }

                            else -> {}
                        }
                    }
                    device.thermoSetpointCool = finalCoolValue?.toString() ?: ""
                    device.thermoSetpointEcoHeat = heatValue?.toString() ?: ""
                }

                else -> {}
            }
        }
        return isOverriddenValue
    }

    /**
     * Builds one of two fan UIs. When FanMode.getFanModeList returns null it uses a pair of Auto
     * and On text buttons; otherwise it uses a spinner of the returned modes. Both sub-blocks are
     * hidden first so that only the chosen one ends up visible. updateFanMode later picks its
     * refresh path by checking which one is visible.
     */
    private fun initFanBlock(v: View) {
        mFanBlock = v.findViewById(R.id.fan_block)
        mFanControlBlock = v.findViewById(R.id.fan_control_block)
        mFanAutoTextView = v.findViewById(R.id.fan_auto_text_view)
        mFanOnTextView = v.findViewById(R.id.fan_on_text_view)

        mFanControlSpinnerBlock = v.findViewById(R.id.fan_control_spinner_block)
        mFanControlSpinner = v.findViewById(R.id.fan_control_spinner)

        // These thermostat types hide the whole fan block. The sub-blocks and their handlers are
        // still set up below.
        when (mDevice!!.thermostatType) {
            Device.ThermostatType.TMST15_ZB,
            Device.ThermostatType.TMST15_ZW,
            Device.ThermostatType.MCO_MH_4959_ZW,
            Device.ThermostatType.Heatit_Z_TRM6 -> {
                mFanBlock.visibility = View.GONE
            }

            else -> {
                mFanBlock.visibility = View.VISIBLE
            }
        }

        mDevice?.let { device ->
            val fanModeList = FanMode.getFanModeList(device)
            hideViews(mFanControlBlock)
            hideViews(mFanControlSpinnerBlock)
            if (fanModeList == null) {
                mFanControlBlock.visibility = View.VISIBLE
                // Any click that is not on the Auto view counts as On. The listener is attached
                // only to the Auto and On views, so no third case arises.
                val fanControlListener = View.OnClickListener { view ->
                    mDevice?.let {
                        val fanMode = if (view == mFanAutoTextView) {
                            FanMode.Auto(it.thermostatType)
                        } else {
                            FanMode.On(it.thermostatType)
                        }
                        doSetFanControl(fanMode)
                    }
                }
                mFanAutoTextView.setOnClickListener(fanControlListener)
                mFanOnTextView.setOnClickListener(fanControlListener)
            } else {
                mFanControlSpinnerBlock.visibility = View.VISIBLE
                val fanControlListString = fanModeList.map { fanMode -> fanMode.name }
                // mFanControlAdapter is assigned only on this branch. updateFanMode touches it
                // only when the spinner block is visible, and that block is made visible only
                // here, so the lateinit field is never read unassigned.
                mFanControlAdapter = PopupAdapter(context, R.layout.spinner_text, objects = fanControlListString)
                mFanControlAdapter.setDropDownViewResource(R.layout.spinner_text_left)
                mFanControlSpinner.setAdapter(mFanControlAdapter)

                val fanControlSpinnerListener = object : SpinnerInteractionListener() {
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int) {
                        // The captured fanModeList is the same list the adapter names were built
                        // from, so a spinner position maps straight to its FanMode.
                        doSetFanControl(fanModeList[position])
                    }
                }
                mFanControlSpinner.setOnTouchListener(fanControlSpinnerListener)
                mFanControlSpinner.setOnItemSelectedListener(fanControlSpinnerListener)
            }
        }
    }

    private fun initScheduleBlock(v: View) {
        mScheduleBlock = v.findViewById(R.id.schedule_block)
        mScheduleControlBlock = v.findViewById(R.id.schedule_control_block)
        mScheduleRunTextView = v.findViewById(R.id.schedule_run_text_view)
        mScheduleOffTextView = v.findViewById(R.id.schedule_off_text_view)

        // These types hide the schedule block, but the Run and Off handlers below are still
        // attached.
        when (mDevice!!.thermostatType) {
            Device.ThermostatType.TMST15_ZW,
            Device.ThermostatType.MCO_MH_4959_ZW,
            Device.ThermostatType.Heatit_Z_TRM6,
            Device.ThermostatType.MCO_4919_ZW,
            Device.ThermostatType.MCO_MH_3928_ZW,
            Device.ThermostatType.MCO_IR_2900_ZW_700,
            Device.ThermostatType.MCO_IR_2900_ZW_800 -> {
                mScheduleBlock.visibility = View.GONE
            }

            else -> {
                mScheduleBlock.visibility = View.VISIBLE
            }
        }

        // A click on the Run view selects On, and any other click selects Off. The cmd string is
        // stored on the device and sent through toInt, so ScheduleMode cmd values must be numeric
        // strings.
        val scheduleListener = View.OnClickListener { view ->
            mDevice?.let { device ->
                val scheduleMode = if (view == mScheduleRunTextView) {
                    ScheduleMode.On
                } else {
                    ScheduleMode.Off
                }
                device.thermoScheduleSetting = scheduleMode.cmd

                ThermostatController.doSetScheduleMode(
                    scheduleMode.cmd.toInt(),
                    this@TMSTDetailFragment,
                    ModeResponseListener(this@TMSTDetailFragment, true),
                    ModeErrorListener(this@TMSTDetailFragment, true, HomePortalCommands.DEVICE_THERMOSTAT),
                    true,
                    device
                )
            }
        }
        mScheduleRunTextView.setOnClickListener(scheduleListener)
        mScheduleOffTextView.setOnClickListener(scheduleListener)
    }

    private fun initRemoteBlock(v: View) {
        mRemoteBlock = v.findViewById(R.id.remote_block)
        mRemoteControlBlock = v.findViewById(R.id.remote_control_block)
        mRemoteOnTextView = v.findViewById(R.id.remote_on_text_view)
        mRemoteOffTextView = v.findViewById(R.id.remote_off_text_view)

        // Only TMST15_ZB shows the remote block. updateRemoteMode checks this visibility before
        // touching the remote views.
        if (mDevice!!.getThermostatType() == Device.ThermostatType.TMST15_ZB) {
            mRemoteBlock.visibility = View.VISIBLE
        } else {
            mRemoteBlock.visibility = View.GONE
        }

        mBindButton = v.findViewById(R.id.remote_binding)
        // The binding screen gets this fragment's device ID. The button itself is visible only
        // while remote mode is On.
        mBindButton.setOnClickListener {
            startNewActivity(false, ThermostatBindingActivity.newIntent(context, mDeviceID))
        }

        // The bind button is shown or hidden right on the click, before any reply.
        // updateRemoteMode sets it again from the device's remote mode on the next refresh.
        val remoteControlListener = View.OnClickListener { view ->
            mDevice?.let { device ->
                val remoteModeCMD = if (view == mRemoteOnTextView) {
                    mBindButton.visibility = View.VISIBLE
                    RemoteMode.On.cmd
                } else {
                    mBindButton.visibility = View.GONE
                    RemoteMode.Off.cmd
                }
                device.thermoRemote = remoteModeCMD

                ThermostatController.doSetRemoteMode(
                    remoteModeCMD.toInt(),
                    this@TMSTDetailFragment,
                    ModeResponseListener(this@TMSTDetailFragment, true),
                    ModeErrorListener(this@TMSTDetailFragment, true, HomePortalCommands.DEVICE_THERMOSTAT),
                    true, device
                )
            }
        }
        mRemoteOnTextView.setOnClickListener(remoteControlListener)
        mRemoteOffTextView.setOnClickListener(remoteControlListener)
    }

    /**
     * Power is checked first because it makes the setpoint block visible. updateSetPointUi may
     * then hide that block again for MCO_MH_4959_ZW in Auto; reversing the order would undo that.
     */
    private fun updateAllViews() {
        checkDevicePower(mDevice!!.isSwitchedOn)

        updateCurrentMode()
        updateCurrentTemp()
        updateSetPointUi()
        updateFanMode()
        updateScheduleMode()
        updateRemoteMode()
    }

    /**
     * Selects the spinner entry whose name matches the device's derived mode. The false argument
     * asks the spinner not to animate the change.
     */
    private fun updateCurrentMode() {
        mDevice?.let { device ->
            val mode: ThermostatMode = getThermostatMode(device)
            LogUtils.d(TAG, "[Update] Device thermoMode = ${device.thermoMode}, mode = $mode")
            mModeSpinner.setSelection(
                mModeAdapter.getPosition(mode.name),
                false
            )
        }
    }

    /**
     * The number text is produced by UIHelper from the raw temperature string. The unit label
     * depends only on the device's tempFormat: "F" gives the Fahrenheit string and any other value
     * gives Celsius.
     */
    private fun updateCurrentTemp() {
        mDevice?.let { device ->
            LogUtils.d(TAG, "[Update] Device temperature = ${device.temperature}")

            val deviceValue: String = device.temperature
            val resources: Resources = resources
            mTemperatureTextView.text =
                UIHelper.getDegreeWithoutCurrentMeasurementUnit(
                    device,
                    deviceValue,
                    resources
                )

            val tempUnit = if (device.tempFormat != "F") {
                R.string.v2_degree_c
            } else {
                R.string.v2_degree_f
            }
            mTemperatureUnitTextView.text = getString(tempUnit)
        }
    }

    /**
     * Hides all three setpoint spinners, then shows and fills only those the current mode uses.
     * Each shown adapter is loaded with the mode's range before the device's stored value is
     * selected. A missing or unparseable stored value is passed to getItemPosition as -1. For
     * example, Cool mode shows only the cool spinner, fills it with coolTempList and selects
     * thermoSetpointCool.
     */
    private fun updateSetPointUi() {
        hideViews(mSetPointCoolSpinner, mSetPointHeatSpinner, mSetPointNormalSpinner)

        mDevice?.let { device ->
            val thermostatMode = getThermostatMode(device)
            val tmstTempRange = SetPoint.getTMSTTempRange(device)
            when (thermostatMode) {
                is ThermostatMode.Auto -> {
                    // For MCO_MH_4959_ZW in Auto the whole setpoint block is hidden, although both
                    // spinners are still filled and selected below.
                    if (device.getThermostatType() == Device.ThermostatType.MCO_MH_4959_ZW) {
                        mSetPointBlock.visibility = View.GONE
                    }
                    mSetPointCoolSpinner.visibility = View.VISIBLE
                    mSetPointHeatSpinner.visibility = View.VISIBLE

                    mSetPointCoolAdapter.setData(tmstTempRange.coolTempList)
                    mSetPointHeatAdapter.setData(tmstTempRange.heatTempList)
                    val coolTemperature = device.thermoSetpointCool.tryParseInt() ?: -1
                    val heatTemperature = device.thermoSetpointHeat.tryParseInt() ?: -1
                    val coolPositionIndex =
                        mSetPointCoolAdapter.getItemPosition(coolTemperature)
                    val heatPositionIndex =
                        mSetPointHeatAdapter.getItemPosition(heatTemperature)

                    mSetPointCoolSpinner.setSelection(coolPositionIndex, false)
                    mSetPointHeatSpinner.setSelection(heatPositionIndex, false)
                }

                is ThermostatMode.Away -> {
                    // MCO_MH_4959_ZW shows a single spinner in Away. It reuses the heat spinner
                    // with the away range and the heat-away value. Other types show both the
                    // cool-away and heat-away setpoints.
                    if (device.thermostatType == Device.ThermostatType.MCO_MH_4959_ZW) {
                        mSetPointHeatSpinner.visibility = View.VISIBLE

                        val awayTempList = SetPoint.getTMSTAwayTempRange(device)
                        mSetPointHeatAdapter.setData(awayTempList)
                        val heatTemperature = device.thermoSetpointHeatAway.tryParseInt() ?: -1
                        val awayPositionIndex =
                            mSetPointHeatAdapter.getItemPosition(heatTemperature)
                        mSetPointHeatSpinner.setSelection(awayPositionIndex, false)
                    } else {
                        mSetPointCoolSpinner.visibility = View.VISIBLE
                        mSetPointHeatSpinner.visibility = View.VISIBLE

                        mSetPointCoolAdapter.setData(tmstTempRange.coolTempList)
                        mSetPointHeatAdapter.setData(tmstTempRange.heatTempList)
                        val coolTemperature = device.thermoSetpointCoolAway.tryParseInt() ?: -1
                        val heatTemperature = device.thermoSetpointHeatAway.tryParseInt() ?: -1
                        val coolPositionIndex =
                            mSetPointCoolAdapter.getItemPosition(coolTemperature)
                        val heatPositionIndex =
                            mSetPointHeatAdapter.getItemPosition(heatTemperature)

                        mSetPointCoolSpinner.setSelection(coolPositionIndex, false)
                        mSetPointHeatSpinner.setSelection(heatPositionIndex, false)
                    }
                }

                is ThermostatMode.Heat -> {
                    // Heat and Cool each show only their own spinner. The other side's value stays
                    // in the device field, where checkSetPointTempOffset reads it.
                    mSetPointCoolSpinner.visibility = View.GONE
                    mSetPointHeatSpinner.visibility = View.VISIBLE

                    mSetPointHeatAdapter.setData(tmstTempRange.heatTempList)
                    val heatTemperature = device.thermoSetpointHeat.tryParseInt() ?: -1
                    val heatPositionIndex =
                        mSetPointHeatAdapter.getItemPosition(heatTemperature)
                    mSetPointHeatSpinner.setSelection(heatPositionIndex, false)
                }

                is ThermostatMode.Cool -> {
                    mSetPointCoolSpinner.visibility = View.VISIBLE
                    mSetPointHeatSpinner.visibility = View.GONE

                    mSetPointCoolAdapter.setData(tmstTempRange.coolTempList)
                    val coolTemperature = device.thermoSetpointCool.tryParseInt() ?: -1
                    val coolPositionIndex =
                        mSetPointCoolAdapter.getItemPosition(coolTemperature)
                    mSetPointCoolSpinner.setSelection(coolPositionIndex, false)
                }

                is ThermostatMode.Fan -> {
                    // Fan, Dry and AutoChangeover share the normal spinner, each with its own
                    // range and stored field. The normal listener writes back to that same
                    // per-mode field.
                    mSetPointNormalSpinner.visibility = View.VISIBLE

                    val fanTempList = SetPoint.getTMSTFanTempRange(device)

                    mSetPointNormalAdapter.setData(fanTempList)
                    val furnaceTemperature = device.thermoSetpointFurnace.tryParseInt() ?: -1
                    val furnacePositionIndex =
                        mSetPointNormalAdapter.getItemPosition(furnaceTemperature)
                    mSetPointNormalSpinner.setSelection(furnacePositionIndex, false)
                }

                is ThermostatMode.Dry -> {
                    mSetPointNormalSpinner.visibility = View.VISIBLE

                    val dryTempList = SetPoint.getTMSTDryTempRange(device)
                    mSetPointNormalAdapter.setData(dryTempList)
                    val dryTemperature = device.thermoSetpointDry.tryParseInt() ?: -1
                    val dryPositionIndex =
                        mSetPointNormalAdapter.getItemPosition(dryTemperature)
                    mSetPointNormalSpinner.setSelection(dryPositionIndex, false)
                }

                is ThermostatMode.AutoChangeover -> {
                    mSetPointNormalSpinner.visibility = View.VISIBLE

                    val autoChangeoverTempList =
                        SetPoint.getTMSTAutoChangeoverTempRange(device)
                    mSetPointNormalAdapter.setData(autoChangeoverTempList)
                    val changeTemperature = device.thermoSetpointChange.tryParseInt() ?: -1
                    val changePositionIndex =
                        mSetPointNormalAdapter.getItemPosition(changeTemperature)
                    mSetPointNormalSpinner.setSelection(changePositionIndex, false)
                }

                is ThermostatMode.EcoHeat -> {
                    // EcoHeat reuses the heat spinner with its own range and value. The heat
                    // listener's checkSetPointTempOffset call therefore writes into
                    // thermoSetpointEcoHeat in this mode.
                    mSetPointCoolSpinner.setVisibility(View.GONE)
                    mSetPointHeatSpinner.setVisibility(View.VISIBLE)

                    val ecoHeatTempList = SetPoint.getTMSTEcoHeatTempRange(device)
                    mSetPointHeatAdapter.setData(ecoHeatTempList)
                    val ecoHeatTemperature =
                        device.thermoSetpointEcoHeat.tryParseInt() ?: -1
                    val ecoHeatPositionIndex =
                        mSetPointHeatAdapter.getItemPosition(ecoHeatTemperature)
                    mSetPointHeatSpinner.setSelection(ecoHeatPositionIndex, false)
                }

                else -> {}
            }
        }
    }

    /**
     * Refreshes whichever fan UI initFanBlock made visible. For the buttons, it clears every
     * child's selection and marks Auto or On, leaving none marked for any other mode. For the
     * spinner, it selects the entry whose name matches the mode.
     */
    private fun updateFanMode() {
        mDevice?.let { device ->
            val fanMode = FanMode.from(device)
            LogUtils.d(TAG, "[Update] Device thermoFanMode = ${device.thermoFanMode}, fan mode = $fanMode")

            if (mFanControlBlock.visibility == View.VISIBLE) {
                mFanControlBlock.unSelectedAllChild()
                when (fanMode) {
                    is FanMode.Auto -> mFanAutoTextView.isSelected = true
                    is FanMode.On -> mFanOnTextView.isSelected = true
                    else -> {
                        //do nothing
                    }
                }
            } else if (mFanControlSpinnerBlock.visibility == View.VISIBLE) {
                mFanControlSpinner.setSelection(
                    mFanControlAdapter.getPosition(fanMode.name),
                    false
                )
            }
        }
    }

    /**
     * Clears the selection of every child in the schedule block, then marks Run for On or Off for
     * Off, so exactly one of the two shows as chosen.
     */
    private fun updateScheduleMode() {
        mDevice?.let { device ->
            val scheduleMode = ScheduleMode.from(device)
            LogUtils.d(TAG, "[Update] Device thermoScheduleSetting = ${device.thermoScheduleSetting}, schedule mode = $scheduleMode")

            mScheduleControlBlock.unSelectedAllChild()
            when (scheduleMode) {
                is ScheduleMode.On -> mScheduleRunTextView.isSelected = true
                is ScheduleMode.Off -> mScheduleOffTextView.isSelected = true
            }
        }
    }

    /**
     * Does nothing unless the remote block is visible, which initRemoteBlock allows only for
     * TMST15_ZB. The bind button follows the mode: visible for On and gone for Off.
     */
    private fun updateRemoteMode() {
        mDevice?.let { device ->
            if (mRemoteBlock.visibility == View.VISIBLE) {
                val remoteMode = RemoteMode.from(device)
                LogUtils.d(TAG, "[Update] Device thermoRemote = ${device.thermoRemote}, remote mode = $remoteMode")

                mRemoteControlBlock.unSelectedAllChild()
                when (remoteMode) {
                    is RemoteMode.On -> {
                        mRemoteOnTextView.isSelected = true
                        mBindButton.visibility = View.VISIBLE
                    }

                    is RemoteMode.Off -> {
                        mRemoteOffTextView.isSelected = true
                        mBindButton.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * A switched-off device hides both the setpoint block and mOtherModeBlock. Switching on shows
     * both again, after which updateSetPointUi may still hide the setpoint block.
     */
    private fun checkDevicePower(isSwitchedOn: Boolean) {
        if (isSwitchedOn) {
            mSetPointBlock.visibility = View.VISIBLE
            mOtherModeBlock.visibility = View.VISIBLE
        } else {
            mSetPointBlock.visibility = View.GONE
            mOtherModeBlock.visibility = View.GONE
        }
    }

    /**
     * Sends the setpoints the current mode uses, reading them from the device fields that
     * checkSetPointTempOffset or the normal listener just wrote, not from the spinners. Each field
     * is parsed with toInt, which throws on a non-integer string. When the device reports "F",
     * each value goes through ThermostatController.convertFtoC first. Auto and Away always send
     * both values; Cool and Heat send both only when isOverriddenValue says the partner value was
     * moved.
     */
    private fun doSetSetPoint(isOverriddenValue: Boolean) {
        mDevice?.let { device ->
            val thermostatMode = getThermostatMode(device)
            val commandName = HomePortalCommands.DEVICE_THERMOSTAT

            when (thermostatMode) {
                is ThermostatMode.Auto -> {
                    var cool = device.thermoSetpointCool.toInt()
                    var heat = device.thermoSetpointHeat.toInt()
                    // Only a Fahrenheit device converts; a device in any other format sends its
                    // stored numbers unchanged.
                    if (device.tempFormat == "F") {
                        cool = ThermostatController.convertFtoC(
                            device.thermoSetpointCool.toInt()
                        )
                        heat = ThermostatController.convertFtoC(
                            device.thermoSetpointHeat.toInt()
                        )
                    }
                    ThermostatController.doSetBothSetpoint(
                        heat, cool, this@TMSTDetailFragment,
                        ModeResponseListener(this@TMSTDetailFragment, true),
                        ModeErrorListener(this@TMSTDetailFragment, true, commandName),
                        true,
                        device
                    )
                }

                is ThermostatMode.Away -> {
                    var cool = device.thermoSetpointCoolAway.toInt()
                    var heat = device.thermoSetpointHeatAway.toInt()
                    if (device.tempFormat == "F") {
                        cool = ThermostatController.convertFtoC(
                            device.thermoSetpointCoolAway.toInt()
                        )
                        heat = ThermostatController.convertFtoC(
                            device.thermoSetpointHeatAway.toInt()
                        )
                    }
                    ThermostatController.doSetBothAwaySetpoint(
                        heat, cool, this@TMSTDetailFragment,
                        ModeResponseListener(this@TMSTDetailFragment, true),
                        ModeErrorListener(this@TMSTDetailFragment, true, commandName),
                        true,
                        device
                    )
                }

                is ThermostatMode.Cool -> {
                    // Heat is parsed here even when only the cool value will be sent, so both
                    // fields must hold integer strings in Cool mode.
                    var cool = device.thermoSetpointCool.toInt()
                    var heat = device.thermoSetpointHeat.toInt()
                    if (device.tempFormat == "F") {
                        cool = ThermostatController.convertFtoC(
                            device.thermoSetpointCool.toInt()
                        )
                        heat = ThermostatController.convertFtoC(
                            device.thermoSetpointHeat.toInt()
                        )
                    }
                    if (isOverriddenValue) {
                        // The heat setpoint was overridden too, so send both
                        ThermostatController.doSetBothSetpoint(
                            heat,
                            cool,
                            this@TMSTDetailFragment,
                            ModeResponseListener(this@TMSTDetailFragment, true),
                            ModeErrorListener(this@TMSTDetailFragment, true, commandName),
                            true,
                            device
                        )
                    } else {
                        ThermostatController.doSetCoolSetpoint(
                            cool,
                            this@TMSTDetailFragment,
                            ModeResponseListener(this@TMSTDetailFragment, true),
                            ModeErrorListener(this@TMSTDetailFragment, true, commandName),
                            true,
                            device
                        )
                    }
                }

                is ThermostatMode.Heat -> {
                    // As in Cool, both fields are parsed even when only the heat value is sent, so
                    // the stored cool value must be an integer string too.
                    var cool = device.thermoSetpointCool.toInt()
                    var heat = device.thermoSetpointHeat.toInt()
                    if (device.tempFormat == "F") {
                        cool = ThermostatController.convertFtoC(
                            device.thermoSetpointCool.toInt()
                        )
                        heat = ThermostatController.convertFtoC(
                            device.thermoSetpointHeat.toInt()
                        )
                    }
                    if (isOverriddenValue) {
                        // The cool setpoint was overridden too, so send both
                        ThermostatController.doSetBothSetpoint(
                            heat, cool, this@TMSTDetailFragment,
                            ModeResponseListener(this@TMSTDetailFragment, true),
                            ModeErrorListener(this@TMSTDetailFragment, true, commandName), true,
                            device
                        )
                    } else {
                        ThermostatController.doSetHeatSetpoint(
                            heat, this@TMSTDetailFragment,
                            ModeResponseListener(this@TMSTDetailFragment, true),
                            ModeErrorListener(this@TMSTDetailFragment, true, commandName),
                            true,
                            device
                        )
                    }
                }

                is ThermostatMode.Fan -> {
                    // Fan, Dry and AutoChangeover each send one value through doSetNormalSetPoint,
                    // passing the mode along with the value.
                    var furnace = device.thermoSetpointFurnace.toInt()
                    if (device.tempFormat == "F") {
                        furnace = ThermostatController.convertFtoC(
                            device.thermoSetpointFurnace.toInt()
                        )
                    }
                    ThermostatController.doSetNormalSetPoint(
                        thermostatMode,
                        furnace,
                        this@TMSTDetailFragment,
                        ModeResponseListener(this@TMSTDetailFragment, true),
                        ModeErrorListener(this@TMSTDetailFragment, true, commandName),
                        true,
                        device
                    )
                }

                is ThermostatMode.Dry -> {
                    var dry = device.thermoSetpointDry.toInt()
                    if (device.tempFormat == "F") {
                        dry = ThermostatController.convertFtoC(
                            device.thermoSetpointDry.toInt()
                        )
                    }
                    ThermostatController.doSetNormalSetPoint(
                        thermostatMode,
                        dry,
                        this@TMSTDetailFragment,
                        ModeResponseListener(this@TMSTDetailFragment, true),
                        ModeErrorListener(this@TMSTDetailFragment, true, commandName),
                        true,
                        device
                    )
                }

                is ThermostatMode.AutoChangeover -> {
                    var changeover = device.thermoSetpointChange.toInt()
                    if (device.tempFormat == "F") {
                        changeover = ThermostatController.convertFtoC(
                            device.thermoSetpointChange.toInt()
                        )
                    }
                    ThermostatController.doSetNormalSetPoint(
                        thermostatMode,
                        changeover,
                        this@TMSTDetailFragment,
                        ModeResponseListener(this@TMSTDetailFragment, true),
                        ModeErrorListener(this@TMSTDetailFragment, true, commandName),
                        true,
                        device
                    )
                }

                is ThermostatMode.EcoHeat -> {
                    // EcoHeat sends its single value through the regular heat setpoint command
                    // rather than a separate eco command.
                    var ecoHeat = device.thermoSetpointEcoHeat.toInt()
                    if (device.tempFormat == "F") {
                        ecoHeat = ThermostatController.convertFtoC(
                            device.thermoSetpointEcoHeat.toInt()
                        )
                    }
                    ThermostatController.doSetHeatSetpoint(
                        ecoHeat,
                        this@TMSTDetailFragment,
                        ModeResponseListener(this@TMSTDetailFragment, true),
                        ModeErrorListener(this@TMSTDetailFragment, true, commandName),
                        true,
                        device
                    )
                }

                else -> {}
            }

        }
    }

    /**
     * Called from both fan UIs. It stores the mode's cmd on the device before sending and sends it
     * through toInt, so FanMode cmd values must be numeric strings. Without a device it returns
     * without sending.
     */
    fun doSetFanControl(fanMode: FanMode) {
        if (mDevice == null) return

        mDevice?.let { device ->
            val fanModeCMD: String = fanMode.cmd
            device.thermoFanMode = fanModeCMD

            ThermostatController.doSetFanMode(
                fanModeCMD.toInt(),
                this@TMSTDetailFragment,
                ModeResponseListener(this@TMSTDetailFragment, true),
                ModeErrorListener(this@TMSTDetailFragment, true, HomePortalCommands.DEVICE_THERMOSTAT),
                true,
                device
            )
        }
    }

    private fun getThermostatMode(device: Device): ThermostatMode {
        return ThermostatMode.from(device)
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden views take no layout space.
     */
    private fun hideViews(vararg views: View) {
        for (view in views) {
            view.visibility = View.GONE
        }
    }

    /**
     * A private nested class rather than an inner one, so it holds no implicit fragment reference
     * and receives the fragment as referencedFragment instead. On a reply, it only passes the JSON
     * to CommandFragment.checkCommandResponseAndShowServerErrorToast. Every construction in this
     * class passes true for mShowProgressDialog.
     */
    private class ModeResponseListener(outerclass: CommandFragment, mShowProgressDialog: Boolean) :
        VolleyResponseListener(outerclass, mShowProgressDialog) {

        override fun onResponseExecute(
            responseJsonObject: JSONObject,
            referencedFragment: CommandFragment
        ) {
            CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)
        }
    }

    /**
     * Shows at most one error dialog per fragment at a time: if the previous one is still showing,
     * the error is dropped. A timeout gets a fixed timeout message, other errors get the message
     * from ErrorHandler, and no dialog appears when ErrorHandler returns null. Each dialog shown
     * is added to the fragment's mDialogs list.
     */
    private class ModeErrorListener(
        outerclass: CommandFragment,
        mShowProgressDialog: Boolean, mCommandName: String
    ) : VolleyErrorListener(outerclass, mShowProgressDialog, mCommandName) {
        override fun onErrorExecute(
            volleyError: VolleyError,
            referencedFragment: CommandFragment
        ) {
            // Every construction in this class passes a TMSTDetailFragment, so the cast holds
            // here. The cast gives access to the private errorDialog and mDeviceID fields.
            val fragment = referencedFragment as TMSTDetailFragment
            val execptionExtraInfoJsonObject = JSONObject()
            try {
                execptionExtraInfoJsonObject.put("deviceId", fragment.mDeviceID)
            } catch (e: JSONException) {
                Helper.logExecptionStackTrace(e)
            }

            if (fragment.errorDialog != null && fragment.errorDialog!!.isShowing()) {
                return
            }

            // Throwable.toString returns the bare class name only when the error has no message.
            // This branch therefore matches a TimeoutError without a message, and every other
            // error falls through to ErrorHandler.
            if (volleyError.toString().toString() == "com.android.volley.TimeoutError") {
                fragment.errorDialog = DialogUtils.showCommonDialog(fragment.context,
                    null,
                    fragment.context!!.getString(R.string.v2_ok),
                    null,
                    fragment.context!!
                        .getString(R.string.v2_mg_action_timeout), null, null, null, null, null
                )
                referencedFragment.mDialogs.add(fragment.errorDialog!!)
            } else {
                // When ErrorHandler returns null, nothing is shown and errorDialog keeps its
                // previous value.
                val errorMessage = ErrorHandler.getErrorResponse(volleyError)
                errorMessage?.let { error ->
                    fragment.errorDialog = DialogUtils.showCommonDialog(fragment.context,
                        null,
                        fragment.context!!.getString(R.string.v2_ok),
                        null,
                        error.message,
                        null,
                        null,
                        null,
                        null,
                        null
                    )
                    referencedFragment.mDialogs.add(fragment.errorDialog!!)
                }
            }
        }
    }
}
