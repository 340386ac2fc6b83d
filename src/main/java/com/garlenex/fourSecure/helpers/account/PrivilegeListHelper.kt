/*
 * Builds the feature and area privilege option lists for a given UserRole from masterInfo,
 * userInfo and the current panel's area data. For MASTER, each feature option's first flag
 * requires both the master's and the user's privilege, and its second flag follows the master
 * alone. Areas for MASTER are limited to those whose privilege is "1". For INSTALLER, feature
 * options come only from userInfo, or from constructor defaults when userInfo has none. SLAVE and
 * CAREGIVER get empty lists.
 */
package com.garlenex.fourSecure.helpers.account

import com.garlenex.fourSecure.drawerMenu.accountList.AreaPrivilegeOption
import com.garlenex.fourSecure.drawerMenu.accountList.FeaturePrivilegeOption
import com.garlenex.fourSecure.drawerMenu.accountList.accountInfo.AccountInfoPresenter
import com.garlenex.fourSecure.helpers.toCheckEnable
import com.garlenex.fourSecure.models.PanelCenter
import com.garlenex.fourSecure.models.filterAreaInfo
import com.garlenex.fourSecure.models.server.panel.PanelAreaGetResponse
import com.garlenex.fourSecure.models.user.UserRole

object PrivilegeListHelper {
    /**
     * A new ArrayList is filled inside also. It stays empty when a branch adds nothing, including
     * a MASTER whose masterInfo or featurePrivilege is null.
     */
    fun getFeaturePrivilegeList(userRole: UserRole, masterInfo: AccountInfoPresenter.UserInfo?, userInfo: AccountInfoPresenter.UserInfo?): List<FeaturePrivilegeOption> = arrayListOf<FeaturePrivilegeOption>().also {
        when(userRole) {
            UserRole.MASTER -> {
                it.run {
                    if (masterInfo?.featurePrivilege != null) {
                        // Inside this run, the bare names mediaRequest, notification, automation,
                        // cam and event read masterInfo's privileges, while add still reaches the
                        // list through the outer run.
                        masterInfo.featurePrivilege.run {
                            // With no user privileges, both flags take the master's value, so a
                            // master with cam enabled gives Cam(true, true).
                            if (userInfo?.featurePrivilege == null) {
                                add(FeaturePrivilegeOption.MediaRequest(toCheckEnable(mediaRequest), toCheckEnable(mediaRequest)))
                                add(FeaturePrivilegeOption.Notification(toCheckEnable(notification), toCheckEnable(notification)))
                                add(FeaturePrivilegeOption.Automation(toCheckEnable(automation), toCheckEnable(automation)))
                                add(FeaturePrivilegeOption.Cam(toCheckEnable(cam), toCheckEnable(cam)))
                                add(FeaturePrivilegeOption.Event(toCheckEnable(event), toCheckEnable(event)))
                            } else {
                                // The first argument is true only when both the master and the
                                // user have the feature enabled, so master cam on and user cam off
                                // gives Cam(false, true).
                                add(FeaturePrivilegeOption.MediaRequest(
                                        toCheckEnable(mediaRequest) && toCheckEnable(userInfo.featurePrivilege.mediaRequest),
                                        toCheckEnable(mediaRequest)))
                                add(FeaturePrivilegeOption.Notification(
                                        toCheckEnable(notification) && toCheckEnable(userInfo.featurePrivilege.notification),
                                        toCheckEnable(notification)))
                                add(FeaturePrivilegeOption.Automation(
                                        toCheckEnable(automation) && toCheckEnable(userInfo.featurePrivilege.automation),
                                        toCheckEnable(automation)))
                                add(FeaturePrivilegeOption.Cam(
                                        toCheckEnable(cam) && toCheckEnable(userInfo.featurePrivilege.cam),
                                        toCheckEnable(cam)))
                                add(FeaturePrivilegeOption.Event(
                                        toCheckEnable(event) && toCheckEnable(userInfo.featurePrivilege.event),
                                        toCheckEnable(event)))
                            }
                        }
                    }
                }
            }
            UserRole.INSTALLER -> {
                it.run {
                    // For this role the master's info is never read. Without user privileges each
                    // option keeps its constructor defaults; otherwise only the first argument is
                    // passed, from the user's value.
                    if (userInfo?.featurePrivilege == null) {
                        add(FeaturePrivilegeOption.MediaRequest())
                        add(FeaturePrivilegeOption.Notification())
                        add(FeaturePrivilegeOption.Automation())
                        add(FeaturePrivilegeOption.Cam())
                        add(FeaturePrivilegeOption.Event())
                    } else {
                        add(FeaturePrivilegeOption.MediaRequest(toCheckEnable(userInfo.featurePrivilege.mediaRequest)))
                        add(FeaturePrivilegeOption.Notification(toCheckEnable(userInfo.featurePrivilege.notification)))
                        add(FeaturePrivilegeOption.Automation(toCheckEnable(userInfo.featurePrivilege.automation)))
                        add(FeaturePrivilegeOption.Cam(toCheckEnable(userInfo.featurePrivilege.cam)))
                        add(FeaturePrivilegeOption.Event(toCheckEnable(userInfo.featurePrivilege.event)))
                    }
                }
            }
            // These roles add nothing, so the result is empty.
            UserRole.SLAVE, UserRole.CAREGIVER -> {}
        }
    }

    fun getAreaPrivilegeList(userRole: UserRole, masterInfo: AccountInfoPresenter.UserInfo?, userInfo: AccountInfoPresenter.UserInfo?): List<AreaPrivilegeOption> {
        val optionList = ArrayList<AreaPrivilegeOption>()
        // Areas come from the PanelCenter singleton's current panel rather than from the
        // arguments, so the result depends on which panel is loaded when this is called.
        val areaInfoList = PanelCenter.instace.panel.areaInfo
        when(userRole) {
            UserRole.MASTER -> {
                // masterInfo is only checked for null; its contents do not affect which areas
                // appear.
                if (masterInfo != null) {
                    areaInfoList.filterAreaInfo { it.privilege == "1" }.also { availableAreaInfo ->
                        if (userInfo == null) {
                            availableAreaInfo.forEach { optionList.add(AreaPrivilegeOption(it.area, it.areaName, true)) }
                        } else {
                            // An area is checked when the user lists it or when the user's
                            // areaPrivilege is empty. For example, with areas A and B offered, a
                            // list holding only B leaves A unchecked and checks B, while an empty
                            // list checks both.
                            availableAreaInfo.forEach { optionList.add(AreaPrivilegeOption(it.area, it.areaName, userInfo.areaPrivilege.contains(it.area) || userInfo.areaPrivilege.isEmpty())) }
                        }
                    }
                }
            }
            UserRole.INSTALLER -> {
                if (userInfo == null) {
                    // INSTALLER gets every area with no privilege filter, and the checked rule is
                    // the same as in the MASTER branch.
                    areaInfoList.forEach { optionList.add(AreaPrivilegeOption(it.area, it.areaName, true)) }
                } else {
                    areaInfoList.forEach { optionList.add(AreaPrivilegeOption(it.area, it.areaName, userInfo.areaPrivilege.contains(it.area) || userInfo.areaPrivilege.isEmpty())) }
                }
            }
            UserRole.SLAVE, UserRole.CAREGIVER -> {}
        }
        return optionList
    }
}
