package com.garlenex.fourSecure.widgets

import android.os.SystemClock
import java.math.BigInteger

object UUID {
    private var last: Long = 0

    // A call within the same millisecond as the last one returns the last value plus one, so
    // successive calls never repeat.
    @Synchronized
    fun timestamp(): Int {
        val timestamp: Long = maxOf(SystemClock.uptimeMillis(), last + 1)
        last = timestamp
        val bigValue = BigInteger.valueOf(timestamp)

        // toInt keeps the low 32 bits. Past 2^31 ms of uptime the value turns negative.
        return bigValue.toInt()
    }
}
