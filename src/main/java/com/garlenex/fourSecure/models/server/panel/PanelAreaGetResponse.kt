/*
 * Gson target for a panel area response. The "data" array becomes areaInfoList, and each element's
 * fields keep their defaults when a key is missing.
 */
package com.garlenex.fourSecure.models.server.panel

import com.google.gson.annotations.SerializedName

class PanelAreaGetResponse {

    @SerializedName("data")
    val areaInfoList: ArrayList<AreaInfo> = ArrayList()

    class AreaInfo {

        @SerializedName("area")
        val area: String = ""

        @SerializedName("privilege")
        val privilege: String = ""

        @SerializedName("area_name")
        var areaName: String = ""

        // Private setters let outside code read the delays but not assign them; Gson writes the
        // fields directly.
        @SerializedName("home_exit_delay")
        var homeExitDelay: Int = 0
            private set

        @SerializedName("away_exit_delay")
        var awayExitDelay: Int = 0
            private set

    }
}
