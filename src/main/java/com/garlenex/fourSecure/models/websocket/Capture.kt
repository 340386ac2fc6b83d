package com.garlenex.fourSecure.models.websocket

import org.json.JSONObject

/**
 * example:
 *     {
 *       "name": "capture",
 *       "panel": "<panel mac>",
 *       "data": {
 *         "type": "still",
 *         "union_id": "<union id>",
 *         "capture_file": "<union id>.jpg",
 *         "time_stamp": "<unix time>",
 *         "ai": "<ai result>"
 *       }
 *     }
 */
class Capture(jsonObject: JSONObject) {
    //Capture type
    var type:String = ""
    // Capture ID
    var unionId:String = ""
    //  file name of the captured snapshot
    var captureFile:String = ""
    //  AI result
    var ai:String = ""

    init {
        // If "data" is missing or not an object, every field stays an empty string. Absent keys
        // inside it also read as "".
        jsonObject.optJSONObject("data")?.run {
            type = optString("type")
            unionId = optString("union_id")
            captureFile = optString("capture_file")
            ai = optString("ai")
        }
    }

    /**
     * Prefixes the default object identity to the parsed fields.
     */
    override fun toString(): String {
        return super.toString() +
                "\ntype = $type" +
                "\nunionId = $unionId" +
                "\ncaptureFile = $captureFile" +
                "\nai = $ai"
    }

}
