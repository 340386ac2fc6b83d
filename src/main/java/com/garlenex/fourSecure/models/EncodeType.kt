package com.garlenex.fourSecure.models

/**
 * How a flavor sends passwords to the server: as typed (None), Base64-encoded or MD5-hashed.
 * type is the "pw_encrypted" value that tells the server which one a password is in (None sends
 * no such key).
 */
enum class EncodeType(val type: String) {
    None(""),
    Base64("encoded"),
    MD5("hashed");

    /** The "pw_encrypted" value sent with an encoded password. */
    val pwEncrypted: String
        get() = type
}
