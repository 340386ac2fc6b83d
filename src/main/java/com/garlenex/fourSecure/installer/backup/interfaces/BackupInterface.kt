/*
 * Declares a backup operation from source to target and a network-failure handler.
 */
package com.garlenex.fourSecure.installer.backup.interfaces

import com.garlenex.fourSecure.services.networking.NetworkException

interface BackupInterface {
    fun doBackup(source: String, target: String, method: String? = null)
    fun handleException(exception: NetworkException)

}
