package com.garlenex.fourSecure.models.wifisetup

enum class WifiAuthType {
    NONE, WEP, WPA2PSK, WPAPSK, WPA, WPA2, WPA2PSK_HEX;

    val stringValue: String
        get() = when (this) {
            NONE -> "None"
            else -> this.toString()
        }

    /**
     * Codes follow declaration order, from "0" for NONE to "6".
     */
    val rawValue: String
        get() = when (this) {
            NONE -> "0"
            WEP -> "1"
            WPA2PSK -> "2"
            WPAPSK -> "3"
            WPA -> "4"
            WPA2 -> "5"
            WPA2PSK_HEX -> "6"
        }

    companion object {
        /**
         * Matches stringValue, so NONE is looked up as "None", and also as "OPEN", the name the
         * setup screens give an open network; an unknown string throws NoSuchElementException.
         */
        fun from(stringValue: String): WifiAuthType {
            if (stringValue == "OPEN") return NONE
            return values().first { stringValue == it.stringValue }
        }
    }
}
