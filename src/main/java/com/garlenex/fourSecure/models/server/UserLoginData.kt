/*
 * Turns a server login response into one record of the user's session settings. The token comes
 * from the top level and every other value from the nested "data" object. Each field starts with a
 * default. The constructor replaces a default only when "data" exists, and a missing key falls
 * back to the opt default or an empty string. Geofence settings and dealer info are built from the
 * same object, so callers read plain fields after construction.
 */
package com.garlenex.fourSecure.models.server

import com.garlenex.fourSecure.helpers.LevelType
import com.garlenex.fourSecure.login.userlogin.LoginPresenter
import com.garlenex.fourSecure.models.dealer.DealerInfo
import org.json.JSONObject

class UserLoginData(responseJSONObject: JSONObject) {
    var token = ""
    var id = ""
    var userId = ""
    var xmlVersion = 6
    var mac = ""
    var ipCamViewTime = "3"
    var secomUserLevel = LevelType.Manager
    var temperatureFormat = "C"
    var weightFormat = "kg"
    var webSocketTopic = ""
    var fwVersion = ""
    var geoFenceSettings = GeoFenceSettings()
    var security = ""
    var pers = ""//Personal emergency service
    var medical = ""
    var maxPanelsAllowed = "1"
    var numOfPanels = 1
    var type = ""
    var dealerId = ""
    var favorite = "0"
    var automationSceneLink = ""
    var automationRuleLink = ""
    var gpsEventHistoryLink = ""
    var geofencingLink = ""
    var mediaRequest = "1"
    var idleExpiredTime = 300
    var crossAreaUserCodeLink = ""
    var yaleLinusLink = ""
    var dealerInfo: DealerInfo = DealerInfo()

    var isMaster = false
    var translationVersion = 0
    var isDeviceStatusManualPooling = false

    /**
     * With no "data" object only the token is filled and every other field keeps its initial
     * default.
     */
    init {
        token = responseJSONObject.optString("token")
        val data = responseJSONObject.optJSONObject("data")

        if (data != null) {
            // The keys are crossed: id takes the server's "user_id" and userId takes "id".
            id = data.optString("user_id")
            userId = data.optString("id")
            // A missing key gives an empty string, which toIntOrNull turns into 0, and so does any
            // text that is not a number.
            translationVersion = data.optString("translationVersion").toIntOrNull() ?: 0
            // Only the exact string "1" marks a master, so "true" or "01" yield false.
            isMaster = data.optString("master", "0") == "1"
            type = data.optString("type")
            // A missing or non-numeric value such as "abc" falls back to 6.
            xmlVersion = data.optString("xml_version").toIntOrNull() ?: 6
            mac = data.optString("mac")
            ipCamViewTime = data.optString("ipcam_view_time", "3")
            idleExpiredTime = data.optInt("idle_expired_time", 300)
            // The isNull check keeps getString from throwing on an absent or null level. Any level
            // other than LEVEL_NORMAL leaves the Manager default.
            if(!data.isNull("level"))
                if(data.getString("level") == LoginPresenter.LEVEL_NORMAL)
                    secomUserLevel = LevelType.Normal
            temperatureFormat = data.optString("temperature_format", "C")
            weightFormat = data.optString("weight_format", "kg")
            webSocketTopic = data.optString("ws_topic")
            fwVersion = data.optString("fw_version")
            security = data.optString("security")
            pers = data.optString("pers")
            medical= data.optString("medical")
            geoFenceSettings = GeoFenceSettings(data)
            isDeviceStatusManualPooling = data.optBoolean("client_manual_polling")
            maxPanelsAllowed = data.optString("max_panels_allowed", "1")
            // For example, "x" or a missing key gives 1 panel.
            numOfPanels = data.optString("num_of_panels", "1").toIntOrNull() ?: 1
            type = data.optString("type", "")
            dealerId = data.optString("dealer_id")
            favorite = data.optString("favorite", "0")
            automationSceneLink = data.optString("automation_scene_link")
            automationRuleLink = data.optString("automation_rule_link")
            gpsEventHistoryLink = data.optString("gps_event_history_link")
            geofencingLink = data.optString("geo_fencing_link")
            mediaRequest = data.optString("media_request", "1")
            crossAreaUserCodeLink = data.optString("cross_area_user_code_link")
            yaleLinusLink = data.optString("yale_linus_lock")
            // An absent dealer_info becomes an empty object, so dealerInfo is always rebuilt from
            // the response.
            dealerInfo = DealerInfo(data.optJSONObject("dealer_info") ?: JSONObject())
        }
    }
}
