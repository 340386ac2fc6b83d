/*
 * Serializable login identity kinds that can be built from a string or a number.
 */
package com.garlenex.fourSecure.models.user

enum class LoginUserIdentityType(val type: String) : java.io.Serializable {
    Caregiver("Caregiver"),
    User("User"),
    Installer("Installer"),
    ;

    companion object {
        /**
         * Input that matches nothing, for example from(7), falls back to User instead of null.
         */
        fun from(typeNumber: Int) = values().firstOrNull { it.typeNumber == typeNumber } ?: User
        fun from(type: String) = values().firstOrNull { it.type == type } ?: User
    }

    /**
     * These codes do not follow declaration order, so ordinal cannot stand in for them.
     */
    val typeNumber get() = when(this) {
        Installer -> 0
        User    -> 1
        Caregiver -> 2
    }
}
