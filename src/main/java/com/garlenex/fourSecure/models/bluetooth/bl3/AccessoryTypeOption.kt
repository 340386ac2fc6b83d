/*
 * Defines the two accessory kinds as singletons, and converts each one to and from an integer code
 * and to a localized title read from the application's string resources.
 */
package com.garlenex.fourSecure.models.bluetooth.bl3

import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R

sealed class AccessoryTypeOption {
    object Watch: AccessoryTypeOption()

    object Necklace: AccessoryTypeOption()

    val rawValue: Int
        get() {
            return when (this) {
                is Watch -> 0
                is Necklace -> 1
            }
        }

    val title: String
        get() {
            return when (this) {
                is Watch -> MyApplication.getInstance().getString(R.string.v2_de_bl3_watch)
                is Necklace -> MyApplication.getInstance().getString(R.string.v2_de_bl3_necklace)

            }
        }

    companion object {
        /**
         * Any code other than 0 or 1 falls back to Watch, so from(7).rawValue is 0 and the
         * original number is lost.
         */
        fun from(type: Int): AccessoryTypeOption {
            return when(type) {
                0 -> Watch
                1 -> Necklace
                else -> Watch
            }
        }
    }
}
