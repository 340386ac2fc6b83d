/*
 * Carries the area, zone and scene number posted for a control request.
 */
package com.garlenex.fourSecure.models.server.device

data class DeviceWssControlPostParams(
    val area: String,
    val zone: String,
    val sceneNo: String
)
