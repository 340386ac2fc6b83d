/*
 * Validates a MAC entered as a restore target against the MAC held in mac. After the empty and
 * inclusive length checks, the value must pass the isMacValid helper and must differ from mac.
 * Each failure throws a distinct ValidationException subtype; otherwise the value is returned
 * unchanged.
 */
package com.garlenex.fourSecure.helpers.validation.validator

import android.util.Log
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.isMacValid
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorConvertible

/**
 * The mac property is only used for the sameness comparison in validated and does not affect the
 * length bounds.
 */
class RestoreMacValidator(val mac:String, val minLength: Int, val maxLength: Int):ValidatorConvertible {
    init {
        Log.d("RestoreMacValidator","min: $minLength, max: $maxLength")
    }
    override fun validated(value: String): String {
        return if(value.isEmpty()) throw ValidationException.IsEmptyException(MyApplication.getInstance().getString(R.string.v2_mg_required_mac))
        else if (value.length<minLength){
            throw ValidationException.LengthLimitException(MyApplication.getInstance().getString(R.string.v2_mg_invalid_format_mac),minLength, maxLength)
        }
        else if (value.length>maxLength) {
            throw ValidationException.LengthLimitException(MyApplication.getInstance().getString(R.string.v2_mg_invalid_format_mac),minLength, maxLength)
        }else{
            // A malformed value throws InvalidFormatException here before it is ever compared with
            // mac.
            if (value.isMacValid()){
                // The comparison ignores case, so a value "ab12" with mac "AB12" is rejected as
                // the same.
                if (value.equals(mac,true)){
                    throw ValidationException.RestoreMacIsTheSameException(MyApplication.getInstance().getString(R.string.v2_mg_backup_restore_same_error))
                }
                value
            }else{
                throw ValidationException.InvalidFormatException(MyApplication.getInstance().getString(R.string.v2_mg_invalid_format_mac))
            }
        }
    }
}
