/*
 * Builds a serializable camera device, with its channel list, from the nested "dahua" object of a
 * JSON object. fromJson returns null when that object is absent or a JSONException is raised, and
 * otherwise returns a filled instance.
 */
package com.garlenex.fourSecure.models

import com.garlenex.fourSecure.helpers.toCheckEnable
import java.io.Serializable
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

data class DahuaCamInfo(
    var mDeviceID: String,
    var mDeviceName: String,
    var mDeviceOnline: String,
    var mChannelNum: String,
    var mIsReady: Boolean,
    var mChannels: ArrayList<ChannelsInfo>,
    var mPlayToken: String = "",
    val isSupportThermalImaging: Boolean = false,
    var isCloudOnly: String = "0"
) :
    Serializable {

    companion object {
        fun fromJson(jsonObject: JSONObject): DahuaCamInfo? {
            try {
                val dahuaData = jsonObject.optJSONObject("dahua") ?: return null
                // optString returns an empty string for a missing key, so absent fields become ""
                // rather than null. For is_cloud_only, that empty string replaces the
                // constructor's "0" default.
                val deviceID = dahuaData.optString("device_id")
                val deviceName = dahuaData.optString("name")
                val deviceOnline = dahuaData.optString("status")
                val channelNum = dahuaData.optString("channel_num")
                val isCloudOnly = dahuaData.optString("is_cloud_only")
                val thermalImaging = dahuaData.optString("is_support_thermal_imaging")
                val isSupportThermalImaging = thermalImaging.toCheckEnable()

                val channelArray = dahuaData.optJSONArray("channels")
                val channels = ArrayList<ChannelsInfo>()
                if (channelArray != null) {
                    for (i in 0 until channelArray.length()) {
                        // getJSONObject throws when an entry is not an object, and the catch below
                        // then discards the whole device instead of skipping that one channel.
                        val channelJson = channelArray.getJSONObject(i)
                        val id = channelJson.optString("channelId")
                        val name = channelJson.optString("channelName")
                        val status = channelJson.optString("channelOnline")
                        // Arguments follow ChannelsInfo's order of name, online and id, not the
                        // order of the JSON keys.
                        channels.add(ChannelsInfo(name, status, id))
                    }
                }
                return DahuaCamInfo(
                    deviceID,
                    deviceName,
                    deviceOnline,
                    channelNum,
                    true,
                    channels,
                    isSupportThermalImaging = isSupportThermalImaging,
                    isCloudOnly = isCloudOnly
                )

            } catch (jsonException: JSONException) {
                jsonException.printStackTrace()
            }
            return null
        }
    }
}
