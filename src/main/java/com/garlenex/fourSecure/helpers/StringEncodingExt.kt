/*
 * Converts strings to and from Base64 with NO_WRAP, so no line breaks are added or expected. Text
 * is read and rebuilt as UTF-8, and any failure, such as malformed Base64, is logged and gives
 * null.
 */
package com.garlenex.fourSecure.helpers

import android.util.Base64
import android.util.Log

fun String.base64Encoded(): String? {
    return try {
        val data = toByteArray()
        val encoded = Base64.encode(data, Base64.NO_WRAP)
        String(encoded)
    } catch (e: Exception) {
        e.message?.let { Log.d("String.base64Encoded", it) }
        null
    }
}

fun String.base64Decoded(): String? {
    return try {
        val data = toByteArray()
        val decodedData = Base64.decode(data, Base64.NO_WRAP)
        String(decodedData)
    } catch (e: Exception) {
        e.message?.let { Log.d("String.base64Decoded", it) }
        null
    }
}
