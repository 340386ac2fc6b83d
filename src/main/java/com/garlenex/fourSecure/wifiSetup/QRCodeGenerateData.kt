package com.garlenex.fourSecure.wifiSetup

import java.io.Serializable

/**
 * The Wi-Fi settings a VDP / IP camera reads from the QR code the app shows: network name,
 * authentication ("OPEN", "WEP", "WPA2PSK"), password, hidden flag ("0"/"1") and the device MAC.
 */
data class QRCodeGenerateData(
    var ssid: String,
    var auth: String?,
    var password: String,
    var hidden: String?,
    var mac: String?
) : Serializable
