/*
 * Holds service plan values as strings from the service_plan object. Each field keeps its default
 * (level "0", streaming_per_session "3", total_ipcam_allow "8") when the object or key is absent.
 */
package com.garlenex.fourSecure.models.server

import org.json.JSONObject

class ServicePlan(dataJSONObject: JSONObject) {

    var level : String = "0"
    var streamingPerSession : String = "3"
    var totalIPCamAllow: String = "8"

    init {
        val servicePlanObject = dataJSONObject.optJSONObject("service_plan")

        if (servicePlanObject != null) {
            level = servicePlanObject.optString("level", "0")
            streamingPerSession = servicePlanObject.optString("streaming_per_session", "3")
            totalIPCamAllow = servicePlanObject.optString("total_ipcam_allow", "8")
        }
    }
}
