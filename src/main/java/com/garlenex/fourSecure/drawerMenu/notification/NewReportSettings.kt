/*
 * Serializable data holder for one report setting's four string fields.
 */
package com.garlenex.fourSecure.drawerMenu.notification

import java.io.Serializable

data class NewReportSettings(
    var id: String,
    var mName: String,
    var mValue: String,
    var mSetting: String
) : Serializable
