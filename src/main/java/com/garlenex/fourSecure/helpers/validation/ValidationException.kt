package com.garlenex.fourSecure.helpers.validation

/**
 * Each nested type carries a ready-to-show localized message, so callers can display it without
 * mapping the type to text.
 */
sealed class ValidationException(message: String) : Exception(message) {
    class IsEmptyException(message: String) : Exception(message)
    /**
     * Carries the bounds in force so the caller can show them next to the message.
     */
    class LengthLimitException(message: String, val minLength: Int, val maxLength: Int) :
        Exception(message)

    class InvalidFormatException(message: String) : Exception(message)
    class ConfirmPasswordNotMatchPasswordException(message: String) : Exception(message)
    class ConfirmEmailNotMatchEmailException(message: String) : Exception(message)
    class ContainsSpecialCharException(message: String) : Exception(message)
    class RestoreMacIsTheSameException(message: String) : Exception(message)
}
