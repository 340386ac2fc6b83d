package com.garlenex.fourSecure.haTab.rule

import android.widget.EditText
import android.widget.NumberPicker
import android.widget.Spinner
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.helpers.toAreaValue
import com.garlenex.fourSecure.helpers.toTriggerAlarmValue
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import java.text.SimpleDateFormat
import java.util.ArrayList

/**
 * Builds the trigger formula for the rule from the current widget states. Every device-based
 * branch reads the zone from mCurrentShownDeviceList at the device spinner's position, so that
 * list must stay in the same order as the spinner's adapter.
 */
class EditTriggerFragment : CommandFragment() {
    // air quality levels
    private val AIR_QUALITY_GOOD = 0
    private val AIR_QUALITY_FAIR = 1
    private val AIR_QUALITY_POOR = 2
    // for schedule
    private val SCHEDULE_ONCE_INDEX = 0
    private val SCHEDULE_EVERY_WEEK_INDEX = 1
    private val SCHEDULE_EVERY_MONTH_INDEX = 2
    private val SCHEDULE_EVERY_HOUR_INDEX = 3
    private val SCHEDULE_EVERY_30MINS_INDEX = 4
    private val SCHEDULE_EVERY_20MINS_INDEX = 5
    private val SCHEDULE_EVERY_15MINS_INDEX = 6
    private val SCHEDULE_EVERY_10MINS_INDEX = 7
    // [MODE CHANGE exit/entry]
    private val MODE_EXIT_ARM_INDEX = 0

    // widgets
    // area
    private lateinit var mAreaSpinner: Spinner
    // trigger type
    private lateinit var mTriggerTypeSpinner: Spinner
    // device
    private lateinit var mDeviceSpinner: Spinner
    // air quality
    private lateinit var mAQSSpinner: Spinner
    // mode
    private lateinit var mModeSpinner: Spinner
    // Schedule
    private lateinit var mScheduleSpinner: Spinner
    // DC/DIDO open a while && close a while
    private lateinit var mDCforaWhileactionSpinner: Spinner
    // IP camera motion region
    private lateinit var mRegionSpinner: Spinner
    // Scene button / Remote Button
    private lateinit var mSceneButtonSpinner: Spinner
    // Alarm
    private lateinit var mAlarmSpinner: Spinner
    // Temperature
    private lateinit var mTemperatureSpinner: Spinner
    // Humidity
    private lateinit var mHumiditySpinner: Spinner
    // Lux
    private lateinit var mLuxnumberPicker: NumberPicker
    // Power
    private lateinit var mPowerEditText: EditText
    // devices shown in the device spinner
    private var mCurrentShownDeviceList = ArrayList<Device>()
    // valid days selected in week
    private val selWeekList = ArrayList<Int>()
    // Selected date
    private var mSelectedDate: String = ""
    // Selected day of month
    private var mSelDayOfMonth: String? = null
    // Selected time
    private var strTime: String? = null
    /**
     * Compose the trigger formula from widget states
     */
    private fun produceTriggerString(): String? {
        val triggerType = mTriggerTypeSpinner.selectedItem
        val res: String?
        res = if (triggerType == Triggers.MODE_CHANGE) {
            // The mode spinner's position is written as the mode number, so position 2 with area 1
            // gives "a1.mode==2".
            val area = toAreaValue(mAreaSpinner.selectedItem as String)
            "a$area.mode==" + mModeSpinner.selectedItemPosition.toString()
        } else if (triggerType == Triggers.MODE_CHANGE_EXIT) {
            val area = toAreaValue(mAreaSpinner.selectedItem as String)
            // Position 0 writes "1" and every other position writes "2". The same value goes into
            // both the mode and the exit condition, e.g. "a1.mode==1&&a1.exit==1".
            val value = if (mModeSpinner.selectedItemPosition == MODE_EXIT_ARM_INDEX) "1" else "2"
            "a" + area + ".mode==" + value + "&&a" + area + ".exit==" + value
        } else if (triggerType == Triggers.MODE_CHANGE_ENTRY) {
            val area = toAreaValue(mAreaSpinner.selectedItem as String)
            val value = if (mModeSpinner.selectedItemPosition == MODE_EXIT_ARM_INDEX) "1" else "2"
            "a" + area + ".mode==" + value + "&&a" + area + ".entry==" + value
        } else if (triggerType == Triggers.DC_OPEN || triggerType == Triggers.DIDO_OPEN
                || triggerType == Triggers.DIO52_DI_OPEN) {
            // Returns null when no usable device is selected. A position past the end of the shown
            // list fails the first check. The second check catches -1, because a size is never
            // below zero and so cannot fail the first.
            if (mCurrentShownDeviceList.size <= mDeviceSpinner.selectedItemPosition) {
                return null
            } else if (mDeviceSpinner.selectedItemPosition == -1) {
                return null
            }
            val area = toAreaValue(mAreaSpinner.selectedItem as String)
            val zone = ((mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]).zone)
            "a" + area + "z" + zone + ".open"
        } else if (triggerType == Triggers.DC_OPEN_For_Awhile) {
            if (mCurrentShownDeviceList.size <= mDeviceSpinner.selectedItemPosition) {
                return null
            } else if (mDeviceSpinner.selectedItemPosition == -1) {
                return null
            }
            val area = toAreaValue(mAreaSpinner.selectedItem as String)
            val zone = ((mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]).zone)
            // Positions 0 to 19 map to thresholds of 5 to 1800. Any other position yields an empty
            // string, not null, so a caller that only checks for null still gets a value.
            when (mDCforaWhileactionSpinner.selectedItemPosition) {
                0 -> "{a" + area + "z" + zone + ".open}>=5"
                1 -> "{a" + area + "z" + zone + ".open}>=10"
                2 -> "{a" + area + "z" + zone + ".open}>=20"
                3 -> "{a" + area + "z" + zone + ".open}>=30"
                4 -> "{a" + area + "z" + zone + ".open}>=40"
                5 -> "{a" + area + "z" + zone + ".open}>=50"
                6 -> "{a" + area + "z" + zone + ".open}>=60"
                7 -> "{a" + area + "z" + zone + ".open}>=70"
                8 -> "{a" + area + "z" + zone + ".open}>=80"
                9 -> "{a" + area + "z" + zone + ".open}>=90"
                10 -> "{a" + area + "z" + zone + ".open}>=100"
                11 -> "{a" + area + "z" + zone + ".open}>=120"
                12 -> "{a" + area + "z" + zone + ".open}>=180"
                13 -> "{a" + area + "z" + zone + ".open}>=240"
                14 -> "{a" + area + "z" + zone + ".open}>=300"
                15 -> "{a" + area + "z" + zone + ".open}>=600"
                16 -> "{a" + area + "z" + zone + ".open}>=900"
                17 -> "{a" + area + "z" + zone + ".open}>=1200"
                18 -> "{a" + area + "z" + zone + ".open}>=1500"
                19 -> "{a" + area + "z" + zone + ".open}>=1800"
                else -> ""
            }
        } else if (triggerType == Triggers.DC_CLOSE ||
                triggerType == Triggers.DIDO_CLOSE ||
                triggerType == Triggers.DIO52_DI_CLOSE) {
            if (mCurrentShownDeviceList.size <= mDeviceSpinner.selectedItemPosition) {
                return null
            } else if (mDeviceSpinner.selectedItemPosition == -1) {
                return null
            }
            val area = toAreaValue(mAreaSpinner.selectedItem as String)
            val zone = (mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]).zone
            "a" + area + "z" + zone + ".close"
        } else if (triggerType == Triggers.DC_CLOSE_For_Awhile) {
            if (mCurrentShownDeviceList.size <= mDeviceSpinner.selectedItemPosition) {
                return null
            } else if (mDeviceSpinner.selectedItemPosition == -1) {
                return null
            }
            val area = toAreaValue(mAreaSpinner.selectedItem as String)
            val zone = ((mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]).zone)
            // Uses the same position-to-threshold table as the open-for-a-while branch. For
            // example, position 11 with area 1 and zone 3 gives "{a1z3.close}>=120".
            when (mDCforaWhileactionSpinner.selectedItemPosition) {
                0 -> "{a" + area + "z" + zone + ".close}>=5"
                1 -> "{a" + area + "z" + zone + ".close}>=10"
                2 -> "{a" + area + "z" + zone + ".close}>=20"
                3 -> "{a" + area + "z" + zone + ".close}>=30"
                4 -> "{a" + area + "z" + zone + ".close}>=40"
                5 -> "{a" + area + "z" + zone + ".close}>=50"
                6 -> "{a" + area + "z" + zone + ".close}>=60"
                7 -> "{a" + area + "z" + zone + ".close}>=70"
                8 -> "{a" + area + "z" + zone + ".close}>=80"
                9 -> "{a" + area + "z" + zone + ".close}>=90"
                10 -> "{a" + area + "z" + zone + ".close}>=100"
                11 -> "{a" + area + "z" + zone + ".close}>=120"
                12 -> "{a" + area + "z" + zone + ".close}>=180"
                13 -> "{a" + area + "z" + zone + ".close}>=240"
                14 -> "{a" + area + "z" + zone + ".close}>=300"
                15 -> "{a" + area + "z" + zone + ".close}>=600"
                16 -> "{a" + area + "z" + zone + ".close}>=900"
                17 -> "{a" + area + "z" + zone + ".close}>=1200"
                18 -> "{a" + area + "z" + zone + ".close}>=1500"
                19 -> "{a" + area + "z" + zone + ".close}>=1800"
                else -> ""
            }
        } else if (triggerType == Triggers.MOTION) {
            if (mCurrentShownDeviceList.size <= mDeviceSpinner.selectedItemPosition) {
                return null
            } else if (mDeviceSpinner.selectedItemPosition == -1) {
                return null
            }
            val area = toAreaValue(mAreaSpinner.selectedItem as String)
            val zone = (mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]).zone
            // The device's type and tag come from DevicesCenter by area and zone, not from the
            // list entry, so they decide which motion suffix is written.
            val dev = DevicesCenter.getInstace().getDeviceByAreaZone(area.toString(), zone)
            if (dev.type == "device_type.ipcam") {
                // Region positions are 0-based and the formula is 1-based. Positions 0 and 1 give
                // ".motion==1" and ".motion==2". Any later position writes a plain ".motion" with
                // no region.
                val humanRegion = mRegionSpinner.selectedItemPosition + 1
                if (humanRegion <= 2)
                    "a$area" + "z" + zone + ".motion==" + humanRegion
                else
                    "a$area" + "z" + zone + ".motion"
            } else if (dev.type == "device_type.svgs" || dev.type == "device_type.glass") {
                "a" + area + "z" + zone + ".trigger"
            } else {
                // Devices tagged VDP3 match motion value 9 only. Other devices match on plain
                // ".motion".
                if (dev.getmBindDeviceTag() == "VDP3")
                    "a" + area + "z" + zone + ".motion==9"
                else
                    "a" + area + "z" + zone + ".motion"
            }
        } else if (triggerType == Triggers.NO_MOTION) {
            if (mCurrentShownDeviceList.size <= mDeviceSpinner.selectedItemPosition) {
                return null
            } else if (mDeviceSpinner.selectedItemPosition == -1) {
                return null
            }
            val area = toAreaValue(mAreaSpinner.selectedItem as String)
            val zone = (mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]).zone
            "a" + area + "z" + zone + ".no_motion"
        } else if (triggerType == Triggers.SCENE_BUTTON) {
            if (mCurrentShownDeviceList.size <= mDeviceSpinner.selectedItemPosition) {
                return null
            } else if (mDeviceSpinner.selectedItemPosition == -1) {
                return null
            }
            val area = toAreaValue(mAreaSpinner.selectedItem as String)
            val zone = (mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]).zone
            // Button numbers are 1-based, so spinner position 0 writes ".button==1".
            val value = mSceneButtonSpinner.selectedItemPosition + 1
            "a" + area + "z" + zone + ".button==" + value
        } else if (triggerType == Triggers.VDP_BUTTON_PRESSED) {
            if (mCurrentShownDeviceList.size <= mDeviceSpinner.selectedItemPosition) {
                return null
            } else if (mDeviceSpinner.selectedItemPosition == -1) {
                return null
            }
            val area = toAreaValue(mAreaSpinner.selectedItem as String)
            val zone = (mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]).zone
            "a" + area + "z" + zone + ".button==1"
        } else if (triggerType == Triggers.TRIGGER_ALARM) {
            val area = toAreaValue(mAreaSpinner.selectedItem as String)
            val value = toTriggerAlarmValue(mAlarmSpinner.selectedItem as String)
            // An alarm value of "0" becomes ">0", which matches any alarm. Every other value must
            // match exactly.
            if (value == "0")
                "a" + area + ".alarm>" + value
            else
                "a" + area + ".alarm==" + value
        } else if (triggerType == Triggers.TEMP_ABOVE) {
            if (mCurrentShownDeviceList.size <= mDeviceSpinner.selectedItemPosition) {
                return null
            } else if (mDeviceSpinner.selectedItemPosition == -1) {
                return null
            }
            val area = toAreaValue(mAreaSpinner.selectedItem as String)
            val zone = (mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]).zone
            val value = mTemperatureSpinner.selectedItem as String
            "a" + area + "z" + zone + ".temp>=" + value.toTriggerTemperatureValue()
        } else if (triggerType == Triggers.AIR_QUALITY_INDEX) {
            if (mCurrentShownDeviceList.size <= mDeviceSpinner.selectedItemPosition) {
                return null
            } else if (mDeviceSpinner.selectedItemPosition == -1) {
                return null
            }
            val area = toAreaValue(mAreaSpinner.selectedItem as String)
            val zone = (mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]).zone
            val option = mAQSSpinner.selectedItemPosition
            when (option) {
                // PM2.5 AQI bands are 0-50 good, 51-100 fair and above 100 poor. An unknown
                // position falls back to the good band.
                AIR_QUALITY_GOOD -> "a" + area + "z" + zone + ".pm2_5_aqi<=50"
                AIR_QUALITY_FAIR -> "a" + area + "z" + zone + ".pm2_5_aqi>50" + "&&" + "a" + area + "z" + zone + ".pm2_5_aqi<=100"
                AIR_QUALITY_POOR -> "a" + area + "z" + zone + ".pm2_5_aqi>100"
                else ->
                    "a" + area + "z" + zone + ".pm2_5_aqi<=50"
            }
        } else if (triggerType == Triggers.AIR_QUALITY_CO2) {
            if (mCurrentShownDeviceList.size <= mDeviceSpinner.selectedItemPosition) {
                return null
            } else if (mDeviceSpinner.selectedItemPosition == -1) {
                return null
            }
            val area = toAreaValue(mAreaSpinner.selectedItem as String)
            val zone = (mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]).zone
            val option = mAQSSpinner.selectedItemPosition
            when (option) {
                // CO2 bands are up to 800 good, 801-1000 fair and above 1000 poor. An unknown
                // position falls back to the good band.
                AIR_QUALITY_GOOD -> "a" + area + "z" + zone + ".co2<=800"
                AIR_QUALITY_FAIR -> "a" + area + "z" + zone + ".co2>800" + "&&" + "a" + area + "z" + zone + ".co2<=1000"
                AIR_QUALITY_POOR -> "a" + area + "z" + zone + ".co2>1000"
                else ->
                    "a" + area + "z" + zone + ".co2<=800"
            }
        } else if (triggerType == Triggers.TEMP_BELOW) {
            if (mCurrentShownDeviceList.size <= mDeviceSpinner.selectedItemPosition) {
                return null
            } else if (mDeviceSpinner.selectedItemPosition == -1) {
                return null
            }
            val area = toAreaValue(mAreaSpinner.selectedItem as String)
            val zone = (mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]).zone
            val value = mTemperatureSpinner.selectedItem as String
            "a" + area + "z" + zone + ".temp<=" + value.toTriggerTemperatureValue()
        } else if (triggerType == Triggers.HUMIDITY_ABOVE) {
            if (mCurrentShownDeviceList.size <= mDeviceSpinner.selectedItemPosition) {
                return null
            } else if (mDeviceSpinner.selectedItemPosition == -1) {
                return null
            }
            val area = toAreaValue(mAreaSpinner.selectedItem as String)
            val zone = (mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]).zone
            // Humidity entries carry a percent sign that is stripped, so "60%" writes ".humi>=60".
            val value = mHumiditySpinner.selectedItem as String
            "a" + area + "z" + zone + ".humi" + ">=" + value.replace("%", "")
        } else if (triggerType == Triggers.LUX_ABOVE) {
            if (mCurrentShownDeviceList.size <= mDeviceSpinner.selectedItemPosition) {
                return null
            } else if (mDeviceSpinner.selectedItemPosition == -1) {
                return null
            }
            val area = toAreaValue(mAreaSpinner.selectedItem as String)
            val zone = (mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]).zone
            val value = mLuxnumberPicker.value.toString()
            "a" + area + "z" + zone + ".lux" + ">=" + value.replace("level ", "")
        } else if (triggerType == Triggers.LUX_BELOW) {
            if (mCurrentShownDeviceList.size <= mDeviceSpinner.selectedItemPosition) {
                return null
            } else if (mDeviceSpinner.selectedItemPosition == -1) {
                return null
            }
            val area = toAreaValue(mAreaSpinner.selectedItem as String)
            val zone = (mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]).zone
            val value = mLuxnumberPicker.value.toString()
            "a" + area + "z" + zone + ".lux" + "<=" + value.replace("level ", "")
        } else if (triggerType == Triggers.HUMIDITY_BELOW) {
            if (mCurrentShownDeviceList.size <= mDeviceSpinner.selectedItemPosition) {
                return null
            } else if (mDeviceSpinner.selectedItemPosition == -1) {
                return null
            }
            val area = toAreaValue(mAreaSpinner.selectedItem as String)
            val zone = (mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]).zone
            val value = mHumiditySpinner.selectedItem as String
            "a" + area + "z" + zone + ".humi<=" + value.replace("%", "")
        } else if (triggerType == Triggers.POWER_CONSUMPTION) {
            if (mCurrentShownDeviceList.size <= mDeviceSpinner.selectedItemPosition) {
                return null
            } else if (mDeviceSpinner.selectedItemPosition == -1) {
                return null
            }
            val area = toAreaValue(mAreaSpinner.selectedItem as String)
            val zone = (mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]).zone
            // The text must be a plain integer. Empty or non-numeric text makes Integer.valueOf
            // throw. The value is scaled by 10, so "15" writes ".power>=150".
            val value = mPowerEditText.text.toString()
            "a" + area + "z" + zone + ".power" + ">=" + Integer.valueOf(value) * 10
        } else if (triggerType == Triggers.SCHEDULE) {
            // date format 1: dd/MM/yyyy, 2: MM/dd/yyyy, otherwise already yyyy/MM/dd
            val strDate: String = if (GlobalInfo.sUserInfo.mDateFormat == 1) {
                val format = SimpleDateFormat("dd/MM/yyyy")
                val date = format.parse(mSelectedDate)
                val formatter = SimpleDateFormat("yyyy/MM/dd")
                formatter.format(date)
            } else if (GlobalInfo.sUserInfo.mDateFormat == 2) {
                val format = SimpleDateFormat("MM/dd/yyyy")
                val date = format.parse(mSelectedDate)
                val formatter = SimpleDateFormat("yyyy/MM/dd")
                formatter.format(date)
            } else {
                mSelectedDate
            }
            // Removing the slashes leaves a yyyyMMdd string for the YYYYMMDD window.
            val d = strDate.replace("/", "")
            val value = mScheduleSpinner.selectedItemPosition
            when (value) {
                // The start and end of both the date window and the time window are the same
                // value, so the rule fires at one minute on one day.
                SCHEDULE_ONCE_INDEX -> {
                    "YYYYMMDD_" + d + "_" + d + "&&HHMM_" + strTime + "_" + strTime
                }
                // Only the day of the month and a one-minute time window are written, so the rule
                // repeats every month.
                SCHEDULE_EVERY_MONTH_INDEX -> {
                    "day==" + mSelDayOfMonth + "&&HHMM_" + strTime + "_" + strTime
                }
                SCHEDULE_EVERY_WEEK_INDEX -> {
                    // every week
                    var dst: String
                    // With all seven days selected, the weekday prefix is dropped and a plain
                    // daily time window is written.
                    if (selWeekList.size == 7) {
                        // every day
                        dst = "HHMM_" + strTime + "_" + strTime
                    } else {
                        dst = ""
                        // Each day becomes "WHHMM_<day><time>_<day><time>", joined by "||". For
                        // example, days [1, 3] at 0830 give
                        // "WHHMM_10830_10830||WHHMM_30830_30830".
                        for (i in selWeekList.indices) {
                            if (i == selWeekList.size - 1)
                                dst += "W" + "HHMM_" + selWeekList[i] + strTime + "_" + selWeekList[i] + strTime
                            else
                                dst += "W" + "HHMM_" + selWeekList[i] + strTime + "_" + selWeekList[i] + strTime + "||"
                        }
                        // The parentheses keep the OR list together as one term. An empty
                        // selection yields "()".
                        dst = "($dst)"
                    }
                    dst
                }
                // The interval schedules match on the minute value across the whole-day window
                // 0000 to 2359.
                SCHEDULE_EVERY_HOUR_INDEX -> {
                    "min==0&&HHMM_0000_2359"
                }
                SCHEDULE_EVERY_10MINS_INDEX -> {
                    "(min==0||min==10||min==20||min==30||min==40||min==50)&&HHMM_0000_2359"
                }
                SCHEDULE_EVERY_15MINS_INDEX -> {
                    "(min==0||min==15||min==30||min==45)&&HHMM_0000_2359"
                }
                SCHEDULE_EVERY_20MINS_INDEX -> {
                    "(min==0||min==20||min==40)&&HHMM_0000_2359"
                }
                SCHEDULE_EVERY_30MINS_INDEX -> {
                    "(min==0||min==30)&&HHMM_0000_2359"
                }
                else -> {
                    // An unknown schedule position yields null, the same as an unhandled trigger
                    // type.
                    null
                }
            }

        } else {
            null
        }
        return res
    }
}
