/*
 * Request values for updating a panel device; only deviceId is required.
 */
package com.garlenex.fourSecure.models.server.panel

/**
 * Optional fields default to null, so callers pass only what changes.
 */
data class PanelDeviceSetParams (
    val deviceId: String,
    val area: String? = null,
    val zone: String? = null,
    val newArea: String? = null,
    val newZone: String? = null,
    val name: String? = null,
    val isBypass: String? = null,
    val alarmMediaType: String? = null,
    val alarmImageCount: String? = null,
    val bindDeviceTagId: String? = null,
    val dahuaTimeZone: String? = null,
    val dahuaVideoRecordLength: String? = null
)
