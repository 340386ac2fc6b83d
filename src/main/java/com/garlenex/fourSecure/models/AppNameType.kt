/*
 * Picks the app's display name from string resources. Default always uses app_name; Alias uses
 * app_name_alias only when the current flavor enables alias names and otherwise falls back to
 * app_name.
 */
package com.garlenex.fourSecure.models

import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.flavor.FlavorFactory

sealed class AppNameType {

    object Default : AppNameType()

    object Alias : AppNameType()

    fun getName(): String {
        return when (this) {
            is Default -> MyApplication.getInstance().getString(R.string.app_name)
            is Alias -> if (FlavorFactory.getFlavorInstance().isShowAppAliasName) {
                MyApplication.getInstance().getString(R.string.app_name_alias)
            } else {
                MyApplication.getInstance().getString(R.string.app_name)
            }
        }
    }
}
