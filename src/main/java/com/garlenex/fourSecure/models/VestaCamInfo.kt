/*
 * Serializable holder for a single device serial string, which stays mutable.
 */
package com.garlenex.fourSecure.models

import java.io.Serializable

data class VestaCamInfo(
    var deviceSn : String
) : Serializable
