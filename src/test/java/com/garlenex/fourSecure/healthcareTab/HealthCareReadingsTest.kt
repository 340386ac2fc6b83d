/*
 * Checks the two axis formatters of the health-care charts, each of which reads a process-wide
 * setting in GlobalInfo when it formats a value. The class keeps those settings as it found them
 * and puts them back after every test, so a changed setting does not leak into later tests.
 */
package com.garlenex.fourSecure.healthcareTab

import com.garlenex.fourSecure.GlobalInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.DecimalFormatSymbols
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * The units and formats the health-care charts apply to their axes: dates day-first only for the
 * day/month/year setting, temperatures with one decimal only in Fahrenheit.
 */
@RunWith(RobolectricTestRunner::class)
class HealthCareReadingsTest {

    /**
     * JUnit builds a new instance for each test, so these hold the values from before that test.
     */
    private val savedDateFormat = GlobalInfo.sUserInfo.mDateFormat
    private val savedTemperature = GlobalInfo.sTempertureFormat

    @After
    fun restore() {
        GlobalInfo.sUserInfo.mDateFormat = savedDateFormat
        GlobalInfo.sTempertureFormat = savedTemperature
    }

    private fun minutesOf(year: Int, month: Int, day: Int): Float {
        val c = Calendar.getInstance()
        c.clear()
        // c.clear() drops the current time so only the given fields count. The month is taken
        // 1-based while Calendar's is 0-based, hence month - 1, and noon keeps the x value well
        // inside the same local day.
        c.set(year, month - 1, day, 12, 0)
        return TimeUnit.MILLISECONDS.toMinutes(c.timeInMillis).toFloat()
    }

    @Test
    fun theTimeAxis_putsTheDayFirst_onlyForTheDayMonthYearSetting() {
        val x = minutesOf(2026, 3, 7)
        GlobalInfo.sUserInfo.mDateFormat = 1
        assertEquals("07/03", AxisValueFormatter().getFormattedValue(x))
        GlobalInfo.sUserInfo.mDateFormat = 0
        assertEquals("03/07", AxisValueFormatter().getFormattedValue(x))
        GlobalInfo.sUserInfo.mDateFormat = 2
        assertEquals("03/07", AxisValueFormatter().getFormattedValue(x))
    }

    @Test
    fun temperatures_getOneDecimal_inFahrenheit_andStayAsTheyAre_inCelsius() {
        val sep = DecimalFormatSymbols.getInstance().decimalSeparator
        GlobalInfo.sTempertureFormat = "F"
        assertEquals("98${sep}6", AxisFarenheitFormatter().getFormattedValue(98.64f))
        GlobalInfo.sTempertureFormat = "C"
        assertEquals("37.0", AxisFarenheitFormatter().getFormattedValue(37f))
    }
}
