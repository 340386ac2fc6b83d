/*
 * Maps each date order to a pattern for formatting birthdates and to the integer the server uses
 * for it. from() turns a server integer back into a type and falls back to YYYYMMDD for unknown
 * values.
 */
package com.garlenex.fourSecure.models.date

enum class DateFormatType {
    YYYYMMDD,
    DDMMYYYY,
    MMDDYYYY;

    /**
     * Android date format
     */
    val careReceiverBirthdatePattern: String
        get() =
            when (this) {
                YYYYMMDD -> "yyyy/MM/dd"
                DDMMYYYY -> "dd/MM/yyyy"
                MMDDYYYY -> "MM/dd/yyyy"
            }

    /**
     * Server mapping value
     */
    val serverMappingRawValue: Int
        get() = when (this) {
            YYYYMMDD -> 0
            DDMMYYYY -> 1
            MMDDYYYY -> 2
        }

    companion object {
        fun from(serverMappingRawValue: Int): DateFormatType {
            return values().find { it.serverMappingRawValue == serverMappingRawValue } ?: YYYYMMDD
        }
    }
}
