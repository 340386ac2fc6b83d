/*
 * Gson maps the reply's "data" array into a list of CamDashboardItem, and each item maps one
 * capture's JSON keys to properties. Every field starts as an empty string or list, so a key
 * absent from the JSON keeps that default.
 */
package com.garlenex.fourSecure.models.server.event

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class EventDeviceCaptureLatestGetResponse {

    @SerializedName("data")
    val data = ArrayList<CamDashboardItem>()

    class CamDashboardItem {
        @SerializedName("capture_id")
        val captureId = ""
        @SerializedName("device_id")
        val deviceId = ""
        @SerializedName("name")
        val deviceName = ""
        @SerializedName("area")
        val area = ""
        @SerializedName("zone")
        val zone = ""
        // Declared var, unlike its siblings, so callers can replace the image list after parsing.
        @SerializedName("jpg_list")
        var jpgList = ArrayList<String>()
        @SerializedName("ai")
        val aiList = ArrayList<String>()
        @SerializedName("type")
        val deviceType = ""
        @SerializedName("time")
        val time = ""
        @SerializedName("area_trans")
        val areaTrans = ""
        @SerializedName("user_trans")
        val userTrans = ""
    }
}
