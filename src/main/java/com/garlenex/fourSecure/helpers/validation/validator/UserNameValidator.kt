/*
 * Checks a user name for emptiness and then for special characters using the helpers-package
 * pattern test, returning it unchanged if both pass. Each failure throws its own
 * ValidationException subtype with a localized message.
 */
package com.garlenex.fourSecure.helpers.validation.validator

import android.util.Log
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.isContainsSpecialCharsPattern
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorConvertible

class UserNameValidator(val minLength: Int, val maxLength: Int): ValidatorConvertible {
    init {
        Log.d("UserNameValidator","min: $minLength, max: $maxLength")
    }
    /**
     * Only emptiness and the special-character test decide the outcome here; the constructor
     * bounds appear only in the init log.
     */
    override fun validated(value: String): String {
        return if (value.isEmpty()){
            throw ValidationException.IsEmptyException(
                MyApplication.getInstance().getString(R.string.v2_mg_required_userid)
            )
        } else {
            if (value.isContainsSpecialCharsPattern()) {
                throw ValidationException.ContainsSpecialCharException(MyApplication.getInstance().getString(R.string.v2_mg_no_special_char_allowed))
            }
            value
        }
    }
}
