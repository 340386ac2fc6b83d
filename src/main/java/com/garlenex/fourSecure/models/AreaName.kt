/*
 * Serializable, mutable pair of an area value and its name.
 */
package com.garlenex.fourSecure.models

import java.io.Serializable

data class AreaName(
        var area: String,
        var areaName: String
): Serializable
