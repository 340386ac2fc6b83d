/*
 * Derives mounting height bounds and the 3D model Uri from ARDeviceData, and also exposes them as
 * plain functions with fixed JVM names for callers.
 */
@file:JvmName("ARDeviceDataKt")

package com.garlenex.fourSecure.models.ar

import android.net.Uri

/**
 * Subtracts the minimum offset; for example, a height of 2.0 with a min offset of 0.5 gives 1.5.
 */
val ARDeviceData.installationMinHeight: Float
    get() = this.installationHeight - this.installationHeightMinOffset

val ARDeviceData.installationMaxHeight: Float
    get() = this.installationHeight + this.installationHeightMaxOffset

/**
 * Appends ".sfb" to the model name and parses the result as a Uri, returning null only if parsing
 * throws a NullPointerException.
 */
val ARDeviceData.sourceUriOf3dModel: Uri?
    get() = try {
        Uri.parse("$nameOf3dModel.sfb")
    } catch (ex: NullPointerException) {
        null
    }

// the same values in the call forms some callers use
@JvmName("installationMinHeightOf")
fun getInstallationMinHeight(arDeviceData: ARDeviceData): Float = arDeviceData.installationMinHeight

@JvmName("installationMinHeightOfReceiver")
fun ARDeviceData.getInstallationMinHeight(): Float = installationMinHeight

@JvmName("installationMaxHeightOfReceiver")
fun ARDeviceData.getInstallationMaxHeight(): Float = installationMaxHeight

@JvmName("sourceUriOf3dModelOf")
fun getSourceUriOf3dModel(arDeviceData: ARDeviceData): Uri? = arDeviceData.sourceUriOf3dModel
