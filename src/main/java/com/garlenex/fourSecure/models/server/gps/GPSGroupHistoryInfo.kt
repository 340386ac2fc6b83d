/*
 * Holds one GPS group history point, with its ids, longitude, latitude and time all kept as
 * strings.
 */
package com.garlenex.fourSecure.models.server.gps

import java.io.Serializable

data class GPSGroupHistoryInfo(
    var mId: String,
    var mGpsGroupId: String,
    var mLongitude: String,
    var mLatitude: String,
    var mTime: String
) : Serializable
