/*
 * Models three kinds of GATT characteristic operation as a sealed hierarchy, each wrapping an
 * Android characteristic plus its own options.
 */
package com.garlenex.fourSecure.models.bluetooth

import android.bluetooth.BluetoothGattCharacteristic
import java.util.UUID

sealed class GattRequestData {

    class ReadCharacteristic(val characteristic: BluetoothGattCharacteristic) : GattRequestData()

    /**
     * Write type defaults to the platform's with-response write mode.
     */
    class WriteCharacteristic(val characteristic: BluetoothGattCharacteristic, val value: ByteArray? = null, val writeType: Int = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT) : GattRequestData()

    class NotifyCharacteristic(val characteristic: BluetoothGattCharacteristic, val enable: Boolean = true, val value: ByteArray? = null) : GattRequestData()
    /**
     * The when has no else branch, so adding a subclass makes this stop compiling until that
     * subclass is handled here.
     */
    val uuid: UUID get() {
        return when (this) {
            is ReadCharacteristic -> characteristic.uuid
            is WriteCharacteristic -> characteristic.uuid
            is NotifyCharacteristic -> characteristic.uuid
        }
    }
}
