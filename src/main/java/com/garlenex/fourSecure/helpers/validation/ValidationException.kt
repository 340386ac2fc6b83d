/*
 * Defines the closed set of failures a validator can raise, each carrying a user-facing message.
 * Because the class is sealed, callers can branch on the subtype exhaustively.
 */
package com.garlenex.fourSecure.helpers.validation

sealed class ValidationException(message: String) : Exception(message) {
    class IsEmptyException(message: String) : ValidationException(message)
    /**
     * Also carries the bounds that were enforced, so callers can show them.
     */
    class LengthLimitException(message: String, val minLength: Int, val maxLength: Int) :
        ValidationException(message)

    class InvalidFormatException(message: String) : ValidationException(message)
    class ConfirmPasswordNotMatchPasswordException(message: String) : ValidationException(message)
    class ConfirmEmailNotMatchEmailException(message: String) : ValidationException(message)
    class ContainsSpecialCharException(message: String) : ValidationException(message)
    class RestoreMacIsTheSameException(message: String) : ValidationException(message)
}
