package com.garlenex.fourSecure.healthcareTab

import com.garlenex.fourSecure.GlobalInfo
import com.github.mikephil.charting.formatter.ValueFormatter

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class AxisValueFormatter
    : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        // Setting 1 puts the day first. Settings 0, 2 and any other value put the month first.
        var mDateFormat = SimpleDateFormat("MM/dd", Locale.getDefault())
        when (GlobalInfo.sUserInfo.mDateFormat) {
            0 -> mDateFormat = SimpleDateFormat("MM/dd", Locale.getDefault())
            1 -> mDateFormat = SimpleDateFormat("dd/MM", Locale.getDefault())
            2 -> mDateFormat = SimpleDateFormat("MM/dd", Locale.getDefault())
        }

        // Convert float value to date string
        // Convert from minutes back to milliseconds to format time to show to the user
        val emissionsMilliSince1970Time = TimeUnit.MINUTES.toMillis(value.toLong())

        // Show time in local version
        val timeMilliseconds = Date(emissionsMilliSince1970Time)
        // The date is shown in the device's default time zone.
        return mDateFormat.format(timeMilliseconds)
    }
}
