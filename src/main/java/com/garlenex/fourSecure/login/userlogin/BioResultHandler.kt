/*
 * Function object that passes each biometric authentication result straight to the given
 * LoginFragment's handleBioResult.
 */
package com.garlenex.fourSecure.login.userlogin

import com.garlenex.fourSecure.login.biometric.AuthenticationResult

class BioResultHandler(private val fragment: LoginFragment) : (AuthenticationResult) -> Unit {
    override fun invoke(result: AuthenticationResult) = fragment.handleBioResult(result)
}
