/*
 * Answers questions about the device's biometrics through BiometricManager and PackageManager and
 * holds no state. It reports whether sensor hardware exists, whether a usable enrolled biometric
 * is present, and which kind of sensor the device declares.
 */
package com.garlenex.fourSecure.login.biometric

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.BIOMETRIC_SUCCESS

object BiometricUtil {

    enum class BiometricType {
        FINGERPRINT,
        FACE,
        IRIS,
        NONE
    }

    /**
     * Only the two hardware error codes give false, so a device that has a sensor but nothing
     * enrolled still returns true.
     */
    fun isHardwareAvailable(context: Context): Boolean {
        val biometricManager = BiometricManager.from(context)

        return when (biometricManager.canAuthenticate()) {
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE ->
                false
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE ->
                false
            else -> true
        }
    }

    fun hasBiometricEnrolled(context: Context): Boolean {
        val biometricManager = BiometricManager.from(context)
        val biometricManagerResult = biometricManager.canAuthenticate()
        val sdkVersion = Build.VERSION.SDK_INT
        // From API 30 enrollment is checked against BIOMETRIC_STRONG, so a device with only weak
        // biometrics returns false there; older releases use the parameterless check. Any status
        // other than success gives false.
        return if (sdkVersion >= Build.VERSION_CODES.R ) {
            return BiometricManager.from(context)
                .canAuthenticate(
                    BIOMETRIC_STRONG
                ) == BIOMETRIC_SUCCESS
        } else {
            BiometricManager.from(context)
                .canAuthenticate() == BIOMETRIC_SUCCESS
        }
    }

    fun biometricType(context: Context): BiometricType {
        val packageManager = context.packageManager
        // FEATURE_FACE and FEATURE_IRIS exist only from API 29, so older releases test fingerprint
        // alone; because face is checked first, a device declaring both face and fingerprint
        // reports FACE.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            when {
                packageManager.hasSystemFeature(PackageManager.FEATURE_FACE) -> BiometricType.FACE
                packageManager.hasSystemFeature(PackageManager.FEATURE_IRIS) -> BiometricType.IRIS
                packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT) -> BiometricType.FINGERPRINT
                else -> BiometricType.NONE
            }
        } else {
            when {
                packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT) -> BiometricType.FINGERPRINT
                else -> BiometricType.NONE
            }
        }
    }
}
