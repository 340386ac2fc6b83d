/*
 * Wraps an AndroidX BiometricPrompt bound to a fragment and turns its callbacks into
 * AuthenticationResult values for the supplied lambda. The prompt's executor posts each callback
 * to a Handler on the constructing thread. The prompt text is built once from string resources,
 * and authenticate() shows that fixed prompt.
 */
package com.garlenex.fourSecure.login.biometric

import android.os.Handler
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.R
import java.util.concurrent.Executor

class BiometricAuthenticator(
    fragment: Fragment,
    private val callback: (AuthenticationResult) -> Unit
) {

    /**
     * Bound to the current thread's Looper, so the authenticator must be created on a thread that
     * has one, normally the main thread.
     */
    private val handler = Handler()

    /**
     * Every error, including a tap on the negative button, becomes UnrecoverableError;
     * onAuthenticationFailed reports a rejected attempt while the prompt stays open.
     */
    private val authCallback = object : BiometricPrompt.AuthenticationCallback() {
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            super.onAuthenticationError(errorCode, errString)
            callback.invoke(AuthenticationResult.UnrecoverableError(errorCode, errString))
        }

        override fun onAuthenticationFailed() {
            super.onAuthenticationFailed()
            callback.invoke(AuthenticationResult.Failure)
        }

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            super.onAuthenticationSucceeded(result)
            callback.invoke(AuthenticationResult.Success(result.cryptoObject))
        }
    }

    // Callbacks are delivered through the handler
    private val biometricPrompt = BiometricPrompt(
        fragment,
        Executor { command -> handler.post(command) },
        authCallback
    )
    private val promptInfo = BiometricPrompt.PromptInfo.Builder()
        .setTitle(
            String.format(
                fragment.getString(R.string.v2_mg_biometrics_login_title_android),
                fragment.getString(R.string.app_name)
            )
        )
        .setSubtitle(fragment.getString(R.string.v2_mg_biometrics_prompt))
        .setConfirmationRequired(false)
        .setNegativeButtonText(fragment.getString(R.string.v2_cancel))
        .build()

    fun authenticate() = biometricPrompt.authenticate(promptInfo)
}
