package com.garlenex.fourSecure.haTab.device

/**
 * Position of a row in a sectioned list: the section and the row inside it. Passed to
 * DeviceListAdapterDelegate.IRemoveSensorListener.onUpdateByDelete for the row to drop.
 */
data class IndexPath(val section: Int, val row: Int)
