/*
 * Builds a serializable playback record from a JSON object, copying every field once when the
 * object is constructed.
 */
package com.garlenex.fourSecure.models.playback

import java.io.Serializable

import org.json.JSONObject

class PlaybackRecordData(jsonObject: JSONObject) : Serializable {
    var beginTime = ""
    var endTime = ""
    var type = ""
    var fileLength = (-1).toLong()
    var recordId = ""
    var channelID: Int = 0

    init {
        recordId = jsonObject.optString("recordId")
        // A missing or non-numeric fileLength gives -1 and a missing channelID gives 0, matching
        // the fields' initial values.
        fileLength = jsonObject.optLong("fileLength", (-1).toLong())
        channelID = jsonObject.optInt("channelID", 0)
        beginTime = jsonObject.optString("beginTime")
        endTime = jsonObject.optString("endTime")
        type = jsonObject.optString("type")
    }
}
