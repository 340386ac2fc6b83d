/*
 * Pin code entry for an area; inputFaceIdList alone is optional, defaulting to null.
 */
package com.garlenex.fourSecure.models.server.panel

data class PanelPinCodeParams(
    val area: String,
    val number: String,
    val pinCode: String,
    val name: String,
    val latch: String,
    val uidTag: String,
    val inputFaceIdList: List<String>? = null
)
