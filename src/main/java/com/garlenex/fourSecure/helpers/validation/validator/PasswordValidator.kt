/*
 * Returns a password unchanged if it is non-empty and its length is within minLength..maxLength
 * inclusive. Otherwise it throws a ValidationException with a message chosen by the failing check.
 */
package com.garlenex.fourSecure.helpers.validation.validator

import android.util.Log
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorConvertible

class PasswordValidator(val minLength: Int, val maxLength: Int): ValidatorConvertible {

    init {
        // Only the bounds are logged, never the value passed to validated.
        Log.d("PasswordValidator","min: $minLength, max: $maxLength")
    }

    override fun validated(value: String): String {
        return if (value.isEmpty()){
            throw ValidationException.IsEmptyException(
                MyApplication.getInstance().getString(R.string.v2_mg_required_pw)
            )
        } else if (value.length<minLength) {
            // Short and long failures use different messages (too short versus max limit),
            // although both exceptions carry the same two bounds.
            throw ValidationException.LengthLimitException(
                MyApplication.getInstance().getString(R.string.v2_mg_account_pw_too_short),
                minLength,
                maxLength
            )
        } else if(value.length>maxLength) {
            throw ValidationException.LengthLimitException(
                MyApplication.getInstance().getString(R.string.v2_mg_max_limit_length),
                minLength,
                maxLength
            )
        } else value
    }
}
