/*
 * Role-change reply filled by Gson from JSON; missing keys keep false or empty defaults, and
 * Serializable lets the object go through Java serialization.
 */
package com.garlenex.fourSecure.models.server.auth

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AuthChangeRolePostResponse: Serializable {
    @SerializedName("isMaster")
    val isMaster: Boolean = false

    @SerializedName("isInstaller")
    val isInstaller: Boolean = false

    @SerializedName("isMasterArea")
    val isMasterArea: String = ""

    @SerializedName("isMatch")
    val isMatch: Boolean = false

    @SerializedName("featurePlanInstallerData")
    val featurePlanInstallerData: String = ""
}
