/*
 * Converts dp and sp sizes to pixels using the context's display metrics, and builds date strings
 * and seconds-of-day values from timestamps. Each date method creates its own SimpleDateFormat on
 * every call. The start and end helpers append fixed times so a caller gets a whole-day range.
 * getSystemNowSeconds formats the current time as HH:mm:ss and passes it to convertToSeconds, and
 * convertSecondsToTimeString turns such a count back into text.
 */
package com.garlenex.fourSecure.helpers

import android.content.Context

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DisplayHelper {
    fun getDensity(context: Context): Float {
        return context.resources.displayMetrics.density
    }

    fun getFontDensity(context: Context): Float {
        return context.resources.displayMetrics.scaledDensity
    }

    /**
     * Convert DP to PX
     *
     * @param dp  Density independent pixels
     * @return the Pixels
     */
    fun dp2px(context: Context, dp :Int): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel for non-negative values, e.g.
        // density 2.625 × 10 = 26.25, plus 0.5 gives 26.75, which becomes 26.
        return (getDensity(context) * dp + 0.5).toInt()
    }

    fun dp2px(context: Context, dp :Float): Float {
        // Nothing is truncated here, so the result is the exact product, e.g. density
        // 2 × 3f = 6f.
        return getDensity(context) * dp
    }

    fun sp2px(context: Context, sp :Float): Float {
        return getFontDensity(context) * sp
    }

    fun getTodayStartStrNoTime(currentTime: Long) : String{
        return SimpleDateFormat("yyyy-MM-dd").format(currentTime)
    }

    fun getTodayDate(currentTime: Long) : String{
        return SimpleDateFormat("d MMMM yyyy").format(currentTime)
    }

    /**
     * Gives the day's first second in the same yyyy-MM-dd HH:mm:ss shape that getTodayEndStr uses
     * for the last second.
     */
    fun getTodayStartStr(currentTime: Long) : String{
        return SimpleDateFormat("yyyy-MM-dd").format(currentTime) + " 00:00:00"
    }

    fun getTodayEndStr(currentTime: Long) : String{
        return SimpleDateFormat("yyyy-MM-dd").format(currentTime) + " 23:59:59"
    }

    fun getChosenDateStartStr(chosenDate: String) : String{
        return "$chosenDate 00:00:00"
    }

    fun getChosenDateEndStr(chosenDate: String) : String{
        return "$chosenDate 23:59:59"
    }

    fun getSystemNowSeconds(): Int {
        val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        val currentTimeMillis = System.currentTimeMillis()
        val timeStr = sdf.format(Date(currentTimeMillis))
        return convertToSeconds(timeStr)
    }

    fun convertToSeconds(timeStr: String): Int {
        // The pattern has no date part, so only the hour, minute and second fields of the parsed
        // time are read below.
        val format = SimpleDateFormat("HH:mm:ss")
        return try {
            val date = format.parse(timeStr)
            val calendar = Calendar.getInstance().apply { time = date }
            val hours = calendar[Calendar.HOUR_OF_DAY]
            val minutes = calendar[Calendar.MINUTE]
            val seconds = calendar[Calendar.SECOND]
            // e.g. 13:05:09 gives 13×3600 + 5×60 + 9 = 47109.
            hours * 3600 + minutes * 60 + seconds
        } catch (e: Exception) {
            // Input that cannot be parsed yields -1, so callers must treat a negative result as
            // failure.
            e.printStackTrace()
            -1
        }
    }

    fun convertSecondsToTimeString(seconds: Int): String {
        // e.g. 47109 gives 13 hours; 47109 % 3600 = 309 gives 5 minutes; 47109 % 60 gives 9
        // seconds, producing 13:05:09. Hours are not wrapped at 24.
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val remainingSeconds = seconds % 60
        return String.format("%02d:%02d:%02d", hours, minutes, remainingSeconds)
    }
}
