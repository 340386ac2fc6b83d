/*
 * Presenter for one account's detail screen: it builds a UserInfo from a Bundle of string fields
 * and shows it. On each resume it asks the interactor to reload that account by userID, replacing
 * the cached copy on success. The cached userInfo and masterInfo feed both the privilege-button
 * check and the router calls. Until getAccountInfo has run, resume and clicks do nothing. onCreate
 * registers the presenter as the interactor's output.
 */
package com.garlenex.fourSecure.drawerMenu.accountList.accountInfo

import android.os.Bundle

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.user.isSupportSetPrivilege
import com.garlenex.fourSecure.ui.base.BasePresenter
import java.io.Serializable

class AccountInfoPresenter(
    override var view: AccountInfoContract.View?,
    override var interactor: AccountInfoContract.Interactor?,
    override var router: AccountInfoContract.Router?
) : BasePresenter<AccountInfoContract.View, AccountInfoContract.Interactor, AccountInfoContract.Router>(), AccountInfoContract.Presenter, AccountInfoContract.InteractorOutput {

    // input
    private var userInfo: UserInfo? = null
    /**
     * Set only by checkIfShowAccessPrivilegeButton and passed unchanged to the privilege
     * navigation, so it may still be null there.
     */
    private var masterInfo: UserInfo? = null

    override fun onCreate() {
        interactor?.output = this
    }

    override fun onResume() {
        updateCurrentUserInfo()
    }

    override fun getAccountInfo(bundle: Bundle) {
        getUserInfoFromBundle(bundle).also {
            userInfo = it
            view?.updateAccountInfo(it)
        }
    }

    /**
     * Also stores masterInfo; a null bundle becomes an empty Bundle, giving a UserInfo of empty
     * strings rather than null. True only if the role supports setting privileges and the
     * interactor returns a non-null list; a null interactor counts as no list.
     */
    override fun checkIfShowAccessPrivilegeButton(masterInfoBundle: Bundle?): Boolean {
        masterInfo = getUserInfoFromBundle(masterInfoBundle ?: Bundle())
        val listInGlobal = interactor?.run {
            getFeaturePrivilegeList(GlobalInfo.sUserRole, masterInfo, userInfo)
        }
        return GlobalInfo.sUserRole.isSupportSetPrivilege() && listInGlobal != null
    }

    override fun checkIfShowNotificationButton(): Boolean {
        return GlobalInfo.sLoginIdentity == Constants.LOGIN_IDENTITY_INSTALLER
    }

    override fun didClickAccessPrivilege() {
        router?.run {
            // The return leaves didClickAccessPrivilege, so nothing happens before getAccountInfo
            // sets userInfo.
            val info = userInfo ?: return
            navigateToAccessPrivilege(info, masterInfo)
        }
    }

    override fun didCLickNotification() {
        router?.run {
            val info = userInfo ?: return
            navigateToPushNotificationSetting(info)
        }
    }

    //region private method
    private fun updateCurrentUserInfo() {
        userInfo?.run {
            view?.showLoadingDialog()
            // The dialog is dismissed for every result, but only Success replaces userInfo and
            // redraws; other results keep the old data.
            interactor?.getAccountInfo(userID) {
                view?.dismissLoadingDialog()
                when (it) {
                    is Result.Success -> {
                        // Expects the Success data to be a Bundle with the same keys that
                        // getAccountInfo receives.
                        userInfo = getUserInfoFromBundle(it.data as Bundle)
                        view?.updateAccountInfo(userInfo!!)
                    }
                    else -> {}
                }
            }
        }

    }

    /**
     * Missing keys become empty strings, a missing featurePrivilege bundle gives all-empty feature
     * fields, and a missing areaPrivilege array gives an empty list. Note that "id" fills userID
     * and "user_id" fills index.
     */
    private fun getUserInfoFromBundle(bundle: Bundle): UserInfo {
        val pnDetailBundle: Bundle? = bundle.getBundle("featurePrivilege")
        val areaPrivilegeBundle: Array<String>? = bundle.getStringArray("areaPrivilege")
        return UserInfo(
            bundle.getString("id", ""),
            bundle.getString("user_id", ""),
            bundle.getString("password", ""),
            bundle.getString("mail_address", ""),
            bundle.getString("phone", ""),
            bundle.getString("send_pn_report", ""),
            FeaturePrivilege(
                pnDetailBundle?.getString("mediaRequest") ?: "",
                pnDetailBundle?.getString("notification") ?: "",
                pnDetailBundle?.getString("automation") ?: "",
                pnDetailBundle?.getString("cam") ?: "",
                pnDetailBundle?.getString("event") ?: ""),
                if (areaPrivilegeBundle == null) {ArrayList()} else {ArrayList(areaPrivilegeBundle.toList())}
        )
    }

    data class UserInfo (val userID: String,
                         val index: String,
                         val password: String,
                         val mailAddress: String,
                         val phone: String,
                         var pushNotification: String,
                         var featurePrivilege: FeaturePrivilege,
                         val areaPrivilege: ArrayList<String>) : Serializable

    data class FeaturePrivilege (var mediaRequest: String = "",
                                 var notification: String = "",
                                 var automation: String = "",
                                 var cam: String = "",
                                 var event: String = "") : Serializable

    //endregion
}
