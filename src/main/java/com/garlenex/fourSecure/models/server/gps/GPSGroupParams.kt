/*
 * Groups the entry, start time, countdown time, phone model and phone name as non-null strings.
 */
package com.garlenex.fourSecure.models.server.gps

data class GPSGroupParams(
        val entry: String,
        val startTime: String,
        val phoneModel: String,
        val phoneName: String,
        val countdownTime: String
)
