/*
 * Holds one tag group's settings for a panel as strings; the secondary constructor fills every
 * setting with fixed defaults, given only the panel, name and tag.
 */
package com.garlenex.fourSecure.haTab.group.TagGroupDB

import android.graphics.Color

data class TagGroup(
    var panelMac: String,
    var name: String,
    var tag_id: String,
    var dimmer: String = "5",
    var hue_bright: String,
    var hue_sat: String,
    var hue_hue: String,
    var hue_color: String,
    var shutter: String = "5",
    var radiator: String,
    var thermostat_mode: String,
    var thermostat_cool: String,
    var thermostat_heat: String,
    var thermostat_cool_away: String,
    var thermostat_heat_away: String,
) {
    /**
     * hue_color is stored as the parsed color's Int in decimal; a six-digit hex gets full alpha,
     * so the stored text is negative.
     */
    constructor(panelMac: String, name: String, tag_id: String) : this(
        panelMac,
        name,
        tag_id,
        "5",
        "5",
        "370",
        "ctemp",
        Color.parseColor("#FFA757").toString(),
        "5",
        "0",
        "0",
        "0",
        "0",
        "0",
        "0",
    )
}
