/*
 * Panel name and user code length, parsed by Gson.
 */
package com.garlenex.fourSecure.models.server.panel

import com.garlenex.fourSecure.flavor.FlavorFactory
import com.google.gson.annotations.SerializedName

class PanelInfoResponse {

    @SerializedName("name")
    val panelName: String = ""

    /**
     * Defaults to the flavor's pincode digit count as text.
     */
    @SerializedName("user_code_length")
    val userCodeLength: String = FlavorFactory.getFlavorInstance().pincodeDigits().toString()
}
