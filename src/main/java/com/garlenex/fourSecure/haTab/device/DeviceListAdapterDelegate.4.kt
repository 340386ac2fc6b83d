package com.garlenex.fourSecure.haTab.device

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.haTab.group.TagGroupDB.TagGroupsDatabaseHandler
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.tryParseDouble
import com.garlenex.fourSecure.helpers.tryParseInt
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.devices.door_lock.DoorLockType
import com.garlenex.fourSecure.models.devices.gdc.GDCDoorStatus
import com.garlenex.fourSecure.models.devices.thermostat.ThermostatMode

/**
 * Binds a Device to a DeviceListRowViewHolder by device type string. Types with no branch in
 * setDeviceDynamicControl leave the row's dynamic control as it was.
 */
class DeviceListAdapterDelegate {
    /**
     * Replaced with a new handler, built from the current context, each time an "device_type.scs"
     * row is bound.
     */
    private var mTagDB: TagGroupsDatabaseHandler? = null
    /**
     * When set, the switch and dbt branches hide their inline buttons. For dbt the mode block can
     * show them again.
     */
    private var mIsAllDevicesRow = false

    /**
     * Compared with getItemViewType(device). Camera and smoke_fog rows fill their controls only
     * when the two match.
     */
    private val DISPLAY_TYPE_EXTRA_CONTROL: Int

    /**
     * Maps a thermoMode code to its label. A code with no entry gives null, so the mode text is
     * blank or hidden.
     */
    private val mThermoModeStringMap: HashMap<String, String>

    /**
     * Maps a taiseiaMode code to its label. An unmapped code sets the mode text to null.
     */
    private val mTaiseiaModeStringMap: HashMap<String, String>

    // Sets up the dynamic control area of a device row: picks the control type from the
    // device type and fills the matching views and click handlers.
    private fun setDeviceDynamicControl(holder: DeviceListRowViewHolder, device: Device) {
        // Any non-empty statusFault counts as a fault. The flag only changes the text colour of
        // the description line.
        var isFault = device.statusFault.isNotEmpty()
        // For flavors that hide faults by service plan, level "0" never shows the fault colour,
        // whatever statusFault says.
        if (FlavorFactory.getFlavorInstance().hideFaultAccordingToServicePlan()) {
            if (GlobalInfo.sServicePlanLevel == "0") {
                isFault = false
            }
        }
        val deviceType = device.type
        when (deviceType) {
            "device_type.dimmer", "device_type.dimmer_meter", "device_type.hue" -> {
                // Show seek bar
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_SEEKBAR)

                holder.mDynamicControl?.run {
                    val seekBar = holder.mDynamicControlSeekbar.findViewById<SeekBar>(R.id.seekBar)
                    val percentageTextView =
                        holder.mDynamicControlSeekbar.findViewById<TextView>(R.id.percent_text_view)
                    // The shutter type is handled in its own branch below, so dimmer-like devices
                    // always go through updatePercentageSeekbar.
                    if (device.type == "device_type.shutter") {
                        val dimLevelInt = device.statusDimLevel.toInt()
                        // The seek bar works in steps of ten. A level of 70 is progress 7, shown
                        // as "70%".
                        seekBar.progress = dimLevelInt/10
                        percentageTextView.text = "${dimLevelInt}%"
                    } else
                        updatePercentageSeekbar(holder, device)

                    seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                            // Only the label follows the drag. No command goes out until tracking
                            // stops.
                            percentageTextView.text = "${progress * 10}%"
                        }

                        override fun onStartTrackingTouch(seekBar: SeekBar?) {
                        }

                        override fun onStopTrackingTouch(seekBar: SeekBar?) {
                            // The step is turned back into a percentage before sending. Progress 4
                            // sends "40". A null seekBar sends "0".
                            val level = (seekBar?.progress ?: 0) * 10
                            doDeviceControlRequest(device, level.toString())
                        }
                    })
                }
            }

            "device_type.dido50" -> {
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_TEXT_VIEW)

                holder.mDynamicControl?.run {
                    val textView =
                            holder.mDynamicControlStatusTextView.findViewById<TextView>(R.id.text_view)
                    val result = StringBuilder()
                    // statusOpen is compared with the text "null", not a Kotlin null. Any other
                    // value that matches no case leaves the result empty.
                    if(device.statusOpen != "null" ){
                        if(FlavorFactory.getFlavorInstance().equals("ssam")){
                            when(device.statusOpen){
                                "device_status.dido_open" ->{
                                    result.append(UIHelper.getResString(R.string.v2_de_dido_open))
                                }

                                "device_status.dido_close" ->{
                                    result.append(UIHelper.getResString(R.string.v2_de_dido_closed))
                                }
                            }

                        }else{
                            when(device.statusOpen){
                                "device_status.dido_open" ->{
                                    result.append(UIHelper.getResString(R.string.v2_ha_action_open))
                                }

                                "device_status.dido_close" ->{
                                    result.append(UIHelper.getResString(R.string.v2_ha_action_close))
                                }
                            }
                        }


                    }

                    // An empty result hides the text view instead of showing a blank label.
                    if (result.toString() != "") {
                        textView.text = result.toString()
                        textView.visibility = View.VISIBLE
                    } else {
                        textView.visibility = View.GONE
                    }
                }
            }

            "device_type.dio52_di" -> {
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_TEXT_VIEW)

                holder.mDynamicControl?.run {
                    val textView =
                        holder.mDynamicControlStatusTextView.findViewById<TextView>(R.id.text_view)
                    val result = StringBuilder()
                    // Only the two dido status values pick a label. Any other value leaves the
                    // text hidden.
                    if(device.statusOpen != "null" ){
                        if(device.statusOpen == "device_status.dido_open" ){
                            result.append(device.DIO52Str1)
                        }else if(device.statusOpen == "device_status.dido_close" ){
                            result.append(device.DIO52Str0)
                        }
                    }

                    if (result.toString() != "") {
                        textView.text = result.toString()
                        textView.visibility = View.VISIBLE
                    } else {
                        textView.visibility = View.GONE
                    }
                }
            }

            "device_type.dio52_do" -> {
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_TEXT_VIEW)

                holder.mDynamicControl?.run {
                    val textView =
                        holder.mDynamicControlStatusTextView.findViewById<TextView>(R.id.text_view)
                    val result = StringBuilder()
                    // Uses the switched-on state, not statusOpen, to choose between the two DIO52
                    // labels.
                    if (device.isSwitchedOn()) {
                        result.append(device.DIO52Str1)
                    } else {
                        result.append(device.DIO52Str0)
                    }

                    if (result.toString() != "") {
                        textView.text = result.toString()
                        textView.visibility = View.VISIBLE
                    } else {
                        textView.visibility = View.GONE
                    }
                }
            }

            "device_type.switch" -> {
                // Show wcs
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_SWITCH)

                // The all-devices row shows no switch control. The click handler below is still
                // attached to the hidden view.
                if (mIsAllDevicesRow) {
                    holder.mDynamicControlWCS.visibility = View.GONE
                }
                val deviceTagID = device.getmBindDeviceTag()
                // The bound tag must not be null here, or the !! throws. An empty tag attaches no
                // click handler.
                deviceTagID!!.let {
                    if (it.isNotEmpty()) {
                            holder.mDynamicControlWCS.findViewById<View>(R.id.dynamic_control_wcs)
                                .setOnClickListener { doDeviceControlRequest(device, "2") }
                            LogUtils.d("climax.4secure", "[WCS][Device] bindTag = $deviceTagID")
                    }
                }


            }


                // Show shutter's button
            "device_type.window_covering",
            "device_type.shutter" -> {
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_WINDOW_COVERING_BUTTONS)


                holder.mDynamicControl?.run {
                    val upBtn =
                        holder.mDynamicControlShutterButtons.findViewById<ImageView>(R.id.up_button)
                    val downBtn =
                        holder.mDynamicControlShutterButtons.findViewById<ImageView>(R.id.down_button)
                    val stopBtn =
                        holder.mDynamicControlShutterButtons.findViewById<ImageView>(R.id.stop_button)

                    // Flavors that ask for a warning send "1" (up) through the confirmation dialog
                    // instead of at once.
                    upBtn.setOnClickListener {
                        if (FlavorFactory.getFlavorInstance()
                                .isShowShutterControlWarning()
                        )
                            showShutterControlWarningDialog(device, "1")
                        else
                            doDeviceControlRequest(device, "1")
                    }

                    // Same rule as the up button, with "0" (down).
                    downBtn.setOnClickListener {
                        if (FlavorFactory.getFlavorInstance()
                                .isShowShutterControlWarning()
                        )
                            showShutterControlWarningDialog(device, "0")
                        else
                            doDeviceControlRequest(device, "0")
                    }

                    // Stop ("2") never asks for confirmation.
                    stopBtn.setOnClickListener {
                        doDeviceControlRequest(
                            device,
                            "2"
                        )
                    }
                }
            }

            "device_type.scs" -> {
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_WINDOW_COVERING_BUTTONS)
                // A new handler is built on every bind of this row type.
                mTagDB =
                    TagGroupsDatabaseHandler(context)
                holder.mDynamicControl?.run {
                    val upBtn =
                        holder.mDynamicControlShutterButtons.findViewById<ImageView>(R.id.up_button)
                    val downBtn =
                        holder.mDynamicControlShutterButtons.findViewById<ImageView>(R.id.down_button)
                    val stopBtn =
                        holder.mDynamicControlShutterButtons.findViewById<ImageView>(R.id.stop_button)
                    val deviceTagID = device.getmBindDeviceTag()
                    val devicesByTag = DevicesCenter.getInstace().getDevicesByGroupID(deviceTagID)


                    // These handlers are the default. The block below replaces all three when
                    // there is no bound tag.
                    upBtn.setOnClickListener {
                        doDeviceControlRequest(device, "1")
                        LogUtils.d("climax.4secure", "[SCS][Device] bindTag = $deviceTagID")
                    }
                    downBtn.setOnClickListener { doDeviceControlRequest(device, "0") }
                    stopBtn.setOnClickListener { doDeviceControlRequest(device, "2") }

                    // Without a bound tag the buttons only report an error
                    if (devicesByTag.isEmpty() && deviceTagID.equals("")) {

                        upBtn.setOnClickListener { showErrorDialog() }
                        downBtn.setOnClickListener { showErrorDialog() }

                        stopBtn.setOnClickListener { showErrorDialog() }
                    }
                }
            }

            "device_type.wss" -> {
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_WSS_BUTTONS)
                holder.mDynamicControl?.run {
                    val button1 =
                        holder.mDynamicControlWssButtons.findViewById<ImageView>(R.id.button1)
                    val button2 =
                        holder.mDynamicControlWssButtons.findViewById<ImageView>(R.id.button2)
                    val button3 =
                        holder.mDynamicControlWssButtons.findViewById<ImageView>(R.id.button3)
                    val button4 =
                        holder.mDynamicControlWssButtons.findViewById<ImageView>(R.id.button4)

                    // Only Type1Button hides buttons. Type2Buttons and Type4Buttons do not touch
                    // visibility, so buttons 2 to 4 keep whatever state the views already had.
                    when (device.wssType) {

                        Device.WSSType.Type1Button -> {
                            button2.visibility = View.GONE
                            button3.visibility = View.GONE
                            button4.visibility = View.GONE
                        }
                        Device.WSSType.Type2Buttons -> {

                        }
                        Device.WSSType.Type4Buttons -> {

                        }
                    }

                    // Each button sends its own srespButton value for the device's area and zone.
                    button1.setOnClickListener {
                        doWSSControl(
                            device.area,
                            device.zone,
                            device.srespButton1
                        )
                    }
                    button2.setOnClickListener {
                        doWSSControl(
                            device.area,
                            device.zone,
                            device.srespButton2
                        )
                    }
                    button3.setOnClickListener {
                        doWSSControl(
                            device.area,
                            device.zone,
                            device.srespButton3
                        )
                    }
                    button4.setOnClickListener {
                        doWSSControl(
                            device.area,
                            device.zone,
                            device.srespButton4
                        )
                    }
                }
            }

            "device_type.knx" -> {
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_WSS_BUTTONS)
                // Runs on the WSS button view directly, not inside the mDynamicControl null check
                // used by other branches.
                holder.mDynamicControlWssButtons.run {
                    val button1 =
                        findViewById<ImageView>(R.id.button1)
                    val button2 =
                        findViewById<ImageView>(R.id.button2)
                    val button3 =
                        findViewById<ImageView>(R.id.button3)
                    val button4 =
                        findViewById<ImageView>(R.id.button4)

                    // KNX uses only the first two WSS buttons.
                    button3.visibility = View.GONE
                    button4.visibility = View.GONE

                    button1.setOnClickListener {
                        doWSSControl(
                            device.area,
                            device.zone,
                            device.srespButton1
                        )
                    }
                    button2.setOnClickListener {
                        doWSSControl(
                            device.area,
                            device.zone,
                            device.srespButton2
                        )
                    }

                }

                // Reuses the dbt up/down buttons as on ("1") and off ("0") with KNX images.
                holder.mDynamicControldbt_btn.run {
                    val button5 =
                        findViewById<ImageView>(R.id.dbt_top_button)
                    val button6 =
                        findViewById<ImageView>(R.id.dbt_bottom_button)

                    button5.setImageResource(R.drawable.device_btn_knx_on)
                    button6.setImageResource(R.drawable.device_btn_knx_off)

                    button5.setOnClickListener {
                        doDeviceControlRequest(
                            device,
                            "1"
                        )
                    }
                    button6.setOnClickListener {
                        doDeviceControlRequest(
                            device,
                            "0"
                        )
                    }
                }

                // KNX rows show no detail marker.
                holder.mDetailMarker.visibility = View.INVISIBLE
            }

            "device_type.dbt" -> {
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_DBT)

                val scene_text = holder.mDynamicControldbt.findViewById<TextView>(R.id.dbt_scene_text_view)
                val upBtn =
                    holder.mDynamicControldbt_btn.findViewById<ImageView>(R.id.dbt_top_button)
                val downBtn =
                    holder.mDynamicControldbt_btn.findViewById<ImageView>(R.id.dbt_bottom_button)

                // Runs before the mode block. For modes "4" and "0" that block makes the buttons
                // visible again, so only the other modes stay hidden on the all-devices row.
                if(mIsAllDevicesRow){
                    holder.mDynamicControldbt_btn.visibility = View.GONE
                    holder.mDynamicControldbt.visibility = View.VISIBLE
                }

                upBtn.setOnClickListener {
                    // The mode is read when the button is clicked, not when the row is bound.
                    val dbtmode=device.isDBTmode()
                    doDBTModeControl(
                        device,
                        true,
                        dbtmode
                    )
                }

                downBtn.setOnClickListener {
                    val dbtmode=device.isDBTmode()
                    doDBTModeControl(
                        device,
                        false,
                        dbtmode
                    )
                }

                holder.mDetailMarker.visibility = View.INVISIBLE

                // Modes "1" to "3" show a label only. Modes "4" and "0" also show the up/down
                // buttons. Any other value leaves the label and buttons unchanged.
                device.isDBTmode().let {
                    when(it){
                        "1"->{
                            scene_text.setText(R.string.v2_de_type_night_switch)
                            holder.mDynamicControldbt_btn.visibility = View.GONE
                        }

                        "2"->{
                            scene_text.setText(R.string.v2_de_parameter_panic)
                            holder.mDynamicControldbt_btn.visibility = View.GONE

                        }

                        "3"->{
                            scene_text.setText(R.string.v2_setting_panel_inactivity_monitoring)
                            holder.mDynamicControldbt_btn.visibility = View.GONE
                        }

                        "4"->{
                            scene_text.setText(R.string.v2_de_type_switch)
                            holder.mDynamicControldbt_btn.visibility = View.VISIBLE
                        }

                        "0"->{
                            scene_text.setText(R.string.v2_de_type_wss)
                            holder.mDynamicControldbt_btn.visibility = View.VISIBLE
                        }

                        else ->{
                        }

                    }


                }


            }

            "device_type.aqs",
            "device_type.co2_detector" -> {
                // The AQS layout is initialised before it is shown, unlike the other control
                // types.
                holder.initDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_AQS)
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_AQS)

                val co2TextView = holder.mDynamicControlAQS.findViewById<TextView>(R.id.co2_text_view)
                val co2ImageView = holder.mDynamicControlAQS.findViewById<ImageView>(R.id.co2_level_img)
                val pmTextView = holder.mDynamicControlAQS.findViewById<TextView>(R.id.pm25_text_view)
                val pmImageView = holder.mDynamicControlAQS.findViewById<ImageView>(R.id.aqs_img)

                val aqsTempImg  = holder.mDynamicControlAQS.findViewById<ImageView>(R.id.aqs_temp_img)
                val aqsTempText = holder.mDynamicControlAQS.findViewById<TextView>(R.id.aqs_temp_text)
                val aqsHumiImg  = holder.mDynamicControlAQS.findViewById<ImageView>(R.id.aqs_humi_img)
                val aqsHumiText = holder.mDynamicControlAQS.findViewById<TextView>(R.id.aqs_humi_text)

                val tempBlock = holder.mDynamicControlAQS.findViewById<View>(R.id.aqs_temp_block)
                val humiBlock = holder.mDynamicControlAQS.findViewById<View>(R.id.aqs_humi_block)

                val aqsNonText = holder.mDynamicControlAQS.findViewById<TextView>(R.id.aqs_non_text)
                val co2NonText = holder.mDynamicControlAQS.findViewById<TextView>(R.id.co2_non_text)

                val tempNonText = holder.mDynamicControlAQS.findViewById<TextView>(R.id.aqs_temp_non_text)
                val humiNonText = holder.mDynamicControlAQS.findViewById<TextView>(R.id.aqs_humi_non_text)

                co2TextView.text = UIHelper.co2Text()
                val co2Level = device.co2Level
                val aqsLevel = device.aqsLevel

                // Levels "1" to "3" pick the green, yellow or red icon. Any other value, or null,
                // hides the icon and shows the placeholder text.
                co2Level?.let {
                    when(it) {
                        "1" -> {
                            co2ImageView.setImageResource(R.drawable.sensor_co_2_icon_co_2_oval_green)
                        }

                        "2" -> {
                            co2ImageView.setImageResource(R.drawable.sensor_co_2_icon_co_2_oval_yellow)
                        }

                        "3" -> {
                            co2ImageView.setImageResource(R.drawable.sensor_co_2_icon_co_2_oval_red)
                        }
                        else -> {
                            co2ImageView.visibility = View.GONE
                            co2NonText.visibility = View.VISIBLE
                        }
                    }
                } ?: run {
                    co2ImageView.visibility = View.GONE
                    co2NonText.visibility = View.VISIBLE
                }

                // The PM row is filled only for "device_type.aqs" with a non-empty level, through
                // a flavor hook. co2_detector always takes the placeholder path here.
                if (device.type == "device_type.aqs" && aqsLevel != "") {
                    pmTextView.visibility = View.VISIBLE
                    FlavorFactory.getFlavorInstance().onPost_DeviceListAdapterDelegate_setDeviceDynamicControl_AQS(
                        holder.mDynamicControlAQS,
                        aqsLevel,
                        context,
                        holder.mRootView.isClickable)
                } else {
                    pmTextView.visibility = View.VISIBLE
                    pmImageView.visibility = View.INVISIBLE
                    aqsNonText.visibility = View.VISIBLE
                }
                // Runs after the CO2 and PM setup and overrides their visibility. IndoorAQ hides
                // the CO2 views and IndoorP hides the PM views, whatever was set above.
                when(device.aqsType){
                    Device.AQSType.IndoorAQ ->{
                        tempBlock.visibility = View.VISIBLE
                        humiBlock.visibility = View.VISIBLE
                        co2TextView.visibility = View.GONE
                        co2ImageView.visibility = View.GONE
                        co2NonText.visibility = View.GONE
                    }

                    Device.AQSType.IndoorP ->{
                        tempBlock.visibility = View.GONE
                        humiBlock.visibility = View.GONE
                        pmTextView.visibility = View.GONE
                        pmImageView.visibility = View.GONE
                        aqsNonText.visibility = View.GONE

                    }

                    Device.AQSType.Default ->{
                        tempBlock.visibility = View.VISIBLE
                        humiBlock.visibility = View.VISIBLE
                    }

                    Device.AQSType.AEONTRC ->{
                        tempBlock.visibility = View.VISIBLE
                        humiBlock.visibility = View.VISIBLE
                        pmTextView.visibility = View.GONE
                        pmImageView.visibility = View.GONE
                        aqsNonText.visibility = View.GONE
                    }

                    Device.AQSType.Basic ->{
                        tempBlock.visibility = View.GONE
                        humiBlock.visibility = View.GONE
                    }

                    else ->{
                        // Only co2_detector with an unmatched aqsType hides the temperature,
                        // humidity and PM views. An aqs device keeps them.
                        if(device.type == "device_type.co2_detector"){
                            tempBlock.visibility = View.GONE
                            humiBlock.visibility = View.GONE
                            pmTextView.visibility = View.GONE
                            pmImageView.visibility = View.GONE
                            aqsNonText.visibility = View.GONE
                        }
                    }
                }

                // An empty temperature shows the placeholder in place of the value.
                if(device.temperature != ""){
                    aqsTempText.text = UIHelper.getDegreeWithCurrentMeasurementUnit(device, device.temperature, resources)
                }else{
                    aqsTempText.visibility = View.GONE
                    tempNonText.visibility = View.VISIBLE
                }

                if(device.statusHumidity != ""){
                    // Humidity is shown as the raw value with "%" added, for example "45" as
                    // "45%".
                    aqsHumiText.text = device.statusHumidity + "%"
                }else{
                    aqsHumiText.visibility = View.GONE
                    humiNonText.visibility = View.VISIBLE
                }
            }

            // Show lock / unlock button
            "device_type.door_lock" -> {
                // Only a row whose plain toggle is currently visible switches to the door-lock
                // toggle.
                if (holder.mToggle.visibility == View.VISIBLE) {
                    holder.mToggle.visibility = View.INVISIBLE
                    holder.mDoorLockToggle.visibility = View.VISIBLE
                    setDeviceToggle(holder, device)
                }

                when (device.getDoorLockType()) {
                    DoorLockType.YALE_V2N,
                    DoorLockType.YALE_L3 -> {
                        holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_TEXT_VIEW)

                        val textView =
                            holder.mDynamicControlStatusTextView.findViewById<TextView>(R.id.text_view)

                        // Any statusOpen other than "device_status.dc_open" is shown as closed.
                        val openText: String =
                            if (device.statusOpen == "device_status.dc_open")
                                MyApplication.getInstance()
                                    .getString(R.string.v2_de_status_dc_open) else
                                MyApplication.getInstance()
                                    .getString(R.string.v2_de_status_dc_close)


                        val resultText = StringBuilder(openText)

                        val formatedBasicDetail = getLockStatusText(device)

                        // The lock status is added only when non-empty, for example "<open text> /
                        // <lock text>".
                        if (formatedBasicDetail.isNotEmpty()) {
                            resultText.append(" / $formatedBasicDetail")
                        }

                        textView.text = resultText
                    }

                    else -> {
                        // Other lock types use the description line. On means locked.
                        if (device.isSwitchedOn()) {
                            holder.mDescriptionTextView.setText(R.string.v2_de_status_locked)
                        } else
                            holder.mDescriptionTextView.setText(R.string.v2_de_status_unlocked)
                        if (isFault)
                            holder.mDescriptionTextView.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.deviceFaultStatusTextColor
                                )
                            )
                        else
                            holder.mDescriptionTextView.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.generalTextColor
                                )
                            )
                    }
                }
            }

            // Show camera battery level in extra control rows
            "device_type.ir_camera",
            "device_type.ir_camcoder",
            "device_type.out_view" -> {
                // Battery is shown only in the extra-control display type. Other camera rows get
                // no dynamic control from this branch.
                if (getItemViewType(device) == DISPLAY_TYPE_EXTRA_CONTROL) {
                    holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_VDP5)

                    val batteryLevelTextView = holder.mDynamicControlVDP5.findViewById<TextView>(R.id.vdp5_battery_text_view)
                    val batteryLevelImageView = holder.mDynamicControlVDP5.findViewById<ImageView>(R.id.vdp5_battery_image_view)
                    val signalStrengthBlock = holder.mDynamicControlVDP5.findViewById<View>(R.id.vdp5_rssi_block)

                    batteryLevelTextView.text = device.battery

                    batteryLevelImageView.setImageResource(
                        UIHelper.mapBatteryStatus(
                            device.battery
                        )
                    )

                    // Camera rows share the VDP5 layout but hide its signal-strength block.
                    signalStrengthBlock.visibility = View.GONE
                }
            }

            // Show detail text box
            "device_type.wired_sensor" -> {
                // Show status text
                if (device.status1 == "device_status.ws_open") {
                    holder.mDescriptionTextView.setText(R.string.v2_de_status_ws_open)
                } else {
                    holder.mDescriptionTextView.setText(R.string.v2_de_status_ws_close)
                }
                if (isFault)
                    holder.mDescriptionTextView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.deviceFaultStatusTextColor
                        )
                    )
                else
                    holder.mDescriptionTextView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.generalTextColor
                        )
                    )
            }

            // Show detail text box
            "device_type.door_contact" -> {
                // Show status text
                if (device.statusOpen == "device_status.dc_open") {
                    holder.mDescriptionTextView.setText(R.string.v2_de_status_dc_open)
                } else {
                    holder.mDescriptionTextView.setText(R.string.v2_de_status_dc_close)
                }
                // Door contacts always use the normal text colour, even when isFault is set.
                holder.mDescriptionTextView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.generalTextColor
                    )
                )
            }


            // Show image for light meter
            "device_type.light_meter" -> {
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_IMAGE)

                val imageView =
                    holder.mDynamicControlStatusImageView.findViewById<ImageView>(R.id.image_view)

                // tryParseInt may give null for a non-numeric lightness. That null is passed to
                // getLuxImageResourceID.
                if (FlavorFactory.getFlavorInstance().isShowingLuxForLuxMeter() && device.type != "device_type.room_sensor") {
                    val imageResource = getLuxImageResourceID(device.type, tryParseInt(device.lightness))
                    imageView.setImageResource(imageResource)
                    imageView.visibility = View.VISIBLE
                }  else
                    imageView.visibility = View.GONE
            }

            "device_type.gdc" -> {
                // Garage door rows reuse the dbt layout, with open/close images on its two
                // buttons.
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_DBT)

                val textView =
                holder.mDynamicControldbt.findViewById<TextView>(R.id.dbt_scene_text_view)
                val upBtn =
                    holder.mDynamicControldbt_btn.findViewById<ImageView>(R.id.dbt_top_button)
                val downBtn =
                    holder.mDynamicControldbt_btn.findViewById<ImageView>(R.id.dbt_bottom_button)

                upBtn.setImageResource(R.drawable.device_btn_gdc_open)
                downBtn.setImageResource(R.drawable.device_btn_gdc_close)

                // The status is captured at bind time. Both buttons share one listener, and
                // sendControlCommand receives both buttons.
                val doorStatus = GDCDoorStatus.from(device)
                val holderListener = View.OnClickListener {
                    doorStatus.sendControlCommand(
                        upBtn,
                        downBtn,
                        device
                    )
                }

                upBtn.setOnClickListener(holderListener)
                downBtn.setOnClickListener(holderListener)

                holder.mDetailMarker.visibility = View.INVISIBLE

                textView.text = doorStatus.status
            }

            "device_type.radiator" -> {
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_THERMOSTAT)

                holder.mDynamicControl?.run {
                    val currentModeTextView =
                        holder.mDynamicControlThermostat.findViewById<TextView>(R.id.mode_text_view)
                    val currentTempTextView =
                        holder.mDynamicControlThermostat.findViewById<TextView>(R.id.temp_text_view)
                    val currentCoolSetpointTextView =
                        holder.mDynamicControlThermostat.findViewById<TextView>(R.id.cool_setpoint_text_view)
                    val currentHeatSetpointTextView =
                        holder.mDynamicControlThermostat.findViewById<TextView>(R.id.heat_setpoint_text_view)
                    val currentNormalSetpointTextView =
                        holder.mDynamicControlThermostat.findViewById<TextView>(R.id.normal_setpoint_text_view)

                    for (t in listOf(
                        currentCoolSetpointTextView,
                        currentHeatSetpointTextView,
                        currentNormalSetpointTextView
                    )) {
                        t.visibility = View.GONE
                    }

                    currentTempTextView.text = UIHelper.getDegreeWithCurrentMeasurementUnit(
                        device,
                        device.temperature,
                        resources
                    )

                    holder.mIcon.setImageResource(UIHelper.setDegreeIcon(device))

                    if (holder.mToggle.visibility == View.VISIBLE) {
                        // Thermostat-style rows hide the plain toggle.
                        holder.mToggle.visibility = View.GONE
                    }

                    if (device.isSwitchedOn()) {
                        currentModeTextView.visibility = View.VISIBLE
                        // An unmapped mode sets null text while the view stays visible.
                        currentModeTextView.text = mThermoModeStringMap[device.thermoMode]

                        val heatIcon = UIHelper.getResString(R.string.v2_ha_thermostat_heat) + ":"

                        currentCoolSetpointTextView.visibility = View.GONE
                        currentHeatSetpointTextView.visibility = View.VISIBLE

                        // Setpoints are reported in hundredths of a degree
                        when(device.thermoMode){
                            "240" ->{ //away mode
                                currentModeTextView.setBackgroundResource(R.drawable.shape_thermostat_mode_background_away)
                                currentHeatSetpointTextView.text =
                                    heatIcon + UIHelper.getDegreeWithCurrentMeasurementUnit(
                                        device,
                                        tryParseInt(device.thermoSetpointHeatAway)?.run {
                                            (this / 100).toString()
                                        } ?: "",
                                        resources
                                    )
                            }
                            "241", "242" ->{
                                currentModeTextView.setBackgroundResource(R.drawable.shape_thermostat_mode_background_heat)
                                // Modes "241" and "242" hide the heat setpoint. The text is still
                                // set, with an empty value.
                                currentHeatSetpointTextView.visibility = View.GONE
                                currentHeatSetpointTextView.text =
                                    heatIcon + UIHelper.getDegreeWithCurrentMeasurementUnit(
                                        device,
                                        "",
                                        resources
                                    )
                            }
                            "11" ->{ //eco heat
                                currentModeTextView.setBackgroundResource(R.drawable.shape_thermostat_mode_background_heat)
                                currentHeatSetpointTextView.text =
                                    heatIcon + UIHelper.getDegreeWithCurrentMeasurementUnit(
                                        device,
                                        tryParseInt(device.thermoSetpointEcoHeat)?.run {
                                            (this / 100).toString()
                                        } ?: "",
                                        resources
                                    )
                            }
                            else ->{
                                currentModeTextView.setBackgroundResource(R.drawable.shape_thermostat_mode_background_heat)
                                currentHeatSetpointTextView.text =
                                    heatIcon + UIHelper.getDegreeWithCurrentMeasurementUnit(
                                        device,
                                        tryParseInt(device.thermoSetpointHeat)?.run {
                                            (this / 100).toString()
                                        } ?: "",
                                        resources
                                    )
                            }
                        }

                    } else {
                        currentModeTextView.text = UIHelper.getResString(R.string.v2_de_status_off)
                        currentModeTextView.setBackgroundResource(R.drawable.shape_thermostat_mode_background_off)
                        currentModeTextView.visibility = View.VISIBLE

                        currentCoolSetpointTextView.visibility = View.GONE
                        currentHeatSetpointTextView.visibility = View.GONE
                    }

                }
            }

            "device_type.thermostat" -> {
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_THERMOSTAT)

                holder.mDynamicControl?.run {
                    val currentModeTextView =
                        holder.mDynamicControlThermostat.findViewById<TextView>(R.id.mode_text_view)
                    val currentTempTextView =
                        holder.mDynamicControlThermostat.findViewById<TextView>(R.id.temp_text_view)
                    val currentCoolSetpointTextView =
                        holder.mDynamicControlThermostat.findViewById<TextView>(R.id.cool_setpoint_text_view)
                    val currentHeatSetpointTextView =
                        holder.mDynamicControlThermostat.findViewById<TextView>(R.id.heat_setpoint_text_view)
                    val currentNormalSetpointTextView =
                        holder.mDynamicControlThermostat.findViewById<TextView>(R.id.normal_setpoint_text_view)

                    // All setpoint views start hidden. A thermoMode with no branch below shows no
                    // setpoint.
                    for (t in listOf(
                        currentCoolSetpointTextView,
                        currentHeatSetpointTextView,
                        currentNormalSetpointTextView
                    )) {
                        t.visibility = View.GONE
                    }

                    currentTempTextView.text = UIHelper.getDegreeWithCurrentMeasurementUnit(
                        device,
                        device.temperature,
                        resources
                    )

                    holder.mIcon.setImageResource(UIHelper.setDegreeIcon(device))

                    if (holder.mToggle.visibility == View.VISIBLE) {
                        // Thermostat rows hide the plain toggle.
                        holder.mToggle.visibility = View.GONE
                    }

                    if (device.isSwitchedOn()) {
                        val modeText = mThermoModeStringMap[device.thermoMode]
                        // Unlike the radiator branch, an unmapped mode hides the mode view instead
                        // of showing null text.
                        currentModeTextView.visibility = if (modeText == null) View.GONE else View.VISIBLE
                        currentModeTextView.text = modeText

                        val coolIcon = UIHelper.getResString(R.string.v2_ha_thermostat_cool) + ":"
                        val heatIcon = UIHelper.getResString(R.string.v2_ha_thermostat_heat) + ":"
                        val setpointIcon = UIHelper.getResString(R.string.v2_de_thermostat_setpoint) + ":"

                        // Setpoints are reported in hundredths of a degree
                        when (device.thermoMode) {
                            "1", "14" -> {
                                // Heat-only thermostats in modes "1"/"14" show neither setpoint.
                                // The texts are still filled.
                                if (device.thermostatType == Device.ThermostatType.HeatOnly) {
                                    currentCoolSetpointTextView.visibility = View.GONE
                                    currentHeatSetpointTextView.visibility = View.GONE
                                } else {
                                    currentCoolSetpointTextView.visibility = View.VISIBLE
                                    currentHeatSetpointTextView.visibility = View.VISIBLE
                                }
                                currentModeTextView.setBackgroundResource(R.drawable.shape_thermostat_mode_background_auto)
                                currentCoolSetpointTextView.text =
                                    coolIcon + UIHelper.getDegreeWithCurrentMeasurementUnit(
                                        device,
                                        tryParseInt(device.thermoSetpointCool)?.run {
                                            (this / 100).toString()
                                        } ?: "",
                                        resources
                                    )
                                currentHeatSetpointTextView.text =
                                    heatIcon + UIHelper.getDegreeWithCurrentMeasurementUnit(
                                        device,
                                        tryParseInt(device.thermoSetpointHeat)?.run {
                                            (this / 100).toString()
                                        } ?: "",
                                        resources
                                    )
                            }

                            "6", "8", "10" -> {
                                currentNormalSetpointTextView.visibility = View.VISIBLE
                                val mode = ThermostatMode.from(device)
                                currentModeTextView.setBackgroundResource(mode.drawableRes)
                                // Only Fan, Dry and AutoChangeover have a setpoint field. Any
                                // other mode passes "" to the formatter, leaving the label with no
                                // value.
                                val setpoint = when (mode) {
                                    is ThermostatMode.Fan -> tryParseInt(device.thermoSetpointFurnace)
                                    is ThermostatMode.Dry -> tryParseInt(device.thermoSetpointDry)
                                    is ThermostatMode.AutoChangeover -> tryParseInt(device.thermoSetpointChange)
                                    else -> null
                                }
                                currentNormalSetpointTextView.setTextColor(context.getColor(mode.setPointColorRes))
                                currentNormalSetpointTextView.text =
                                    setpointIcon + UIHelper.getDegreeWithCurrentMeasurementUnit(
                                        device,
                                        setpoint?.run {
                                            (this / 100).toString()
                                        } ?: "",
                                        resources
                                    )
                            }

                            "4", "11" -> {
                                currentCoolSetpointTextView.visibility = View.GONE
                                currentHeatSetpointTextView.visibility = View.VISIBLE
                                currentModeTextView.setBackgroundResource(R.drawable.shape_thermostat_mode_background_heat)
                                // These modes parse as Double, so "2150" shows as "21.5", while
                                // the Int paths show 21.
                                val setpoint = when (device.thermoMode) {
                                    "4" -> tryParseDouble(device.thermoSetpointHeat)?.run {
                                        (this / 100).toString()
                                    }
                                    "11" -> tryParseDouble(device.thermoSetpointEcoHeat)?.run {
                                        (this / 100).toString()
                                    }
                                    else -> null
                                } ?: ""
                                currentHeatSetpointTextView.text =
                                    heatIcon + UIHelper.getDegreeWithCurrentMeasurementUnit(
                                        device,
                                        setpoint,
                                        resources
                                    )
                            }

                            "3" -> {
                                currentCoolSetpointTextView.visibility = View.VISIBLE
                                currentHeatSetpointTextView.visibility = View.GONE
                                currentModeTextView.setBackgroundResource(R.drawable.shape_thermostat_mode_background_cool)
                                // Also parsed as Double, so fractional degrees are kept.
                                currentCoolSetpointTextView.text =
                                    coolIcon + UIHelper.getDegreeWithCurrentMeasurementUnit(
                                        device,
                                        tryParseDouble(device.thermoSetpointCool)?.run {
                                            (this / 100).toString()
                                        } ?: "",
                                        resources
                                    )
                            }

                            "240" -> { //away mode
                                // Heat-only thermostats show only the heat setpoint in away mode.
                                if (device.thermostatType == Device.ThermostatType.HeatOnly) {
                                    currentCoolSetpointTextView.visibility = View.GONE
                                    currentHeatSetpointTextView.visibility = View.VISIBLE
                                } else {
                                    currentCoolSetpointTextView.visibility = View.VISIBLE
                                    currentHeatSetpointTextView.visibility = View.VISIBLE
                                }
                                currentModeTextView.setBackgroundResource(R.drawable.shape_thermostat_mode_background_away)
                                currentCoolSetpointTextView.text =
                                    coolIcon + UIHelper.getDegreeWithCurrentMeasurementUnit(
                                        device,
                                        tryParseInt(device.thermoSetpointCoolAway)?.run {
                                            (this / 100).toString()
                                        } ?: "",
                                        resources
                                    )
                                currentHeatSetpointTextView.text =
                                    heatIcon + UIHelper.getDegreeWithCurrentMeasurementUnit(
                                        device,
                                        tryParseInt(device.thermoSetpointHeatAway)?.run {
                                            (this / 100).toString()
                                        } ?: "",
                                        resources
                                    )
                            }
                        }
                    } else {
                        currentModeTextView.text = UIHelper.getResString(R.string.v2_de_status_off)
                        currentModeTextView.setBackgroundResource(R.drawable.shape_thermostat_mode_background_off)
                        currentModeTextView.visibility = View.VISIBLE

                        currentCoolSetpointTextView.visibility = View.GONE
                        currentHeatSetpointTextView.visibility = View.GONE
                    }

                    if (device.type == "device_type.radiator") {
                        currentModeTextView.visibility = View.GONE
                    }
                }
            }

            "device_type.lmht" -> {
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_LUX)
                val currentTempTextView = holder.mDynamicControlLux.findViewById<TextView>(R.id.lux_temperature_text_view)
                val currentHumidityTextView = holder.mDynamicControlLux.findViewById<TextView>(R.id.lux_humidity_text_view)

                val currentTempIconImageView = holder.mDynamicControlLux.findViewById<ImageView>(R.id.lux_temp_icon)
                val currentHumidityIconImageView = holder.mDynamicControlLux.findViewById<ImageView>(R.id.lux_rs_icon)
                val imageView = holder.mDynamicControlLux.findViewById<ImageView>(R.id.lux_image_view)

                val currentTempNonTextView = holder.mDynamicControlLux.findViewById<TextView>(R.id.lux_temp_non_text)
                val currentHumidityNonTextView = holder.mDynamicControlLux.findViewById<TextView>(R.id.lux_humidity__non_text)
                // Flavors without lux display hide the lux image. Temperature and humidity are
                // still shown.
                if (!FlavorFactory.getFlavorInstance().isShowingLuxForLuxMeter())
                    imageView.visibility = View.GONE
                else {
                    val iconResID = getLuxImageResourceID(device.type, tryParseInt(device.lightness))
                    imageView.setImageResource(iconResID)
                    imageView.visibility = View.VISIBLE
                }
                if(device.temperature != ""){
                    currentTempTextView.text = UIHelper.getDegreeWithCurrentMeasurementUnit(
                        device,
                        device.temperature,
                        resources
                    )
                    currentTempTextView.visibility = View.VISIBLE
                    currentTempNonTextView.visibility = View.GONE
                }
                else{
                    currentTempTextView.visibility = View.GONE
                    currentTempNonTextView.visibility = View.VISIBLE
                }

                if(device.statusHumidity != ""){
                    currentHumidityTextView.text = device.statusHumidity + "%"
                    currentHumidityTextView.visibility = View.VISIBLE
                    currentHumidityNonTextView.visibility = View.GONE
                }else{
                    currentHumidityTextView.visibility = View.GONE
                    currentHumidityNonTextView.visibility = View.VISIBLE
                }
            }

            "device_type.temperature_sensor" -> {
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_LUX)
                val currentTempTextView = holder.mDynamicControlLux.findViewById<TextView>(R.id.lux_temperature_text_view)
                val currentHumidityTextView = holder.mDynamicControlLux.findViewById<TextView>(R.id.lux_humidity_text_view)

                val currentTempIconImageView = holder.mDynamicControlLux.findViewById<ImageView>(R.id.lux_temp_icon)
                val currentHumidityIconImageView = holder.mDynamicControlLux.findViewById<ImageView>(R.id.lux_rs_icon)
                val imageView = holder.mDynamicControlLux.findViewById<ImageView>(R.id.lux_image_view)

                val currentTempNonTextView = holder.mDynamicControlLux.findViewById<TextView>(R.id.lux_temp_non_text)

                imageView.visibility = View.GONE
                // Temperature sensors show no humidity row or lux image.
                currentHumidityIconImageView.visibility = View.GONE
                currentHumidityTextView.visibility = View.GONE
                currentTempIconImageView.visibility = View.VISIBLE
                currentTempTextView.visibility = View.VISIBLE

                val temperatureText = UIHelper.getDegreeWithCurrentMeasurementUnit(
                    device,
                    device.temperature,
                    resources
                )
                // Relies on the formatter returning "" for missing data, rather than checking
                // device.temperature itself.
                if (temperatureText == "") {
                    currentTempTextView.visibility = View.GONE
                    currentTempNonTextView.visibility = View.VISIBLE
                } else {
                    currentTempTextView.visibility = View.VISIBLE
                    currentTempNonTextView.visibility = View.GONE
                    currentTempTextView.text = temperatureText
                }
            }

            "device_type.room_sensor" -> {
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_LUX)
                val currentTempTextView = holder.mDynamicControlLux.findViewById<TextView>(R.id.lux_temperature_text_view)
                val currentHumidityTextView = holder.mDynamicControlLux.findViewById<TextView>(R.id.lux_humidity_text_view)
                val currentUVTextView = holder.mDynamicControlLux.findViewById<TextView>(R.id.lux_uv_text_view)

                val currentTempIconImageView = holder.mDynamicControlLux.findViewById<ImageView>(R.id.lux_temp_icon)
                val currentHumidityIconImageView = holder.mDynamicControlLux.findViewById<ImageView>(R.id.lux_rs_icon)
                val currentUVIconImageView = holder.mDynamicControlLux.findViewById<ImageView>(R.id.lux_uv_icon)
                val imageView = holder.mDynamicControlLux.findViewById<ImageView>(R.id.lux_image_view)

                val currentTempNonTextView = holder.mDynamicControlLux.findViewById<TextView>(R.id.lux_temp_non_text)
                val currentHumidityNonTextView = holder.mDynamicControlLux.findViewById<TextView>(R.id.lux_humidity__non_text)
                val currentUVNonTextView = holder.mDynamicControlLux.findViewById<TextView>(R.id.lux_uv__non_text)

                imageView.visibility = View.GONE
                currentHumidityIconImageView.visibility = View.VISIBLE
                currentHumidityTextView.visibility = View.VISIBLE
                currentTempIconImageView.visibility = View.VISIBLE
                currentTempTextView.visibility = View.VISIBLE

                val temperatureText = UIHelper.getDegreeWithCurrentMeasurementUnit(
                    device,
                    device.temperature,
                    resources
                )
                if (temperatureText == "") {
                    currentTempTextView.visibility = View.GONE
                    currentTempNonTextView.visibility = View.VISIBLE
                } else {
                    currentTempTextView.visibility = View.VISIBLE
                    currentTempNonTextView.visibility = View.GONE
                    currentTempTextView.text = temperatureText
                }

                val humidity = device.statusHumidity
                if (humidity == "") {
                    currentHumidityTextView.visibility = View.GONE
                    currentHumidityNonTextView.visibility = View.VISIBLE
                } else {
                    currentHumidityTextView.visibility = View.VISIBLE
                    currentHumidityNonTextView.visibility = View.GONE
                    currentHumidityTextView.text = humidity + "%"
                }

                // Only AeoTec_M7 fills the UV views. Other room sensors leave them as they were.
                if (device.roomSensorType == Device.RoomSensorType.AeoTec_M7) {
                    currentUVIconImageView.visibility = View.VISIBLE
                    val uvLevel = device.uvLevelData
                    if (uvLevel == "") {
                        currentUVTextView.visibility = View.GONE
                        currentUVNonTextView.visibility = View.VISIBLE
                    } else {
                        currentUVTextView.visibility = View.VISIBLE
                        currentUVNonTextView.visibility = View.GONE
                        currentUVTextView.text = uvLevel
                    }
                }
            }

            "device_type.power_meter",
            "device_type.power_switch_meter" -> {
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_TEXT_VIEW)

                holder.mDynamicControl?.run {
                    val textView =
                        holder.mDynamicControlStatusTextView.findViewById<TextView>(R.id.text_view)

                    val result = StringBuilder()
                    // Both fields compare against the text "null". With only power present the
                    // result ends in " / ". With only energy it has no separator.
                    if (device.statusPower != "null") {
                        result.append("${device.statusPower}${UIHelper.getResString(R.string.v2_watt)} / ")
                    }
                    if (device.statusTotalEnergy != "null") {
                        result.append("${device.statusTotalEnergy}${UIHelper.getResString(R.string.v2_kilo_watt_hour)}")
                    }


                    if (result.toString() != "") {
                        textView.text = result.toString()
                        textView.visibility = View.VISIBLE
                    } else {
                        textView.visibility = View.GONE
                    }
                }
            }

            "device_type.power_switch_sensor",
            "device_type.vcm" -> {
                if (device.isSwitchedOn()) {
                    holder.mDescriptionTextView.setText(R.string.v2_de_status_on)
                } else {
                    holder.mDescriptionTextView.setText(R.string.v2_de_status_off)
                }
                if (isFault)
                    holder.mDescriptionTextView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.deviceFaultStatusTextColor
                        )
                    )
                else
                    holder.mDescriptionTextView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.generalTextColor
                        )
                    )
            }

            "device_type.vdp5" -> {
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_VDP5)

                val batteryLevelTextView = holder.mDynamicControlVDP5.findViewById<TextView>(R.id.vdp5_battery_text_view)
                val batteryLevelImageView = holder.mDynamicControlVDP5.findViewById<ImageView>(R.id.vdp5_battery_image_view)
                val signalStrengthTextView = holder.mDynamicControlVDP5.findViewById<TextView>(R.id.vdp5_rssi_text_view)


                    // Battery and RSSI are shown as raw strings, with no unit added.
                    batteryLevelTextView.text = device.battery

                    batteryLevelImageView.setImageResource(
                        UIHelper.mapBatteryStatus(
                            device.battery
                        )
                    )

                    signalStrengthTextView.text = device.rssi
            }

            "device_type.taiseia_hvac" -> {
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_TAISEIA)

                holder.mDynamicControl?.run {
                    val taiseiaRoomTempTextView = holder.mDynamicControlTaiseia.findViewById<TextView>(R.id.taiseia_temp_text_view)
                    val taiseiaModeTextView = holder.mDynamicControlTaiseia.findViewById<TextView>(R.id.taiseia_mode_text_view)
                    val taiseiaSetpointTextView = holder.mDynamicControlTaiseia.findViewById<TextView>(R.id.taiseia_cool_setpoint_text_view)
                    val fanIcon = holder.mDynamicControlTaiseia.findViewById<ImageView>(R.id.taiseia_icon_fan)
                    val tempIcon = holder.mDynamicControlTaiseia.findViewById<ImageView>(R.id.taiseia_icon_temp)
                    val fanSpeed = holder.mDynamicControlTaiseia.findViewById<TextView>(R.id.taiseia_fan_speed)

                    taiseiaRoomTempTextView.text = UIHelper.getDegreeWithCurrentMeasurementUnit(
                            device,
                            device.taiseiaRoomTemp,
                            resources
                    )

                    // Power "0" hides everything but the room temperature. The return then ends
                    // the whole method, not just this branch.
                    if (device.taiseiaPower == "0") {
                        taiseiaModeTextView.visibility = View.GONE
                        taiseiaSetpointTextView.visibility = View.GONE
                        fanIcon.visibility = View.GONE
                        tempIcon.visibility = View.GONE
                        fanSpeed.visibility = View.GONE
                        return
                    } else {
                        taiseiaModeTextView.visibility = View.VISIBLE
                        fanIcon.visibility = View.VISIBLE
                        tempIcon.visibility = View.VISIBLE
                        fanSpeed.visibility = View.VISIBLE
                    }

                    // An unmapped mode sets null text.
                    taiseiaModeTextView.text = mTaiseiaModeStringMap[device.taiseiaMode]
                    when (device.taiseiaMode) {
                        "0" -> {
                            taiseiaSetpointTextView.visibility = View.VISIBLE
                            taiseiaModeTextView.setBackgroundColor(Color.parseColor("#6090c1"))
                            // toInt throws on a non-numeric taiseiaTemp. Any value above 32 is
                            // shown as 25, for example "40" as 25 and "28" as 28.
                            val settingTemp = if (device.taiseiaTemp.toInt() <= 32)
                                device.taiseiaTemp.toInt()
                            else
                                25

                            // Fan "0" shows the auto label. "255" is shown as "1". Any other value
                            // is shown as it is.
                            if (device.taiseiaFan == "0") {
                                fanSpeed.text = UIHelper.getResString(R.string.v2_ha_thermostat_auto)
                            } else {
                                if (device.taiseiaFan == "255") {
                                    fanSpeed.text = "1"
                                } else {
                                    fanSpeed.text = device.taiseiaFan
                                }
                            }
                            taiseiaSetpointTextView.text = UIHelper.getDegreeWithCurrentMeasurementUnit(
                                    device,
                                    settingTemp.toString(),
                                    resources
                            )
                        }

                        "1" -> {
                            taiseiaSetpointTextView.visibility = View.VISIBLE
                            taiseiaModeTextView.setBackgroundColor(Color.parseColor("#6090c1"))
                            val settingTemp = if (device.taiseiaTemp.toInt() <= 32)
                                device.taiseiaTemp.toInt()
                            else
                                25
                            // In this mode fan "0" is shown as "0", not as the auto label.
                            if (device.taiseiaFan == "255") {
                                fanSpeed.text = "1"
                            } else {
                                fanSpeed.text = device.taiseiaFan
                            }
                            taiseiaSetpointTextView.text = UIHelper.getDegreeWithCurrentMeasurementUnit(
                                    device,
                                    settingTemp.toString(),
                                    resources
                            )
                        }

                        "2" -> {
                            taiseiaSetpointTextView.visibility = View.GONE
                            tempIcon.visibility = View.GONE
                            taiseiaModeTextView.setBackgroundColor(Color.parseColor("#6090c1"))
                            // No setpoint or temperature icon in this mode, only the fan speed.
                            if (device.taiseiaFan == "255") {
                                fanSpeed.text = "1"
                            } else {
                                fanSpeed.text = device.taiseiaFan
                            }
                        }

                        "3" -> {
                            // This mode re-shows the temperature icon, which mode "2" hides. A
                            // fixed auto setpoint label replaces the numeric setpoint.
                            taiseiaSetpointTextView.visibility = View.VISIBLE
                            tempIcon.visibility = View.VISIBLE
                            taiseiaModeTextView.setBackgroundColor(Color.parseColor("#5da50f"))
                            // Fan "255" is shown as it is in this mode, not mapped to "1".
                            if (device.taiseiaFan == "0") {
                                fanSpeed.text = UIHelper.getResString(R.string.v2_ha_thermostat_auto)
                            } else {
                                fanSpeed.text = device.taiseiaFan
                            }
                            taiseiaSetpointTextView.text = UIHelper.getResString(R.string.v2_ha_taiseia_hvac_auto_setpoint)
                        }

                        "4" -> {
                            taiseiaSetpointTextView.visibility = View.VISIBLE
                            taiseiaModeTextView.setBackgroundColor(Color.parseColor("#f58523"))
                            // Same limit as mode "0": a value above 32 is shown as 25.
                            val settingTemp = if (device.taiseiaTemp.toInt() <= 32)
                                device.taiseiaTemp.toInt()
                            else
                                25
                            if (device.taiseiaFan == "0") {
                                fanSpeed.text = UIHelper.getResString(R.string.v2_ha_thermostat_auto)
                            } else {
                                if (device.taiseiaFan == "255") {
                                    fanSpeed.text = "1"
                                } else {
                                    fanSpeed.text = device.taiseiaFan
                                }
                            }
                            taiseiaSetpointTextView.text = UIHelper.getDegreeWithCurrentMeasurementUnit(
                                    device,
                                    settingTemp.toString(),
                                    resources
                            )
                        }

                        else -> {

                        }
                    }
                }
            }

            "device_type.smoke_fog" -> {
                if (getItemViewType(device) == DISPLAY_TYPE_EXTRA_CONTROL) {
                    holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_SMOKE_FOG)

                    val liquidPercentageText = holder.mDynamicControlSmokeFog.findViewById<TextView>(R.id.liquid_percentage_text_view)
                    val heatingText = holder.mDynamicControlSmokeFog.findViewById<TextView>(R.id.heating_state_text_view)
                    // A null percentage is shown as "-%". "80" is shown as "80%".
                    val percentage = device.sfbLiquidPercentage ?: "-"

                    liquidPercentageText.text = String.format("%s%%", percentage)
                    heatingText.text = UIHelper.getDegreeWithCurrentMeasurementUnit(
                            device,
                            device.sfbHeatingState,
                            resources
                    )
                }
            }



            "device_type.pwb" -> {
                holder.showDynamicControlType(DeviceListRowViewHolder.DYNAMIC_CONTROL_TYPE_POWER_BANK)

                val batteryLevelTextView = holder.mDynamicControlPowerBank.findViewById<TextView>(R.id.pwb_battery_text_view)
                val voltageTextView = holder.mDynamicControlPowerBank.findViewById<TextView>(R.id.pwb_voltage_text_view)
                val ampereTextView = holder.mDynamicControlPowerBank.findViewById<TextView>(R.id.pwb_ampere_text_view)
                val batteryLevelImageView = holder.mDynamicControlPowerBank.findViewById<ImageView>(R.id.pwb_battery_image_view)

                // Battery, voltage and ampere are shown as raw strings. Only the battery also
                // picks an icon.
                batteryLevelTextView.text = device.battery
                voltageTextView.text = device.voltage
                ampereTextView.text = device.ampere

                batteryLevelImageView.setImageResource(
                    UIHelper.mapBatteryStatus(
                        device.battery
                    )
                )
            }
        }
    }
}
