/*
 * Defines the four home automation filter choices as singleton objects, each mapping through
 * getContent to a localized label fetched from the application's string resources; the sealed
 * class keeps the when exhaustive without an else branch.
 */
package com.garlenex.fourSecure.models.ha

import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R

sealed class HAFilterType {
    object All : HAFilterType()
    object Switch : HAFilterType()
    object Lock : HAFilterType()
    object HVAC : HAFilterType()

    /**
     * All reuses the same v2_all label as the event filter's All option.
     */
    fun getContent(): String {
        return when (this) {
            is HAFilterType.All -> {
                MyApplication.getInstance().getString(R.string.v2_all)
            }
            is HAFilterType.Switch -> {
                MyApplication.getInstance().getString(R.string.v2_filter_switch)
            }
            is HAFilterType.Lock -> {
                MyApplication.getInstance().getString(R.string.v2_filter_lock)
            }
            is HAFilterType.HVAC -> {
                MyApplication.getInstance().getString(R.string.v2_hvac)
            }
        }
    }
}
