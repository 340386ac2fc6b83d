package com.garlenex.fourSecure.haTab.rule

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.haTab.scene.DeviceListSpinnerAdapter
import com.garlenex.fourSecure.helpers.findDeviceIndex
import com.garlenex.fourSecure.helpers.toAreaValue
import com.garlenex.fourSecure.helpers.toAreaZoneDescriptionList
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter

class EditTriggerFragment : CommandFragment() {
    /**
     * Devices shown in the device spinner, in adapter order.
     */
    private var mCurrentShownDeviceList: ArrayList<Device> = arrayListOf()

    private lateinit var mAreaSpinner: Spinner
    private lateinit var mTriggerTypeSpinner: Spinner
    private lateinit var mDeviceSpinner: Spinner
    private lateinit var mDeviceSpinnerBlock: View
    private lateinit var mSceneButtonSpinnerBlock: View
    private lateinit var mTemperatureBlock: View
    private lateinit var mHumidityBlock: View
    private lateinit var mPowerBlock: View
    private lateinit var mRegionBlock: View
    private lateinit var mRegionSpinner: Spinner
    private lateinit var mLuxBlock: View
    private lateinit var mAQSBlock: View
    private lateinit var mDCforaWhileactionBlock: View
    private lateinit var mCondition: ParsedRuleCondition

    /**
     * Rebuilds the device spinner from the current trigger type and area selections, and shows the
     * parameter block for that trigger type only if at least one device matches.
     */
    private fun setDeviceSpinnerWithDevicesList() {
        // Update sensor list
        val selectedItem = mTriggerTypeSpinner.selectedItem
        var devices: ArrayList<Device> = arrayListOf()
        when(selectedItem) {
            // All four door-contact triggers, timed or not, draw on the same door contacts.
            Triggers.DC_OPEN, Triggers.DC_CLOSE, Triggers.DC_OPEN_For_Awhile, Triggers.DC_CLOSE_For_Awhile-> {
                DevicesCenter.getInstace().devices.forEach {
                    if (it.type == "device_type.door_contact") {
                        devices.add(it)
                    }
                }
            }
            Triggers.AIR_QUALITY_CO2 -> {
                DevicesCenter.getInstace().devices.forEach {
                    // CO2 accepts either AQS variant or a dedicated CO2 detector.
                    if (it.aqsType == Device.AQSType.AQS_ZB || it.aqsType == Device.AQSType.AQS_3_ZW ||
                        it.type == "device_type.co2_detector") {
                        devices.add(it)
                    }
                }
            }
            Triggers.AIR_QUALITY_INDEX -> {
                DevicesCenter.getInstace().devices.forEach {
                    if (it.type == "device_type.aqs") {
                        devices.add(it)
                    }
                }
            }
            Triggers.MOTION -> {
                DevicesCenter.getInstace().devices.forEach {
                    // The flavor checks are made for each device; the Blaupunkt filter takes
                    // precedence over the motion-detected set, and the plain set applies when
                    // neither is enabled.
                    if(FlavorFactory.getFlavorInstance().isFilterBlaupunktMotionDevice()){
                        if(it.type == "device_type.pir" || it.type == "device_type.svgs"
                            || it.type == "device_type.glass" || it.type == "device_type.ir_camera"
                            || it.type == "device_type.ir_camcoder" || it.type == "device_type.out_view"
                        ){
                            devices.add(it)
                        }
                    }else if(FlavorFactory.getFlavorInstance().isEnableMotionDetected()){
                        if(it.type == "device_type.pir" || it.type == "device_type.svgs"
                            || it.type == "device_type.glass" || it.type == "device_type.ipcam"
                            || it.getmHwver() == "VDP3" || it.type == "device_type.occupancy_sensor"
                        ){
                            devices.add(it)
                        }
                    }
                    else {
                        if(it.type == "device_type.pir" || it.type == "device_type.svgs"
                            || it.type == "device_type.glass"){
                            devices.add(it)
                        }
                    }
                }
            }
            Triggers.NO_MOTION-> {
                DevicesCenter.getInstace().devices.forEach {
                    if( it.type == "device_type.pir" || it.type == "device_type.occupancy_sensor"){
                        devices.add(it)
                    }
                }
            }
            Triggers.SCENE_BUTTON -> {
                DevicesCenter.getInstace().devices.forEach {
                    if (it.type == "device_type.wss") {
                        devices.add(it)
                    }
                }
            }
            Triggers.VDP_BUTTON_PRESSED -> {
                    DevicesCenter.getInstace().devices.forEach {
                        if (it.type == "device_type.vdp") {
                            devices.add(it)
                        }
                    }
                }
            Triggers.TEMP_ABOVE, Triggers.TEMP_BELOW -> {
                DevicesCenter.getInstace().devices.forEach {
                    if (it.type == "device_type.temperature_sensor" || it.type == "device_type.room_sensor" ||
                        it.type == "device_type.radiator"|| it.type == "device_type.thermostat"|| it.type == "device_type.taiseia_hvac" ||
                        it.type == "device_type.lmht" ||
                        it.aqsType == Device.AQSType.AQS_1_ZW ||
                        it.aqsType == Device.AQSType.AQS_3_ZW ) {
                        devices.add(it)
                    }
                }
            }
            Triggers.HUMIDITY_ABOVE, Triggers.HUMIDITY_BELOW -> {
                DevicesCenter.getInstace().devices.forEach {
                    if (it.type == "device_type.room_sensor" || it.type == "device_type.lmht" ||
                        it.aqsType == Device.AQSType.AQS_1_ZW ||
                        it.aqsType == Device.AQSType.AQS_3_ZW ) {
                        devices.add(it)
                    }
                }
            }
            Triggers.POWER_CONSUMPTION -> {
                DevicesCenter.getInstace().devices.forEach {
                    if (it.type == "device_type.power_meter" || it.type == "device_type.power_switch_meter"
                        || it.type == "device_type.dimmer_meter") {
                        devices.add(it)
                    }
                }
            }
            Triggers.LUX_ABOVE, Triggers.LUX_BELOW -> {
                DevicesCenter.getInstace().devices.forEach {
                    if (it.type == "device_type.light_meter"|| it.type == "device_type.lmht" ||
                        it.type == "device_type.lmht") {
                        devices.add(it)
                    }
                }
            }
            Triggers.DIDO_OPEN, Triggers.DIDO_CLOSE -> {
                DevicesCenter.getInstace().devices.forEach {
                    if (it.type == "device_type.dido50") {
                        devices.add(it)
                    }
                }
            }
            Triggers.DIO52_DI_OPEN, Triggers.DIO52_DI_CLOSE -> {
                var DI_linkToDO_List : ArrayList<Device> = arrayListOf()
                DevicesCenter.getInstace().devices.forEach {
                    if (it.type == "device_type.dio52_di") {
                        devices.add(it)
                    }
                }
                // Keep only inputs whose paired output is in mode "1" or "2"
                devices.forEach {
                    // Outputs are paired with an input by sid prefix: the input's sid minus its
                    // last two characters, so an input sid "AB0102" matches any output sid
                    // starting with "AB01".
                    var DI_tail = it.sid.dropLast(2)
                    var dio52_do_list : ArrayList<Device> = arrayListOf()
                    // Outputs are looked up among devices passing DevicesCenter.HAPredicate, not
                    // the full device list used for the inputs.
                    DevicesCenter.getInstace().getDevices(DevicesCenter.HAPredicate).forEach {
                        if (it.type == "device_type.dio52_do") {
                            if(it.sid.startsWith(DI_tail)){
                                dio52_do_list.add(it)
                            }
                        }
                    }
                    // Only the first paired output found decides; the input is kept when that
                    // output's mode is "1" or "2" and dropped otherwise.
                    if(dio52_do_list[0].dio52Mode == "2" || dio52_do_list[0].dio52Mode == "1"){
                        DI_linkToDO_List.add(it)
                    }
                }
                // The list of all inputs is replaced by the mode-filtered one, so only qualifying
                // inputs reach the area filter below.
                devices = DI_linkToDO_List
            }
            else -> {
                //Nothing at this point
            }
        }


        mCurrentShownDeviceList.clear()
        //Reset views
        mDeviceSpinnerBlock.visibility = View.GONE
        mSceneButtonSpinnerBlock.visibility = View.GONE
        mTemperatureBlock.visibility = View.GONE
        mHumidityBlock.visibility = View.GONE
        mPowerBlock.visibility = View.GONE
        mRegionBlock.visibility = View.GONE
        mLuxBlock.visibility = View.GONE
        mAQSBlock.visibility = View.GONE
        mDCforaWhileactionBlock.visibility = View.GONE

        if (devices.isNotEmpty()) {
            val areaText = mAreaSpinner.selectedItem as String
            val areaValue = areaText.toAreaValue()
            // Devices are kept only when their area string equals the numeric value of the chosen
            // area text.
            val sensorListOnSelectedArea =
                devices.filter { it.area == areaValue.toString() }
            // The list is replaced rather than filled, so its positions match the adapter's rows;
            // the listener below indexes it by spinner position.
            mCurrentShownDeviceList = sensorListOnSelectedArea as ArrayList<Device>

            if (!mCurrentShownDeviceList.isEmpty()) {
                mDeviceSpinnerBlock.visibility = View.VISIBLE
                // Types without a branch here, such as NO_MOTION, VDP_BUTTON_PRESSED, DIDO and
                // DIO52, show the device spinner alone.
                when(selectedItem) {
                    Triggers.SCENE_BUTTON ->
                        mSceneButtonSpinnerBlock.visibility = View.VISIBLE
                    Triggers.TEMP_ABOVE, Triggers.TEMP_BELOW ->
                        mTemperatureBlock.visibility = View.VISIBLE
                    Triggers.HUMIDITY_ABOVE, Triggers.HUMIDITY_BELOW ->
                        mHumidityBlock.visibility = View.VISIBLE
                    Triggers.POWER_CONSUMPTION ->
                        mPowerBlock.visibility = View.VISIBLE
                    Triggers.LUX_ABOVE, Triggers.LUX_BELOW ->
                        mLuxBlock.visibility = View.VISIBLE
                    Triggers.AIR_QUALITY_INDEX, Triggers.AIR_QUALITY_CO2 ->
                        mAQSBlock.visibility = View.VISIBLE
                    Triggers.MOTION ->
                        mRegionBlock.visibility = View.VISIBLE
                    Triggers.DC_OPEN_For_Awhile, Triggers.DC_CLOSE_For_Awhile ->
                        mDCforaWhileactionBlock.visibility = View.VISIBLE
                }

                val sensorNames = mCurrentShownDeviceList.toAreaZoneDescriptionList()
                val spinnerAdapter =
                    DeviceListSpinnerAdapter(context, R.layout.device_list_row_action_spinner, sensorNames)
                spinnerAdapter.setDropDownViewResource(R.layout.device_list_row_action_spinner)
                spinnerAdapter.setDevices(mCurrentShownDeviceList)
                mDeviceSpinner.adapter = spinnerAdapter

                // An existing rule reselects its stored device by area and zone; a new rule starts
                // at the first device.
                if(!mCondition.mEmptyRuleCondition) {
                    mDeviceSpinner.setSelection(
                        findDeviceIndex (
                            mCurrentShownDeviceList,
                            mCondition.mArea,
                            mCondition.mZone
                        )
                    )
                } else {
                    mDeviceSpinner.setSelection(0)
                }

                // trigger handler for ipcam
                mDeviceSpinner.onItemSelectedListener =
                    object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: AdapterView<*>,
                            view: View,
                            position: Int,
                            id: Long
                        ) {
                            // Runs again on every device pick, because under MOTION the region
                            // block depends on the picked device: it stays visible only for an
                            // ipcam when the flavor enables motion detection.
                            if (mTriggerTypeSpinner.selectedItem == Triggers.MOTION &&
                                FlavorFactory.getFlavorInstance().isEnableMotionDetected() &&
                                mCurrentShownDeviceList[position].type == "device_type.ipcam"
                            ) {
                                mRegionBlock.visibility = View.VISIBLE

                                // The saved region is restored only while the picked camera is the
                                // rule's own device; picking any other camera resets it to the
                                // first region.
                                var currentSelectId: Boolean =
                                    position == findDeviceIndex(
                                        mCurrentShownDeviceList,
                                        mCondition.mArea,
                                        mCondition.mZone
                                    )

                                if (!mCondition.mEmptyRuleCondition && mCondition.mMotionRegion != "" && currentSelectId) {
                                    // The stored region is 1-based and the spinner is 0-based, so
                                    // a saved "3" selects index 2.
                                    mRegionSpinner.setSelection((mCondition.mMotionRegion.toInt() - 1))
                                } else {
                                    mRegionSpinner.setSelection(0)
                                }
                            } else {
                                mRegionBlock.visibility = View.GONE
                            }
                        }

                        override fun onNothingSelected(parent: AdapterView<*>) {}
                    }

            }
        }
    }
}
