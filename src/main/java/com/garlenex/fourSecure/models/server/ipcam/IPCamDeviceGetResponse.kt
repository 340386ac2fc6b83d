/*
 * Maps the JSON response for an IP camera's image and on-screen timestamp settings. Gson fills the
 * private fields by reflection, using the keys given in @SerializedName, and the getters expose
 * them read-only. Any key missing from the JSON leaves its field null.
 */
package com.garlenex.fourSecure.models.server.ipcam

import com.google.gson.annotations.SerializedName

class IPCamDeviceGetResponse {

    @SerializedName("video_flip")
    private var videoFlip: String? = null

    @SerializedName("brightness")
    private  var brightness: Integer? = null

    @SerializedName("saturation")
    private  var saturation: Integer? = null

    @SerializedName("contrast")
    private  var contrast: Integer? = null

    @SerializedName("sharpness")
    private  var sharpness: Integer? = null

    @SerializedName("position")
    private  var timestampPosition: String? = null

    @SerializedName("video_date_format")
    private  var videoDateFormat: String? = null

    @SerializedName("video_time_format")
    private var videoTimeFormat: String? = null

    fun getVideoFlip(): String? {
        return videoFlip
    }

    fun getBrightness(): Integer? {
        return brightness
    }

    fun getSaturation(): Integer? {
        return saturation
    }

    fun getContrast(): Integer? {
        return contrast
    }

    fun getSharpness(): Integer? {
        return sharpness
    }

    fun getTimestampPosition(): String? {
        return timestampPosition
    }

    fun getVideoDateFormat(): String? {
        return videoDateFormat
    }

    fun getVideoTimeFormat(): String? {
        return  videoTimeFormat
    }

    override fun toString(): String {
        // Starts with Object's default class@hash text, then adds one "name = value" line per
        // field, printing "null" for any that are absent.
        return super.toString() + "\n" +
                "videoFlip = $videoFlip\n" +
                "brightness = $brightness\n" +
                "saturation = $saturation\n" +
                "contrast = $contrast\n" +
                "sharpness = $sharpness\n" +
                "timestampPosition = $timestampPosition\n" +
                "videoDateFormat = $videoDateFormat\n" +
                "videoTimeFormat = $videoTimeFormat\n"
    }
}
