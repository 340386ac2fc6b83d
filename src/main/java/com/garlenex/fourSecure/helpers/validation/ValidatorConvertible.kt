/*
 * Contract shared by every validator: it takes a raw string and either returns it or throws a
 * ValidationException subtype.
 */
package com.garlenex.fourSecure.helpers.validation

interface ValidatorConvertible {
    @Throws(
        ValidationException.IsEmptyException::class,
        ValidationException.LengthLimitException::class,
        ValidationException.InvalidFormatException::class,
        ValidationException.ConfirmPasswordNotMatchPasswordException::class,
        ValidationException.ConfirmEmailNotMatchEmailException::class,
        ValidationException.ContainsSpecialCharException::class,
        ValidationException.RestoreMacIsTheSameException::class,
    )
    /**
     * Each implementation shown returns the input unchanged on success.
     */
    fun validated(value: String): String
}
