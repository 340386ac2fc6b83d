/*
 * Holds one camera channel's name, online status and id as strings.
 */
package com.garlenex.fourSecure.models

import java.io.Serializable

data class ChannelsInfo(
    var mName: String = "",
    var mOnline: String = "",
    var mId: String = ""
) :
    Serializable
