/*
 * Maps a ValidatorType to a configured validator so callers never construct validators directly.
 * Length bounds pass through to most validators, while the RfId, FaceId and deviceName branches
 * use their own constructors and ignore the bounds given. Types that carry data, namely
 * confirmPassword, confirmEmail and RestoreMac, hand that reference value to the validator that
 * compares input against it.
 */
package com.garlenex.fourSecure.helpers.validation

import com.garlenex.fourSecure.helpers.validation.validator.ConfirmEmailValidator
import com.garlenex.fourSecure.helpers.validation.validator.ConfirmPasswordValidator
import com.garlenex.fourSecure.helpers.validation.validator.DeviceNameValidator
import com.garlenex.fourSecure.helpers.validation.validator.EmailValidator
import com.garlenex.fourSecure.helpers.validation.validator.EmptyValidator
import com.garlenex.fourSecure.helpers.validation.validator.FaceIdValidator
import com.garlenex.fourSecure.helpers.validation.validator.IMEIValidator
import com.garlenex.fourSecure.helpers.validation.validator.MacValidator
import com.garlenex.fourSecure.helpers.validation.validator.NormalValidator
import com.garlenex.fourSecure.helpers.validation.validator.PasswordValidator
import com.garlenex.fourSecure.helpers.validation.validator.PhoneValidator
import com.garlenex.fourSecure.helpers.validation.validator.RestoreMacValidator
import com.garlenex.fourSecure.helpers.validation.validator.RfIdValidator
import com.garlenex.fourSecure.helpers.validation.validator.UserNameValidator

/**
 * Holds no state; only the companion function is used.
 */
class ValidatorFactory {
    companion object {

        /**
         * The defaults allow lengths 0 to 63 inclusive, so validator(ValidatorType.email) rejects
         * a 64-character address with LengthLimitException. The bounds are passed through as
         * given, so a minLength above maxLength makes every length check fail.
         */
        fun validator(
            type: ValidatorType,
            minLength: Int = 0,
            maxLength: Int = 63
        ): ValidatorConvertible {
            // The when is the return expression over a sealed class, so it must be exhaustive, and
            // adding a ValidatorType subtype will not compile until a branch is added here.
            // FaceIdValidator keeps its own 0 to 19 defaults whatever arguments are passed.
            return when (type) {
                is ValidatorType.Empty -> EmptyValidator(
                    minLength = minLength,
                    maxLength = maxLength
                )

                is ValidatorType.username -> UserNameValidator(
                    minLength = minLength,
                    maxLength = maxLength
                )

                is ValidatorType.password -> PasswordValidator(
                    minLength = minLength,
                    maxLength = maxLength
                )

                is ValidatorType.confirmPassword -> ConfirmPasswordValidator(
                    password = type.password,
                    minLength = minLength,
                    maxLength = maxLength
                )

                is ValidatorType.confirmEmail -> ConfirmEmailValidator(
                    email = type.email,
                    minLength = minLength,
                    maxLength = maxLength
                )

                is ValidatorType.email -> EmailValidator(
                    minLength = minLength,
                    maxLength = maxLength
                )

                is ValidatorType.normal -> NormalValidator(
                    minLength = minLength,
                    maxLength = maxLength
                )
                is ValidatorType.mac -> MacValidator(
                    minLength = minLength,
                    maxLength = maxLength
                )
                is ValidatorType.RestoreMac -> RestoreMacValidator(
                    mac = type.mac,
                    minLength = minLength,
                    maxLength = maxLength
                )
                is ValidatorType.imei -> IMEIValidator(
                    minLength = minLength,
                    maxLength = maxLength
                )
                is ValidatorType.phone -> PhoneValidator(
                    minLength = minLength,
                    maxLength = maxLength
                )
                is ValidatorType.RfId -> RfIdValidator()
                is ValidatorType.FaceId -> FaceIdValidator()
                is ValidatorType.deviceName -> DeviceNameValidator()
            }
        }
    }
}
