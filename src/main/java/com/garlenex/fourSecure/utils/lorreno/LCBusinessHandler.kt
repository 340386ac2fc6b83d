package com.garlenex.fourSecure.utils.lorreno

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * Receives the result of an LCOpenSDK call on the looper it is built with: the SDK posts one
 * message (what = LCHandleMessageCode, arg1 = the response code, obj = the payload), and it is
 * handed to handleBusiness.
 */
abstract class LCBusinessHandler(looper: Looper) : Handler(looper) {

    abstract fun handleBusiness(msg: Message?)

    override fun handleMessage(msg: Message) {
        handleBusiness(msg)
    }
}
