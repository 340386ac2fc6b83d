package com.garlenex.fourSecure.wifiSetup

import java.io.Serializable

/**
 * One Wi-Fi network as a device (or the phone) reported it: name, authentication mode, encryption
 * type and signal level, the password typed for it and whether it is the selected row.
 */
data class WifiAP(
    var ssid: String?,
    var authMode: String?,
    var encryptType: String?,
    var signalLevel: String?,
    var wifipassword: String? = "",
    var isSelected: Boolean = false
) : Serializable

/** Authentication modes whose key a device can take as a precomputed WPA PSK (hex). */
private val PSK_AUTH_MODES = setOf("WPA2PSK", "WPAPSK")

/**
 * A network name that is not plain printable ASCII cannot be given to the devices as text: it is
 * sent as UTF-8 hex instead, with the password turned into the WPA PSK (WPA2PSK_HEX). That form
 * exists only for the PSK modes, so an open or WEP network keeps the plain fields.
 */
fun shouldTransformToHex(ssid: String?, auth: String?): Boolean {
    if (ssid.isNullOrEmpty() || auth == null || auth !in PSK_AUTH_MODES) {
        return false
    }
    return ssid.any { it.code < 0x20 || it.code > 0x7E }
}

fun shouldTransformToHex(wifiAP: WifiAP): Boolean = shouldTransformToHex(wifiAP.ssid, wifiAP.authMode)

fun shouldTransformToHex(data: QRCodeGenerateData): Boolean = shouldTransformToHex(data.ssid, data.auth)
