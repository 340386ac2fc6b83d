/*
 * Checks strings against fixed regex shapes, against a character set taken from resources, or with
 * a validator chosen by ValidatorFactory.
 */
package com.garlenex.fourSecure.helpers

import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.validation.ValidatorFactory
import com.garlenex.fourSecure.helpers.validation.ValidatorType
import java.util.regex.Pattern

fun String.isEmailValid(): Boolean {
    val emailPattern = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}\$"
    val pattern = Pattern.compile(emailPattern, Pattern.CASE_INSENSITIVE)
    val matcher = pattern.matcher(this)
    return matcher.matches()
}

fun String.isMacValid(): Boolean {
    // Each of the six hex pairs must be followed by ':', '-' or the end of the string, so
    // AA:BB:CC:DD:EE:FF passes and AABBCCDDEEFF fails.
    val macPattern = "^([\\da-fA-F]{2}(?::|-|\$)){6}\$"
    val pattern = Pattern.compile(macPattern, Pattern.CASE_INSENSITIVE)
    val matcher = pattern.matcher(this)
    return matcher.matches()
}

fun String.isContainsSpecialCharsPattern(): Boolean {
    val specialChar = MyApplication.instance!!.getString(R.string.v2_setting_special_character)
    // The resource text becomes one character class, so find() is true once any single character
    // from it appears.
    val pattern = Pattern.compile("[$specialChar]")
    val matcher = pattern.matcher(this)
    return matcher.find()
}

@Throws(Exception::class)
fun String.validated(validatorType: ValidatorType, minLength: Int = 0, maxLength: Int = 63): String {
    return ValidatorFactory.validator(validatorType, minLength, maxLength).validated(this)
}
