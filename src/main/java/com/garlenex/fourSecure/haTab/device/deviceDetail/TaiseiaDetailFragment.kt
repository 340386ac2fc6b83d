/*
 * Shows one device that has five modes, a temperature setpoint, five fan-speed choices, a room
 * temperature and an energy reading, and lets the user change and send these settings. The
 * setpoint and fan speed chosen for each mode are stored per device and mode in
 * TaiseiaDatabaseHandler, so switching modes brings back the values last picked for that mode.
 * Live device data comes from DevicesCenter and from WebsocketReceiver, which is registered in
 * onResume and removed in onPause, and both feed the same listener that refreshes the readings.
 * The apply button sends mode, setpoint and fan speed through TaiseiaController, and the nested
 * Volley listeners write the reply back into mDevice or ask for a data refresh on failure.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.haTab.device.TaiseiaController
import com.garlenex.fourSecure.haTab.device.deviceDetail.TaiseiaDB.TaiseiaDatabaseHandler
import com.garlenex.fourSecure.haTab.device.deviceDetail.TaiseiaDB.TaiseiaSetting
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

class TaiseiaDetailFragment : PollingCommandFragment() {
    /**
     * Copy of the device looked up by mDeviceID. It is read again in onResume and after each
     * successful data update, and set to null in onPause, so every handler must check it before
     * use.
     */
    var mDevice: Device? = null

    private lateinit var mFanTextview: TextView
    private lateinit var mAutoTextview: TextView
    private lateinit var mCoolTextview: TextView
    private lateinit var mHeatTextview: TextView
    private lateinit var mDryTextview: TextView

    /**
     * Mode codes are compared with the device's taiseiaMode string through toString(), so cool is
     * "0", dry "1", fan "2", auto "3" and heat "4". The same strings are produced by the mode
     * click listener in setupModeRadioButtons.
     */
    private val DRY_MODE = 1
    private val FAN_MODE = 2
    private val AUTO_MODE = 3
    private var COOL_MODE = 0
    private val HEAT_MODE = 4

    /**
     * Slider progress maps to degrees as progress + 16, so progress 9 means 25 degrees.
     */
    private lateinit var mTempSlider: SeekBar
    private lateinit var mTempDisableSlider: SeekBar
    private lateinit var mTemperatureTextView: TextView
    private lateinit var mNowTemperatureTextView: TextView
    private lateinit var mFanAutoBtn: RadioButton
    private lateinit var mFanOneBtn: RadioButton
    private lateinit var mFanTwoBtn: RadioButton
    private lateinit var mFanThreeBtn: RadioButton
    private lateinit var mFanFourBtn: RadioButton
    private lateinit var mEnergyTitleTextView: TextView
    private lateinit var mEnergyTextView: TextView
    private lateinit var mEnergyUnitTextView: TextView
    private lateinit var mFanTextView: TextView
    private lateinit var mRadioGroup: RadioGroup

    private lateinit var mApplyBtn: Button
    /**
     * Stored setpoint and fan speed for the current device and mode. initSetting replaces it
     * whenever the mode changes, and the slider, fan buttons and apply button all read or write
     * it, so it must be loaded before any of them run.
     */
    private var mTaiseiaSettingData: TaiseiaSetting? = null

    /**
     * Mode code last drawn by updateCurrentMode. updateFan and the mode click listener compare
     * against it, so it must be kept in step with mDevice.taiseiaMode.
     */
    private var mCurTaiseiaMode = 0
    private var mCurFanspeed = 0

    private lateinit var mTaiseiaSettingDB: TaiseiaDatabaseHandler

    //Delay accepting slider change events on switch controls
    private val COMMAND_REQUEST_DELAY_MILLISECS = 2000.toLong()
    /**
     * Created lazily by delayedTimerEvent and cancelled in onPause, so a scheduled setpoint
     * command cannot fire after the fragment stops listening.
     */
    private var mDelayCommandTimer: Timer? = null

    //Device ID passed in from bundle, so it can be retrieved anytime
    private var mDeviceID = ""

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The settings database has to exist before initSetting runs further down, since
        // initSetting reads and writes through it.
        mTaiseiaSettingDB = TaiseiaDatabaseHandler(context)

        val args = arguments
        // Same key that newInstance puts into the bundle; if it is missing, the id falls back to
        // an empty string.
        mDeviceID = args?.getString("device_id") ?: ""

        //get device object from devices center
        mDevice = DevicesCenter.getInstace().getDeviceBySID(mDeviceID)

        //Set the listener that will intercept data
        mDevicesCenterListener = object : DataCenter.OnDataCenterUpdatedListener {
            // Refreshes only the room temperature and energy readings, so mode, setpoint and fan
            // controls that the user is editing are not overwritten by incoming data.
            override fun onDataUpdatedSuccessful() {
                mDevice = DevicesCenter.getInstace().getDeviceBySID(mDeviceID)
                updateCurrentTemp()
                updateEnergy()
            }

            override fun onDataUpdatedFailed() {
            }

            override fun onDataUpdatedSuccessfulForControl() {
            }
        }

        //Ask device center to update its data
        DevicesCenter.getInstace().requestDataUpdate(null, this, mDevicesCenterListener!!, false)

        val view = inflater.inflate(R.layout.fragment_taiseia_detail, container, false)

        // Mode text views are looked up and given click listeners here, before the other views,
        // but the listener only acts once mDevice is set.
        setupModeRadioButtons(view)

        //Init UI component
        mTemperatureTextView = view.findViewById<View>(R.id.temp_seekBar_value) as TextView
        mNowTemperatureTextView = view.findViewById<View>(R.id.now_temp_text_view) as TextView
        mTempSlider = view.findViewById<View>(R.id.temp_seekBar) as SeekBar
        mTempDisableSlider = view.findViewById<View>(R.id.temp_seekBar_disable) as SeekBar

        //Use to hide seekbar thumb  
        mTempDisableSlider.thumb.alpha = 0

        mTemperatureTextView = view.findViewById<View>(R.id.temp_seekBar_value) as TextView

        mFanAutoBtn = view.findViewById<View>(R.id.fan_auto_btn) as RadioButton
        mFanOneBtn = view.findViewById<View>(R.id.fan_one_btn) as RadioButton
        mFanTwoBtn = view.findViewById<View>(R.id.fan_two_btn) as RadioButton
        mFanThreeBtn = view.findViewById<View>(R.id.fan_three_btn) as RadioButton
        mFanFourBtn = view.findViewById<View>(R.id.fan_four_btn) as RadioButton
        mApplyBtn = view.findViewById<View>(R.id.apply_button) as Button
        mRadioGroup = view.findViewById<View>(R.id.fan_speed_group) as RadioGroup
        mEnergyTextView = view.findViewById<View>(R.id.energy_text_view) as TextView
        mEnergyTitleTextView = view.findViewById<View>(R.id.energy_title) as TextView
        mEnergyUnitTextView = view.findViewById<View>(R.id.engergy_unit_text_view) as TextView

        mEnergyTitleTextView.text = getString(R.string.v2_de_power_meter_total_usage)
        mEnergyUnitTextView.text = getString(R.string.v2_kilo_watt_hour)

        //update mode
        mDevice?.let {
            // Loads or creates the stored settings for the device's current mode, which
            // updateAllViews and the apply button then read.
            initSetting(it.taiseiaMode)
        }

        // The seek bar listener is attached before updateAllViews, so setting the progress in
        // updateSetPoint also fires onProgressChanged and writes the same setpoint back to the
        // database.
        setupSeekbar()
        updateAllViews()
        setupApplyButtons()
        // The fan group listener is attached only after updateAllViews has checked the initial
        // button, so that first check does not write to the database. Later calls to updateFan do
        // go through this listener.
        mRadioGroup.setOnCheckedChangeListener(mToggleListener)

        return view
    }

    override fun onResume() {
        super.onResume()
        // The device is read again here because onPause cleared it.
        mDevice = DevicesCenter.getInstace().getDeviceBySID(mDeviceID)
        WebsocketReceiver.getInstance().setOnDataChangeListener(
                "DEVICE_STATUS",
                this.javaClass.toString(),
                mDevicesCenterListener
        )
    }

    override fun onPause() {
        super.onPause()

        // Stops any delayed setpoint command that has not run yet.
        mDelayCommandTimer?.cancel()
        mDelayCommandTimer = null

        WebsocketReceiver.getInstance().removeOnDataChangeListener(
                "DEVICE_STATUS",
                this.javaClass.toString()
        )
        // Handlers that check mDevice for null do nothing until onResume or onDataUpdatedSuccessful
        // reads the device again.
        mDevice = null

    }

    /**
     * Maps the checked fan button to a speed of 0 (auto) through 4, stores it on the device and in
     * the per-mode setting row, and keeps mCurFanspeed in step. It expects mDevice and
     * mTaiseiaSettingData to be set when a button changes.
     */
    private val mToggleListener = RadioGroup.OnCheckedChangeListener { _, key ->
        when (key) {
            R.id.fan_auto_btn -> {
                mDevice!!.taiseiaFan = "0"
                mTaiseiaSettingData!!.fanspeed = mDevice!!.taiseiaFan
                mTaiseiaSettingDB.updateTaiseiaSetting(mTaiseiaSettingData!!)
                mCurFanspeed = 0
            }
            R.id.fan_one_btn -> {
                mDevice!!.taiseiaFan = "1"
                mTaiseiaSettingData!!.fanspeed = mDevice!!.taiseiaFan
                mTaiseiaSettingDB.updateTaiseiaSetting(mTaiseiaSettingData!!)
                mCurFanspeed = 1
            }
            R.id.fan_two_btn -> {
                mDevice!!.taiseiaFan = "2"
                mTaiseiaSettingData!!.fanspeed = mDevice!!.taiseiaFan
                mTaiseiaSettingDB.updateTaiseiaSetting(mTaiseiaSettingData!!)
                mCurFanspeed = 2
            }
            R.id.fan_three_btn -> {
                mDevice!!.taiseiaFan = "3"
                mTaiseiaSettingData!!.fanspeed = mDevice!!.taiseiaFan
                mTaiseiaSettingDB.updateTaiseiaSetting(mTaiseiaSettingData!!)
                mCurFanspeed = 3
            }
            R.id.fan_four_btn -> {
                mDevice!!.taiseiaFan = "4"
                mTaiseiaSettingData!!.fanspeed = mDevice!!.taiseiaFan
                mTaiseiaSettingDB.updateTaiseiaSetting(mTaiseiaSettingData!!)
                mCurFanspeed = 4
            }
        }
    }

    /**
     * The click listener is attached only if the device was found when the view was created. If it
     * was not, the button does nothing.
     */
    private fun setupApplyButtons() {
        if (mDevice != null) {
            mApplyBtn.setOnClickListener {
                // Sends the device's current mode together with the setpoint and fan speed from
                // the stored per-mode setting, both parsed from strings with toInt.
                TaiseiaController.doSetSetPointAndFanSpeed(
                        mDevice!!.taiseiaMode,
                        mTaiseiaSettingData!!.setpoint.toInt(),
                        mTaiseiaSettingData!!.fanspeed.toInt(),
                        this,
                        RADIO_ResponseListener(this@TaiseiaDetailFragment, true, mDevice!!.taiseiaTemp.toInt()),
                        RADIOErrorListener(this@TaiseiaDetailFragment, true, HomePortalCommands.DEVICE_TAISEIA),
                        true,
                        mDevice!!
                )
            }
        }
    }

    /**
     * Handles the reply to a setpoint or fan command by copying energy, power, mode, fan and
     * temperatures from the reply's "data" object into the fragment's device, then refreshing the
     * room temperature and energy text.
     */
    private class RADIO_ResponseListener(outerclass: CommandFragment, showProgressDialog: Boolean, private val mThumbValue: Int) :
            VolleyResponseListener(outerclass, showProgressDialog) {
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            // Nothing is updated unless the helper accepts the response. The fragment must also
            // still be added and its device not cleared by onPause.
            if (CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                val thisFragment = referencedFragment as TaiseiaDetailFragment
                //1.Update app UI

                //如果fragment沒有attach 就不要刷新TaiseiaDetailFragment
                if (thisFragment.isAdded) {
                    //flush UI when after api call
                    if (thisFragment.mDevice != null) {
                        val data = responseJsonObject.getJSONObject("data")
                        thisFragment.mDevice!!.taiseiaEnergy = data.getString("energy_used")
                        thisFragment.mDevice!!.setTaiseiaPower(data.getString("power"))
                        thisFragment.mDevice!!.taiseiaMode = data.getString("mode")
                        thisFragment.mDevice!!.taiseiaFan = data.getString("fan_speed")
                        // In dry ("1") and fan ("2") modes, the reply's temperature is not copied.
                        if((thisFragment.mDevice!!.taiseiaMode == "1") || (thisFragment.mDevice!!.taiseiaMode == "2")){

                        }
                        else{
                            // 假如回傳數值超過32 則把設定溫度改為25度
                            val api_room_temprature = data.getString("temperature")
                            // Reply temperatures above 32 are stored as "25". For example, 35
                            // becomes "25", while 28 is kept as "28".
                            if(api_room_temprature.toInt()>32){
                                thisFragment.mDevice!!.taiseiaTemp = "25"
                            }else{
                                thisFragment.mDevice!!.taiseiaTemp = data.getString("temperature")
                            }
                        }

                        // The fan speed and setpoint from the local per-mode setting are written
                        // last, so they replace the values just copied from the reply.
                        thisFragment.mDevice!!.taiseiaFan = thisFragment.mTaiseiaSettingData!!.fanspeed
                        thisFragment.mDevice!!.taiseiaTemp = thisFragment.mTaiseiaSettingData!!.setpoint

                        // The room temperature is taken from the reply in every mode.
                        thisFragment.mDevice!!.taiseiaRoomTemp = data.getString("room_temperature")
                        thisFragment.updateCurrentTemp()
                        thisFragment.updateEnergy()
                    }
                }
            }
        }
    }

    /**
     * On a failed command, asks DevicesCenter to reload this device's data. A timeout also gets a
     * dismissable alert.
     */
    private class RADIOErrorListener(outerclass: CommandFragment, showProgressDialog: Boolean, commandName: String) :
            VolleyErrorListener(outerclass, showProgressDialog, commandName) {
        override fun onErrorExecute(error: VolleyError, referencedFragment: CommandFragment) {

            val thisFragment = referencedFragment as TaiseiaDetailFragment

            // The refresh request names the device by its id under "deviceId".
            val jsonObject = JSONObject()
            try {
                jsonObject.put("deviceId", thisFragment.mDeviceID)
            } catch (e: JSONException) {
                Helper.logExecptionStackTrace(e)
            }

            //Refresh the device state after a failed command
            DevicesCenter.getInstace().requestDataUpdate(jsonObject, referencedFragment, thisFragment.mDevicesCenterListener!!, false)

            // Matches the error only by its toString text, so other Volley errors just trigger the
            // refresh without a dialog.
            if (error.toString().equals("com.android.volley.TimeoutError")) {
                val builder = AlertDialog.Builder(thisFragment.context!!)
                builder.setMessage(R.string.v2_mg_action_timeout)
                builder.setPositiveButton(R.string.v2_ok) { di, i -> }
                builder.setOnCancelListener { dialog -> }
                val alert = builder.create()
                alert.setCancelable(true)
                alert.setCanceledOnTouchOutside(true)
                // The alert is added to the fragment's mDialogs list so the base fragment can keep
                // track of it.
                referencedFragment.mDialogs.add(alert)
                alert.show()
            }


        }
    }

    /**
     * Timer job that sends the slider's setpoint after a delay. It holds the fragment only weakly,
     * so a pending job does not keep a destroyed fragment alive.
     */
    private class DelayedCommandTimerTask(fragment: TaiseiaDetailFragment, private val mThumbValue: Float) : TimerTask() {
        private val mThisWeakRef: WeakReference<TaiseiaDetailFragment>

        init {
            this.mThisWeakRef = WeakReference(fragment)
        }

        override fun run() {
            val thisFragment = mThisWeakRef.get()
            // Stops if the fragment was collected, detached, or paused, since onPause clears
            // mDevice.
            if (thisFragment == null || !thisFragment.isAdded || thisFragment.mDevice == null) {
                //0.Early exit.
                return
            }

            //1.Invoke volley to request
            thisFragment.mDevice!!.doNotUpdate(1)
            // Reads the temperature from the slider when the job runs, not from the stored thumb
            // value, using the same progress + 16 mapping. For example, progress 6 sends 22.
            val currentTemperature = thisFragment.mTempSlider.progress + 16
            if(thisFragment.mCurTaiseiaMode != thisFragment.DRY_MODE && thisFragment.mCurTaiseiaMode!= thisFragment.FAN_MODE){
            }
            // Fan and auto modes have no adjustable setpoint, so no command is sent in those
            // modes.
            if (thisFragment.mCurTaiseiaMode!= thisFragment.FAN_MODE && thisFragment.mCurTaiseiaMode!= thisFragment.AUTO_MODE) {
                TaiseiaController.doSetSetpoint(
                        currentTemperature,
                        thisFragment,
                        RADIO_ResponseListener(thisFragment,true,currentTemperature),
                        RADIOErrorListener(thisFragment, true, HomePortalCommands.DEVICE_TAISEIA),
                        true,
                        thisFragment.mDevice!!
                )
            }

        }
    }

    /**
     * Reply handler for mode commands. It only runs the shared response check, which may show a
     * server error toast, and changes no state.
     */
    private class ModeResponseListener(outerclass: CommandFragment, showProgressDialog: Boolean) :
            VolleyResponseListener(outerclass, showProgressDialog) {
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)
        }
    }

    /**
     * Failure handler for mode commands. It works the same way as RADIOErrorListener: it reloads
     * the device data and shows a dialog on timeout.
     */
    private class ModeErrorListener(outerclass: CommandFragment, showProgressDialog: Boolean, commandName: String) :
            VolleyErrorListener(outerclass, showProgressDialog, commandName) {
        override fun onErrorExecute(error: VolleyError, referencedFragment: CommandFragment) {

            val thisFragment = referencedFragment as TaiseiaDetailFragment

            // The refresh request names the device by its id under "deviceId".
            val jsonObject = JSONObject()
            try {
                jsonObject.put("deviceId", thisFragment.mDeviceID)
            } catch (e: JSONException) {
                Helper.logExecptionStackTrace(e)
            }

            //Refresh the device state after a failed command
            DevicesCenter.getInstace().requestDataUpdate(jsonObject, referencedFragment, thisFragment.mDevicesCenterListener!!, false)

            // A timeout is detected by comparing the error's text, and only then is the alert
            // shown and tracked in mDialogs.
            if (error.toString().equals("com.android.volley.TimeoutError")) {
                val builder = AlertDialog.Builder(thisFragment.context!!)
                builder.setMessage(R.string.v2_mg_action_timeout)
                builder.setPositiveButton(R.string.v2_ok) { di, i -> }
                builder.setOnCancelListener { dialog -> }
                val alert = builder.create()
                alert.setCancelable(true)
                alert.setCanceledOnTouchOutside(true)
                referencedFragment.mDialogs.add(alert)
                alert.show()
            }


        }
    }

    private fun setupSeekbar() {

        mTempSlider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Shows the chosen temperature and saves it as the current mode's setpoint on
                // every change, whether it came from the user or from code.
                val currentTemperature = progress + 16
                //update Temperature textview UI
                mTemperatureTextView.text = UIHelper.getDegreeWithCurrentMeasurementUnit(
                    mDevice!!,
                    currentTemperature.toString(),
                    resources
                )
                mTaiseiaSettingData!!.setpoint = currentTemperature.toString()
                mTaiseiaSettingDB.updateTaiseiaSetting(mTaiseiaSettingData!!)
            }
            // Calls doNotUpdate(1) while the user drags.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                if (mDevice != null) {
                    mDevice!!.doNotUpdate(1)
                }

            }

            // On release, the temperature is copied to the device and every view is redrawn from
            // the stored setting and device state.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (mDevice != null) {
                    mDevice!!.doNotUpdate(1)
                    val currentTemperature = seekBar.progress + 16
                    mDevice!!.taiseiaTemp = currentTemperature.toString()
                    updateAllViews()
                }
            }
        }
        )
    }

    /**
     * The five mode text views act as a single-choice group through one shared click listener.
     */
    private fun setupModeRadioButtons(parent: View) {
        mCoolTextview = parent.findViewById(R.id.cool_text_view)
        mDryTextview = parent.findViewById(R.id.dry_text_view)
        mFanTextview = parent.findViewById(R.id.fan_text_view)
        mAutoTextview = parent.findViewById(R.id.auto_text_view)
        mHeatTextview = parent.findViewById(R.id.heat_text_view)
        val taiseiaSelectMode = View.OnClickListener { item ->
            if (mDevice != null) {
                mDevice!!.doNotUpdate(1)

                // Any view other than cool, dry, fan or auto counts as heat, so the heat view maps
                // to "4".
                val taiseiaMode = when (item) {
                    mCoolTextview -> "0"
                    mDryTextview -> "1"
                    mFanTextview -> "2"
                    mAutoTextview -> "3"
                    else -> "4"
                }
                val oldMode = taiseiaMode.toInt()

                // Tapping the mode already shown does nothing, so the current settings are not
                // reloaded.
                if (oldMode == mCurTaiseiaMode)
                    return@OnClickListener

                // The mode is set on the device before initSetting and updateAllViews, because
                // both read the new mode from it.
                mDevice!!.taiseiaMode = taiseiaMode
                //update mode
                initSetting(taiseiaMode)
                updateAllViews()
            }
        }

        mCoolTextview.setOnClickListener(taiseiaSelectMode)
        mDryTextview.setOnClickListener(taiseiaSelectMode)
        mFanTextview.setOnClickListener(taiseiaSelectMode)
        mAutoTextview.setOnClickListener(taiseiaSelectMode)
        mHeatTextview.setOnClickListener(taiseiaSelectMode)
    }

    /**
     * Order matters: updateCurrentMode sets mCurTaiseiaMode, and updateFan then uses it to decide
     * which fan speeds can be checked.
     */
    private fun updateAllViews() {
        updateCurrentMode()
        updateCurrentTemp()
        updateSetPoint()
        updateFan()
        updateEnergy()
    }

    private fun updateCurrentMode() {
        if (mDevice != null) {
            val curTaiseiaMode = mDevice!!.taiseiaMode
            when (curTaiseiaMode) {
                // Cool enables the slider and all five fan choices.
                COOL_MODE.toString() -> {
                    mCoolTextview.isSelected = true
                    mDryTextview.isSelected = false
                    mFanTextview.isSelected = false
                    mAutoTextview.isSelected = false
                    mHeatTextview.isSelected = false

                    mCoolTextview.isEnabled = false
                    mDryTextview.isEnabled = true
                    mFanTextview.isEnabled = true
                    mAutoTextview.isEnabled = true
                    mHeatTextview.isEnabled = true


                    mTempSlider.isEnabled = true
                    mTempSlider.visibility = View.VISIBLE
                    mTempDisableSlider.visibility = View.GONE

                    mTemperatureTextView.visibility = View.VISIBLE

                    mFanAutoBtn.isEnabled = true
                    mFanOneBtn.isEnabled = true
                    mFanTwoBtn.isEnabled = true
                    mFanThreeBtn.isEnabled = true
                    mFanFourBtn.isEnabled = true

                    mCurTaiseiaMode = COOL_MODE
                    mFanAutoBtn.visibility = View.VISIBLE
                    mFanThreeBtn.visibility = View.VISIBLE
                    mFanFourBtn.visibility = View.VISIBLE
                }

                // Dry enables the slider but only fan speeds 1 and 2. Auto, 3 and 4 are made
                // invisible, which keeps their layout space.
                DRY_MODE.toString() -> {
                    mCoolTextview.isSelected = false
                    mDryTextview.isSelected = true
                    mFanTextview.isSelected = false
                    mAutoTextview.isSelected = false
                    mHeatTextview.isSelected = false

                    mCoolTextview.isEnabled = true
                    mDryTextview.isEnabled = false
                    mFanTextview.isEnabled = true
                    mAutoTextview.isEnabled = true
                    mHeatTextview.isEnabled = true

                    mTempSlider.isEnabled = true
                    mTempSlider.visibility = View.VISIBLE
                    mTempDisableSlider.visibility = View.GONE

                    mTemperatureTextView.visibility = View.VISIBLE

                    mFanAutoBtn.isEnabled = false
                    mFanOneBtn.isEnabled = true
                    mFanTwoBtn.isEnabled = true
                    mFanThreeBtn.isEnabled = false
                    mFanFourBtn.isEnabled = false

                    mCurTaiseiaMode = DRY_MODE
                    mFanAutoBtn.visibility = View.INVISIBLE
                    mFanThreeBtn.visibility = View.INVISIBLE
                    mFanFourBtn.visibility = View.INVISIBLE
                }

                FAN_MODE.toString() -> {
                    mCoolTextview.isSelected = false
                    mDryTextview.isSelected = false
                    mFanTextview.isSelected = true
                    mAutoTextview.isSelected = false
                    mHeatTextview.isSelected = false

                    mCoolTextview.isEnabled = true
                    mDryTextview.isEnabled = true
                    mFanTextview.isEnabled = false
                    mAutoTextview.isEnabled = true
                    mHeatTextview.isEnabled = true

                    mTempSlider.isEnabled = false
                    mTempSlider.visibility = View.GONE
                    mTempDisableSlider.visibility = View.VISIBLE

                    mTemperatureTextView.visibility = View.GONE
                    mFanAutoBtn.isEnabled = false
                    mFanOneBtn.isEnabled = true
                    mFanTwoBtn.isEnabled = true
                    mFanThreeBtn.isEnabled = true
                    mFanFourBtn.isEnabled = true

                    mCurTaiseiaMode = FAN_MODE
                    mFanAutoBtn.visibility = View.INVISIBLE
                    mFanThreeBtn.visibility = View.VISIBLE
                    mFanFourBtn.visibility = View.VISIBLE
                }

                AUTO_MODE.toString() -> {
                    mCoolTextview.isSelected = false
                    mDryTextview.isSelected = false
                    mFanTextview.isSelected = false
                    mAutoTextview.isSelected = true
                    mHeatTextview.isSelected = false

                    mCoolTextview.isEnabled = true
                    mDryTextview.isEnabled = true
                    mFanTextview.isEnabled = true
                    mAutoTextview.isEnabled = false
                    mHeatTextview.isEnabled = true

                    mTempSlider.isEnabled = false
                    mTempSlider.visibility = View.GONE
                    mTempDisableSlider.visibility = View.VISIBLE

                    mTemperatureTextView.visibility = View.VISIBLE
                    mFanAutoBtn.isEnabled = true
                    mFanOneBtn.isEnabled = true
                    mFanTwoBtn.isEnabled = true
                    mFanThreeBtn.isEnabled = false
                    mFanFourBtn.isEnabled = false

                    mCurTaiseiaMode = AUTO_MODE
                    mFanAutoBtn.visibility = View.VISIBLE
                    mFanThreeBtn.visibility = View.INVISIBLE
                    mFanFourBtn.visibility = View.INVISIBLE
                }

                // Heat matches cool: an active slider and all five fan choices.
                HEAT_MODE.toString() -> {
                    mCoolTextview.isSelected = false
                    mDryTextview.isSelected = false
                    mFanTextview.isSelected = false
                    mAutoTextview.isSelected = false
                    mHeatTextview.isSelected = true

                    mCoolTextview.isEnabled = true
                    mDryTextview.isEnabled = true
                    mFanTextview.isEnabled = true
                    mAutoTextview.isEnabled = true
                    mHeatTextview.isEnabled = false

                    mTempSlider.isEnabled = true
                    mTempSlider.visibility = View.VISIBLE
                    mTempDisableSlider.visibility = View.GONE

                    mTemperatureTextView.visibility = View.VISIBLE

                    mFanAutoBtn.isEnabled = true
                    mFanOneBtn.isEnabled = true
                    mFanTwoBtn.isEnabled = true
                    mFanThreeBtn.isEnabled = true
                    mFanFourBtn.isEnabled = true

                    mCurTaiseiaMode = HEAT_MODE
                    mFanAutoBtn.visibility = View.VISIBLE
                    mFanThreeBtn.visibility = View.VISIBLE
                    mFanFourBtn.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Shows the device's room temperature in the current measurement unit, converted by UIHelper.
     */
    private fun updateCurrentTemp() {
        if (mDevice != null) {
            mNowTemperatureTextView.text = UIHelper.getDegreeWithCurrentMeasurementUnit(
                    mDevice!!,
                    mDevice!!.taiseiaRoomTemp,
                    resources
            )
        }
    }

    /**
     * In auto mode, a fixed label is shown instead of a number. In other modes, the stored
     * setpoint is drawn on the slider and in the text.
     */
    private fun updateSetPoint() {
        if (mDevice != null) {
            val isAutoMode = mDevice!!.taiseiaMode == AUTO_MODE.toString()

            if (isAutoMode) {
                mTemperatureTextView.text = getString(R.string.v2_ha_taiseia_hvac_auto_setpoint)

            } else {

                mTemperatureTextView.text = getString(R.string.v2_ha_taiseia_hvac_auto_setpoint)
                // The setpoint comes from the per-mode stored setting, not from the device, and is
                // expected to be a numeric string.
                var currentSetPoint = mTaiseiaSettingData!!.setpoint.toInt()

                // The setpoint is kept within 0 to 32 before it is converted to progress. For
                // example, 40 becomes 32 and shows as progress 16.
                if (currentSetPoint >= 32) {
                    currentSetPoint = 32
                }
                if (currentSetPoint <= 0) {
                    currentSetPoint = 0
                }

                // Inverse of the progress + 16 mapping. A setpoint of 25 gives progress 9.
                mTempSlider.progress = currentSetPoint - 16

                mTemperatureTextView.text = UIHelper.getDegreeWithCurrentMeasurementUnit(mDevice!!, currentSetPoint.toString(), resources)
            }
        }
    }

    /**
     * Checks the fan button for the stored speed, but only if that speed is allowed in the current
     * mode. Otherwise the previous check stays. For example, a stored speed of 3 in dry mode
     * checks nothing.
     */
    private fun updateFan() {
        if (mDevice != null) {
            val fanSpeed = mTaiseiaSettingData!!.fanspeed.toInt()

            val fanButtons = arrayOf(mFanAutoBtn, mFanOneBtn, mFanTwoBtn, mFanThreeBtn, mFanFourBtn)
            // Cool and heat accept every speed from 0 (auto) to 4.
            if((mCurTaiseiaMode == COOL_MODE) ||(mCurTaiseiaMode==HEAT_MODE)){
                when (fanSpeed) {
                    0 -> fanButtons[0].isChecked = true //AUTO
                    1 -> fanButtons[1].isChecked = true
                    2 -> fanButtons[2].isChecked = true
                    3 -> fanButtons[3].isChecked = true
                    4 -> fanButtons[4].isChecked = true
                }
                mFanAutoBtn.isEnabled = true
            }
            // Auto accepts speeds 0 to 2.
            if(mCurTaiseiaMode == AUTO_MODE){
                when (fanSpeed) {
                    0 -> fanButtons[0].isChecked = true //AUTO
                    1 -> fanButtons[1].isChecked = true
                    2 -> fanButtons[2].isChecked = true
                }
                mFanAutoBtn.isEnabled = true
            }
            // Dry accepts speeds 1 and 2 and keeps auto disabled.
            if(mCurTaiseiaMode == DRY_MODE){
                when (fanSpeed) {
                    1 -> fanButtons[1].isChecked = true
                    2 -> fanButtons[2].isChecked = true
                }
                mFanAutoBtn.isEnabled = false

            }
            // Fan mode accepts speeds 1 to 4 and keeps auto disabled.
            if(mCurTaiseiaMode == FAN_MODE){
                when (fanSpeed) {
                    1 -> fanButtons[1].isChecked = true
                    2 -> fanButtons[2].isChecked = true
                    3 -> fanButtons[3].isChecked = true
                    4 -> fanButtons[4].isChecked = true
                }
                mFanAutoBtn.isEnabled = false
            }
        }
    }

    private fun updateEnergy() {
        if (mDevice != null) {
            // The energy string is parsed as a float and shown with one decimal. For example,
            // "12.345" is shown as "12.3".
            mEnergyTextView.text = String.format("%.1f", mDevice!!.taiseiaEnergy.toFloat())
        }
    }

    /**
     * Schedules a single DelayedCommandTimerTask to run after COMMAND_REQUEST_DELAY_MILLISECS,
     * reusing one non-daemon timer across calls.
     */
    private fun delayedTimerEvent(thumbValue: Float) {
        // The timer is created only when needed, because onPause cancels it and sets it to null,
        // and a cancelled Timer cannot schedule new tasks.
        if (mDelayCommandTimer == null)
            mDelayCommandTimer = Timer(false)
        mDelayCommandTimer?.schedule(DelayedCommandTimerTask(this, thumbValue), COMMAND_REQUEST_DELAY_MILLISECS)
    }

    /**
     * Loads the stored setting row for this device and mode, keyed by MAC id, user id, device id
     * and mode.
     */
    private fun initSetting(mode: String) {

        val user_id = GlobalInfo.sUserID
        mTaiseiaSettingData = mTaiseiaSettingDB.getTaiseiaSetting(
            GlobalInfo.sMacID,
            user_id,
            mDeviceID,
            mode
        )
        // If this device has no row yet, one row is added for each of the values 0 to 4 in the
        // fourth argument. This is the same position the mode takes in the lookup, so every mode
        // gets a row on first use.
        if ( mTaiseiaSettingData == null ){
            for (i in 0..4){
                mTaiseiaSettingData = TaiseiaSetting(
                    GlobalInfo.sMacID,
                    user_id,
                    mDeviceID,
                    i.toString()
                )
                mTaiseiaSettingDB.addSetting(mTaiseiaSettingData!!)
            }
            // Reads the row again for the requested mode. If the lookup still returns null, the
            // last row built in the loop is kept.
            mTaiseiaSettingData = mTaiseiaSettingDB.getTaiseiaSetting(
                GlobalInfo.sMacID,
                user_id,
                mDeviceID,
                mode
            ) ?: mTaiseiaSettingData
        }
    }

    companion object {
        /**
         * Builds the fragment with the device id under "device_id", the key that onCreateView
         * reads.
         */
        fun newInstance(deviceID: String): TaiseiaDetailFragment {
            val fragment = TaiseiaDetailFragment()
            val bundle = Bundle()
            bundle.putString("device_id", deviceID)
            fragment.arguments = bundle
            return fragment
        }
    }
}
