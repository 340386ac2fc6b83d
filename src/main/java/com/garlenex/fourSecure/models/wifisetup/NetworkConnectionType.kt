/*
 * Lists the wired and wireless connection types, each mapped to its button drawable; allCases
 * holds both in declaration order.
 */
package com.garlenex.fourSecure.models.wifisetup

import com.garlenex.fourSecure.R
import java.io.Serializable

enum class NetworkConnectionType : Serializable {
    Ethernet, Wifi;

    val imageID: Int
        get() = when (this) {
            Ethernet -> R.drawable.btn_newuser_dh_cam_network_wired
            Wifi -> R.drawable.btn_newuser_dh_cam_network_wireless
        }

    companion object {
        val allCases = arrayListOf(Ethernet, Wifi)
    }
}
