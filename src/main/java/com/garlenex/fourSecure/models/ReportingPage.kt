/*
 * An immutable set of four flags, each false unless it is passed in.
 */
package com.garlenex.fourSecure.models

data class ReportingPage(
        val hasNone: Boolean = false,
        val hasVOIP: Boolean = false,
        val hasSCAIP: Boolean = false,
        val hasEmergencyContact: Boolean = false

)
