/*
 * Turns one panel entry in a JSON object into mutable fields. Text values are copied as strings,
 * and the master, favorite, subscribed and suspend flags become booleans.
 */
package com.garlenex.fourSecure.models.widgets

import org.json.JSONObject

/**
 *     {
 *       "mac": "<panel mac>",
 *       "name": "TEST1",
 *       "xml_version": "xml 1.0.1.0",
 *       "master": 1,
 *       "favorite": 1,
 *       "type": "alarm",
 *       "is_subscribed": 0
 *     }
 */
class PanelInfo(jsonObject: JSONObject) {
    var mac = ""
    var name = ""
    var xmlVersion = ""
    var isMaster = false
    var isFavorite = false
    var type = ""
    var isSubscribed = false
    var isSuspend = false

    init {
        mac = jsonObject.optString("mac")
        name = jsonObject.optString("name")
        xmlVersion = jsonObject.optString("xml_version")
        // optString renders the number 1 as "1", so a flag is true only for 1 or "1"; a missing
        // key, 0 or any other value gives false.
        isMaster = jsonObject.optString("master", "0") == "1"
        isFavorite = jsonObject.optString("favorite", "0") == "1"
        type = jsonObject.optString("type")
        isSubscribed = jsonObject.optString("is_subscribed", "0") == "1"
        isSuspend = jsonObject.optString("suspend", "0") == "1"
    }
}
