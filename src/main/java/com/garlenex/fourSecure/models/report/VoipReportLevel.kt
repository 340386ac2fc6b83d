/*
 * Maps a level string to ENABLE only when it is exactly "3"; any other string gives DISABLE.
 */
package com.garlenex.fourSecure.models.report

enum class VoipReportLevel(val level: String) {
    ENABLE("3"),
    DISABLE("0");

    companion object {
        fun from(level: String) = if (level == "3") {
            ENABLE
        } else {
            DISABLE
        }
    }
}
