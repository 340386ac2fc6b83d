package com.garlenex.fourSecure.flavor

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.models.EncodeType
import com.garlenex.fourSecure.models.Panel
import com.garlenex.fourSecure.models.wifi_setup_item
import com.garlenex.fourSecure.register.RegisterUserActivity

class FlavorSCSFlavor : FlavorBase() {
    override val encodeType: EncodeType
        get() = EncodeType.MD5

    override fun registerTypeBeforeLogin(): RegisterUserActivity.RegisterType {
        return RegisterUserActivity.RegisterType.PANEL
    }

    override val isEnableInAppPurchase: Boolean
        get() = true

    /**
     * Keeps the base rule but always hides area type on ZX panels. It is evaluated on each read,
     * so it follows the current panel.
     */
    override val isShowAreaType: Boolean
        get() = super.isShowAreaType && !Panel.isZXPanel()

    /**
     * Mode change is off for ZX panels and on for all others.
     */
    override val isSupportModeChange: Boolean
        get() = !Panel.isZXPanel()

    /**
     * The account list is hidden whenever single-panel mode is off.
     */
    override val isHideAccountList: Boolean
        get() = !super.isEnableSinglePanel

    /**
     * This is not an override, so it is reachable only through a FlavorSCSFlavor reference. It is
     * true only for the master user.
     */
    val isShowServiceAndPayment: Boolean
        get() = GlobalInfo.sIsMasterUser

    override val isSupportZXRegistration: Boolean
        get() = true

    override val isEnableMotionDetected: Boolean
        get() = true

    /**
     * Builds a new list on every read; the item order here is the order of the result. It is never
     * null even though the type allows it.
     */
    override val wifiSetupItems: ArrayList<wifi_setup_item>?
        get() {
            val result = ArrayList<wifi_setup_item>()
            var item = wifi_setup_item()
            item.nType = 0
            result.add(item)
            item = wifi_setup_item()
            item.nType = 1
            result.add(item)
            item = wifi_setup_item()
            item.nType = 7
            result.add(item)
            item = wifi_setup_item()
            item.nType = 2
            result.add(item)
            item = wifi_setup_item()
            item.nType = 5
            result.add(item)
            return result
        }

    /**
     * Index 8 is skipped for basic and index 5 for both premium tiers.
     */
    override val skipBasicTipList: List<Int>?
        get() = listOf(8)

    override val skipPremiumTipList: List<Int>?
        get() = listOf(5)

    override val skipPremiumPlusTipList: List<Int>?
        get() = listOf(5)

    override val isShowWifiWizard: Boolean
        get() = false

    override val isEnableR3SDRecord: Boolean
        get() = true

    override val isShowQRcodeSetup: Boolean
        get() = true

    override val isEnableZSeriesSDRecord: Boolean
        get() = true

    override val isHideLoginAppTitle: Boolean
        get() = true

    override val isReplaceIPtoDomain: Boolean
        get() = true

    override val isSupportVDPA1: Boolean
        get() = true

    override val isShowInstallerLogin: Boolean
        get() = true

    override val isSupportIRAlert: Boolean
        get() = true

    override val isShowVDP: Boolean
        get() = true

    /**
     * New user codes have 4 digits.
     */
    override fun newUserDigits(): Int {
        return 4
    }

    override val isShowInstallerPasscode: Boolean
        get() = true
}
