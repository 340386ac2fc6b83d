/*
 * Describes one GPS group, tying its id to a user id and MAC, with start time, countdown and entry
 * as Java-serializable strings.
 */
package com.garlenex.fourSecure.models.server.gps

import java.io.Serializable

data class GPSGroupInfo(
        var mGpsGroupId: String,
        var mUserId: String,
        var mMac: String,
        var mStartTime: String,
        var mCountDownTime: String,
        var mEntry: String
) : Serializable
