package com.garlenex.fourSecure.haTab.scene

import android.view.View
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.ToggleButton
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.Device

// This file shows one part of the class EditActionFragment. This part wires up the
// thermostat controls: the mode toggles, the temperature seek bars and their labels.
// Used here, declared in other parts of the class:
//   companion object (with THERMOSTAT_INTERVAL_F, THERMOSTAT_LOWER_BOUND_F_COOL,
//       THERMOSTAT_LOWER_BOUND_F_HEAT, RADIATOR_LOWER_BOUND_F, DEVICE_ACTION)
class EditActionFragment : CommandFragment() {
    private var mCurrentShownDeviceList: ArrayList<Device> = ArrayList()

    private lateinit var mActionTypeSpinner: Spinner
    private lateinit var mDeviceSpinner: Spinner
    private lateinit var mGroupTypeSpinner: Spinner

    private lateinit var mThermoModeAuto: ToggleButton
    private lateinit var mThermoModeCool: ToggleButton
    private lateinit var mThermoModeHeat: ToggleButton
    private lateinit var mThermoModeAway: ToggleButton
    private lateinit var mThermoCoolTempBlock: View
    private lateinit var mThermoHeatTempBlock: View
    private lateinit var mThermoCoolTempText: TextView
    private lateinit var mThermoHeatTempText: TextView
    private lateinit var mThermoCoolTempSeekbar: SeekBar
    private lateinit var mThermoHeatTempSeekbar: SeekBar
    // 0-Auto 1-Cool 2-Heat 3-Away
    private var mThermoCurMode = 0

    /**
     * Wires the four mode toggles so exactly one stays checked, with mThermoCurMode naming it, and
     * keeps the two temperature labels in step with their seek bars in either unit.
     */
    private fun setupThermoData() {
        mThermoModeAuto.setOnClickListener {
            // Only the toggle recorded in mThermoCurMode is cleared, so mThermoCurMode must always
            // match the checked button or two toggles can stay on.
            when(mThermoCurMode) {
                1 -> mThermoModeCool.isChecked = false
                2 -> mThermoModeHeat.isChecked = false
                3 -> mThermoModeAway.isChecked = false
            }
            mThermoCurMode = 0
            // A ToggleButton flips its own state before this listener runs, so tapping the active
            // mode would uncheck it; forcing it back on keeps one mode always selected.
            mThermoModeAuto.isChecked = true
            mThermoCoolTempBlock.visibility = View.VISIBLE
            mThermoHeatTempBlock.visibility = View.VISIBLE
            if (GlobalInfo.sTempertureFormat == "F") {
                // Lowering max clamps any progress above it, so the label is built after max is
                // set.
                mThermoCoolTempSeekbar.max = THERMOSTAT_INTERVAL_F
                mThermoHeatTempSeekbar.max = THERMOSTAT_INTERVAL_F
                // Labels are rebuilt here because the change listener only fires when progress
                // changes, and a mode switch alone would leave stale text.
                mThermoCoolTempText.text = (THERMOSTAT_LOWER_BOUND_F_COOL + mThermoCoolTempSeekbar.progress).toString() + resources.getString(R.string.v2_degree_f)
                mThermoHeatTempText.text = (THERMOSTAT_LOWER_BOUND_F_HEAT + mThermoHeatTempSeekbar.progress).toString() + resources.getString(R.string.v2_degree_f)
            } else {
                // In Celsius both bars span 0..21, so cool shows 11..32 and heat shows 9..30;
                // progress 5 reads 16 for cool and 14 for heat. These offsets must match the seek
                // bar listeners below.
                mThermoCoolTempSeekbar.max = 21
                mThermoHeatTempSeekbar.max = 21
                mThermoCoolTempText.text = (11 + mThermoCoolTempSeekbar.progress).toString() + resources.getString(R.string.v2_degree_c)
                mThermoHeatTempText.text = (9 + mThermoHeatTempSeekbar.progress).toString() + resources.getString(R.string.v2_degree_c)
            }
        }

        mThermoModeCool.setOnClickListener {
            when(mThermoCurMode) {
                0 -> mThermoModeAuto.isChecked = false
                2 -> mThermoModeHeat.isChecked = false
                3 -> mThermoModeAway.isChecked = false
            }
            mThermoCurMode = 1
            mThermoModeCool.isChecked = true
            mThermoCoolTempBlock.visibility = View.VISIBLE
            mThermoHeatTempBlock.visibility = View.GONE
            if (GlobalInfo.sTempertureFormat == "F") {
                mThermoCoolTempSeekbar.max = THERMOSTAT_INTERVAL_F
                mThermoCoolTempText.text = (THERMOSTAT_LOWER_BOUND_F_COOL + mThermoCoolTempSeekbar.progress).toString() + resources.getString(R.string.v2_degree_f)
            } else {
                mThermoCoolTempSeekbar.max = 21
                mThermoCoolTempText.text = (11 + mThermoCoolTempSeekbar.progress).toString() + resources.getString(R.string.v2_degree_c)
            }
        }

        mThermoModeHeat.setOnClickListener {
            when(mThermoCurMode) {
                0 -> mThermoModeAuto.isChecked = false
                1 -> mThermoModeCool.isChecked = false
                3 -> mThermoModeAway.isChecked = false
            }
            mThermoCurMode = 2
            mThermoModeHeat.isChecked = true
            mThermoCoolTempBlock.visibility = View.GONE
            mThermoHeatTempBlock.visibility = View.VISIBLE
            if (GlobalInfo.sTempertureFormat == "F") {
                mThermoHeatTempSeekbar.max = THERMOSTAT_INTERVAL_F
                mThermoHeatTempText.text = (THERMOSTAT_LOWER_BOUND_F_HEAT + mThermoHeatTempSeekbar.progress).toString() + resources.getString(R.string.v2_degree_f)
            } else {
                mThermoHeatTempSeekbar.max = 21
                mThermoHeatTempText.text = (9 + mThermoHeatTempSeekbar.progress).toString() + resources.getString(R.string.v2_degree_c)
            }
        }

        mThermoModeAway.setOnClickListener {
            when(mThermoCurMode) {
                0 -> mThermoModeAuto.isChecked = false
                1 -> mThermoModeCool.isChecked = false
                2 -> mThermoModeHeat.isChecked = false
            }
            mThermoCurMode = 3
            mThermoModeAway.isChecked = true
            // Away shows both setpoints, like Auto.
            mThermoCoolTempBlock.visibility = View.VISIBLE
            mThermoHeatTempBlock.visibility = View.VISIBLE
            if (GlobalInfo.sTempertureFormat == "F") {
                mThermoCoolTempSeekbar.max = THERMOSTAT_INTERVAL_F
                mThermoCoolTempText.text = (THERMOSTAT_LOWER_BOUND_F_COOL + mThermoCoolTempSeekbar.progress).toString() + resources.getString(R.string.v2_degree_f)
                mThermoHeatTempSeekbar.max = THERMOSTAT_INTERVAL_F
                mThermoHeatTempText.text = (THERMOSTAT_LOWER_BOUND_F_HEAT + mThermoHeatTempSeekbar.progress).toString() + resources.getString(R.string.v2_degree_f)
            } else {
                mThermoCoolTempSeekbar.max = 21
                mThermoCoolTempText.text = (11 + mThermoCoolTempSeekbar.progress).toString() + resources.getString(R.string.v2_degree_c)
                mThermoHeatTempSeekbar.max = 21
                mThermoHeatTempText.text = (9 + mThermoHeatTempSeekbar.progress).toString() + resources.getString(R.string.v2_degree_c)
            }
        }

        mThermoCoolTempSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (GlobalInfo.sTempertureFormat == "F") {
                    // In Fahrenheit the offset comes from THERMOSTAT_LOWER_BOUND_F_COOL, the same
                    // bound the mode handlers add to progress.
                    mThermoCoolTempText.text = UIHelper.getDegreeWithFahrenheit(seekBar.progress.toString(), resources, THERMOSTAT_LOWER_BOUND_F_COOL)
                } else {
                    mThermoCoolTempText.text = (11 + seekBar.progress).toString() + resources.getString(R.string.v2_degree_c)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) { }

            override fun onStopTrackingTouch(seekBar: SeekBar) { }

        })

        mThermoHeatTempSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (mActionTypeSpinner.selectedItem == DEVICE_ACTION) {
                    // The selected device position is used as an index into
                    // mCurrentShownDeviceList, so that list must line up with the device spinner's
                    // items.
                    val curDevice: Device = mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]
                    // Radiators use their own range, so the label depends on the device type
                    // rather than on the mode.
                    if (curDevice.type == "device_type.radiator") {
                        if (GlobalInfo.sTempertureFormat == "F") {
                            mThermoHeatTempText.text = UIHelper.getDegreeWithFahrenheit(seekBar.progress.toString(), resources, RADIATOR_LOWER_BOUND_F)
                        } else {
                            // Radiator steps in half degrees, starting at 5
                            mThermoHeatTempText.text = UIHelper.getDegreeWithCurrentMeasurementUnit(curDevice, (5 + seekBar.progress.toFloat() / 2).toString(), resources)
                        }
                    } else {
                        if (GlobalInfo.sTempertureFormat == "F") {
                            mThermoHeatTempText.text = UIHelper.getDegreeWithFahrenheit(seekBar.progress.toString(), resources, THERMOSTAT_LOWER_BOUND_F_HEAT)
                        } else {
                            // Non-radiator devices use the same 9-degree Celsius offset as the
                            // heat mode handlers, formatted in the device's measurement unit.
                            mThermoHeatTempText.text = UIHelper.getDegreeWithCurrentMeasurementUnit(curDevice, (9 + seekBar.progress).toString(), resources)
                        }
                    }
                } else {
                    // Group actions have no single device, so the radiator case is chosen by
                    // comparing the selected group type with the localized radiator label.
                    if (mGroupTypeSpinner.selectedItem == getString(R.string.v2_de_type_radiator)) {
                        if (GlobalInfo.sTempertureFormat == "F") {
                            mThermoHeatTempText.text = UIHelper.getDegreeWithFahrenheit(seekBar.progress.toString(), resources, RADIATOR_LOWER_BOUND_F)
                        } else {
                            // Same half-degree radiator scale as the device case, but with the
                            // plain Celsius suffix, since no device is available to pick the unit.
                            mThermoHeatTempText.text = (5 + seekBar.progress.toFloat() / 2).toString() + resources.getString(R.string.v2_degree_c)
                        }
                    } else {
                        if (GlobalInfo.sTempertureFormat == "F") {
                            mThermoHeatTempText.text = UIHelper.getDegreeWithFahrenheit(seekBar.progress.toString(), resources, THERMOSTAT_LOWER_BOUND_F_HEAT)
                        } else {
                            mThermoHeatTempText.text = (9 + seekBar.progress).toString() + resources.getString(R.string.v2_degree_c)
                        }
                    }

                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) { }

            override fun onStopTrackingTouch(seekBar: SeekBar) { }

        })
    }
}
