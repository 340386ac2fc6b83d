/*
 * Parses a JSON response whose "data" object holds a region, a channel name and an optional
 * credential object. A missing "data" leaves both strings empty and credential null, and optString
 * yields "" for any absent key.
 */
package com.garlenex.fourSecure.models.server.kvs

import org.json.JSONObject

class P2pVideoPostResponse(responseJSONObject: JSONObject) {
    var region = ""
    var channelName = ""
    var credential: Credential? = null

    init {
        val dataJSONObject = responseJSONObject.optJSONObject("data")
        if (dataJSONObject != null) {
            this.region = dataJSONObject.optString("region")
            this.channelName = dataJSONObject.optString("channelName")
            val credentialJSONObject =dataJSONObject.optJSONObject("credential")
            credentialJSONObject?.let {
                this.credential = Credential(it)
            }
        }
    }

    /**
     * Built only when "data" holds a "credential" object. Its keys are read with capitalized
     * names, unlike the lower-case keys of the outer object.
     */
    class Credential(jsonObject: JSONObject) {
        var accessKeyId = ""
        var secretAccessKey = ""
        var sessionToken = ""
        var expiration = ""

        init {
            this.accessKeyId = jsonObject.optString("AccessKeyId")
            this.secretAccessKey = jsonObject.optString("SecretAccessKey")
            this.sessionToken = jsonObject.optString("SessionToken")
            this.expiration = jsonObject.optString("Expiration")
        }

    }


}
