/*
 * Extension that returns true only for the INSTALLER and MASTER roles.
 */
@file:JvmName("UserRoleKt")

package com.garlenex.fourSecure.models.user

fun UserRole.isSupportSetPrivilege() = when (this) {
	UserRole.INSTALLER, UserRole.MASTER -> true
	else -> false
}
