/*
 * Checks a retyped password against the one captured at construction, rejecting by length first
 * and then by exact, case-sensitive equality.
 */
package com.garlenex.fourSecure.helpers.validation.validator

import android.util.Log
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorConvertible

/**
 * password is the value from the first entry field, supplied through
 * ValidatorType.confirmPassword.
 */
class ConfirmPasswordValidator(
    val password: String,
    val minLength: Int,
    val maxLength: Int
) : ValidatorConvertible {

    /**
     * Only the bounds are logged here, not the password.
     */
    init {
        Log.d("ConfirmPasswordValidator", "min: $minLength, max: $maxLength")
    }

    @Throws(
        ValidationException.ConfirmPasswordNotMatchPasswordException::class,
        ValidationException.LengthLimitException::class
    )
    override fun validated(value: String): String {
        // With the factory defaults of 0 to 63, an empty value passes this check and then fails
        // only if the reference password is non-empty.
        if (value.length < minLength || value.length > maxLength) {
            throw ValidationException.LengthLimitException(
                message = MyApplication.getInstance()
                    .getString(R.string.v2_mg_max_limit_length),
                minLength = minLength,
                maxLength = maxLength
            )
        }
        if (value != password) {
            throw ValidationException.ConfirmPasswordNotMatchPasswordException(MyApplication.getInstance()
                .getString(R.string.v2_mg_confirm_password_failed))
        }
        return value
    }
}
