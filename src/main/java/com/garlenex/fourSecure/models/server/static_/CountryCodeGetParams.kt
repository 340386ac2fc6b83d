package com.garlenex.fourSecure.models.server.static_

/**
 * Every filter defaults to null, so a no-argument instance is valid.
 */
data class CountryCodeGetParams(
    /**
     * Optional. Language code.
     */
    val language: String? = null,

    /**
     * Optional. Code identifying the dealer or service provider.
     */
    val dealerId: String? = null,

    /**
     * Optional. App type.
     */
    val appType: String? = null
)
