/*
 * Reads a panel's mac and its list of per-area modes from a JSON object. Each element of the
 * "mode" array becomes one Mode, kept in array order.
 */
package com.garlenex.fourSecure.models.widgets

import org.json.JSONException
import org.json.JSONObject

class PanelModeInfo @Throws(JSONException::class)
constructor(jsonObject: JSONObject) {
    val modeList: MutableList<Mode> = mutableListOf()
    var mac = ""

    data class Mode(val mode: String,
                    val area: String,
                    val areaName: String,
                    val burglar: Boolean,
                    val privilege: String)

    init {
        mac = jsonObject.optString("mac")
        /**
         * If "mode" is missing or is not an array, modeList stays empty.
         */
        jsonObject.optJSONArray("mode")?.run {
            modeList.clear()
            repeat (length()) {
                // getJSONObject throws JSONException when an element is not an object, which
                // aborts construction; @Throws declares this.
                getJSONObject(it).apply {
                    modeList.add(Mode(mode = optString("mode"),
                            area = optString("area"),
                            areaName = optString("area_name"),
                            burglar = optBoolean("burglar"),
                            privilege = optString("privilege")))
                }

            }
        }

    }
}
