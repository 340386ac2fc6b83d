/*
 * Supplies the ByDemes tablet build's settings by overriding FlavorBase. It uses the second PIN
 * code layout, the ByDemesV2 style, six-digit installer and PIN codes, and panel registration
 * before login. Its switches match Flavor4SecureTabletFlavor's, except that it hides the login app
 * title and does not override the app alias setting. Only the disconnect timeout depends on
 * runtime state.
 */
package com.garlenex.fourSecure.flavor

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle
import com.garlenex.fourSecure.register.RegisterUserActivity

class FlavorByDemesTabletFlavor : FlavorBase() {
    override fun pinCodeLayoutResourceID(): Int = R.layout.fragment_pin_code_2
    override fun getAppUiStyle(): AppUiStyle = AppUiStyle.ByDemesV2
    override fun installerCodeDigits(): Int = 6
    override fun pincodeDigits(): Int = 6
    /**
     * With installer login always shown, an installer identity gets 1000*60*30 = 1,800,000 ms and
     * any other identity 1000*60*5 = 300,000 ms.
     */
    override fun disconnetTimeOut(): Int = if(isShowInstallerLogin() && GlobalInfo.sLoginIdentity == Constants.LOGIN_IDENTITY_INSTALLER) 1000*60*30 else 1000*60*5

    /**
     * Each of these switches is a constant for this build.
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
    override fun isHideLoginAppTitle(): Boolean = true
    override fun isReportInstallerEnterExitEvents(): Boolean = true
    override fun isSupportEditEquipmentName(): Boolean = false
    override fun isEnableSinglePanel(): Boolean = false
    override fun registerTypeBeforeLogin(): RegisterUserActivity.RegisterType = RegisterUserActivity.RegisterType.PANEL
    override fun isSupportR1IPCam(): Boolean = false
}
