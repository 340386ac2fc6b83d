/*
 * Copies one scene's id, panel mac, name, number and type out of a JSON object, using empty
 * strings for missing keys.
 */
package com.garlenex.fourSecure.models.widgets

import org.json.JSONObject

/**
 *     {
 *       "id": "<scene id>",
 *       "mac": "<panel mac>",
 *       "name": "arm",
 *       "no": "01",
 *       "scene_type": "system_scene"
 *     }
 */
class Scene(jsonObject: JSONObject) {
    var id = ""
    var panelMac = ""
    var name = ""
    var sceneNumber = ""
    var sceneType = ""

    /**
     * Not parsed from JSON; each new Scene starts unchecked and callers may change it.
     */
    var isChecked = false

    init {
        id = jsonObject.optString("id")
        panelMac = jsonObject.optString("mac")
        name = jsonObject.optString("name")
        sceneNumber = jsonObject.optString("no")
        sceneType = jsonObject.optString("scene_type")
    }
}
