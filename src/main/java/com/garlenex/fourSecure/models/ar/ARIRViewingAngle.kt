/*
 * Declares the IR sensor's mounting offset, vertical and horizontal angles and reach, in metres
 * and degrees.
 */
package com.garlenex.fourSecure.models.ar

import java.io.Serializable

interface ARIRViewingAngle : Serializable {

    val irInstallationHeightOffset: Float // m
    val irMinVerticalAngle: Double // degree
    val irMaxVerticalAngle: Double // degree
    val irHorizontalAngle: Double // degree
    val irMaxVisualRange: Float// m
}
