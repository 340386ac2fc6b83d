/*
 * Generic result envelope; resultData is untyped, so callers must cast it.
 */
package com.garlenex.fourSecure.models.cam

data class VestaCamBaseResult (
    var resultCode: Int = 0,
    var resultData: Any? = null,
    var resultMessage: String? = null
)
