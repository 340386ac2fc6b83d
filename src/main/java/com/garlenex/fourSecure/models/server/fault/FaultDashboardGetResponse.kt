/*
 * Holds the fault dashboard response that Gson fills by reflection from the JSON keys "device",
 * "panel" and "dc". The private setters leave every value read-only to Kotlin callers.
 */
package com.garlenex.fourSecure.models.server.fault

import com.google.gson.annotations.SerializedName

class FaultDashboardGetResponse {

    /**
     * Each section stays null when its key is missing from the JSON, so callers must null-check
     * it.
     */
    @SerializedName("device")
    var deviceDashboard: DeviceDashboard? = null
        private set

    @SerializedName("panel")
    var panelDashboard: PanelDashboard? = null
        private set

    @SerializedName("dc")
    var dcDashboard: DCDashboard? = null
        private set


    class DeviceDashboard {
        /**
         * The counts default to 0, so a missing key reads the same as a real zero.
         */
        @SerializedName("total")
        var total = 0
            private set

        @SerializedName("fault_quantity")
        var faultQuantity = 0
            private set

        /**
         * The detail list stays null, not empty, when the key is absent.
         */
        @SerializedName("detail")
        var details: List<String>? = null
            private set
    }

    /**
     * Unlike the device and DC sections, this one has no total count.
     */
    class PanelDashboard {
        @SerializedName("fault_quantity")
        var faultQuantity = 0
            private set

        @SerializedName("detail")
        var details: List<String>? = null
            private set
    }

    class DCDashboard {
        @SerializedName("total")
        var total = 0
            private set

        @SerializedName("fault_quantity")
        var faultQuantity = 0
            private set

        @SerializedName("detail")
        var details: List<String>? = null
            private set
    }
}
