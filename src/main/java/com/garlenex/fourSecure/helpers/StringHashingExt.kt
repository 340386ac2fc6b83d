/*
 * Returns the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex digits, or null if the
 * digest cannot be made.
 */
package com.garlenex.fourSecure.helpers

import java.security.MessageDigest

fun String.md5Hashed(): String? {
    return try {
        val instance = MessageDigest.getInstance("MD5")
        val array = instance.digest(toByteArray())
        val sb = StringBuffer()
        for (b in array) {
            val i = b.toInt()
            // Masking turns a negative byte such as -1 into 255 (ff). Values under 16 get a
            // leading 0, so 10 becomes 0a.
            val hexString = Integer.toHexString(i and 0xFF)
            if (hexString.length < 2) {
                sb.append(0.toString() + hexString)
            } else {
                sb.append(hexString)
            }
        }

        sb.toString()
    } catch (e: Exception) {
        null
    }
}
