/*
 * Turns a user role and the master and target account records into the checkbox options shown for
 * feature and area privileges. It also passes each account request straight to
 * ServerApiNetworkService, with the caller's callback unchanged. The feature builder reads only
 * its arguments, while the area builder also reads the current panel's area list from PanelCenter.
 * Both builders return an empty list for SLAVE and CAREGIVER, and for MASTER when masterInfo is
 * null. Feature options always come in the same order: media request, notification, automation,
 * cam, event.
 */
package com.garlenex.fourSecure.drawerMenu.accountList

import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.toCheckEnable
import com.garlenex.fourSecure.models.PanelCenter
import com.garlenex.fourSecure.models.filterAreaInfo
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.SimpleUserInfo
import com.garlenex.fourSecure.models.server.installer.InstallerPrivilegeParams
import com.garlenex.fourSecure.models.server.register.RegisterLinkUserParams
import com.garlenex.fourSecure.models.server.register.RegisterUserParams
import com.garlenex.fourSecure.models.server.user.UserPrivilegeParams
import com.garlenex.fourSecure.models.user.UserRole
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService

import org.json.JSONObject

/**
 * Holds no state besides the injected service and the output var.
 */
class AccountListInteractor(
    private val serverApiNetworkService: ServerApiNetworkService
) : AccountListContract.Interactor {
    override var output: AccountListContract.InteractorOutput? = null

    /**
     * INSTALLER always gets all five feature options. With no target user they take the option
     * classes' default arguments; otherwise each is checked from the user's own flags via
     * toCheckEnable. MASTER limits options to what the master holds: visibility follows the
     * master's flag, and for an existing user a box is checked only when both master and user
     * flags pass. Example: master cam on with user cam off gives cam visible but unchecked. Master
     * cam off gives cam hidden and unchecked, whatever the user has.
     */
    override fun getFeaturePrivilegeList(
        userRole: UserRole,
        masterInfo: SimpleUserInfo?,
        userInfo: SimpleUserInfo?
    ): List<FeaturePrivilegeOption> {
        return mutableListOf<FeaturePrivilegeOption>().apply {
            when (userRole) {
                UserRole.INSTALLER -> {
                    if(userInfo==null){
                        add(FeaturePrivilegeOption.MediaRequest())
                        add(FeaturePrivilegeOption.Notification())
                        add(FeaturePrivilegeOption.Automation())
                        add(FeaturePrivilegeOption.Cam())
                        add(FeaturePrivilegeOption.Event())
                    } else{
                        userInfo.featurePrivilege.run {
                            add(FeaturePrivilegeOption.MediaRequest(isChecked = mediaRequest.toCheckEnable()))
                            add(FeaturePrivilegeOption.Notification(isChecked = notification.toCheckEnable()))
                            add(FeaturePrivilegeOption.Automation(isChecked = automation.toCheckEnable()))
                            add(FeaturePrivilegeOption.Cam(isChecked = cam.toCheckEnable()))
                            add(FeaturePrivilegeOption.Event(isChecked = event.toCheckEnable()))
                        }
                    }
                }

                UserRole.MASTER -> {
                    masterInfo?.let {
                        // Inside this apply, the bare flag names (mediaRequest, notification,
                        // automation, cam, event) read the master's featurePrivilege, not the
                        // target user's.
                        it.featurePrivilege.apply {
                            // For a new account, each option is both checked and visible exactly
                            // when the master's flag passes toCheckEnable, so the new user starts
                            // with all of the master's features.
                            if(userInfo==null){
                                add(
                                    FeaturePrivilegeOption.MediaRequest(
                                        isChecked = mediaRequest.toCheckEnable(),
                                        isVisible = mediaRequest.toCheckEnable()
                                    )
                                )
                                add(
                                    FeaturePrivilegeOption.Notification(
                                        isChecked = notification.toCheckEnable(),
                                        isVisible = notification.toCheckEnable()
                                    )
                                )
                                add(
                                    FeaturePrivilegeOption.Automation(
                                        isChecked = automation.toCheckEnable(),
                                        isVisible = automation.toCheckEnable()
                                    )
                                )
                                add(
                                    FeaturePrivilegeOption.Cam(
                                        isChecked = cam.toCheckEnable(),
                                        isVisible = cam.toCheckEnable()
                                    )
                                )
                                add(
                                    FeaturePrivilegeOption.Event(
                                        isChecked = event.toCheckEnable(),
                                        isVisible = event.toCheckEnable()
                                    )
                                )
                            } else{
                                // The target user's flags are read from this local, and each is
                                // ANDed with the master's flag, so a user can never show a feature
                                // checked that the master lacks.
                                val enableUserFeaturePrivilege = userInfo.featurePrivilege
                                add(
                                    FeaturePrivilegeOption.MediaRequest(
                                        isChecked = mediaRequest.toCheckEnable() && enableUserFeaturePrivilege.mediaRequest.toCheckEnable(),
                                        isVisible = mediaRequest.toCheckEnable()
                                    )
                                )
                                add(
                                    FeaturePrivilegeOption.Notification(
                                        isChecked = notification.toCheckEnable() && enableUserFeaturePrivilege.notification.toCheckEnable(),
                                        isVisible = notification.toCheckEnable()
                                    )
                                )
                                add(
                                    FeaturePrivilegeOption.Automation(
                                        isChecked = automation.toCheckEnable() && enableUserFeaturePrivilege.automation.toCheckEnable(),
                                        isVisible = automation.toCheckEnable()))
                                add(
                                    FeaturePrivilegeOption.Cam(
                                        isChecked = cam.toCheckEnable() && enableUserFeaturePrivilege.cam.toCheckEnable(),
                                        isVisible = cam.toCheckEnable()
                                    )
                                )
                                add(
                                    FeaturePrivilegeOption.Event(
                                        isChecked = event.toCheckEnable() && enableUserFeaturePrivilege.event.toCheckEnable(),
                                        isVisible = event.toCheckEnable()
                                    )
                                )
                            }
                        }
                    }
                }

                UserRole.SLAVE, UserRole.CAREGIVER -> {
                    // doNothing
                }
            }
        }
    }

    /**
     * Builds one option per panel area. INSTALLER sees every area, while MASTER sees only the
     * areas that pass the filter below. For a new account, every listed area is checked.
     */
    override fun getAreaPrivilegeList(
        userRole: UserRole,
        masterInfo: SimpleUserInfo?,
        userInfo: SimpleUserInfo?
    ): List<AreaPrivilegeOption> {
        return mutableListOf<AreaPrivilegeOption>().apply {
            // Read once per call, so the options reflect the panel held by PanelCenter at that
            // moment; a panel with no areas yields an empty list.
            val areaInfo = PanelCenter.instace.panel.areaInfo
            when (userRole) {
                UserRole.INSTALLER -> {
                    if(userInfo==null){
                        areaInfo.forEach {
                            add(
                                AreaPrivilegeOption(
                                    area = it.area,
                                    areaName = it.areaName,
                                    isChecked = true
                                )
                            )
                        }
                    } else{
                        // An existing user's area is checked if their areaPrivilege contains it,
                        // or if that list is empty. Example: areas A, B and C with areaPrivilege
                        // [A, C] check A and C; an empty areaPrivilege checks all three.
                        areaInfo.forEach {
                            add(
                                AreaPrivilegeOption(
                                    area = it.area,
                                    areaName = it.areaName,
                                    isChecked = (userInfo.areaPrivilege.contains(it.area) || userInfo.areaPrivilege.isEmpty())
                                )
                            )
                        }
                    }
                }

                UserRole.MASTER -> {
                    // masterInfo is used only as a null check here. The filter's it is each panel
                    // area, so it tests that area's own privilege field against "1" and does not
                    // read masterInfo.
                    masterInfo?.let {
                        // only areas the master account holds privilege for
                        areaInfo.filterAreaInfo { it.privilege == "1" }.forEach { info ->
                            if(userInfo==null){
                                add(
                                    AreaPrivilegeOption(
                                        area = info.area,
                                        areaName = info.areaName,
                                        isChecked = true
                                    )
                                )
                            } else{
                                // The same contains-or-empty rule as the installer branch decides
                                // checked, but only over the filtered areas.
                                add(
                                    AreaPrivilegeOption(
                                        area = info.area,
                                        areaName = info.areaName,
                                        isChecked = (userInfo.areaPrivilege.contains(info.area) || userInfo.areaPrivilege.isEmpty())
                                    )
                                )
                            }
                        }
                    }
                }

                UserRole.SLAVE, UserRole.CAREGIVER -> {
                    // doNothing
                }
            }
        }
    }

    /**
     * Sends the current flavor's isEnableUserAccountLimit flag along with the request. The result
     * comes back only through responseCallback.
     */
    override fun getPanelAccount(responseCallback: (Result<JSONObject, NetworkException>) -> Unit) {
        serverApiNetworkService.getPanelAccount(
            FlavorFactory.getFlavorInstance().isEnableUserAccountLimit,
            responseCallback
        )
    }

    /**
     * This and the next three methods add nothing of their own: arguments and callback go straight
     * to the matching ServerApiNetworkService call, so the interactor does no validation or error
     * handling.
     */
    override fun doAddSlaveAccount(
        isInstaller: Boolean,
        params: RegisterUserParams,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit
    ) {
        serverApiNetworkService.doAddSlaveAccount(isInstaller, params, responseCallback)
    }

    override fun doRegisterLinkUser(
        isInstaller: Boolean,
        params: RegisterLinkUserParams,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit
    ) {
        serverApiNetworkService.doRegisterLinkUser(isInstaller, params, responseCallback)
    }

    /**
     * Installer and ordinary user privilege changes use separate service calls with separate
     * parameter types, so the caller must pick the one that matches the account being edited.
     */
    override fun doPutInstallerPrivilege(
        params: InstallerPrivilegeParams,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit
    ) {
        serverApiNetworkService.doPutInstallerPrivilege(params, responseCallback)
    }

    override fun doPutUserPrivilege(
        params: UserPrivilegeParams,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit
    ) {
        serverApiNetworkService.doPutUserPrivilege(params, responseCallback)
    }

}
