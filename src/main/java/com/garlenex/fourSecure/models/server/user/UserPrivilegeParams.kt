/*
 * Carries a user ID, five string flags that default to "1", and an optional area list.
 */
package com.garlenex.fourSecure.models.server.user

data class UserPrivilegeParams(
    val userId: String,
    val mediaRequest: String = "1",
    val notification: String = "1",
    val automation: String = "1",
    val cam: String = "1",
    val event: String = "1",
    val areaPrivilege: List<String>? = null
)
