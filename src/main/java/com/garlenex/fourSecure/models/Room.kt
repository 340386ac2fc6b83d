/*
 * A serializable room record whose id, name and image URL default to empty strings.
 */
package com.garlenex.fourSecure.models

import java.io.Serializable

data class Room(
    var mId: String = "",
    var mName: String = "",
    var mImg_url: String = ""
) : Serializable
