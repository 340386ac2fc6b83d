/*
 * Represents each outcome of a biometric prompt as one sealed value: failure, cancellation, errors
 * with code and message, or success with an optional crypto object.
 */
package com.garlenex.fourSecure.login.biometric

import androidx.biometric.BiometricPrompt

sealed class AuthenticationResult {
    object Failure : AuthenticationResult()
    object Cancelled : AuthenticationResult()
    data class RecoverableError(val code: Int, val message: CharSequence) : AuthenticationResult()
    data class UnrecoverableError(val code: Int, val message: CharSequence) : AuthenticationResult()
    data class Success(val cryptoObject: BiometricPrompt.CryptoObject?) : AuthenticationResult()
}
