/*
 * Identifies which BLE device family a pairing flow handles, and gives each family a readable name
 * and an icon, both looked up from its type key. The sealed singletons are Serializable so that
 * one can travel as an intent extra. The companion builds one either from a scanned Bluetooth
 * device's name or from a stored Device's type string, and returns null when nothing matches.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.pairing

import android.bluetooth.BluetoothDevice
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.Device
import java.io.Serializable

internal sealed class BleDeviceType : ParamsInterface, Serializable {
    object BRPD : BleDeviceType() {
        override val deviceType
            get() = UIHelper.mapTypeToReadableTypeNameByType("device_type.brpd")

        override val iconResId: Int
            get() = UIHelper.mapDeviceTypeToDeviceIconResourceID("device_type.brpd")
    }

    object BL3 : BleDeviceType() {
        override val deviceType
            get() = UIHelper.mapTypeToReadableTypeNameByType("device_type.bl3")

        override val iconResId: Int
            get() = UIHelper.mapDeviceTypeToDeviceIconResourceID("device_type.bl3")
    }

    object KPT32 : BleDeviceType() {
        override val deviceType
            get() = UIHelper.mapTypeToReadableTypeNameByType("device_type.keypad_ble")

        override val iconResId: Int
            get() = UIHelper.mapDeviceTypeToDeviceIconResourceID("device_type.keypad_ble")
    }

    object BR3 : BleDeviceType() {
        override val deviceType
            get() = UIHelper.mapTypeToReadableTypeNameByType("device_type.br3")

        override val iconResId: Int
            get() = UIHelper.mapDeviceTypeToDeviceIconResourceID("device_type.br3")
    }

    object VDP5 : BleDeviceType() {
        override val deviceType
            get() = UIHelper.mapTypeToReadableTypeNameByType("device_type.vdp5")

        override val iconResId: Int
            get() = UIHelper.mapDeviceTypeToDeviceIconResourceID("device_type.vdp5")
    }

    companion object {
        internal fun from(bluetoothDevice: BluetoothDevice): BleDeviceType? {
            // The device must report a name, because a null name makes this assertion throw
            // instead of returning null.
            val name = bluetoothDevice.name!!
            // Devices are matched by name prefix, and no prefix here begins another, so the order
            // of the branches does not change the result; a device named KPT-A1, for example, maps
            // to KPT32.
            return when {
                name.startsWith("BRPD") -> BRPD
                name.startsWith("BL3") -> BL3
                name.startsWith("KPT") -> KPT32
                name.startsWith("BR3") -> BR3
                name.startsWith("VDP5") -> VDP5
                else -> null
            }
        }

        internal fun from(device: Device): BleDeviceType? {
            // Only the BRPD and keypad type keys map back, so every other type, including
            // device_type.bl3, gives null.
            return when (device.type) {
                "device_type.brpd" -> BRPD
                "device_type.keypad_ble" -> KPT32
                else -> null
            }
        }
    }
}
