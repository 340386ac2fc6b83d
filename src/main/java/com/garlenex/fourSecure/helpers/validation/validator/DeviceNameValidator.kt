/*
 * Rejects device names flagged by the shared special-character check and otherwise returns them
 * unchanged. No length or emptiness rule applies, so whether an empty name passes depends only on
 * that check.
 */
package com.garlenex.fourSecure.helpers.validation.validator

import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.isContainsSpecialCharsPattern
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorConvertible

class DeviceNameValidator : ValidatorConvertible {
    @Throws(ValidationException.ContainsSpecialCharException::class)
    override fun validated(value: String): String {
        // The message is read from application resources through MyApplication.
        if (value.isContainsSpecialCharsPattern()) {
            throw ValidationException.ContainsSpecialCharException(MyApplication.getInstance().getString(
                R.string.v2_mg_no_special_char_allowed))
        }
        return value
    }

}
