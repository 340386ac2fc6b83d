/*
 * Builds a read-only description of a device that has only an IR sensor, from one server AR config
 * entry. It copies the text fields as given and parses the numeric ones. A null or unparsable
 * number falls back to zero.
 */
package com.garlenex.fourSecure.models.ar

import com.garlenex.fourSecure.models.server.ar.ArConfigsResponse

/**
 * Lacks the camera interface, so code that needs camera angles cannot take this type.
 */
class ARIRDeviceData : ARDeviceData, ARIRViewingAngle {

    override val name: String
    override val nameOf3dModel: String
    override val imageLightUrl: String
    override val imageUrl: String

    override val installationHeight: Float
    override val installationHeightMinOffset: Float
    override val installationHeightMaxOffset: Float

    override val irInstallationHeightOffset: Float
    override val irMinVerticalAngle: Double
    override val irMaxVerticalAngle: Double
    override val irHorizontalAngle: Double
    override val irMaxVisualRange: Float

    constructor(arConfig: ArConfigsResponse.ArConfig) {
        this.name = arConfig.name
        val configData = arConfig.configData
        this.nameOf3dModel = configData._3dModelName
        this.imageLightUrl = configData.imageLightUrl
        this.imageUrl = configData.imageUrl

        // For example "3" gives 3f, and null gives 0f.
        this.installationHeight = configData.installationHeight?.toFloatOrNull() ?: 0f
        this.installationHeightMinOffset = configData.installationHeightMinOffset?.toFloatOrNull() ?: 0f
        this.installationHeightMaxOffset = configData.installationHeightMaxOffset?.toFloatOrNull() ?: 0f

        this.irInstallationHeightOffset = configData.irInstallationHeightOffset?.toFloatOrNull() ?: 0f
        this.irMinVerticalAngle = configData.irMinVerticalAngle?.toDoubleOrNull() ?: 0.0
        this.irMaxVerticalAngle = configData.irMaxVerticalAngle?.toDoubleOrNull() ?: 0.0
        this.irHorizontalAngle = configData.irHorizontalAngle?.toDoubleOrNull() ?: 0.0
        // Filled from irVisualRange in the config, the same source that ARIRCamDeviceData uses.
        this.irMaxVisualRange = configData.irVisualRange?.toFloatOrNull() ?: 0f
    }
}
