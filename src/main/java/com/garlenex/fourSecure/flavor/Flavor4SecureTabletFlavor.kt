/*
 * Supplies this build's settings to the rest of the app by overriding FlavorBase. It selects the
 * second PIN code layout, the VestaV2 UI style, six-digit installer and PIN codes, panel
 * registration before login, and a fixed set of feature switches. Only the disconnect timeout
 * depends on runtime state, namely the current login identity.
 */
package com.garlenex.fourSecure.flavor

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle
import com.garlenex.fourSecure.register.RegisterUserActivity

class Flavor4SecureTabletFlavor : FlavorBase() {
    override fun pinCodeLayoutResourceID(): Int = R.layout.fragment_pin_code_2
    override fun getAppUiStyle(): AppUiStyle = AppUiStyle.VestaV2
    override fun installerCodeDigits(): Int = 6
    override fun pincodeDigits(): Int = 6
    /**
     * Since isShowInstallerLogin is always true here, this turns on the identity alone: an
     * installer login gets 1000*60*30 = 1,800,000 ms (30 minutes), and anyone else gets 1000*60*5
     * = 300,000 ms (5 minutes).
     */
    override fun disconnetTimeOut(): Int = if(isShowInstallerLogin() && GlobalInfo.sLoginIdentity == Constants.LOGIN_IDENTITY_INSTALLER) 1000*60*30 else 1000*60*5

    /**
     * Each flag below returns a constant, so this flavor's behavior does not change while the app
     * runs.
     */
    override fun isAllDeviceShowZoneNum(): Boolean = true
    override fun isAllDeviceShowDeviceId(): Boolean = true
    override fun isSupportAreaPrivilege(): Boolean = true
    override fun isDisplayAllUserPinCode(): Boolean = true
    override fun isLimitSceneRuleMaxCounts(): Boolean = true

    override fun isReplaceIPtoDomain(): Boolean = true
    override fun isShowInstallerLogin(): Boolean = true
    override fun isShowLatchCheckbox(): Boolean = false
    override fun isSupportRulePincodeAccess(): Boolean = true
    override fun isBOGPSupportScene(): Boolean = true

    override fun isShowQRcodeSetup(): Boolean = true
    override fun isShowAppAliasName(): Boolean = true
    override fun isReportInstallerEnterExitEvents(): Boolean = true
    override fun isSupportEditEquipmentName(): Boolean = false
    override fun isEnableSinglePanel(): Boolean = false
    override fun registerTypeBeforeLogin(): RegisterUserActivity.RegisterType = RegisterUserActivity.RegisterType.PANEL
    override fun isSupportR1IPCam(): Boolean = false
}
