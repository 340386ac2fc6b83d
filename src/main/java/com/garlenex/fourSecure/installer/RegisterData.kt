package com.garlenex.fourSecure.installer

/**
 * userId and email are fixed at creation. The other fields start null and are set later.
 */
data class RegisterData(
    val userId: String,
    val email: String,
    var country: String? = null,
    var verifyCode: String? = null,
    var dealerId: String? = null,
)
