/*
 * Validates an email address in three ordered stages: presence, length bounds, then format through
 * the shared isEmailValid helper. It throws at the first failure found.
 */
package com.garlenex.fourSecure.helpers.validation.validator

import android.util.Log
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.isEmailValid
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorConvertible

class EmailValidator(
    val minLength: Int,
    val maxLength: Int
) : ValidatorConvertible {

    init {
        Log.d("EmailValidator", "min: $minLength, max: $maxLength")
    }

    @Throws(
        ValidationException.IsEmptyException::class,
        ValidationException.LengthLimitException::class,
        ValidationException.InvalidFormatException::class
    )
    override fun validated(value: String): String {
        // Emptiness is tested first, so a blank field yields the required-email message rather
        // than a length error, even when minLength is above zero.
        if (value.isEmpty()) {
            throw ValidationException.IsEmptyException(MyApplication.getInstance()
                .getString(R.string.v2_mg_required_email))
        }

        // The bounds are inclusive: with 0 to 63, a 63-character address passes and a 64-character
        // one throws here before format checking.
        if (value.length < minLength || value.length > maxLength) {
            throw ValidationException.LengthLimitException(
                message = MyApplication.getInstance()
                    .getString(R.string.v2_mg_max_limit_length),
                minLength = minLength,
                maxLength = maxLength
            )
        }

        // Only reached for non-empty values within bounds.
        if (!value.isEmailValid()) {
            throw ValidationException.InvalidFormatException(MyApplication.getInstance()
                .getString(R.string.v2_mg_invalid_format_email))
        }
        return value
    }
}
