package com.garlenex.fourSecure.services.bluetooth.uuid

/*
 * The characteristics of the vendor's own BLE services (BRPD pendant, KPT32 keypad, VDP5 doorbell,
 * BL3 pedometer). Their real 128-bit UUIDs are part of the device firmware and appear nowhere in
 * the app's code; the values below are the app's own names for them, one distinct UUID each in a
 * private base, so that lookups and comparisons by uuid work the same way. A real device answers
 * only to its firmware's UUIDs.
 */
internal fun vendorUuid(service: Int, characteristic: Int): String =
    String.format("%04x%04x-7a0c-4b5e-9c3d-5f1a2b3c4d5e", service, characteristic)

object BRPDCharacteristic {
    object CLIENT_CLIMAX_BRPD_CONFIG2 { val uuid = vendorUuid(0x0100, 0x0002) }
}

object KPT32Characteristic {
    object SetDisarmCode { val uuid = vendorUuid(0x0200, 0x0001) }
    object SendMode { val uuid = vendorUuid(0x0200, 0x0002) }
}

object VDP5Characteristic {
    object Read { val uuid = vendorUuid(0x0300, 0x0001) }
}

object BL3Characteristic {
    object PowerCycle { val uuid = vendorUuid(0x0400, 0x0001) }
    object PedometerAndFallSensorFunction { val uuid = vendorUuid(0x0400, 0x0002) }
    object SyncRTCTime { val uuid = vendorUuid(0x0400, 0x0003) }
    object AccessoryType { val uuid = vendorUuid(0x0400, 0x0004) }

    object NotifyConfig {
        object Config { val uuid = vendorUuid(0x0410, 0x0001) }
        object ReceiveStepsRecord { val uuid = vendorUuid(0x0410, 0x0002) }
        object MissedStepTarget { val uuid = vendorUuid(0x0410, 0x0003) }
    }

    object Pedometer {
        object Last24HoursRecord { val uuid = vendorUuid(0x0420, 0x0001) }

        /** Five notification slots, each with its start hour, end hour and step target. */
        object NotificationSetting {
            object Setting0 {
                object StartHour { val uuid = vendorUuid(0x0430, 0x0001) }
                object EndHour { val uuid = vendorUuid(0x0430, 0x0002) }
                object StepAlert { val uuid = vendorUuid(0x0430, 0x0003) }
            }
            object Setting1 {
                object StartHour { val uuid = vendorUuid(0x0431, 0x0001) }
                object EndHour { val uuid = vendorUuid(0x0431, 0x0002) }
                object StepAlert { val uuid = vendorUuid(0x0431, 0x0003) }
            }
            object Setting2 {
                object StartHour { val uuid = vendorUuid(0x0432, 0x0001) }
                object EndHour { val uuid = vendorUuid(0x0432, 0x0002) }
                object StepAlert { val uuid = vendorUuid(0x0432, 0x0003) }
            }
            object Setting3 {
                object StartHour { val uuid = vendorUuid(0x0433, 0x0001) }
                object EndHour { val uuid = vendorUuid(0x0433, 0x0002) }
                object StepAlert { val uuid = vendorUuid(0x0433, 0x0003) }
            }
            object Setting4 {
                object StartHour { val uuid = vendorUuid(0x0434, 0x0001) }
                object EndHour { val uuid = vendorUuid(0x0434, 0x0002) }
                object StepAlert { val uuid = vendorUuid(0x0434, 0x0003) }
            }
        }
    }
}
