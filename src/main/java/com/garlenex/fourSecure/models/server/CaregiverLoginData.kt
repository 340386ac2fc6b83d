/*
 * Reads the top-level token from a login response, defaulting to an empty string.
 */
package com.garlenex.fourSecure.models.server

import org.json.JSONObject

class CaregiverLoginData(responseJSONObject: JSONObject) {

    var token : String

    init {
        token = ""
        token = responseJSONObject.optString("token")
    }
}
