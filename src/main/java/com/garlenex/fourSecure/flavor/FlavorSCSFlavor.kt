/*
 * Configures a build variant on top of FlavorBase with MD5 encoding, panel registration before
 * login, in-app purchase and many enabled device features. Some answers depend on global state
 * read on each call, such as whether the current panel is a ZX panel or whether the user is the
 * master user. It also builds the list of Wi-Fi setup items and the tip numbers to skip in each
 * tip list.
 */
package com.garlenex.fourSecure.flavor

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.models.EncodeType
import com.garlenex.fourSecure.models.Panel
import com.garlenex.fourSecure.models.wifi_setup_item
import com.garlenex.fourSecure.register.RegisterUserActivity

class FlavorSCSFlavor : FlavorBase() {
    override fun getEncodeType(): EncodeType
        = EncodeType.MD5

    override fun registerTypeBeforeLogin(): RegisterUserActivity.RegisterType {
        return RegisterUserActivity.RegisterType.PANEL
    }

    override fun isEnableInAppPurchase(): Boolean
        = true

    /**
     * Area type shows only when the base flavor allows it and the current panel is not a ZX panel.
     */
    override fun isShowAreaType(): Boolean
        = super.isShowAreaType() && !Panel.isZXPanel

    /**
     * Mode change is turned off whenever a ZX panel is current.
     */
    override fun isSupportModeChange(): Boolean
        = !Panel.isZXPanel

    /**
     * The account list is hidden whenever single-panel mode is off.
     */
    override fun isHideAccountList(): Boolean
        = !super.isEnableSinglePanel()

    /**
     * This is not an override but a property of this class only, and it is re-read from the global
     * flag on each access.
     */
    val isShowServiceAndPayment: Boolean
        get() = GlobalInfo.sIsMasterUser

    override fun isSupportZXRegistration(): Boolean
        = true

    override fun isEnableMotionDetected(): Boolean
        = true

    /**
     * Builds a new list of five items on each call, in a fixed order. A fresh item is created
     * before each add, so no two entries share an instance.
     */
    override fun getWifiSetupItems(): ArrayList<wifi_setup_item>?
        {
            val result = ArrayList<wifi_setup_item>()
            var item = wifi_setup_item()
            item.nType = Constants.WIFI_SETUP_ITEM_HPGW
            result.add(item)
            item = wifi_setup_item()
            item.nType = Constants.WIFI_SETUP_ITEM_Z1
            result.add(item)
            item = wifi_setup_item()
            item.nType = Constants.WIFI_SETUP_ITEM_VDP3
            result.add(item)
            item = wifi_setup_item()
            item.nType = Constants.WIFI_SETUP_ITEM_VDP_A1
            result.add(item)
            item = wifi_setup_item()
            item.nType = Constants.WIFI_SETUP_ITEM_VCP
            result.add(item)
            return result
        }

    /**
     * Each skip list holds one tip number: 8 for basic, and 5 for both premium lists.
     */
    override fun getSkipBasicTipList(): List<Int>?
        = listOf(8)

    override fun getSkipPremiumTipList(): List<Int>?
        = listOf(5)

    override fun getSkipPremiumPlusTipList(): List<Int>?
        = listOf(5)

    override fun isShowWifiWizard(): Boolean
        = false

    override fun isEnableR3SDRecord(): Boolean
        = true

    override fun isShowQRcodeSetup(): Boolean
        = true

    override fun isEnableZSeriesSDRecord(): Boolean
        = true

    override fun isHideLoginAppTitle(): Boolean
        = true

    override fun isReplaceIPtoDomain(): Boolean
        = true

    override fun isSupportVDPA1(): Boolean
        = true

    override fun isShowInstallerLogin(): Boolean
        = true

    override fun isSupportIRAlert(): Boolean
        = true

    override fun isShowVDP(): Boolean
        = true

    override fun newUserDigits(): Int {
        return 4
    }

    override fun isShowInstallerPasscode(): Boolean
        = true
}
