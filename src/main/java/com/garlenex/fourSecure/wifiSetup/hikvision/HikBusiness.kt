/*
 * Turns a Hikvision error body shaped like code:message into user-facing text, using app string
 * resources for recognised codes.
 */
package com.garlenex.fourSecure.wifiSetup.hikvision

import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R

object HikBusiness {
    /**
     * Get Hikvision error code message
     */
    fun getHikvisionErrorCodeMessage(bodyMessage: String): String {
        val list = bodyMessage.split(":")
        // Without any colon there is no code to read, so the body is returned unchanged, for
        // example "timeout" stays "timeout".
        if (list.size < 2) {
            return bodyMessage
        }

        val errorCode = list[0]
        val message = list[1]

        // Only the part before the first colon chooses the text; "20010:bad code" yields the
        // wrong-verification-code string, while "999:x" yields the generic error text ending in
        // "(999)".
        return when(errorCode){
            "10031" -> {
                MyApplication.getInstance().getString(R.string.v2_mg_no_permission)
            }
            "20010" -> {
                MyApplication.getInstance().getString(R.string.v2_mg_wrong_verification_code)
            }
            else -> {
                "Hikvision ${MyApplication.getInstance().getString(R.string.v2_mg_error)} ($errorCode)"
            }
        }
    }

}
