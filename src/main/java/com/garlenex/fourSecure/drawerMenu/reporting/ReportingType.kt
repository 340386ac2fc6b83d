/*
 * Lists the four reporting choices, each with a lowercase type string.
 */
package com.garlenex.fourSecure.drawerMenu.reporting

enum class ReportingType(val type: String) {
    None("none"),
    Phone("phone"),
    VoIP("voip"),
    SCAIP("scaip"),
}
