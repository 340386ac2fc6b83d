/*
 * Immutable values for a device's area, zone, id and power, all required.
 */
package com.garlenex.fourSecure.models.server.device

data class DeviceSaanetPostParams(
    val area: String,
    val zone: String,
    val deviceId: String,
    val power: String
)
