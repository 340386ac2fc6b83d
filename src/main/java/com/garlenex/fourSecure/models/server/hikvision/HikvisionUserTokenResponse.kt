/*
 * Gson fills this token reply by matching each field to the JSON key in its SerializedName
 * annotation, and keys missing from the reply keep their empty-string defaults.
 */
package com.garlenex.fourSecure.models.server.hikvision

import com.google.gson.annotations.SerializedName

class HikvisionUserTokenResponse {
    @SerializedName("accessToken")
    var accessToken: String = ""

    @SerializedName("expireTime")
    var expireTime: String = ""

    @SerializedName("areaDomain")
    var areaDomain: String = ""

    @SerializedName("appKey")
    var appKey: String = ""
}
