/*
 * Query values for the latest captures; both filters default to null.
 */
package com.garlenex.fourSecure.models.server.event

data class EventDeviceCaptureLatestGetParams(
    val type: String? = null,
    val deviceId: String? = null
)
