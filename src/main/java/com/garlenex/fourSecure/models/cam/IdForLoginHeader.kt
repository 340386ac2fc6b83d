/*
 * Mutable pair linking a nullable id to a nullable login handle.
 */
package com.garlenex.fourSecure.models.cam

data class IdForLoginHeader (
    var id: String?,
    var loginHandle: Long?
)
