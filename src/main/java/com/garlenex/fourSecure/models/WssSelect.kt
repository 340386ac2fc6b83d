/*
 * Serializable record of a device ID, a number and a nullable scene, each with a default.
 */
package com.garlenex.fourSecure.models

import java.io.Serializable

data class WssSelect(
    var mDeviceID: String = "",
    var mNo: Int = 0,
    var mScene: String? = ""
) : Serializable
