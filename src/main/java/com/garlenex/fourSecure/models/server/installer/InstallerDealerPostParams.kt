/*
 * Holds a user ID, validation code and dealer ID as an immutable value with generated equality.
 */
package com.garlenex.fourSecure.models.server.installer

data class InstallerDealerPostParams(
    val userId: String,
    val validationCode: String,
    val dealerId: String
)
