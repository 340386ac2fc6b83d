/*
 * Serializable holder for the panel's address lines, city, state and zip, which
 * PanelLocationFragment reads from an Intent extra.
 */
package com.garlenex.fourSecure.drawerMenu.userinfo

import java.io.Serializable

data class PanelLocationInfo(var address: String,
                             var address2: String,
                             var city: String,
                             var state: String,
                             var zipCode: String) : Serializable
