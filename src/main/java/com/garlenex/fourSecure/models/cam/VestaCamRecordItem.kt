package com.garlenex.fourSecure.models.cam

/**
 * One recorded clip in the playback grid: its start time and length as shown (e.g. "08:15:00"
 * and "01'30º"), and the record type the camera reported.
 */
data class VestaCamRecordItem(
    val startTime: String,
    val totalTime: String,
    val type: Int
)
