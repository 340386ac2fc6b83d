package com.garlenex.fourSecure.wifiSetup

import java.io.Serializable

/**
 * What a Dahua/Imou/Vesta camera's QR code holds: the device serial (deviceID) and its safety
 * code (scCode). Passed between the setup screens under "key_qrcode_data".
 */
data class QRCodeDahuaData(
    var deviceID: String,
    var scCode: String
) : Serializable
