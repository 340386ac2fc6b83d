/*
 * Validates free-text input in stages: empty, then length within minLength..maxLength inclusive,
 * then a special-character test from the helpers package. The first failing stage throws a
 * ValidationException subtype with a localized message; otherwise the input is returned unchanged.
 */
package com.garlenex.fourSecure.helpers.validation.validator

import android.util.Log
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.isContainsSpecialCharsPattern
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorConvertible

class NormalValidator(val minLength: Int, val maxLength: Int): ValidatorConvertible {
    init {
        Log.d("NormalValidator","min: $minLength, max: $maxLength")
    }
    override fun validated(value: String): String {
        return if (value.isEmpty())
            throw ValidationException.IsEmptyException(MyApplication.getInstance().getString(R.string.v2_mg_required_name))
        else if (value.length<minLength)
            // Too-short and too-long input both report the same max-limit message, and the
            // exception carries both bounds.
            throw ValidationException.LengthLimitException(MyApplication.getInstance().getString(R.string.v2_mg_max_limit_length),minLength, maxLength)
        else if (value.length>maxLength) {
            throw ValidationException.LengthLimitException(MyApplication.getInstance().getString(R.string.v2_mg_max_limit_length),minLength, maxLength)
        }else{
            // This runs only after the length checks pass, so an over-long value that also has
            // special characters is reported as a length error.
            if (value.isContainsSpecialCharsPattern()) {
                throw ValidationException.ContainsSpecialCharException(MyApplication.getInstance().getString(R.string.v2_mg_no_special_char_allowed))
            }
            value
        }
    }
}
