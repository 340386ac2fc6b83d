/*
 * Serializable pair of a value string and its setting string.
 */
package com.garlenex.fourSecure.drawerMenu.notification

import java.io.Serializable

data class ReportSettings(
    var mValue : String,
    var mSetting :String): Serializable {
}
