/*
 * Callback receiving the lists of granted or refused permission names.
 */
package com.garlenex.fourSecure.helpers.permissions

interface OnPermissionsResult {
    fun successPermission(granted: List<String>)
    fun disagreePermission(disagree: List<String>)
}
