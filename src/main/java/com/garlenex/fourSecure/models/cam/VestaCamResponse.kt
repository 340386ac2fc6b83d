package com.garlenex.fourSecure.models.cam

/**
 * The server's reply to "GET ipcam/vesta/initialization" in the usual envelope; data carries the
 * Vesta cloud account (appID, appSecret, mail) that the camera SDK is initialised with.
 */
data class VestaCamResponse(
    val result: Boolean = false,
    val code: String? = null,
    val message: String? = null,
    val data: VestaCamData
)
