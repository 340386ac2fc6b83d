package com.garlenex.passphraselib.extensions

import android.util.Base64
import java.nio.charset.StandardCharsets

fun String.isContainsNonAsciiChars() = !StandardCharsets.US_ASCII.newEncoder().canEncode(this)

fun String.isWifiAuthModeSupportPSK() = listOf(
    "WPAPSK",          // Wi-Fi Protected Access (WPA) – Pre-Shared Key (PSK).
    "WPA2PSK",         // WPA type 2 – (PSK).
).contains(this)

fun String.toUtf8HexString(): String =
    this.toByteArray(Charsets.UTF_8).joinToString(separator = "") {
        // %02x gives two lowercase hex digits per byte, negative bytes included, so "é" becomes
        // "c3a9".
        String.format("%02x", it)
    }

// Convert Hex String (without any spaces between the hex bytes) to Base64 String.
fun String.convertHexToBase64(): String = Base64.encodeToString(
    this.convertHexToByteArray(), Base64.DEFAULT).replace("\n", ""
)

// Convert Hex String (without any spaces between the hex bytes) to ByteArray.
private fun String.convertHexToByteArray(): ByteArray {
    var tmp = this
    var len = this.length

    // An odd length is padded with a leading zero, so "abc" parses as 0x0a, 0xbc.
    if (len % 2 != 0) {
        tmp = "0$this"
        len += 1
    }

    val data = ByteArray(len / 2)

    var i = 0
    while (i < len / 2) {
        // Values above 0x7f wrap to negative bytes, and a non-hex pair throws
        // NumberFormatException.
        data[i] = tmp.substring(i * 2, i * 2 + 2).toInt(16).toByte()
        i++
    }
    return data
}
