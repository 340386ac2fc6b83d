/*
 * Holds one device's fault record: its area, zone, identity, list of fault strings, and bypass and
 * entry-delay flags, and can be written with Java serialization.
 */
package com.garlenex.fourSecure.models.devices

import java.io.Serializable
import java.util.ArrayList

data class FaultsData(
        val area: String,
        val zone: String,
        val deviceId: String,
        val deviceName: String,
        val deviceType: String,
        val statusFaultsList: ArrayList<String>,
        val hasBypass: Boolean,
        val hasEntryDelay: Boolean
) : Serializable
