/*
 * Lists the two binding device kinds, each with a lowercase string value.
 */
package com.garlenex.fourSecure.models.googlewallet

enum class GoogleWalletBindingDeviceType(val value: String) {
    PHONE("phone"),
    WATCH("watch")
}
