/*
 * Switches on a fixed set of FlavorBase features for one build variant. Every override returns
 * true, including the one that hides the R3 QR code.
 */
package com.garlenex.fourSecure.flavor

class FlavorSPFlavor : FlavorBase() {
    override fun isReplaceIPtoDomain(): Boolean
        = true

    override fun isShowQRcodeSetup(): Boolean
        = true

    override fun isShowCCTV_Sp(): Boolean
        = true

    override fun isSupportR1IPCam(): Boolean
        = true

    override fun isHideR3QRcode(): Boolean
        = true

    override fun isShowInstallerPasscode(): Boolean
        = true

    override fun isSupportVDPA1(): Boolean
        = true
}
