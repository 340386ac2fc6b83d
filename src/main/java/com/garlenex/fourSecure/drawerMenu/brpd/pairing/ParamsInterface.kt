/*
 * Declares the readable type name and icon resource that every BLE device type supplies.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.pairing

interface ParamsInterface {
    val deviceType: String
    val iconResId: Int
}
