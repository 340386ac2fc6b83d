package com.garlenex.fourSecure.services.networking

open class NetworkException(message: String) : Exception(message) {
    /**
     * Gives an empty string instead of null so callers can use it directly.
     */
    open fun getErrorMessage(): String {
        return message ?: ""
    }

    /** The property form Kotlin callers read; subclasses' getErrorMessage() decides it. */
    @get:JvmName("errorMessageValue")
    val errorMessage: String
        get() = getErrorMessage()
}
