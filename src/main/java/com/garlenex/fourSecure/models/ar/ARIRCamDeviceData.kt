/*
 * Builds a read-only description of a device that has both an IR sensor and a camera, from one
 * server AR config entry. The constructor copies the name, model name and image URLs as given. It
 * parses each numeric text field to Float or Double. A missing or unparsable value becomes zero,
 * so a zero here cannot be told apart from an absent setting.
 */
package com.garlenex.fourSecure.models.ar

import com.garlenex.fourSecure.models.server.ar.ArConfigsResponse

/**
 * Implements the IR and the camera viewing-angle interfaces, so it can stand in for either
 * sensor's geometry.
 */
class ARIRCamDeviceData: ARDeviceData, ARIRViewingAngle, ARCamViewingAngle {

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

    override val camInstallationHeightOffset: Float
    override val camMinVerticalAngle: Double
    override val camMaxVerticalAngle: Double
    override val camHorizontalAngle: Double
    override val camMaxVisualRange: Float

    /**
     * There is no no-argument constructor, so every instance comes from a server config.
     */
    constructor(arConfig: ArConfigsResponse.ArConfig) {
        this.name = arConfig.name

        val configData = arConfig.configData
        this.nameOf3dModel = configData._3dModelName
        this.imageLightUrl = configData.imageLightUrl
        this.imageUrl = configData.imageUrl

        // For example "2.5" gives 2.5f, while null or "abc" gives 0f.
        this.installationHeight = configData.installationHeight?.toFloatOrNull() ?: 0f
        this.installationHeightMinOffset = configData.installationHeightMinOffset?.toFloatOrNull() ?: 0f
        this.installationHeightMaxOffset = configData.installationHeightMaxOffset?.toFloatOrNull() ?: 0f

        this.irInstallationHeightOffset = configData.irInstallationHeightOffset?.toFloatOrNull() ?: 0f
        this.irMinVerticalAngle = configData.irMinVerticalAngle?.toDoubleOrNull() ?: 0.0
        this.irMaxVerticalAngle = configData.irMaxVerticalAngle?.toDoubleOrNull() ?: 0.0
        this.irHorizontalAngle = configData.irHorizontalAngle?.toDoubleOrNull() ?: 0.0
        // Filled from the config's irVisualRange field, not a field named irMaxVisualRange.
        this.irMaxVisualRange = configData.irVisualRange?.toFloatOrNull() ?: 0f

        // The camera block mirrors the IR block, reading the cam-prefixed config fields with the
        // same zero fallback.
        this.camInstallationHeightOffset = configData.camInstallationHeightOffset?.toFloatOrNull() ?: 0f
        this.camMinVerticalAngle = configData.camMinVerticalAngle?.toDoubleOrNull() ?: 0.0
        this.camMaxVerticalAngle = configData.camMaxVerticalAngle?.toDoubleOrNull() ?: 0.0
        this.camHorizontalAngle = configData.camHorizontalAngle?.toDoubleOrNull() ?: 0.0
        this.camMaxVisualRange = configData.camVisualRange?.toFloatOrNull() ?: 0f
    }
}
