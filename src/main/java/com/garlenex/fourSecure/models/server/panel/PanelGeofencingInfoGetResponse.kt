/*
 * Holds a panel's geofence, read by Gson from the JSON keys named in each SerializedName.
 */
package com.garlenex.fourSecure.models.server.panel

import com.google.gson.annotations.SerializedName

class PanelGeofencingInfoGetResponse {

    /**
     * Coordinates and radius stay null when their keys are absent; private setters leave writing
     * to Gson reflection.
     */
    @SerializedName("latitude")
    var latitude: Float? = null
        private set

    @SerializedName("longitude")
    var longitude: Float? = null
        private set

    @SerializedName("radius")
    var radius: Float? = null
        private set

    @SerializedName("address")
    val address: String = ""

    @SerializedName("city")
    val city: String = ""

    @SerializedName("state")
    val state: String = ""

    @SerializedName("zipcode")
    val zipcode: String = ""

    @SerializedName("country_code")
    val countryCode: String = ""
}
