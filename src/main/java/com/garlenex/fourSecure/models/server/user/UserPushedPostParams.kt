/*
 * Bundles a nullable user ID, push level and VoIP level, each defaulting to null.
 */
package com.garlenex.fourSecure.models.server.user

data class UserPushedPostParams(
    val userId: String? = null,
    val pushLevel: String? = null,
    val voipLevel: String? = null
)
