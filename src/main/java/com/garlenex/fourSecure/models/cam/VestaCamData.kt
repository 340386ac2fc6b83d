/*
 * Immutable holder of an app ID, app secret and mail, none of them nullable.
 */
package com.garlenex.fourSecure.models.cam

data class VestaCamData (
    val appID: String,
    val appSecret: String,
    val mail: String
)
