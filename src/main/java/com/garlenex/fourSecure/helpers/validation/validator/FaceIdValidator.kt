/*
 * Checks a face ID string against a fixed pattern after capping its length.
 */
package com.garlenex.fourSecure.helpers.validation.validator

import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorConvertible
import kotlin.text.Regex

/**
 * The factory always uses these defaults, so the maximum is 19 characters.
 */
class FaceIdValidator(
    val minLength: Int = 0,
    val maxLength: Int = 19
): ValidatorConvertible {
    @Throws(
        ValidationException.InvalidFormatException::class,
        ValidationException.LengthLimitException::class
    )
    override fun validated(value: String): String {
        // Only the upper bound is checked; minLength is reported in the exception but not
        // enforced.
        if (value.length > maxLength) {
            throw ValidationException.LengthLimitException(
                message = MyApplication.getInstance()
                    .getString(R.string.v2_mg_invalid_format_faceid_number),
                minLength = minLength,
                maxLength = maxLength
            )
        }
        if (!Regex(FACE_ID_PATTERN).matches(value)) {
            throw ValidationException.InvalidFormatException(MyApplication.getInstance().getString(
                R.string.v2_mg_invalid_format_faceid_number))
        }

        return value
    }

    companion object {
        /**
         * Two uppercase letters, a colon, one or more hex digits, a dot and four digits.
         * AB:1f.0001 matches, and the whole string must match.
         */
        private const val FACE_ID_PATTERN = "^[A-Z]{2}:[a-fA-F0-9]+\\.\\d{4}$"
    }
}
