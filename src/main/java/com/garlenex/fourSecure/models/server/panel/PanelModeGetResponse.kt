/*
 * Reads an area's mode, name and burglar flag from a JSONObject when constructed.
 */
package com.garlenex.fourSecure.models.server.panel

import org.json.JSONObject

class PanelModeGetResponse(jsonObject: JSONObject) {
    var area: String = ""
    var mode: String = ""
    var areaName: String = ""
    var burglar: Boolean = false

    /**
     * Missing keys yield empty strings and false instead of throwing.
     */
    init {
        area = jsonObject.optString("area")
        mode = jsonObject.optString("mode")
        burglar = jsonObject.optBoolean("burglar")
        areaName = jsonObject.optString("area_name")
    }

}
