/*
 * Reads Agora credentials from JSON; each missing key leaves an empty string. getAgoraCamInfo
 * copies the four values, in the same order, into a Serializable AgoraCamInfo.
 */
package com.garlenex.fourSecure.models

import org.json.JSONObject

class AgoraCamToken(jsonObject: JSONObject) {

    var appId = ""
    var channelName = ""
    var userId = ""
    var token = ""

    init {
        appId = jsonObject.optString("agora_app_id")
        channelName = jsonObject.optString("agora_channel_name")
        userId = jsonObject.optString("agora_uid")
        token = jsonObject.optString("agora_token")
    }

    fun getAgoraCamInfo() = AgoraCamInfo(appId, channelName, userId, token)
}
