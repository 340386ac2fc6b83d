/*
 * Holds one PIN code entry parsed from a JSON object, with every field kept as a string; the
 * no-argument constructor leaves each field empty.
 */
package com.garlenex.fourSecure.drawerMenu.code

import java.io.Serializable

import org.json.JSONObject

class PinCodeSettings : Serializable {
    var area: String = ""
    var no: String = ""
    var userName: String = ""
    var userCode: String = ""
    var uid: String = ""
    var latch: String = ""
    var isMultipleArea: String = ""
    var faceId: String = ""
    /**
     * Face IDs are separated by spaces: "a b" gives ["a", "b"], while an empty faceId gives [""]
     * and never an empty list.
     */
    val faceIdList: List<String>
        get() = if (faceId.isEmpty()) arrayListOf("") else faceId.split(" ")

    constructor(jsonObject: JSONObject) {
        area = jsonObject.optString("area")
        no = jsonObject.optString("no")
        userName = jsonObject.optString("user_name")
        userCode = jsonObject.optString("user_code")
        uid = jsonObject.optString("uid")
        latch = jsonObject.optString("latch")
        isMultipleArea = jsonObject.optString("is_multiple_area")
        faceId = jsonObject.optString("face_id")
    }

    constructor()
}
