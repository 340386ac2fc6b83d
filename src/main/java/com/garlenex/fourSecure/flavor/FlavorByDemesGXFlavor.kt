/*
 * Adjusts the settings inherited from FlavorGXFlavor for the ByDemes GX build. It switches to the
 * ByDemesV2 style, adds the installer-aware disconnect timeout and panel registration before
 * login, and turns a set of features on or off with constants. It also supplies a shorter event
 * filter list that depends on the feature plan. Anything not overridden here keeps
 * FlavorGXFlavor's value.
 */
package com.garlenex.fourSecure.flavor

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.toCheckEnable
import com.garlenex.fourSecure.models.event.EventFilterType
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle
import com.garlenex.fourSecure.register.RegisterUserActivity

class FlavorByDemesGXFlavor : FlavorGXFlavor() {
    override fun getAppUiStyle(): AppUiStyle = AppUiStyle.ByDemesV2
    /**
     * Installer login is always shown here, so an installer gets 1,800,000 ms (30 minutes) and
     * everyone else 300,000 ms (5 minutes).
     */
    override fun disconnetTimeOut(): Int = if(isShowInstallerLogin() && GlobalInfo.sLoginIdentity == Constants.LOGIN_IDENTITY_INSTALLER) 1000*60*30 else 1000*60*5
    override fun registerTypeBeforeLogin(): RegisterUserActivity.RegisterType = RegisterUserActivity.RegisterType.PANEL

    override fun isAllDeviceShowZoneNum(): Boolean = true
    override fun isLimitSceneRuleMaxCounts(): Boolean = true
    override fun isShowDeviceBypass(): Boolean = false
    override fun isShowInstallerLogin(): Boolean = true
    override fun isHideLoginAppTitle(): Boolean = true
    override fun hasCustomizedEventCidIcons(): Boolean = true
    override fun isSupportEditEquipmentName(): Boolean = false
    override fun isEnableSinglePanel(): Boolean = false
    override fun isSupportSmartTrackSystem(): Boolean = false
    override fun isUsingDefaultMacPrefix(): Boolean = false
    override fun isSupportImeiRegistration(): Boolean = false

    /**
     * A new list on each call, without the ArmDisarm and IAEvent entries. It gives five entries
     * (All, Date, Trouble, Services, Others) when alarmEvent is disabled in the feature plan, and
     * six with Alarm third when it is enabled.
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
        eventFilterTypeList.add(EventFilterType.Others)

        return eventFilterTypeList
    }
}
