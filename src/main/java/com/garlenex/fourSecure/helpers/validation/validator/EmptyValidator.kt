/*
 * Requires a non-empty value within inclusive length bounds and otherwise applies no content
 * rules.
 */
package com.garlenex.fourSecure.helpers.validation.validator

import android.util.Log
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorConvertible

class EmptyValidator(
    val minLength: Int,
    val maxLength: Int
) : ValidatorConvertible {

    init {
        Log.d("EmptyValidator", "min: $minLength, max: $maxLength")
    }

    @Throws(
        ValidationException.IsEmptyException::class,
        ValidationException.LengthLimitException::class
    )
    override fun validated(value: String): String {
        // An empty value always fails here, so a minLength of 0 does not permit empty input; the
        // message used is the required-name string.
        if (value.isEmpty()) {
            throw ValidationException.IsEmptyException(MyApplication.getInstance()
                .getString(R.string.v2_mg_required_name))
        }

        // With minLength 3 and maxLength 63, "ab" throws LengthLimitException carrying both
        // bounds.
        if (value.length < minLength || value.length > maxLength) {
            throw ValidationException.LengthLimitException(
                message = MyApplication.getInstance()
                    .getString(R.string.v2_mg_max_limit_length),
                minLength = minLength,
                maxLength = maxLength
            )
        }
        return value
    }
}
