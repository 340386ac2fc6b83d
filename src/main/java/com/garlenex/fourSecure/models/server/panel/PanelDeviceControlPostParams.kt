/*
 * Parameters for one device control request; dimmerPowerLevel and userCode default to null, and
 * only dimmerPowerLevel is mutable.
 */
package com.garlenex.fourSecure.models.server.panel

data class PanelDeviceControlPostParams(
    val area: String,
    val zone: String,
    val deviceId: String,
    val deviceType: String,
    val requestValue: String,
    var dimmerPowerLevel: String? = null,
    val userCode: String? = null
)
