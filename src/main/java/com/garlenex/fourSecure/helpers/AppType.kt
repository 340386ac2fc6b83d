/*
 * Lists the app variants and, on first companion access, picks the current variant from the
 * app_type string resource.
 */
package com.garlenex.fourSecure.helpers

import com.garlenex.fourSecure.R

enum class AppType(val type: String) {
    _4Secure("4Secure"),
    _4Control("4Control"),
    _4Door("4Door"),
    _4Both("4Both"),
    _GX("GX"),

    ;


    companion object {
        /**
         * The first label contained in the resource wins, so declaration order matters; first()
         * throws NoSuchElementException if none match.
         */
        @get:JvmName("current")
        val current =
            AppType.values().first() { UIHelper.getResString(R.string.app_type).contains(it.type) }
        fun getCurrent(): AppType = current
    }
}
