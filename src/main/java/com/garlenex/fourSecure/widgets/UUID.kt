package com.garlenex.fourSecure.widgets

import android.os.SystemClock
import java.math.BigInteger

object UUID {
    fun timestamp(): Int {
        val timestamp: Long = SystemClock.uptimeMillis()
        val bigValue = BigInteger.valueOf(timestamp)

        // toInt keeps the low 32 bits. Past 2^31 ms of uptime the value turns negative.
        return bigValue.toInt()
    }
}
