/*
 * Turns chart x values, counted in minutes since the epoch, into labels with the date on one line
 * and the time on the next, ordered by the user's date preference.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.info

import com.garlenex.fourSecure.GlobalInfo
import com.github.mikephil.charting.formatter.ValueFormatter

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class XAxisValueFormatter : ValueFormatter() {

    var isDisplayTime = true

    // x values are minutes since the epoch
    override fun getFormattedValue(value: Float): String {
        // For example, 1440f becomes 86,400,000 ms, one day past the epoch.
        val millis = TimeUnit.MINUTES.toMillis(value.toLong())
        return SimpleDateFormat(getFormat(), Locale.getDefault()).format(Date(millis))
    }

    private fun getFormat(): String {
        val dateFormat = when (GlobalInfo.sUserInfo.mDateFormat) {
            1 -> "dd/MM\nHH:mm"
            else -> "MM/dd\nHH:mm"
        }
        // With isDisplayTime false only the date part before the newline is kept, such as "dd/MM".
        return if (isDisplayTime) dateFormat else dateFormat.substringBefore("\n")
    }
}
