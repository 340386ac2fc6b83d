/*
 * Token reply filled by Gson; its properties are var, so any value may be overwritten after
 * parsing, and absent keys stay empty strings.
 */
package com.garlenex.fourSecure.models.server.dahua

import com.google.gson.annotations.SerializedName

class DahuaUserTokenResponse {
    @SerializedName("user_token")
    var userToken: String = ""

    @SerializedName("expire_time")
    var expireTime: String = ""

    @SerializedName("current_domain")
    var currentDomain: String = ""

    @SerializedName("appId")
    var appId: String = ""

    @SerializedName("appSecret")
    var appSecret: String = ""
}
