/*
 * Supplies the ByDemes build's settings by overriding FlavorBase. It selects the third PIN code
 * layout, the ByDemesV2 style and separate code lengths: six digits for installer and PIN codes,
 * eight for the widget PIN and four for a new user. Most feature switches are constants. The
 * change-PIN and internet-connection switches follow the current user role, tablet mode is
 * detected from the device, and the event filter list depends on the feature plan. Event filtering
 * uses a scrollable tab bar whose entries come from getScrollableEventFilterList.
 */
package com.garlenex.fourSecure.flavor

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.toCheckEnable
import com.garlenex.fourSecure.models.event.EventFilterType
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle
import com.garlenex.fourSecure.models.uiConfigs.FilterBarStyle
import com.garlenex.fourSecure.models.user.UserRole
import com.garlenex.fourSecure.register.RegisterUserActivity

class FlavorByDemesFlavor : FlavorBase() {
    override fun pinCodeLayoutResourceID(): Int = R.layout.fragment_pin_code_3
    override fun getAppUiStyle(): AppUiStyle = AppUiStyle.ByDemesV2
    override fun installerCodeDigits(): Int = 6
    override fun pincodeDigits(): Int = 6
    override fun pincodeDigitsForWidget(): Int = 8
    override fun newUserDigits(): Int = 4
    /**
     * isShowInstallerLogin is always true, so an installer login gets 1,800,000 ms (30 minutes)
     * and any other identity gets 300,000 ms (5 minutes).
     */
    override fun disconnetTimeOut(): Int = if(isShowInstallerLogin() && GlobalInfo.sLoginIdentity == Constants.LOGIN_IDENTITY_INSTALLER) 1000*60*30 else 1000*60*5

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
    override fun isShowRPConnectionMap(): Boolean = true
    override fun isReportInstallerEnterExitEvents(): Boolean = true
    override fun isSupportEditEquipmentName(): Boolean = false
    override fun isEnableSinglePanel(): Boolean = false
    /**
     * Read from GlobalInfo on every call, so the answer follows the role of whoever is logged in
     * now: true only for SLAVE.
     */
    override fun isShowChangePinCode(): Boolean = if (GlobalInfo.sUserRole == UserRole.SLAVE) true else false
    /**
     * True only while the current role is INSTALLER.
     */
    override fun isShowInternetConnection(): Boolean = if (GlobalInfo.sUserRole == UserRole.INSTALLER) true else false
    override fun registerTypeBeforeLogin(): RegisterUserActivity.RegisterType = RegisterUserActivity.RegisterType.PANEL
    override fun isSupportR1IPCam(): Boolean = false
    override fun isHideLoginAppTitle(): Boolean = true
    override fun isSupportCountDownAlert(): Boolean = true
    override fun isSupportChangeAppIcon(): Boolean = true
    /**
     * Decided from the running device at call time rather than fixed for the build.
     */
    override fun isTablet(): Boolean = Helper.checkIsTablet()
    override fun hasCustomizedEventCidIcons(): Boolean = true
    override fun getGuideUrl(): String = "https://manual.example/docs"
    override fun getFilterBarStyle(): FilterBarStyle = FilterBarStyle.SCROLLABLE_TAB

    /**
     * Builds a new list on each call, in the order the entries are added. Alarm is included only
     * when the feature plan enables alarmEvent. With it disabled the result has seven entries:
     * All, Date, Trouble, Services, ArmDisarm, IAEvent and Others. With it enabled there are
     * eight, with Alarm third.
     */
    override fun getScrollableEventFilterList(): ArrayList<EventFilterType> {
        val eventFilterTypeList: ArrayList<EventFilterType> = ArrayList()
        eventFilterTypeList.add(EventFilterType.All)
        eventFilterTypeList.add(EventFilterType.Date)
        if (GlobalInfo.sFeaturePlan.alarmEvent.toCheckEnable()) {
            eventFilterTypeList.add(EventFilterType.Alarm)
        }
        eventFilterTypeList.add(EventFilterType.Trouble)
        eventFilterTypeList.add(EventFilterType.Services)
        eventFilterTypeList.add(EventFilterType.ArmDisarm)
        eventFilterTypeList.add(EventFilterType.IAEvent)
        eventFilterTypeList.add(EventFilterType.Others)

        return eventFilterTypeList
    }
}
