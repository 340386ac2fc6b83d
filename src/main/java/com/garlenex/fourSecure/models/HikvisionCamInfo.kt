/*
 * Carries one camera's identity and status fields as strings, plus an EZVIZ flag defaulting to
 * false. Serializable permits Java serialization.
 */
package com.garlenex.fourSecure.models

import java.io.Serializable

data class HikvisionCamInfo(
    val deviceSerial: String,
    val deviceName: String,
    val model: String,
    val deviceType: String,
    val status: String,
    val isEncrypt: String,
    val deviceVersion: String,
    val validateCode: String,
    val isEZVIZCam: Boolean = false
): Serializable
