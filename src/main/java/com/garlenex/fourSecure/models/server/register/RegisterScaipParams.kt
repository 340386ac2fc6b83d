/*
 * Required parameters for a Scaip registration: accountNo, phone and server.
 */
package com.garlenex.fourSecure.models.server.register

data class RegisterScaipParams(
    val accountNo: String,
    val phone: String,
    val server: String,
)
