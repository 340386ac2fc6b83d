/*
 * Carries a GPS group history request with account credentials; longitude and latitude default to
 * null.
 */
package com.garlenex.fourSecure.models.server.gps

data class GPSGroupHistoryParams(
    val gpsGroupId: String,
    val time: String,
    val longitude: String? = null,
    val latitude: String? = null,
    val account: String,
    val password: String
)
