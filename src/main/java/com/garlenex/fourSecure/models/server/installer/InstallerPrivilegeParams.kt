/*
 * Holds the user and privilege flags for an installer request: each flag defaults to "1", and
 * areaPrivilege to null.
 */
package com.garlenex.fourSecure.models.server.installer

data class InstallerPrivilegeParams(
    val userId: String,
    val mediaRequest: String = "1",
    val notification: String = "1",
    val automation: String = "1",
    val cam: String = "1",
    val event: String = "1",
    val areaPrivilege: List<String>? = null
)
