/*
 * A Device that also reads a privilege string from JSON and counts only "1" as privileged, which
 * is also the default for a missing key.
 */
package com.garlenex.fourSecure.models.panel

import com.garlenex.fourSecure.models.Device
import org.json.JSONObject

class PanelDevice: Device {
    private var privilege: String = ""

    constructor(jsonObject: JSONObject): super(jsonObject) {
        privilege = jsonObject.optString("privilege", "1")
    }

    fun hasPrivilege(): Boolean {
        return privilege == "1"
    }
}
