/*
 * Maps the timezone labels shown to users to the zone IDs that are stored, and back again. Default
 * takes its label from a string resource and stores an empty ID.
 */
package com.garlenex.fourSecure.helpers

import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R

object TimeZoneHelper {
    /**
     * The constants are built when the enum is first used. This reads a string resource, so
     * MyApplication.instance must already be set.
     */
    private enum class TimeZone(val value: String, val rawValue: String) {
        Default(MyApplication.instance!!.getString(R.string.v2_hd_timezone)!!, ""),
        Pacific("(GMT-08:00) Pacific Time", "America/Tijuana"),
        Mountain("(GMT-07:00) Mountain Time", "America/Denver"),
        Central("(GMT-06:00) Central Time", "America/Chicago"),
        Eastern("(GMT-05:00) Eastern Time", "America/New_York")
    }

    /**
     * The labels come in declaration order, with Default first.
     */
    fun getTimeZones(): List<String> =
        TimeZone.values().map { timeZone -> timeZone.value }

    /**
     * Any label that does not match, including Default's, maps to "". Mapping "" back then gives
     * Default's label.
     */
    fun mapTimeZoneToRawValue(timeZone: String): String {
        return when (timeZone) {
            TimeZone.Pacific.value -> TimeZone.Pacific.rawValue
            TimeZone.Mountain.value -> TimeZone.Mountain.rawValue
            TimeZone.Central.value -> TimeZone.Central.rawValue
            TimeZone.Eastern.value -> TimeZone.Eastern.rawValue
            else -> TimeZone.Default.rawValue
        }
    }

    /**
     * The empty raw value that Default saves gives Default's label. Any other unknown raw value
     * gives "".
     */
    fun mapRawValueToTimeZone(rawValue: String): String {
        return when (rawValue) {
            TimeZone.Default.rawValue -> TimeZone.Default.value
            TimeZone.Pacific.rawValue -> TimeZone.Pacific.value
            TimeZone.Mountain.rawValue -> TimeZone.Mountain.value
            TimeZone.Central.rawValue -> TimeZone.Central.value
            TimeZone.Eastern.rawValue -> TimeZone.Eastern.value
            else -> ""
        }
    }
}
