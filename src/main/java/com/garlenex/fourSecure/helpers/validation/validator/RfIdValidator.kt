/*
 * Accepts a non-empty string of exactly 10 or 14 characters and returns it unchanged, throwing a
 * ValidationException otherwise.
 */
package com.garlenex.fourSecure.helpers.validation.validator

import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorConvertible

/**
 * Unlike the other validators, this one takes no bounds and does no init logging.
 */
class RfIdValidator(): ValidatorConvertible {

    override fun validated(value: String): String {
        return if (value.isEmpty()) {
            throw ValidationException.IsEmptyException(
                MyApplication.getInstance().getString(R.string.v2_mg_brpd_rf_zone_binding_unsuccessful)
            )
        } else if (value.length != 10 && value.length != 14) {
            throw ValidationException.InvalidFormatException(
                MyApplication.getInstance().getString(R.string.v2_mg_rfid_format)
            )
        } else value
    }
}
