/*
 * Parameters for email registration: a required mail and an optional extraId.
 */
package com.garlenex.fourSecure.models.server.register

data class RegisterEmailParams(
    val mail: String,
    val extraId: String? = null,
)
