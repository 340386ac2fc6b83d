package com.garlenex.fourSecure.services.bluetooth

import android.content.Context
import android.content.Intent

/**
 * A handler of the broadcasts a BleConnection sends (connected, disconnected, services discovered,
 * data available, ...) for one device family.
 */
interface HandleActionsInterface {
    fun onHandleActions(context: Context?, intent: Intent, connection: BleConnection)
}
