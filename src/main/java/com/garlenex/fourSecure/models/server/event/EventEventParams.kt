/*
 * Parameters for reporting a CID event; most fields are optional with defaults, and timeInSecond
 * defaults to the Unix time in seconds when built.
 */
package com.garlenex.fourSecure.models.server.event

data class EventEventParams(
    val account : String? = null,
    val password : String? = null,
    val cidEvent : String,
    val deviceId: String? = "0",
    val panelMac : String? = null,
    val latitude: String? = "",
    val longitude: String? = "",
    val timeInSecond: String? = (System.currentTimeMillis() / 1000).toString(),
    val isSCAIP: Boolean? = false,
    val seqNum: String? = ""
)
