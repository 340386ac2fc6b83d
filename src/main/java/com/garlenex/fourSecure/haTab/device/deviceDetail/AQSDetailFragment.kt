/*
 * Shows the latest readings of one sensor device, found by the id passed in the fragment
 * arguments, as a set of measurement blocks. onCreateView looks up the device in DevicesCenter,
 * asks for a data refresh, inflates the layout, binds the views and renders once. The same
 * data-center listener is registered with WebsocketReceiver for "DEVICE_STATUS" while the fragment
 * is resumed, so both refresh paths re-read the device and call updateViews. updateViews first
 * decides which blocks are visible from the device type, then fills in text values and level
 * icons. Tapping a block opens the sensor history screen for that attribute.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.haTab.device.ThermostatController
import com.garlenex.fourSecure.haTab.device.deviceDetail.sensor.SensorHistoryActivity
import com.garlenex.fourSecure.haTab.device.deviceDetail.sensor.SensorHistoryFragment
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.websocket.WebsocketReceiver

class AQSDetailFragment : PollingCommandFragment() {

    /**
     * Stays null when no device matches the id, and then updateViews draws nothing.
     */
    private var mDevice: Device? = null
    private lateinit var mTempTextView: TextView
    private lateinit var mTempUnit: TextView
    private lateinit var mHumiTextView: TextView
    private lateinit var mPM25TextView: TextView
    private lateinit var mCO2TextView: TextView
    private lateinit var mLuxTextView: TextView
    private lateinit var mUVTextView: TextView

    private lateinit var mTempImageView: ImageView
    private lateinit var mHumiImageView: ImageView
    private lateinit var mPM25ImageView: ImageView
    private lateinit var mCO2ImageView: ImageView
    private lateinit var mLuxImageView: ImageView

    private lateinit var mTempBlock: View
    private lateinit var mHumiBlock: View
    private lateinit var mPM25Block: View
    private lateinit var mCO2Block: View
    private lateinit var mLuxBlock: View
    private lateinit var mUVBlock: View
    private var mDeviceID: String? = null

    /**
     * Assigned only when the device lookup succeeds. It is read only in setDisplayViews, which
     * runs only with a non-null device, so it is set by then.
     */
    private lateinit var mRoomSensorType: Device.RoomSensorType

    companion object {
        /**
         * Placeholder text shown for any reading that is null or empty.
         */
        const val NON_VALUE = "-"

        /**
         * The id is stored under "device_id", the same key onCreateView reads back.
         */
        fun newInstance(deviceID: String): AQSDetailFragment {

            val fragment = AQSDetailFragment()

            val args = Bundle()
            args.putString("device_id", deviceID)
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // A missing argument becomes an empty string rather than null, so mDeviceID is non-null
        // from here on.
        mDeviceID = arguments?.getString("device_id") ?: ""

        mDevice = DevicesCenter.getInstace().getDeviceBySID(mDeviceID)
        mDevice?.let {
            mRoomSensorType = it.getRoomSensorType()
        }

        // This listener is shared with the websocket registration in onResume. On success it
        // fetches the device again from DevicesCenter rather than reusing the old object, then
        // recomputes the room sensor type before redrawing.
        mDevicesCenterListener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessfulForControl() {
                // to do nothing.
            }

            override fun onDataUpdatedSuccessful() {
                mDevice = DevicesCenter.getInstace().getDeviceBySID(mDeviceID)
                mDevice?.let { mRoomSensorType = it.getRoomSensorType() }
                updateViews()
            }

            override fun onDataUpdatedFailed() {
                // to do nothing.
            }
        }
        // Asks DevicesCenter for fresh data. When that succeeds, the listener above redraws the
        // screen with the new device state.
        DevicesCenter.getInstace().requestDataUpdate(null, this, mDevicesCenterListener!!, false)

        val view = inflater.inflate(R.layout.fragment_aqs_detail, container, false)!!

        initViews(view)

        // First render uses whatever device data DevicesCenter already holds, before any refresh
        // arrives.
        updateViews()
        return view
    }

    private fun initViews(v: View) {

        mLuxBlock = v.findViewById(R.id.lux_block)
        mTempBlock = v.findViewById(R.id.aqs_temp_block)
        mHumiBlock = v.findViewById(R.id.aqs_humi_block)
        mPM25Block = v.findViewById(R.id.aqs_pm25_block)
        mCO2Block = v.findViewById(R.id.aqs_CO2_block)
        mUVBlock = v.findViewById(R.id.aqs_UV_block)

        mLuxBlock.setOnClickListener { showHistory(SensorHistoryFragment.SensorAttributes.LUX) }
        mTempBlock.setOnClickListener { showHistory(SensorHistoryFragment.SensorAttributes.TEMPERATURE) }
        mHumiBlock.setOnClickListener { showHistory(SensorHistoryFragment.SensorAttributes.HUMIDITY) }
        mPM25Block.setOnClickListener { showHistory(SensorHistoryFragment.SensorAttributes.PM2_5) }
        mCO2Block.setOnClickListener { showHistory(SensorHistoryFragment.SensorAttributes.CO2) }

        mLuxImageView = v.findViewById(R.id.lux_img)
        mTempImageView = v.findViewById(R.id.aqs_temp_img)
        mHumiImageView = v.findViewById(R.id.aqs_humi_img)
        mPM25ImageView = v.findViewById(R.id.aqs_pm25_img)
        mCO2ImageView = v.findViewById(R.id.aqs_CO2_img)

        mLuxTextView = v.findViewById(R.id.lux_text)
        mTempTextView = v.findViewById(R.id.aqs_temp_text)
        mHumiTextView = v.findViewById(R.id.aqs_humi_text)
        mPM25TextView = v.findViewById(R.id.aqs_pm25_text)
        mCO2TextView = v.findViewById(R.id.aqs_CO2_text)
        mUVTextView = v.findViewById(R.id.aqs_UV_text)
        mTempUnit = v.findViewById(R.id.aqs_temp_unit)
    }

    override fun onResume() {
        super.onResume()

        // The registration key is this class's name. onPause removes the same key, so live updates
        // reach this screen only between resume and pause.
        WebsocketReceiver.getInstance().setOnDataChangeListener("DEVICE_STATUS", javaClass.toString(), mDevicesCenterListener)
    }

    override fun onPause() {
        super.onPause()

        WebsocketReceiver.getInstance().removeOnDataChangeListener("DEVICE_STATUS", javaClass.toString())
    }

    /**
     * Does nothing when mDevice is null. Otherwise visibility is set before values, because the
     * temperature branch checks whether its block is shown.
     */
    private fun updateViews() {

        mDevice?.let {

            val lux = it.getLightness()
            val co2 = it.getCO2Level()
            val pm25 = it.getAQSLevel()
            val co2Data = it.getCO2LevelData()
            val pm25Data = it.getAQSLevelData()
            val temperature = it.getTemperature()
            val humidity = it.getStatusHumidity()
            val uvData = it.getUVLevelData()

            // Must run before the temperature check below. For example, an AQS_2_ZW device hides
            // the temperature block, so its unit and value are left untouched.
            setDisplayViews(it)

            mLuxTextView.text = setValue(lux)
            if (mTempBlock.isVisible){
                // Only "F" converts the value. "C" and any other or unset format show the device
                // value as Celsius.
                val format = GlobalInfo.sTempertureFormat
                when (format){
                    "C" ->
                    {
                    mTempUnit.text = getString(R.string.v2_degree_c)
                        mTempTextView.text = setValue(temperature)
                    }

                    "F" ->
                    {
                        mTempUnit.text =  getString(R.string.v2_degree_f)
                        // A null temperature skips the conversion, so setValue receives null and
                        // shows "-".
                        mTempTextView.text = setValue(temperature?.let { ThermostatController.converCtoFregular(it) }?.toString())
                    }

                    else ->
                    {
                        mTempUnit.text = getString(R.string.v2_degree_c)
                        mTempTextView.text = setValue(temperature)
                    }
                }
            }
            mHumiTextView.text = setValue(humidity)
            mPM25TextView.text = setValue(pm25Data)
            mCO2TextView.text = setValue(co2Data)
            mUVTextView.text = setValue(uvData)

            // Level codes "1" to "3" pick one of three CO2 icons. Any other value, including null,
            // shows the "na" icon.
            when (co2) {

                "1" -> mCO2ImageView.setImageResource(R.drawable.sensor_co_2_detail_device_detail_co_2_g)
                "2" -> mCO2ImageView.setImageResource(R.drawable.sensor_co_2_detail_device_detail_co_2_y)
                "3" -> mCO2ImageView.setImageResource(R.drawable.sensor_co_2_detail_device_detail_co_2_r)
                else -> mCO2ImageView.setImageResource(R.drawable.sensor_co_2_detail_device_detail_co_2_na)
            }
            // PM2.5 level codes "1" to "6" map to six icons. Anything else, including null, gets
            // the "na" icon.
            when (pm25) {

                "1" -> mPM25ImageView.setImageResource(R.drawable.sensor_aqs_detail_device_detail_aqs_1)
                "2" -> mPM25ImageView.setImageResource(R.drawable.sensor_aqs_detail_device_detail_aqs_2)
                "3" -> mPM25ImageView.setImageResource(R.drawable.sensor_aqs_detail_device_detail_aqs_3)
                "4" -> mPM25ImageView.setImageResource(R.drawable.sensor_aqs_detail_device_detail_aqs_4)
                "5" -> mPM25ImageView.setImageResource(R.drawable.sensor_aqs_detail_device_detail_aqs_5)
                "6" -> mPM25ImageView.setImageResource(R.drawable.sensor_aqs_detail_device_detail_aqs_6)
                else -> mPM25ImageView.setImageResource(R.drawable.sensor_aqs_detail_device_detail_aqs_na)
            }
        }
    }

    /**
     * Maps null or "" to NON_VALUE. Other strings, even blank ones like " ", are shown as they
     * are.
     */
    private fun setValue( value: String?) :String{

        return if (value == null || value == "") NON_VALUE else value
    }

    /**
     * Passes the attribute and device id as extras to the history activity. It does nothing if
     * mDeviceID is null.
     */
    private fun showHistory(attribute: SensorHistoryFragment.SensorAttributes) {

        mDeviceID?.let {

            val intent = SensorHistoryActivity.newIntent(context)
            intent.putExtra("history_attribute", attribute)
            intent.putExtra("device_id", it)
            startNewActivity(false, intent)
        }
    }

    /**
     * Hides all six blocks first, so each branch only has to switch on the blocks it needs. A null
     * or unrecognised device type leaves every block hidden.
     */
    private fun setDisplayViews(device: Device) {

        val list = listOf(mLuxBlock, mTempBlock, mHumiBlock, mPM25Block, mCO2Block, mUVBlock)
        list.forEach { it.isGone = true }

        device.getType()?.let { deviceType ->

            when (deviceType) {

                "device_type.aqs" -> {

                    // Lux and UV stay hidden for every AQS variant. Only temperature, humidity,
                    // PM2.5 and CO2 vary by model.
                    when (device.getAQSType()) {

                        // AQS_1_ZW shows temperature, humidity and PM2.5, but not CO2.
                        Device.AQSType.AQS_1_ZW -> {

                            mTempBlock.isVisible = true
                            mHumiBlock.isVisible = true
                            mPM25Block.isVisible = true
                            mCO2Block.isVisible = false
                        }
                        Device.AQSType.AQS_2_ZW -> {

                            mTempBlock.isVisible = false
                            mHumiBlock.isVisible = false
                            mPM25Block.isVisible = false
                            mCO2Block.isVisible = true
                        }
                        Device.AQSType.AQS_3_ZW -> {

                            mTempBlock.isVisible = true
                            mHumiBlock.isVisible = true
                            mPM25Block.isVisible = true
                            mCO2Block.isVisible = true
                        }
                        Device.AQSType.AQS_4_ZW -> {

                            mTempBlock.isVisible = true
                            mHumiBlock.isVisible = true
                            mPM25Block.isVisible = false
                            mCO2Block.isVisible = true
                        }
                        // AQS_ZB shows PM2.5 and CO2 only.
                        Device.AQSType.AQS_ZB -> {

                            mTempBlock.isVisible = false
                            mHumiBlock.isVisible = false
                            mPM25Block.isVisible = true
                            mCO2Block.isVisible = true
                        }
                        else -> {

                            mTempBlock.isVisible = false
                            mHumiBlock.isVisible = false
                            mPM25Block.isVisible = false
                            mCO2Block.isVisible = false
                        }
                    }
                }

                "device_type.lmht" -> {

                    // The only type that shows lux together with temperature and humidity.
                    mLuxBlock.isVisible = true
                    mTempBlock.isVisible = true
                    mHumiBlock.isVisible = true
                    mPM25Block.isVisible = false
                    mCO2Block.isVisible = false
                }

                "device_type.light_meter" -> {

                    // Shows only the lux block. All other blocks stay hidden from the reset above.
                    mLuxBlock.isVisible = true
                }
                "device_type.temperature_sensor" -> {

                    mTempBlock.isVisible = true
                    mHumiBlock.isVisible = false
                    mPM25Block.isVisible = false
                    mCO2Block.isVisible = false
                }

                "device_type.co2_detector" -> {

                    mTempBlock.isVisible = false
                    mHumiBlock.isVisible = false
                    mPM25Block.isVisible = false
                    mCO2Block.isVisible = true
                }

                "device_type.room_sensor" -> {

                    // UV is shown in addition to temperature and humidity only when the room
                    // sensor type is AeoTec_M7.
                    mTempBlock.isVisible = true
                    mHumiBlock.isVisible = true
                    if (mRoomSensorType == Device.RoomSensorType.AeoTec_M7){

                        mUVBlock.isVisible = true
                    }
                }

                "device_type.occupancy_sensor" -> {

                    // Occupancy sensors show only the temperature block.
                    mTempBlock.isVisible = true
                }
            }
        }
    }
}
