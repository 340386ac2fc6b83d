/*
 * Serializable device description: image locations, display name, 3D model name, and mounting
 * height with allowed offsets.
 */
package com.garlenex.fourSecure.models.ar

import java.io.Serializable

interface ARDeviceData: Serializable {
    val imageUrl: String
    val imageLightUrl: String
    val name: String
    val nameOf3dModel: String
    val installationHeight: Float
    val installationHeightMinOffset: Float
    val installationHeightMaxOffset: Float
}
