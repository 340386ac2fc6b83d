/*
 * Checks a string against an inclusive length range and either returns it unchanged or throws a
 * ValidationException whose message is a string resource read through MyApplication.getInstance().
 * The checks run in a fixed order: empty, too short, then too long.
 */
package com.garlenex.fourSecure.helpers.validation.validator

import android.util.Log
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorConvertible

class IMEIValidator(val minLength: Int, val maxLength: Int): ValidatorConvertible {
    init {
        Log.d("IMEIValidator","min: $minLength, max: $maxLength")
    }
    /**
     * Empty input always raises IsEmptyException, even when minLength is 0, because that branch
     * runs before the length comparisons.
     */
    override fun validated(value: String): String {
        return if (value.isEmpty())
            throw ValidationException.IsEmptyException(MyApplication.getInstance().getString(R.string.v2_mg_invalid_format_imei))
        else if (value.length<minLength)
            // Lengths equal to either bound pass, so with min 15 and max 15 a 14-character value
            // throws here and a 16-character one throws below.
            throw ValidationException.LengthLimitException(MyApplication.getInstance().getString(R.string.v2_mg_invalid_format_imei),minLength, maxLength)
        else if (value.length>maxLength) {
            throw ValidationException.LengthLimitException(MyApplication.getInstance().getString(R.string.v2_mg_invalid_format_imei),minLength, maxLength)
        }else{
            value
        }
    }
}
