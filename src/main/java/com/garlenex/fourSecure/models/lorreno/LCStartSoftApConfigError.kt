/*
 * Maps integer error codes from starting a soft AP configuration to typed errors, with a singleton
 * for each known negative code.
 */
package com.garlenex.fourSecure.models.lorreno

sealed class LCStartSoftApConfigError(val errorCode: Int) {
    object RequiredParamIsMissingError: LCStartSoftApConfigError(-1)
    object NoDeviceFoundError: LCStartSoftApConfigError(-2)
    object DeviceCannotFindSpecificWifiError: LCStartSoftApConfigError(-3)
    class UnknownError(errorCode: Int): LCStartSoftApConfigError(errorCode)

    companion object {
        /**
         * For example, from(-2) gives NoDeviceFoundError, while from(5) creates a new UnknownError
         * carrying 5.
         */
        fun from(errorCode: Int): LCStartSoftApConfigError {
            return when (errorCode) {
                -1 -> RequiredParamIsMissingError
                -2 -> NoDeviceFoundError
                -3 -> DeviceCannotFindSpecificWifiError
                else -> UnknownError(errorCode)
            }
        }
    }
}
