/*
 * Tells whether a callback's arg1 code is one of four fixed values treated as authentication
 * failures.
 */
package com.garlenex.fourSecure.utils.lorreno

object LCBusinessAuthUtil {
    private val errorCodesInt = intArrayOf(10001, 10003, 10005, 10015)

    /**
     * @param codeFromHandle 回调中 pMessage.arg1.
     */
    fun isAuthFailed(codeFromHandle: Int): Boolean {
        for (errorCode in errorCodesInt) {
            if (codeFromHandle == errorCode) {
                return true
            }
        }

        return false
    }
}
