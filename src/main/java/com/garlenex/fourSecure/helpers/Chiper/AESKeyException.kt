/*
 * Carries the rejected key's byte length alongside the message, for logging.
 */
package com.garlenex.fourSecure.helpers.Chiper

class AESKeyException(message: String, val size: Int): Exception(message)
