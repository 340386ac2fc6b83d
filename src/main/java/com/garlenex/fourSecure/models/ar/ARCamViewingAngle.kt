/*
 * Serializable camera viewing geometry: mounting height offset, vertical angle range, horizontal
 * angle and maximum visual range.
 */
package com.garlenex.fourSecure.models.ar

import java.io.Serializable

interface ARCamViewingAngle : Serializable {
    val camInstallationHeightOffset: Float
    val camMinVerticalAngle: Double
    val camMaxVerticalAngle: Double
    val camHorizontalAngle: Double
    val camMaxVisualRange: Float
}
