package com.garlenex.fourSecure.models.server.static_

/**
 * Every filter defaults to null, so it can be built with no arguments.
 */
data class TimeZoneGetParams (
/**
 * Optional. Language code.
 */
    val language: String? = null,

    /**
     * Optional. Code identifying the dealer or service provider.
     */
    val dealerId: String? = null,

    /**
     * Optional. Panel type.
     */
    val panelType: String? = null
)
