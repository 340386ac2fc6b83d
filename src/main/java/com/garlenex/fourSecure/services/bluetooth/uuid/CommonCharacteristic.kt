package com.garlenex.fourSecure.services.bluetooth.uuid

/** Bluetooth SIG short UUID (16 bit) in the full 128-bit form that BluetoothGatt reports. */
internal fun sigUuid(shortUuid: String): String = "0000$shortUuid-0000-1000-8000-00805f9b34fb"

/** Characteristics of the standard Device Information service, read from every device. */
object CommonCharacteristic {
    object ModelNumber { val uuid = sigUuid("2a24") }
    object FirmwareRevision { val uuid = sigUuid("2a26") }
    object ManufacturerName { val uuid = sigUuid("2a29") }
}

/** Standard descriptors. */
object CommonDescriptor {
    /** Written to turn notifications or indications of a characteristic on or off. */
    object ClientCharacteristicConfig { val uuid = sigUuid("2902") }
}
