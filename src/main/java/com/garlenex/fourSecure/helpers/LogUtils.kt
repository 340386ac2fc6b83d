package com.garlenex.fourSecure.helpers

import android.util.Log

/**
 * App-wide logging: every caller passes a tag and a message (the message may be null,
 * e.g. an exception's message). Writes through android.util.Log.
 */
object LogUtils {
    fun v(tag: String, msg: String?) {
        Log.v(tag, msg ?: "null")
    }

    fun d(tag: String, msg: String?) {
        Log.d(tag, msg ?: "null")
    }

    fun i(tag: String, msg: String?) {
        Log.i(tag, msg ?: "null")
    }

    fun w(tag: String, msg: String?) {
        Log.w(tag, msg ?: "null")
    }

    fun e(tag: String, msg: String?) {
        Log.e(tag, msg ?: "null")
    }
}
