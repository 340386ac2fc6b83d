package com.garlenex.fourSecure.haTab.group.TagGroupDB

/*
    the combination of panel mac, area and zone uniquely identifies the user
 */
data class HealthUser(var panelMac : String, var area : String, var zone : String, var user_id : String){

    /**
     * Defaults user_id to "0" when only the identifying key is known.
     */
    constructor(panelMac : String, area : String, zone : String) : this(panelMac, area, zone, "0")
}
