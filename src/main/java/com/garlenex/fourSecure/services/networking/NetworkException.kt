package com.garlenex.fourSecure.services.networking

open class NetworkException(message: String) : Exception(message) {
    /**
     * Gives an empty string instead of null so callers can use it directly.
     */
    fun getErrorMessage(): String {
        return message ?: ""
    }
}
