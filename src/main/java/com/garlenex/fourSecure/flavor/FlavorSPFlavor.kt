package com.garlenex.fourSecure.flavor

/**
 * Only turns features on; everything else is inherited from FlavorBase.
 */
class FlavorSPFlavor : FlavorBase() {
    override val isReplaceIPtoDomain: Boolean
        get() = true

    override val isShowQRcodeSetup: Boolean
        get() = true

    override val isShowCCTV_Sp: Boolean
        get() = true

    override val isSupportR1IPCam: Boolean
        get() = true

    override val isHideR3QRcode: Boolean
        get() = true

    override val isShowInstallerPasscode: Boolean
        get() = true

    override val isSupportVDPA1: Boolean
        get() = true
}
