/*
 * Carries a thermostat change for one device in an area and zone; both set points default to null
 * when omitted.
 */
package com.garlenex.fourSecure.models.server.device

data class DeviceThermostatPostParams(
    val area: String,
    val zone: String,
    val deviceId: String,
    val mode: String,
    val thermostatMode: String,
    val thermostatSetPoint: String? = null,
    val thermostatSetPointCool: String? = null
)
