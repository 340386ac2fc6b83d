/*
 * Holds geofence settings parsed from server data: a method code that defaults to 1, plus an
 * optional longitude, latitude and radius. The JSON constructor first runs the no-argument init.
 * It then overwrites only the fields whose keys are present and non-empty.
 */
package com.garlenex.fourSecure.models.server

import org.json.JSONObject

class GeoFenceSettings() {

    var method : Int
    var longitude : Float?
    var latitude : Float?
    var radius : Float?

    init {
        method = 1
        longitude = null
        latitude = null
        radius = null
    }

    constructor(dataJSONObject: JSONObject) : this() {

        method = 1
        if (dataJSONObject.has("geo_fencing")) {
            // Empty strings are skipped so method stays 1; for example "2" sets method to 2.
            if(dataJSONObject.getString("geo_fencing").length > 0)
                method = dataJSONObject.getString("geo_fencing").toInt()
        }

        if (dataJSONObject.has("geo_fencing_info")) {
            val infoObject = dataJSONObject.getJSONObject("geo_fencing_info")
            if (infoObject.has("longitude")) {
                if(infoObject.getString("longitude").length > 0)
                    // toFloatOrNull leaves the value null when the text is not a number, such as
                    // "abc".
                    longitude = infoObject.getString("longitude").toFloatOrNull()
            }
            if (infoObject.has("latitude")) {
                if(infoObject.getString("latitude").length > 0)
                    latitude = infoObject.getString("latitude").toFloatOrNull()
            }
            if (infoObject.has("radius")) {
                if(infoObject.getString("radius").length > 0)
                    radius = infoObject.getString("radius").toFloatOrNull()
            }
        }
    }
}
