/*
 * Pairs a server time-zone identifier with its translated display name.
 */
package com.garlenex.fourSecure.installer.equipment.mobileLiteSetting

data class TimeZone (val timezone: String, val translation: String)
