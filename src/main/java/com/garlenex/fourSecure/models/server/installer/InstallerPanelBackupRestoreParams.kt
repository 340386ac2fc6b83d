/*
 * Holds a backup source and target, and method may be left out, in which case it defaults to null.
 */
package com.garlenex.fourSecure.models.server.installer

data class InstallerPanelBackupRestoreParams(
    val source: String,
    val target: String,
    val method: String? = null
)
