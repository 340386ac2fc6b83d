/*
 * Parses an installer access reply from a JSONObject inside the constructor. The token is read
 * from the top level, and every other field comes from the nested data object. If data is absent,
 * all other fields keep their defaults and firmwareInfo stays null.
 */
package com.garlenex.fourSecure.models.server.installer

import org.json.JSONObject

class InstallerAccessResponse(jsonObject: JSONObject) {
    var token: String = ""
    var type: String = ""
    var dealerId: String = ""
    var dealerGroup: String = ""
    var xmlVersion: String = ""
    var fwVersion: String = ""
    var gsmVersion: String = ""
    /**
     * The "C" default, like "kg" below, survives only when data is missing: once data exists,
     * optString returns an empty string for an absent key and overwrites it.
     */
    var temperatureFormat: String = "C"
    var weightFormat: String = "kg"
    var wsTopic: String = ""
    var settingLink: String = ""
    var automationSceneLink: String = ""
    var automationRuleLink: String = ""
    var cudyRouterLink: String = ""
    var maxPanelsAllowed: String = ""
    var gpsEventHistoryLink: String = ""
    var deviceLearningLink: String = ""

    /**
     * optBoolean leaves this false when client_manual_polling is absent or cannot be read as a
     * boolean.
     */
    var isDeviceStatusManualPooling: Boolean = false
    var firmwareInfo: FirmwareInfo? = null

    init {
        token = jsonObject.optString("token")
        val dataObject = jsonObject.optJSONObject("data")
        if (dataObject != null) {
            type = dataObject.optString("type")
            dealerId = dataObject.optString("dealer_id")
            dealerGroup = dataObject.optString("dealer_group")
            xmlVersion = dataObject.optString("xml_version")
            fwVersion = dataObject.optString("fw_version")
            gsmVersion = dataObject.optString("gsm_version")
            temperatureFormat = dataObject.optString("temperature_format")
            weightFormat = dataObject.optString("weight_format")
            wsTopic = dataObject.optString("ws_topic")
            isDeviceStatusManualPooling = dataObject.optBoolean("client_manual_polling")

            // This object is built whenever data exists, even with no firmwareInfo key, in which
            // case both of its fields are empty strings.
            firmwareInfo = FirmwareInfo(dataObject.optJSONObject("firmwareInfo"))

            settingLink = dataObject.optString("setting_link")
            automationSceneLink = dataObject.optString("automation_scene_link")
            automationRuleLink = dataObject.optString("automation_rule_link")
            cudyRouterLink = dataObject.optString("cudy_router_link")
            maxPanelsAllowed = dataObject.optString("max_panels_allowed")
            gpsEventHistoryLink = dataObject.optString("gps_event_history_link")
            // The key read here is device_learning, with no _link suffix.
            deviceLearningLink = dataObject.optString("device_learning")
        }
    }

    class FirmwareInfo(firmwareInfoJSONObj: JSONObject?) {
        var fileName: String = ""
        var id: String = ""

        init {
            if (firmwareInfoJSONObj != null) {
                fileName = firmwareInfoJSONObj.optString("filename")
                id = firmwareInfoJSONObj.optString("id")
            }
        }
    }
}
