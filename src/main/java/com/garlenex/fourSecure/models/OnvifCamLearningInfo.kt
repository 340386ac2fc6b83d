/*
 * A mutable, Serializable record of a camera being learned; user may be null.
 */
package com.garlenex.fourSecure.models

import java.io.Serializable

data class OnvifCamLearningInfo(
    var id : String,
    var deviceName : String,
    var type: String,
    var ip: String,
    var panelMac: String,
    var user: User?,
): Serializable
