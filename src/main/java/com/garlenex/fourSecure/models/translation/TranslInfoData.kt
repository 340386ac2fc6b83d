/*
 * Reads url, timestamp and filename once, at construction.
 */
package com.garlenex.fourSecure.models.translation

import org.json.JSONObject

class TranslInfoData(jsonObject: JSONObject) {
    var url: String = jsonObject.optString("url")
    /**
     * Filled from the timestamp key, not from a key named version.
     */
    var version: String = jsonObject.optString("timestamp")
    var filename: String = jsonObject.optString("filename")
}
