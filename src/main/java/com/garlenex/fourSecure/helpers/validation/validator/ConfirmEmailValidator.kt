/*
 * Checks a confirmation email against the email captured at construction, first by length and then
 * by exact string equality.
 */
package com.garlenex.fourSecure.helpers.validation.validator

import android.util.Log
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorConvertible

/**
 * email is the reference value the user must retype.
 */
class ConfirmEmailValidator(
    val email: String,
    val minLength: Int,
    val maxLength: Int
) : ValidatorConvertible {

    /**
     * Logs the bounds at debug level only and does not affect validation.
     */
    init {
        Log.d("ConfirmEmailValidator", "min: $minLength, max: $maxLength")
    }

    @Throws(
        ValidationException.ConfirmEmailNotMatchEmailException::class,
        ValidationException.LengthLimitException::class
    )
    override fun validated(value: String): String {
        // Length is checked before matching, so an over-long mismatch reports LengthLimitException
        // rather than a mismatch.
        if (value.length < minLength || value.length > maxLength) {
            throw ValidationException.LengthLimitException(
                message = MyApplication.getInstance()
                    .getString(R.string.v2_mg_max_limit_length),
                minLength = minLength,
                maxLength = maxLength
            )
        }
        if (value != email) {
            throw ValidationException.ConfirmEmailNotMatchEmailException(MyApplication.getInstance()
                .getString(R.string.v2_mg_confirm_email_failed))
        }
        return value
    }
}
