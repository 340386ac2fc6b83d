/*
 * Builds the lists of selectable setpoint temperatures for thermostats and radiator valves. Each
 * range method picks fixed endpoints from the thermostat or radiator type, or from the given
 * format alone, and takes a step from getStep or getDefaultStep. It then walks the range with that
 * step into an ArrayList. Thermostat lists come back in TMSTModeDetail or as a bare list, and
 * radiator lists in TRVModeDetail. A model with no range for a mode yields an empty list. The
 * object holds no state, so calls can come in any order.
 */
package com.garlenex.fourSecure.helpers.device

import com.garlenex.fourSecure.haTab.device.ThermostatController
import com.garlenex.fourSecure.haTab.device.deviceDetail.TRVDetailFragment2
import com.garlenex.fourSecure.models.Device
import kotlin.ranges.IntRange

// Temperatures, steps and offsets are scaled by 100.
object SetPoint {

    /**
     * Step used when only a format is known. Radiators in Celsius get 50 (half a degree) and every
     * other case gets 100 (one degree), so the thermostat default step is 100 in both formats.
     */
    private fun getDefaultStep(deviceType: String?, tempFormat: String?): Int {
        val step = 1f
        return when (deviceType) {
            "device_type.radiator" -> {
                if (tempFormat == "F") {
                    (step * 100).toInt()
                } else {
                    (.5f * 100).toInt()
                }
            }
            else -> {
                (step * 100).toInt()
            }
        }
    }

    /**
     * Step for a concrete device, starting from one degree (100). Only Celsius changes it:
     * thermostat types MCO_MH_4959_ZW and Heatit_Z_TRM6 drop to 50, radiator MCO_4901_ZW stays at
     * 100, and every other radiator drops to 50. Fahrenheit and other device types keep 100. It
     * never returns zero or a negative value, which the `step` calls in the range loops require.
     */
    private fun getStep(device: Device): Int {
        val tempFormat = device.tempFormat
        var step = 1f
        when (device.type) {
            "device_type.thermostat" -> {
                when (device.thermostatType) {
                    // The `false` arms are expression values with no effect; they leave step
                    // unchanged.
                    Device.ThermostatType.MCO_MH_4959_ZW, Device.ThermostatType.Heatit_Z_TRM6 -> if (tempFormat == "F") {
                        false
                    } else {
                        step = .5f
                    }
                    else -> false
                }
            }
            "device_type.radiator" -> {
                when (device.radiatorType) {
                    Device.RadiatorType.MCO_4901_ZW -> if (tempFormat == "F") {
                        false
                    } else {
                        step = 1f
                    }
                    else -> if (tempFormat == "F") {
                    } else {
                        step = .5f
                    }
                }
            }
            else -> false
        }
        // Scales the float step, so 0.5 becomes 50 and 1 becomes 100.
        return (step * 100).toInt()
    }

    /**
     * Offset when only the format is known: 400 for Fahrenheit and 200 otherwise. This matches
     * what getTempOffset gives a thermostat outside its listed models.
     */
    fun getDefaultTempOffset(tempFormat: String): Int {
        val offset = if (tempFormat == "F") 4 else 2
        return offset * 100
    }

    /**
     * The offset is chosen before scaling. The four listed thermostat models get 2 in Fahrenheit
     * and 1 otherwise, giving 200 or 100. Other thermostats get 4 in Fahrenheit and otherwise keep
     * 2. Any non-thermostat device keeps 2, so it returns 200 whatever its format.
     */
    fun getTempOffset(device: Device): Int {
        val tempFormat = device.tempFormat
        var offset = 2
        when (device.type) {
            "device_type.thermostat" -> {
                when (device.thermostatType) {
                    Device.ThermostatType.MCO_4919_ZW,
                    Device.ThermostatType.MCO_MH_3928_ZW,
                    Device.ThermostatType.MCO_IR_2900_ZW_700,
                    Device.ThermostatType.MCO_IR_2900_ZW_800 -> {
                        if (tempFormat == "F") {
                            offset = 2
                        } else {
                            offset = 1
                        }
                    }
                    else -> if (tempFormat == "F") {
                        offset = 4
                    }
                }
            }
            else -> false
        }

        return offset * 100
    }

    /**
     * Converts only the endpoints: each is passed as a string to ThermostatController.converCtoF
     * and the result is multiplied by 100. Callers then walk the new range with their own step, so
     * the values in between are never converted one by one.
     */
    private fun convertCtoF(from: IntRange): IntRange {

        val first = ThermostatController.converCtoF(from.first.toString()) * 100
        val last = ThermostatController.converCtoF(from.last.toString()) * 100

        return first..last
    }


    /**
     * Setpoint choices for a thermostat, with cooling and heating kept apart; either list may be
     * empty.
     */
    data class TMSTModeDetail(
        val coolTempList: ArrayList<Int>,
        val heatTempList: ArrayList<Int>
    )

    /**
     * Fallback ranges for when no device is at hand, stepped by getDefaultStep's thermostat value
     * of 100. Celsius gives cooling from 11 to 32 degrees (22 entries) and heating from 9 to 30
     * (also 22). Fahrenheit gives 37 entries for each.
     */
    fun getDefaultTMSTTempRange(tempFormat: String): TMSTModeDetail {
        val coolList = ArrayList<Int>()
        val heatingList = ArrayList<Int>()

        val tempStep = getDefaultStep("device_type.thermostat", tempFormat)

        val coolRange = if (tempFormat == "F") {
            5300..8900
        } else {
            1100..3200
        }

        val heatRange = if (tempFormat == "F") {
            4900..8500
        } else {
            900..3000
        }

        for (i in coolRange step tempStep) {
            coolList.add(i)
        }

        for (i in heatRange step tempStep) {
            heatingList.add(i)
        }

        return TMSTModeDetail(
            coolList,
            heatingList
        )
    }


    /**
     * The when picks the heating range as its value and sets coolRange as a side effect in the
     * same branch, so both come from a single match on thermostatType.
     */
    fun getTMSTTempRange(device: Device): TMSTModeDetail {
        val coolList = ArrayList<Int>()
        val heatingList = ArrayList<Int>()
        val tempFormat = device.tempFormat
        val tempStep = getStep(device)
        var coolRange: IntProgression? = null

        val heatRange = when (device.thermostatType) {
            Device.ThermostatType.MCO_IR_2900_ZW_700 -> {
                if (tempFormat == "F") {
                    coolRange = 6100..8600
                    6100..8600
                } else {
                    coolRange = 1600..3000
                    1600..3000
                }
            }
            // With step 100 in Fahrenheit, 4100..9860 ends at 9800, because the progression stops
            // at the last value not past the end.
            Device.ThermostatType.MCO_IR_2900_ZW_800 -> {
                if (tempFormat == "F") {
                    coolRange = 4100..9860
                    4100..9860
                } else {
                    coolRange = 500..3700
                    500..3700
                }
            }
            // This model sets no cooling range, so its coolList comes back empty while heating is
            // still filled.
            Device.ThermostatType.MCO_MH_4959_ZW -> {
                coolRange = null
                if (tempFormat == "F") {
                    4100..9500
                } else {
                    500..3700
                }
            }
            // In Celsius this model's step is 50, so 500..4000 yields 71 entries.
            Device.ThermostatType.Heatit_Z_TRM6 -> {
                if (tempFormat == "F") {
                    coolRange = 4100..10400
                    4100..10400
                } else {
                    coolRange = 500..4000
                    500..4000
                }
            }
            // For these models, and for the fallback below, cooling starts one degree above
            // heating.
            Device.ThermostatType.MCO_4919_ZW,
            Device.ThermostatType.MCO_MH_3928_ZW -> {
                if (tempFormat == "F") {
                    coolRange = 5300..8900
                    4900..8500
                } else {
                    coolRange = 600..3700
                    500..3600
                }
            }
            else -> {
                if (tempFormat == "F") {
                    coolRange = 5300..8900
                    4900..8500
                } else {
                    coolRange = 1100..3200
                    900..3000
                }
            }
        }

        // A null coolRange skips the loop instead of failing.
        coolRange?.let {
            for (i in it step tempStep) {
                coolList.add(i)
            }
        }

        for (i in heatRange step tempStep) {
            heatingList.add(i)
        }

        return TMSTModeDetail(
            coolList,
            heatingList
        )
    }


    /**
     * Only MCO_MH_4959_ZW has an away range, and any other model returns an empty list. In Celsius
     * its step is 50, so 500..3000 gives 51 entries.
     */
    fun getTMSTAwayTempRange(device: Device): java.util.ArrayList<Int> {
        val awayTempRangeList = ArrayList<Int>()
        val tempFormat = device.tempFormat
        val tempStep = getStep(device)
        var awayTempRange: IntProgression? = null

        when (device.thermostatType) {
            Device.ThermostatType.MCO_MH_4959_ZW -> {
                if (tempFormat == "F") {
                    awayTempRange = 4100..8600
                } else {
                    awayTempRange = 500..3000
                }
            }
            else -> {}
        }

        awayTempRange?.let {
            for (i in it step tempStep) {
                awayTempRangeList.add(i)
            }
        }

        return awayTempRangeList
    }

    /**
     * Fan, dry and auto changeover lists all use the same endpoints as the cooling range in
     * getTMSTTempRange, and only for the two MCO_IR_2900 models. All other models get an empty
     * list.
     */
    fun getTMSTFanTempRange(device: Device): java.util.ArrayList<Int> {
        val fanTempRangeList = ArrayList<Int>()
        val tempFormat = device.tempFormat
        val tempStep = getStep(device)
        var fanTempRange: IntProgression? = null

        when (device.thermostatType) {
            Device.ThermostatType.MCO_IR_2900_ZW_700 -> {
                if (tempFormat == "F") {
                    fanTempRange = 6100..8600
                } else {
                    fanTempRange = 1600..3000
                }
            }
            Device.ThermostatType.MCO_IR_2900_ZW_800 -> {
                if (tempFormat == "F") {
                    fanTempRange = 4100..9860
                } else {
                    fanTempRange = 500..3700
                }
            }

            else -> {}
        }

        fanTempRange?.let {
            for (i in it step tempStep) {
                fanTempRangeList.add(i)
            }
        }

        return fanTempRangeList
    }

    /**
     * Same ranges and models as the fan list; any other model returns empty.
     */
    fun getTMSTDryTempRange(device: Device): java.util.ArrayList<Int> {
        val dryTempRangeList = ArrayList<Int>()
        val tempFormat = device.tempFormat
        val tempStep = getStep(device)
        var dryTempRange: IntProgression? = null

        when (device.thermostatType) {
            Device.ThermostatType.MCO_IR_2900_ZW_700 -> {
                if (tempFormat == "F") {
                    dryTempRange = 6100..8600
                } else {
                    dryTempRange = 1600..3000
                }
            }
            Device.ThermostatType.MCO_IR_2900_ZW_800 -> {
                if (tempFormat == "F") {
                    dryTempRange = 4100..9860
                } else {
                    dryTempRange = 500..3700
                }
            }

            else -> {}
        }

        dryTempRange?.let {
            for (i in it step tempStep) {
                dryTempRangeList.add(i)
            }
        }

        return dryTempRangeList
    }

    /**
     * Same ranges and models as the fan and dry lists.
     */
    fun getTMSTAutoChangeoverTempRange(device: Device): java.util.ArrayList<Int> {
        val autoChangeoverTempRangeList = ArrayList<Int>()
        val tempFormat = device.tempFormat
        val tempStep = getStep(device)
        var autoChangeoverTempRange: IntProgression? = null

        when (device.thermostatType) {
            Device.ThermostatType.MCO_IR_2900_ZW_700 -> {
                if (tempFormat == "F") {
                    autoChangeoverTempRange = 6100..8600
                } else {
                    autoChangeoverTempRange = 1600..3000
                }
            }
            Device.ThermostatType.MCO_IR_2900_ZW_800 -> {
                if (tempFormat == "F") {
                    autoChangeoverTempRange = 4100..9860
                } else {
                    autoChangeoverTempRange = 500..3700
                }
            }

            else -> {}
        }

        autoChangeoverTempRange?.let {
            for (i in it step tempStep) {
                autoChangeoverTempRangeList.add(i)
            }
        }

        return autoChangeoverTempRangeList
    }

    /**
     * Only Heatit_Z_TRM6 has an eco heat range, with the same endpoints as its heating and cooling
     * ranges. It is stepped by 50 in Celsius.
     */
    fun getTMSTEcoHeatTempRange(device: Device): java.util.ArrayList<Int> {
        val ecoHeatTempRangeList = ArrayList<Int>()
        val tempFormat = device.tempFormat
        val tempStep = getStep(device)
        var ecoHeatTempRange: IntProgression? = null

        when (device.thermostatType) {
            Device.ThermostatType.Heatit_Z_TRM6 -> {
                if (tempFormat == "F") {
                    ecoHeatTempRange = 4100..10400
                } else {
                    ecoHeatTempRange = 500..4000
                }
            }

            else -> {}
        }

        ecoHeatTempRange?.let {
            for (i in it step tempStep) {
                ecoHeatTempRangeList.add(i)
            }
        }

        return ecoHeatTempRangeList
    }


    /**
     * Setpoint choices for a radiator valve, which only has heating.
     */
    data class TRVModeDetail(
        val heatTempList: ArrayList<Int>
    )

    /**
     * The default radiator range is 5 to 30 degrees. In Celsius getDefaultStep gives 50, so
     * 500..3000 yields 51 entries. In Fahrenheit the endpoints are converted first and the step is
     * 100.
     */
    fun getDefaultTRVTempRange(tempFormat: String): TRVModeDetail {
        val list = ArrayList<Int>()
        val tempStep = getDefaultStep("device_type.radiator", tempFormat)

        var heatingRange = 500..3000

        if(tempFormat == "F"){
            heatingRange = convertCtoF(heatingRange)
        }

        for (i in heatingRange step tempStep) {
            list.add(i)
        }

        return TRVModeDetail(
            list
        )
    }
    /**
     * The range depends on radiatorType and, for MCO_4901_ZW only, on the control mode. The
     * Celsius range is chosen first and converted only when tempFormat is "F".
     */
    fun getTRVTempRange(
        device: Device,
        radiatorControl: TRVDetailFragment2.RadiatorControl
    ): TRVModeDetail {
        val list = ArrayList<Int>()
        val tempFormat = device.tempFormat
        val tempStep = getStep(device)

        var heatingRange = 500..3000

        when (device.radiatorType) {
            Device.RadiatorType.MCO_4901_ZW -> {
                // getStep gives this model 100, so Away and EcoHeating (0..3700) give 38 entries
                // and Heating (500..3600) gives 32. Any other control keeps the initial 500..3000.
                when (radiatorControl) {
                    TRVDetailFragment2.RadiatorControl.Away,
                    TRVDetailFragment2.RadiatorControl.EcoHeating -> {
                        heatingRange =  0..3700

                        if(tempFormat == "F"){
                            heatingRange = convertCtoF(heatingRange)
                        }
                    }
                    TRVDetailFragment2.RadiatorControl.Heating -> {
                        heatingRange = 500..3600

                        if(tempFormat == "F"){
                            heatingRange = convertCtoF(heatingRange)
                        }
                    }
                    else -> {}
                }
            }
            // Covers 8 to 28 degrees; stepped by 50 in Celsius, this gives 41 entries.
            Device.RadiatorType.AeoTec_ZW -> {
                heatingRange = 800..2800
                if(tempFormat == "F"){
                    heatingRange = convertCtoF(heatingRange)
                }
            }
            else -> {
                heatingRange = 500..3000
                if(tempFormat == "F"){
                    heatingRange = convertCtoF(heatingRange)
                }
            }
        }

        // A range whose first value exceeds its last produces no entries, leaving the list empty.
        for (i in heatingRange step tempStep) {
            list.add(i)
        }

        return TRVModeDetail(
            list
        )
    }
}
