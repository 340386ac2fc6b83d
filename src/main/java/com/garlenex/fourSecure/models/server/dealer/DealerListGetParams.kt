/*
 * Immutable pair of a user id and validation code, both required.
 */
package com.garlenex.fourSecure.models.server.dealer

data class DealerListGetParams(
    val userId: String,
    val validationCode: String
)
