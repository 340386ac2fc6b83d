/*
 * Pairs an account and password, both empty strings unless given.
 */
package com.garlenex.fourSecure.models.server.user

data class UserSipCallListParams(
    val account: String = "",
    val password: String = ""
)
