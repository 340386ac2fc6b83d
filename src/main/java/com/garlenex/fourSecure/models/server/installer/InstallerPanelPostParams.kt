/*
 * Groups panel details to post: hardware IDs, name, location, phone and timezone. Every property
 * defaults to null, so callers pass only what they have, by name.
 */
package com.garlenex.fourSecure.models.server.installer

data class InstallerPanelPostParams(
    val mac: String? = null,
    val imei: String? = null,
    val name: String? = null,
    val address: String? = null,
    val zipcode: String? = null,
    val city: String? = null,
    val state: String? = null,
    val countryCode: String? = null,
    val mobilePhone: String? = null,
    val timezone: String? = null
)
