/*
 * JSON reply of AR configurations, filled by Gson through the @SerializedName keys: a top-level
 * data array holds named entries, each with one config_data object of placement and view settings.
 * Every class has a no-argument constructor because each property has an initializer, so a key
 * absent from the JSON keeps that default.
 */
package com.garlenex.fourSecure.models.server.ar

import com.google.gson.annotations.SerializedName

class ArConfigsResponse {
    @SerializedName("data")
    val data: ArrayList<ArConfig> = ArrayList()

    class ArConfig {
        @SerializedName("name")
        val name: String = ""

        @SerializedName("config_data")
        val configData: ConfigData = ConfigData()

        class ConfigData {
            @SerializedName("camInstallationHeightOffset")
            val camInstallationHeightOffset: String? = null

            @SerializedName("irInstallationHeightOffset")
            val irInstallationHeightOffset: String? = null

            @SerializedName("camVisualRange")
            val camVisualRange: String? = null

            @SerializedName("irVisualRange")
            val irVisualRange: String? = null

            @SerializedName("installationHeightMinOffset")
            val installationHeightMinOffset: String? = null

            @SerializedName("installationHeightMaxOffset")
            val installationHeightMaxOffset: String? = null

            @SerializedName("installationHeight")
            val installationHeight: String? = null

            @SerializedName("camHorizontalAngle")
            val camHorizontalAngle: String? = null

            @SerializedName("camMinVerticalAngle")
            val camMinVerticalAngle: String? = null

            @SerializedName("camMaxVerticalAngle")
            val camMaxVerticalAngle: String? = null

            @SerializedName("irHorizontalAngle")
            val irHorizontalAngle: String? = null

            @SerializedName("irMinVerticalAngle")
            val irMinVerticalAngle: String? = null

            @SerializedName("irMaxVerticalAngle")
            val irMaxVerticalAngle: String? = null

            @SerializedName("3dModel")
            val _3dModelName: String = ""

            @SerializedName("imageLightUrl")
            val imageLightUrl: String = ""

            @SerializedName("imageUrl")
            val imageUrl: String = ""

            @SerializedName("deviceCategory")
            val deviceCategory: String = ""
        }
    }
}
