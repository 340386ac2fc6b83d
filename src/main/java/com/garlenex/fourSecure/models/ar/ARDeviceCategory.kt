/*
 * Labels device categories with display strings; from() returns the first entry whose string
 * equals the input exactly, or Unknown.
 */
package com.garlenex.fourSecure.models.ar

import java.io.Serializable

enum class ARDeviceCategory(val category: String): Serializable {
    IR("IR"),
    PIRCam("PIR Cam"),
    Unknown("");

    companion object {
        fun from(category: String): ARDeviceCategory {
            return values().firstOrNull { it.category == category } ?: Unknown
        }
    }
}
