package com.garlenex.fourSecure.models.widgets

import java.io.Serializable

/**
 * Parameters for applying a scene.
 */
data class SceneApplyParams(
    val account: String = "",
    val password: String = "",
    val panelMac: String = "",
    val sceneNumber: String = "",
    val sceneName: String = ""
) : Serializable
