/*
 * Validates a phone number in a fixed order: it must be non-empty, its length must be within
 * minLength..maxLength inclusive, and it must pass PhoneNumberUtils.isGlobalPhoneNumber. Each
 * failure throws its own ValidationException subtype, and the input is returned unchanged when
 * every check passes.
 */
package com.garlenex.fourSecure.helpers.validation.validator

import android.telephony.PhoneNumberUtils
import android.util.Log
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorConvertible

class PhoneValidator(val minLength: Int, val maxLength: Int): ValidatorConvertible {
    init {
        Log.d("PhoneValidator","min: $minLength, max: $maxLength")
    }
    override fun validated(value: String): String {
        return if (value.isEmpty())
            throw ValidationException.IsEmptyException(MyApplication.getInstance().getString(R.string.v2_mg_required_mobile))
        else if (value.length<minLength){
            // Length failures and the pattern failure below show the same invalid-format message,
            // so the exception type is what tells them apart.
            throw ValidationException.LengthLimitException(MyApplication.getInstance().getString(R.string.v2_mg_invalid_format_mobile),minLength, maxLength)
        }
        else if (value.length>maxLength) {
            throw ValidationException.LengthLimitException(MyApplication.getInstance().getString(R.string.v2_mg_invalid_format_mobile),minLength, maxLength)
        }else{
            // The pattern check runs only on values already within the length range.
            if (!PhoneNumberUtils.isGlobalPhoneNumber(value)) {
                throw ValidationException.InvalidFormatException(MyApplication.getInstance().getString(R.string.v2_mg_invalid_format_mobile))
            }
            value
        }
    }
}
