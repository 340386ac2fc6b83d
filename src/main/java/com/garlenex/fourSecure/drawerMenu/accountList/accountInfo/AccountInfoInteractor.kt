/*
 * Loads the data behind the account info screen. getAccountInfo does not query a single user.
 * Instead it fetches the panel's whole account list, searches it locally for the requested ID and
 * returns the match as a Bundle. The privilege lists are computed without network access by
 * delegating to PrivilegeListHelper.
 */
package com.garlenex.fourSecure.drawerMenu.accountList.accountInfo

import android.os.Bundle
import com.garlenex.fourSecure.drawerMenu.accountList.AreaPrivilegeOption
import com.garlenex.fourSecure.drawerMenu.accountList.FeaturePrivilegeOption
import com.garlenex.fourSecure.drawerMenu.accountList.accountInfo.AccountInfoPresenter.UserInfo
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.helpers.account.PrivilegeListHelper
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.SimpleUserInfo
import com.garlenex.fourSecure.models.toBundle
import com.garlenex.fourSecure.models.user.UserRole
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseInteractor

class AccountInfoInteractor(
    private val serverApiNetworkService: ServerApiNetworkService,
    private val sharedPreferencesHelper: SharedPreferencesHelper
) : BaseInteractor<AccountInfoContract.InteractorOutput>(),
    AccountInfoContract.Interactor {

    override fun getAccountInfo(
        userId: String,
        responseCallback: (Result<Bundle, NetworkException>) -> Unit
    ) {
        // The flavor decides whether the request applies the user account limit; a Failure result
        // is passed to the callback unchanged.
        serverApiNetworkService.getPanelAccount(FlavorFactory.getFlavorInstance().isEnableUserAccountLimit()) {
            when (it) {
                is Result.Success -> {
                    var userInfo: SimpleUserInfo? = null
                    // optJSONObject and optJSONArray yield null instead of throwing when the key
                    // is missing or holds another type.
                    val jsonObject = it.data.optJSONObject("data")
                    jsonObject?.optJSONArray("users")?.let { jsonArray ->
                        for (i in 0 until jsonArray.length()) {
                            val userInfoObject = jsonArray.getJSONObject(i)
                            val candidateInfo = SimpleUserInfo(userInfoObject)
                            if (candidateInfo.userID == userId){
                                userInfo = candidateInfo
                                break
                            }
                        }
                        // A missing match still counts as success and delivers an empty Bundle, so
                        // callers must handle a Bundle with no user fields.
                        val userInfoBundle = userInfo?.toBundle() ?: Bundle()
                        responseCallback.invoke(Result.Success(userInfoBundle))
                    }
                }

                is Result.Failure -> responseCallback.invoke(it)
            }
        }
    }

    /**
     * Purely local: both lists come from PrivilegeListHelper, built from the role and the optional
     * master and user info.
     */
    override fun getFeaturePrivilegeList(userRole: UserRole, masterInfo: UserInfo?, userInfo: UserInfo?): List<FeaturePrivilegeOption> =
            PrivilegeListHelper.getFeaturePrivilegeList(userRole, masterInfo, userInfo)

    override fun getAreaPrivilegeList(userRole: UserRole, masterInfo: UserInfo?, userInfo: UserInfo?): List<AreaPrivilegeOption> =
            PrivilegeListHelper.getAreaPrivilegeList(userRole, masterInfo, userInfo)
}
