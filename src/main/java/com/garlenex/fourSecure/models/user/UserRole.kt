/*
 * Four user roles, and UserRoleKt decides which of them may set privileges.
 */
package com.garlenex.fourSecure.models.user

enum class UserRole {
	INSTALLER, MASTER, SLAVE,
	CAREGIVER
}
