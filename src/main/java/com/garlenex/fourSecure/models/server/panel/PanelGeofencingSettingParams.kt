/*
 * Geofence enter and exit settings; every field is nullable and mutable, defaulting to null.
 */
package com.garlenex.fourSecure.models.server.panel

data class PanelGeofencingSettingParams (
    var enterEnable: String? = null,
    var enterScenes: ArrayList<String>? = null,
    var exitEnable: String? = null,
    var exitScenes: ArrayList<String>? = null,
    var exitArmAlertEnable: String? = null
)
