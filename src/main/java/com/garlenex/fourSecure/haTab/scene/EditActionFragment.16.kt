package com.garlenex.fourSecure.haTab.scene

import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.Device

class EditActionFragment : CommandFragment() {
    
    companion object {
        fun newInstance() = EditActionFragment()

        val DEVICE_ACTION = ""
        val GROUP_ACTION  = ""
        val MODE_CHANGE   = ""
        val ALARM         = ""
        val APPLY_SCENE   = ""
        val REQUEST_VIDEO                     = ""
        val REQUEST_VIDEO_ALL                 = ""
        val REQUEST_IMAGE                     = ""
        val REQUEST_IMAGE_ALL                 = ""
        val REQUEST_IMAGE_NO_FLASH            = ""
        val REQUEST_IMAGE_ALL_NO_FLASH        = ""
        val DOOR_LOCK_RULE                    = ""
        val EXTERNAL_OUTPUT                   = ""

        /**
         * Indices only have meaning within their own action group. 17 is both
         * ACTION_SWITCH_OFF_INDEX and ACTION_WHITES_CONTROL_INDEX, and the UPIC appliance indices
         * reuse 14 to 18.
         */
        val ACTION_SHUTTER_OFF_INDEX = 1
        val ACTION_SHUTTER_ON_INDEX = 2
        val ACTION_TOGGLE_INDEX = 4
        val ACTION_SWITCH_ON_INDEX = 9
        val ACTION_SWITCH_ON_FOR_INDEX = 10
        val ACTION_SWITCH_ON_UNTIL_INDEX = 16
        val ACTION_SWITCH_OFF_INDEX = 17
        val ACTION_DISARM           = 5
        val ACTION_HUE_TOGGLE_INDEX = 6
        val ACTION_HUE_SWITCH_ON_INDEX = 11
        val ACTION_HUE_SWITCH_ON_FOR_INDEX = 12
        val ACTION_HUE_SWITCH_ON_UNTIL_INDEX = 13
        val ACTION_HUE_SWITCH_OFF_INDEX = 7
        val ACTION_HUE_BLINK_FOR_INDEX = 8
        val ACTION_HUE_CONTROL_INDEX = 14
        val ACTION_WHITES_CONTROL_INDEX = 17
        val ACTION_PRESET_CONTROL_INDEX = 18

        //upic applianceIndex
        val UPIC_APPLIANCE1_INDEX = 14
        val UPIC_APPLIANCE2_INDEX = 15
        val UPIC_APPLIANCE3_INDEX = 16
        val UPIC_APPLIANCE4_INDEX = 17
        val UPIC_APPLIANCE5_INDEX = 18

        val UPIC_APPLIANCE_BUTTON1_INDEX = 0


        val ACTION_DOOR_LOCK_INDEX = 0
        val ACTION_DOOR_UNLOCK_INDEX = 1

            // TAISEIA
            val ACTION_TAISEIA_ON_INDEX = 0
            val ACTION_TAISEIA_OFF_INDEX = 1

            // THERMO
            val ACTION_THERMO_ON_INDEX = 0
            val ACTION_THERMO_OFF_INDEX = 1

            // External Output
            val ACTION_EXTERNAL_OUTPUT_ON_INDEX = 0
            val ACTION_EXTERNAL_OUTPUT_OFF_INDEX = 1

            // IRAlert
            val ACTION_IR_ALERT_ON_INDEX = 0
            val ACTION_IR_ALERT_OFF_INDEX = 1

            val RADIATOR_INTERVAL_F = 3
            val RADIATOR_LOWER_BOUND_F = 40
            val THERMOSTAT_INTERVAL_F = 2
            val THERMOSTAT_LOWER_BOUND_F_HEAT = 50
            // Cool mode has its own lower bound.
            val THERMOSTAT_LOWER_BOUND_F_COOL = 62
    }

    private lateinit var mDeviceSpinner: Spinner
    private lateinit var mThermo15CoolTempSeekbar: SeekBar
    private lateinit var mThermo15CoolTempText: TextView
    private lateinit var mThermo15HeatTempSeekbar: SeekBar
    private lateinit var mThermo15HeatTempText: TextView
    private var mCurrentShownDeviceList = ArrayList<Device>()
    /**
     * The Fahrenheit lower bounds are handed to the helper with the raw progress instead of being
     * added here.
     */
    private fun setupThermo15Data () {
        mThermo15CoolTempSeekbar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // The Celsius reading is progress + 11, so progress 0 shows 11 and progress 10 shows
            // 21.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The shown device list must match the spinner's items index for index. With
                // nothing selected the position is -1, and this lookup throws.
                val device = mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]

                // Only an exact "F" selects Fahrenheit. Any other format falls to the Celsius
                // branch.
                if (device.tempFormat.equals("F")) {
                    // Cool F temperature, offset by the cool lower bound
                    mThermo15CoolTempText.text = UIHelper.getDegreeWithFahrenheit((seekBar.progress).toString(),
                        this@EditActionFragment.resources,
                        THERMOSTAT_LOWER_BOUND_F_COOL)
                } else {
                    // Cool C temperature
                    mThermo15CoolTempText.text = (seekBar.progress + 11).toString() + resources.getString(R.string.v2_degree_c)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }

        })
        mThermo15HeatTempSeekbar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // Thermostat heat in Celsius is progress + 9, so 0 shows 9. Radiator heat is progress
            // / 2 + 5 in half-degree steps, so 3 shows 6.5.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Same rule as the cool listener: the list and the spinner must stay aligned, and
                // an item must be selected.
                val device = mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]

                if (device.tempFormat.equals("F")) {
                    // The type check is exact string equality. Any other type uses the thermostat
                    // bounds.
                    if (device.type == "device_type.radiator") {
                        // Radiator heat F temperature
                        mThermo15HeatTempText.text = UIHelper.getDegreeWithFahrenheit((seekBar.progress).toString(),
                            this@EditActionFragment.resources,
                            RADIATOR_LOWER_BOUND_F)
                    } else {
                        // Thermostat heat F temperature
                        mThermo15HeatTempText.text = UIHelper.getDegreeWithFahrenheit((seekBar.progress).toString(),
                            this@EditActionFragment.resources,
                            THERMOSTAT_LOWER_BOUND_F_HEAT)
                    }

                } else {
                    // Only radiators get half-degree Celsius steps. Every other type moves in
                    // whole degrees.
                    if (device.type == "device_type.radiator") {
                        // Radiator heat C temperature in half-degree steps
                        mThermo15HeatTempText.text = UIHelper.getDegreeWithCurrentMeasurementUnit(device, ((seekBar.progress.toFloat() / 2) + 5).toString(), resources)

                    } else {
                        // Thermostat heat C temperature
                        mThermo15HeatTempText.text = UIHelper.getDegreeWithCurrentMeasurementUnit(device, (seekBar.progress + 9).toString(), resources)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
    }

    /*
        progressLevel: [0 to 10]
        return: [0 to 254]
    */
    private fun mapProgressLevelToSaturationValue(progressLevel : Int) : Int {
        // Scales 0..10 onto 0..254 and truncates toward zero, so 5 gives 127 and 3 gives 76
        // (76.2). Inputs above 10 give more than 254, and negative inputs give negative results.
        return  (progressLevel.toFloat() / 10 * 254).toInt()
    }
}
