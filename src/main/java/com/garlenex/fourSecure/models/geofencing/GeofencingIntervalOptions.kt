/*
 * Models the selectable geofencing update intervals as singleton objects and converts between
 * them, millisecond values and display labels. interval turns an option into milliseconds, from
 * turns a stored value back into an option, and content builds the label shown to the user.
 * SystemDefault carries no number and is represented by null in both directions.
 */
package com.garlenex.fourSecure.models.geofencing

import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R

sealed class GeofencingIntervalOptions {
    object SystemDefault : GeofencingIntervalOptions()
    object TenSeconds : GeofencingIntervalOptions()
    object TwentySeconds : GeofencingIntervalOptions()
    object ThirtySeconds : GeofencingIntervalOptions()
    object OneMinute : GeofencingIntervalOptions()
    object ThreeMinutes : GeofencingIntervalOptions()
    object FiveMinutes : GeofencingIntervalOptions()

    /**
     * Milliseconds per option; for example OneMinute is 60 × 1000 = 60000L and ThreeMinutes is 3 ×
     * 60000 = 180000L.
     */
    val interval: Long?
        get() {
            return when (this) {
                is GeofencingIntervalOptions.SystemDefault -> {
                    null
                }
                is GeofencingIntervalOptions.TenSeconds -> {
                    10000L
                }
                is GeofencingIntervalOptions.TwentySeconds -> {
                    20000L
                }
                is GeofencingIntervalOptions.ThirtySeconds -> {
                    30000L
                }
                is GeofencingIntervalOptions.OneMinute -> {
                    60000L
                }
                is GeofencingIntervalOptions.ThreeMinutes -> {
                    180000L
                }
                is GeofencingIntervalOptions.FiveMinutes -> {
                    300000L
                }
            }
        }

    /**
     * Labels are a literal count followed by a localized unit word, so TwentySeconds becomes "20 "
     * plus the v2_second string; only SystemDefault uses a whole resource string with no number.
     */
    val content: String
        get() {
            return when (this) {
                is GeofencingIntervalOptions.SystemDefault -> {
                    MyApplication.getInstance().getString(R.string.v2_setting_geofencing_interval_system_default)
                }
                is GeofencingIntervalOptions.TenSeconds -> {
                    "10 ${MyApplication.getInstance().getString(R.string.v2_second)}"
                }
                is GeofencingIntervalOptions.TwentySeconds -> {
                    "20 ${MyApplication.getInstance().getString(R.string.v2_second)}"
                }
                is GeofencingIntervalOptions.ThirtySeconds -> {
                    "30 ${MyApplication.getInstance().getString(R.string.v2_second)}"
                }
                is GeofencingIntervalOptions.OneMinute -> {
                    "1 ${MyApplication.getInstance().getString(R.string.v2_minute)}"
                }
                is GeofencingIntervalOptions.ThreeMinutes -> {
                    "3 ${MyApplication.getInstance().getString(R.string.v2_minute)}"
                }
                is GeofencingIntervalOptions.FiveMinutes -> {
                    "5 ${MyApplication.getInstance().getString(R.string.v2_minute)}"
                }
            }
        }

    companion object {
        // Unknown or null intervals fall back to the system default
        fun from(interval: Long?): GeofencingIntervalOptions {
            // The cases mirror interval exactly, so from(option.interval) returns the same option
            // for all seven, including SystemDefault through null; a value such as 15000L lands in
            // else.
            return when (interval) {
                10000L -> {
                    GeofencingIntervalOptions.TenSeconds
                }
                20000L -> {
                    GeofencingIntervalOptions.TwentySeconds
                }
                30000L -> {
                    GeofencingIntervalOptions.ThirtySeconds
                }
                60000L -> {
                    GeofencingIntervalOptions.OneMinute
                }
                180000L -> {
                    GeofencingIntervalOptions.ThreeMinutes
                }
                300000L -> {
                    GeofencingIntervalOptions.FiveMinutes
                }
                else -> {
                    GeofencingIntervalOptions.SystemDefault
                }
            }
        }
    }
}
