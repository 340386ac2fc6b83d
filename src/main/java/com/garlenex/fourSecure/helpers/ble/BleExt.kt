/*
 * Converts values for BLE use: takes the hour out of an "hh:mm" string and turns Int or Long
 * values into big-endian byte arrays through an even-length hex string.
 */
package com.garlenex.fourSecure.helpers.ble

import com.garlenex.fourSecure.helpers.Helper
import java.util.regex.Pattern

fun String.getHour(): String {
    var hour = ""
    val hourFormat = Pattern.compile("^(\\d{2}):(\\d{2})$") // (hh:mm)
    val matcher = hourFormat.matcher(this)
    // Only an exact hh:mm match yields the first two digits, which are not range-checked; anything
    // else returns an empty string.
    if (matcher.matches()) {
        hour = matcher.group(1)
    }

    return hour
}

fun Int.convertToBleByteArray(capacity: Int? = null): ByteArray {
    var hexText = Integer.toHexString(this)
    if (hexText.count() % 2 != 0) {
        hexText = "0$hexText"
    }

    // Left-pads with zeros up to capacity bytes, e.g. 0x1A3 gives "01a3" and capacity 4 gives
    // "000001a3"; a longer value is never truncated.
    if (capacity != null && hexText.count() < 2 * capacity) {
        val appendCount = 2 * capacity - hexText.count()
        var appendText = ""
        for (i in 0 until appendCount) {
            appendText += "0"
        }
        hexText = "$appendText$hexText"
    }

    return Helper.hexStringToByteArray(hexText)
}

fun Long.convertToBleByteArray(capacity: Int? = null): ByteArray {
    var hexText = this.toString(16)
    if (hexText.count() % 2 != 0) {
        hexText = "0$hexText"
    }

    if (capacity != null && hexText.count() < 2 * capacity) {
        val appendCount = 2 * capacity - hexText.count()
        var appendText = ""
        for (i in 0 until appendCount) {
            appendText += "0"
        }
        hexText = "$appendText$hexText"
    }

    return Helper.hexStringToByteArray(hexText)
}
