/*
 * Maps integer results of starting soft-AP configuration to typed cases. Codes 0 to -3 map to
 * fixed singleton objects, and any other code becomes a SdkInternalInterfaceCalledFailure that
 * holds it.
 */
package com.garlenex.fourSecure.utils.lorreno

sealed class LCStartSoftAPConfigResponseCode(val code: Int) {
    object Success : LCStartSoftAPConfigResponseCode(0)
    object RequiredParamsAreEmpty : LCStartSoftAPConfigResponseCode(-1)
    object DeviceNotFound : LCStartSoftAPConfigResponseCode(-2)
    object TheSpecifiedWifiNotFound : LCStartSoftAPConfigResponseCode(-3)
    /**
     * from creates a new instance on each call, so compare by code rather than identity; for
     * example, from(7).code is 7.
     */
    class SdkInternalInterfaceCalledFailure(code: Int) : LCStartSoftAPConfigResponseCode(code)

    companion object {
        fun from(code: Int): LCStartSoftAPConfigResponseCode {
            return when (code) {
                0 -> Success
                -1 -> RequiredParamsAreEmpty
                -2 -> DeviceNotFound
                -3 -> TheSpecifiedWifiNotFound
                else -> SdkInternalInterfaceCalledFailure(code)
            }
        }
    }
}
