/*
 * Gson maps the panel's available and current connections from snake_case keys. Each connection
 * flag is a string that stays "0" when its key is absent.
 */
package com.garlenex.fourSecure.models.server.installer

import com.google.gson.annotations.SerializedName

class InstallerPanelConnectionResponse {
    @SerializedName("available_connections")
    var availableConnections: AvailableConnections? = null

    @SerializedName("current_connection")
    var currentConnection: String? = null

    class AvailableConnections {
        @SerializedName("gsm")
        val gsm: String = "0"

        @SerializedName("wifi")
        val wifi: String = "0"

        @SerializedName("ethernet")
        val ethernet: String = "0"
    }
}
