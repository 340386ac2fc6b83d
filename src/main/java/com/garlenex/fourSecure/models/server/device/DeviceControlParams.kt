/*
 * Every field defaults to null, so callers pass only the ones needed, by name.
 */
package com.garlenex.fourSecure.models.server.device

data class DeviceControlParams(
    val deviceId: String? = null,
    val area: String? = null,
    val zone: String? = null,
    val action: String? = null,
)
