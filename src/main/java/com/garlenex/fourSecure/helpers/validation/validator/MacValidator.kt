/*
 * Accepts a string only if it is non-empty and its length lies within minLength..maxLength
 * inclusive, returning it as is. Any other input raises a ValidationException carrying a string
 * resource read through MyApplication.getInstance().
 */
package com.garlenex.fourSecure.helpers.validation.validator

import android.util.Log
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorConvertible

class MacValidator(val minLength: Int, val maxLength: Int): ValidatorConvertible {
    init {
        Log.d("MacValidator","min: $minLength, max: $maxLength")
    }
    /**
     * Any characters pass as long as the length is in range.
     */
    override fun validated(value: String): String {
        return if (value.isEmpty())
            // The empty case uses the "required" message, while both length failures share the
            // "invalid format" message and also pass both bounds to the exception.
            throw ValidationException.IsEmptyException(
                MyApplication.getInstance().getString(R.string.v2_mg_required_mac)
            )
        else if (value.length<minLength){
            throw ValidationException.LengthLimitException(
                MyApplication.getInstance().getString(R.string.v2_mg_invalid_format_mac),
                minLength,
                maxLength
            )
        } else if(value.length>maxLength){
            throw ValidationException.LengthLimitException(
                MyApplication.getInstance().getString(R.string.v2_mg_invalid_format_mac),
                minLength,
                maxLength
            )
        }else value
    }
}
