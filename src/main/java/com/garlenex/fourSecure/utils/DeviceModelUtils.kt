package com.garlenex.fourSecure.utils

import android.os.Build

/**
 * Excludes any model whose name contains one of these markers, ignoring case; for example
 * "SM-F936B" makes isTabletSupportedDevice return false.
 */
object DeviceModelUtils {
    private val excludeModelList = listOf("SM-F", "Fold")

    fun isTabletSupportedDevice(): Boolean {
        return excludeModelList.none {
            Build.MODEL.contains(it, true)
        }
    }
}
