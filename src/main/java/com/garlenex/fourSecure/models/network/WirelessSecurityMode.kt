/*
 * Wi-Fi security modes keyed by lowercase strings; both lookups fall back to None when nothing
 * matches.
 */
package com.garlenex.fourSecure.models.network

import java.io.Serializable

enum class WirelessSecurityMode(val mode: String): Serializable {
    None("none"),
    WEP("wep"),
    WPA("wpa");

    companion object {
        fun from(mode: String): WirelessSecurityMode {
            return values().find { it.mode == mode } ?: None
        }

        fun fromCapabilities(capabilities: String): WirelessSecurityMode {
            val caps = capabilities.lowercase()
            // Matches by substring in declaration order, so "[WPA2-PSK-CCMP][ESS]" lowercases to a
            // string containing "wpa" and yields WPA.
            return values().find { caps.contains(it.mode) } ?: None
        }

        fun getAllCases(): ArrayList<WirelessSecurityMode> {
            return arrayListOf(None, WEP, WPA)
        }
    }
}
