package com.garlenex.fourSecure.drawerMenu.accountList

/**
 * isChecked is mutable and part of equals and hashCode, so toggling it changes how the option
 * compares.
 */
data class AreaPrivilegeOption(
    val area: String,
    val areaName: String = "",
    var isChecked: Boolean
)
