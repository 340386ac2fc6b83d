/*
 * Parses one announcement from JSON; every field uses optString, so an absent key yields an empty
 * string, never null.
 */
package com.garlenex.fourSecure.models

import org.json.JSONObject

class Announcement(jsonObject: JSONObject) {

    var id = ""
    var subject = ""
    var content = ""
    var createTime = ""

    init {
        id = jsonObject.optString("id")
        subject = jsonObject.optString("subject")
        content = jsonObject.optString("content")
        createTime = jsonObject.optString("create_time")
    }
}
