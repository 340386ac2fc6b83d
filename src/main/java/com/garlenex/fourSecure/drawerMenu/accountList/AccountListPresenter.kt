/*
 * Drives the account list screen and the dialogs for adding, linking and editing sub-accounts,
 * sitting between a view, an interactor and a router. Screen lifecycle calls and button clicks
 * arrive here. The presenter validates input, encodes passwords according to the flavor's encode
 * type and hands request parameters to the interactor. It then turns each asynchronous Result into
 * view updates or navigation. After a successful add or privilege change it refetches the panel
 * account list and rebuilds the sub-account blocks. The master account found in that list is kept
 * in shared state and passed on to the account-info screens.
 */
package com.garlenex.fourSecure.drawerMenu.accountList

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.base64Encoded
import com.garlenex.fourSecure.helpers.md5Hashed
import com.garlenex.fourSecure.helpers.validated
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorType
import com.garlenex.fourSecure.login.LoginCaptchaActivity
import com.garlenex.fourSecure.models.EncodeType
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.SimpleUserInfo
import com.garlenex.fourSecure.models.server.installer.InstallerPrivilegeParams
import com.garlenex.fourSecure.models.server.register.RegisterLinkUserParams
import com.garlenex.fourSecure.models.server.register.RegisterUserParams
import com.garlenex.fourSecure.models.server.user.UserPrivilegeParams
import com.garlenex.fourSecure.models.user.UserRole
import com.garlenex.fourSecure.models.user.isSupportSetPrivilege
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import org.json.JSONArray
import org.json.JSONObject

/**
 * All three collaborators are nullable and reached through safe calls. Once onDestory clears them,
 * any pending interactor callback still runs but updates nothing.
 */
class AccountListPresenter (
    override var view: AccountListContract.View?,
    override var interactor: AccountListContract.Interactor?,
    override var router: AccountListContract.Router?
) : AccountListContract.Presenter, AccountListContract.InteractorOutput {

    companion object {
        private val TAG = AccountListPresenter::class.java.simpleName
        /**
         * Used when the response has no accountListMaxLimit. Because one is added after parsing,
         * this default allows one sub-account block.
         */
        private const val DEFAULT_ACCOUNT_LIST_MAX_LIMIT = "0"
    }

    /**
     * Filled only by updateAccountList, and only when the current user is the master. Until the
     * first list load succeeds it stays null and is passed as null to the router and interactor.
     */
    private var masterSimpleUserInfo: SimpleUserInfo? = null
    /**
     * Holds the parsed server limit plus one. It is written only on the account-limit path of
     * updateAccountList.
     */
    private var accountLimit: Int = 0

    override fun onCreate() {
        // Registers this presenter as the interactor's output. Results for the calls below come
        // back through the lambdas passed to each call.
        interactor?.output = this
    }

    override fun onCreateView() {
        view?.setupView()
    }

    override fun onResume() {
        // Reloads the list every time the screen resumes, so changes made on the account-info
        // screens show up on return.
        getPanelAccount()
    }

    override fun onDestory() {
        // Clearing the view and router first makes any in-flight callback that touches them do
        // nothing.
        view = null
        router = null
        interactor?.output = null
        interactor = null
    }

    override fun deleteUserButtonOnClick() {
        router?.navigateToDeleteAccountActivity()
    }

    override fun addUserButtonOnClick() {
        view?.showAddNewUserOptionsDialog()
    }

    override fun onCreateAccountItemClick() {
        router?.navigateToAccountInfoActivityCreateAccount(masterSimpleUserInfo)
    }

    override fun onLinkExistingAccountItemClick() {
        router?.navigateToAccountInfoActivityLinkAccount(masterSimpleUserInfo)
    }

    /**
     * Validates the credentials of an existing account and asks the server to link it under the
     * current user with the chosen feature and area privileges.
     */
    override fun onLinkExistingAccountSubmitClick(
        userId: String,
        password: String,
        featurePrivilege: SimpleUserInfo.FeaturePrivilege?,
        areaPrivilege: List<String>?
    ) {
        try {
            // The username and password use the flavor's newUserDigits as the minimum argument and
            // 63 as the maximum. Each of the five validation exception types is handled the same
            // way: log, toast the message if any, and return without touching the dialog.
            userId.validated(ValidatorType.username, FlavorFactory.getFlavorInstance().newUserDigits(), 63)
            password.validated(ValidatorType.password, FlavorFactory.getFlavorInstance().newUserDigits(), 63)
        } catch (e: ValidationException.IsEmptyException) {
            LogUtils.d(TAG, e.message ?: "")
            e.message?.let {
                view?.showToast(it)
            }
            return
        } catch (e: ValidationException.LengthLimitException) {
            LogUtils.d(TAG, e.message ?: "")
            e.message?.let {
                view?.showToast(it)
            }
            return
        } catch (e: ValidationException.InvalidFormatException) {
            LogUtils.d(TAG, e.message ?: "")
            e.message?.let {
                view?.showToast(it)
            }
            return
        } catch (e: ValidationException.ContainsSpecialCharException) {
            LogUtils.d(TAG, e.message ?: "")
            e.message?.let {
                view?.showToast(it)
            }
            return
        } catch (e: ValidationException.ConfirmPasswordNotMatchPasswordException) {
            LogUtils.d(TAG, e.message ?: "")
            e.message?.let {
                view?.showToast(it)
            }
            return
        }
        // The link dialog is closed only after both fields pass validation, so a rejected input
        // leaves it open for correction.
        view?.dismissLinkUserDialog()

        val encodeType = FlavorFactory.getFlavorInstance().encodeType
        val pwEncrypted = encodeType.pwEncrypted

        // When encoding yields null, an empty string is sent. Encode types other than Base64 and
        // MD5 send the plain password, and pwEncrypted tells the server which form was used.
        val passwordEncoded: String = when (encodeType) {
            EncodeType.Base64 -> {
                password.base64Encoded() ?: ""
            }

            EncodeType.MD5 -> {
                password.md5Hashed() ?: ""
            }

            else -> {
                password
            }
        }

        // True only when the session logged in with the installer identity. It is passed to the
        // interactor alongside the params.
        val bSetLoginIdentity = (GlobalInfo.sLoginIdentity == Constants.LOGIN_IDENTITY_INSTALLER)
        val params = RegisterLinkUserParams(userId, pwEncrypted, passwordEncoded, featurePrivilege, areaPrivilege)
        view?.showLoadingDialog()

        interactor?.doRegisterLinkUser(bSetLoginIdentity, params) { result ->
            view?.dismissLoadingDialog()
            when (result) {
                is Result.Success -> {
                    view?.showSuccessfulDialog()
                }

                is Result.Failure -> {
                    // On failure the exception is cast to NetworkException so that specific server
                    // errors can be told apart.
                    val exception: NetworkException = result.exception as NetworkException
                    when (exception) {
                        is ServerApiNetworkException.PasswordIsWrong -> {
                            view?.showLinkExistingAccountPasswordError()
                        }

                        is ServerApiNetworkException.LoginFailedTooManyTimes -> {
                            // Too many failed attempts sends the user to the captcha screen for
                            // the add-linked-user flow, using the logged-in user's ID rather than
                            // the one typed in.
                            router?.navigateToLoginCaptchaActivity(
                                LoginCaptchaActivity.CaptchaEntry.ADD_LINKED_USER,
                                userId = GlobalInfo.sUserID
                            )
                        }

                        else -> {}
                    }
                    // This runs after the when block, so every failure shows the server message,
                    // including the two cases handled above.
                    view?.showToast((result.exception as NetworkException).errorMessage)
                }
            }
        }
    }

    override fun onLinkExistingAccountCancelClick() {
        view?.dismissLinkUserDialog()
    }

    override fun onSlaveAccountItemClick(userInfo: SimpleUserInfo) {
        router?.navigateToAccountInfoActivity(userInfo, masterSimpleUserInfo)
    }

    override fun checkIfShowUserPrivilegeBlock(userInfo: SimpleUserInfo?) {
        // The interactor builds the list from the session role, the stored master info and the
        // selected user. The block is shown only if the role supports setting privileges and the
        // list is non-null.
        val featurePrivilegeList = interactor?.getFeaturePrivilegeList(GlobalInfo.sUserRole, masterSimpleUserInfo, userInfo)
        if (GlobalInfo.sUserRole.isSupportSetPrivilege()) {
            featurePrivilegeList?.let {
                view?.showUserPrivilegeBlock(it)
            }
        }
    }

    override fun checkIfShowAreaPrivilegeBlock(userInfo: SimpleUserInfo?) {
        // Besides requiring role support, this also needs the flavor to support area privileges.
        // An empty list keeps the block hidden.
        val areaPrivilegeList = interactor?.getAreaPrivilegeList(GlobalInfo.sUserRole, masterSimpleUserInfo, userInfo)
        if (FlavorFactory.getFlavorInstance().isSupportAreaPrivilege && GlobalInfo.sUserRole.isSupportSetPrivilege()) {
            if (!areaPrivilegeList.isNullOrEmpty()) {
                view?.showAreaPrivilegeBlock(areaPrivilegeList)
            }
        }
    }

    /**
     * Example: with area privileges supported, null or an empty list gives false and one area
     * gives true. Without that support it is always true.
     */
    override fun checkIfAtLeastOneAreaPrivilege(areaPrivilege: List<String>?): Boolean {
        return if (FlavorFactory.getFlavorInstance().isSupportAreaPrivilege) {
            !areaPrivilege.isNullOrEmpty()
        } else
            true
    }

    override fun onSuccessfulDialogConfirmClick() {
        // Confirming the success dialog refetches the list so a newly added or linked account
        // appears.
        getPanelAccount()
    }

    /**
     * Sends the edited feature and area privileges for the user identified by userInfo.index.
     * Masters and installers use separate interactor calls with identical fields. Success reloads
     * the list and failure shows a toast.
     */
    override fun onUserInfoSubmitButtonClick(userInfo: SimpleUserInfo) {
        when(GlobalInfo.sUserRole) {
            UserRole.MASTER -> {
                view?.showLoadingDialog()
                interactor?.doPutUserPrivilege(
                    UserPrivilegeParams(
                        userId = userInfo.index,
                        mediaRequest = userInfo.featurePrivilege.mediaRequest,
                        notification = userInfo.featurePrivilege.notification,
                        automation = userInfo.featurePrivilege.automation,
                        cam = userInfo.featurePrivilege.cam,
                        event = userInfo.featurePrivilege.event,
                        areaPrivilege = userInfo.areaPrivilege
                    )
                ) { result ->
                    view?.dismissLoadingDialog()
                    when (result) {
                        is Result.Success -> {
                            getPanelAccount()
                        }

                        is Result.Failure -> {
                            view?.showToast((result.exception as NetworkException).errorMessage)
                        }
                    }
                }
            }

            UserRole.INSTALLER -> {
                view?.showLoadingDialog()
                interactor?.doPutInstallerPrivilege(
                    InstallerPrivilegeParams(
                        userId = userInfo.index,
                        mediaRequest = userInfo.featurePrivilege.mediaRequest,
                        notification = userInfo.featurePrivilege.notification,
                        automation = userInfo.featurePrivilege.automation,
                        cam = userInfo.featurePrivilege.cam,
                        event = userInfo.featurePrivilege.event,
                        areaPrivilege = userInfo.areaPrivilege
                    )
                ) { result ->
                    view?.dismissLoadingDialog()
                    when (result) {
                        is Result.Success -> {
                            getPanelAccount()
                        }

                        is Result.Failure -> {
                            view?.showToast((result.exception as NetworkException).errorMessage)
                        }
                    }
                }
            }

            else -> TODO("[User Privilege] Not implement operations for current user")
        }
    }

    /**
     * Validates and registers a new sub-account, then shows a success dialog or a message dialog
     * with the server error.
     */
    override fun onCreateAccountSubmitClick(
        userId: String,
        password: String,
        confirmPwd: String?,
        email: String,
        featurePrivilege: SimpleUserInfo.FeaturePrivilege?,
        areaPrivilege: List<String>?
    ) {
        // Verify input
        // Send to server
        try {
            userId.validated(ValidatorType.username, FlavorFactory.getFlavorInstance().newUserDigits(), 63)
            password.validated(ValidatorType.password, FlavorFactory.getFlavorInstance().newUserDigits(), 63)
            // Confirmation is checked against the password only when a confirm value is given. A
            // null confirmPwd skips this check.
            confirmPwd?.validated(ValidatorType.confirmPassword(password))
            // Email passes 0 as its minimum, unlike the 63-character upper bound shared with the
            // other fields.
            email.validated(ValidatorType.email, 0, 63)
        } catch (e: ValidationException.IsEmptyException) {
            LogUtils.d(TAG, e.message ?: "")
            e.message?.let {
                view?.showToast(it)
            }
            return
        } catch (e: ValidationException.LengthLimitException) {
            LogUtils.d(TAG, e.message ?: "")
            e.message?.let {
                view?.showToast(it)
            }
            return
        } catch (e: ValidationException.InvalidFormatException) {
            LogUtils.d(TAG, e.message ?: "")
            e.message?.let {
                view?.showToast(it)
            }
            return
        } catch (e: ValidationException.ContainsSpecialCharException) {
            LogUtils.d(TAG, e.message ?: "")
            e.message?.let {
                view?.showToast(it)
            }
            return
        } catch (e: ValidationException.ConfirmPasswordNotMatchPasswordException) {
            LogUtils.d(TAG, e.message ?: "")
            e.message?.let {
                view?.showToast(it)
            }
            return
        }

        // As in the link flow, the dialog closes only once every field has passed validation.
        view?.dismissAddNewUserDialog()

        val encodeType = FlavorFactory.getFlavorInstance().encodeType
        val pwEncrypted = encodeType.pwEncrypted

        // Both the password and the confirm field sent to the server are encoded from password, so
        // the two values are always identical in the request.
        val passwordEncoded: String
        val confirmPwdEncrypted: String
        when (encodeType) {
            EncodeType.Base64 -> {
                passwordEncoded = password.base64Encoded() ?: ""
                confirmPwdEncrypted = password.base64Encoded() ?: ""
            }

            EncodeType.MD5 -> {
                passwordEncoded = password.md5Hashed() ?: ""
                confirmPwdEncrypted = password.md5Hashed() ?: ""
            }

            else -> {
                passwordEncoded = password
                confirmPwdEncrypted = password
            }
        }

        val bSetLoginIdentity = (GlobalInfo.sLoginIdentity == Constants.LOGIN_IDENTITY_INSTALLER)
        val params = RegisterUserParams(userId, pwEncrypted, passwordEncoded, confirmPwdEncrypted, email, featurePrivilege, areaPrivilege)
        view?.showLoadingDialog()

        interactor?.doAddSlaveAccount(bSetLoginIdentity, params) { result ->
            view?.dismissLoadingDialog()
            when (result) {
                is Result.Success -> {
                    view?.showSuccessfulDialog()
                }

                is Result.Failure -> {
                    // Failures here use a message dialog instead of the toast used by the link
                    // flow.
                    view?.showMessageDialog((result.exception as NetworkException).errorMessage)
                }
            }
        }
    }

    override fun onCreateAccountCancelClick() {
        view?.dismissAddNewUserDialog()
    }

    /**
     * Shared reload used on resume, after success dialogs and after privilege updates. A loading
     * dialog covers the request, and success goes to updateAccountList.
     */
    private fun getPanelAccount() {
        view?.showLoadingDialog()

        interactor?.getPanelAccount { result ->
            view?.dismissLoadingDialog()

            when (result) {
                is Result.Success -> {
                    updateAccountList(result.data)
                }

                is Result.Failure -> {
                    view?.showToast(result.exception.errorMessage)
                }
            }
        }
    }

    /**
     * Rebuilds the sub-account blocks from the panel response. The JSON shape depends on the
     * flavor: an object data holding users and accountListMaxLimit when account limits are
     * enabled, otherwise a plain data array.
     */
    fun updateAccountList(result: JSONObject) {
        // Installers count as admins and see the sub-account blocks even though they are not the
        // master.
        val bAdmin = GlobalInfo.sUserRole == UserRole.INSTALLER
        val isSupportUserAccountLimit = FlavorFactory.getFlavorInstance().isEnableUserAccountLimit
        if (isSupportUserAccountLimit) {
            // A missing data object becomes an empty one. Then accountListMaxLimit falls back to
            // the default and getJSONArray("users") is called on that empty object.
            val dataObject: JSONObject = result.optJSONObject("data") ?: JSONObject()
            // Example: accountListMaxLimit "3" gives accountLimit 4, and a missing value gives 0 +
            // 1 = 1.
            accountLimit = dataObject.optString("accountListMaxLimit", DEFAULT_ACCOUNT_LIST_MAX_LIMIT).toInt() + 1
            val accountListNode = dataObject.getJSONArray("users")
            if (accountListNode != null) {
                // Existing blocks are cleared before new ones are added, so repeated reloads do
                // not duplicate entries.
                view?.removeSlaveAccountBlockViews()

                var nolimitSlaveBlocksCount = 0
                for (i in 0 until accountListNode.length()) {
                    // Any entry that getJSONObject returns as null is skipped without being
                    // counted.
                    val accountObject: JSONObject = accountListNode.getJSONObject(i) ?: continue
                    val simpleUserInfo = SimpleUserInfo(accountObject)
                    // When the current user is not the master, masterSimpleUserInfo is never
                    // assigned here. It is passed on to the account-info screens.
                    if (sIsMasterUser() && simpleUserInfo.isMaster) {
                        masterSimpleUserInfo = simpleUserInfo //Keep the master account info
                        continue
                    }

                    // Users who are neither master nor installer get no blocks, so the empty hint
                    // is shown for them.
                    if (sIsMasterUser() || bAdmin) {
                        //Limit account list shown number
                        if (nolimitSlaveBlocksCount < accountLimit) {
                            view?.initSlaveBlock(simpleUserInfo)
                            nolimitSlaveBlocksCount++
                        }
                    }
                }
                // The hint follows the number of blocks actually created, not the size of the
                // users array.
                if(nolimitSlaveBlocksCount == 0) {
                    view?.showEmptyUserHint(true)
                } else {
                    view?.showEmptyUserHint(false)
                }

                if (sIsMasterUser() || bAdmin) {
                    // This compares the full users array length, including the master entry,
                    // against accountLimit. Example: five users and accountLimit 4 passes true.
                    view?.checkMaxSlaveAccountNumber(accountListNode.length() > accountLimit)
                }
            }
        } else if (!isSupportUserAccountLimit) {
            // Without account limits every non-master entry gets a block, and a missing data array
            // is treated as empty.
            val accountListNode: JSONArray = result.optJSONArray("data") ?: JSONArray()
            view?.removeSlaveAccountBlockViews()

            var slaveBlocksCount = 0
            for (i in 0 until accountListNode.length()) {
                val accountObject: JSONObject = accountListNode.getJSONObject(i) ?: continue
                val simpleUserInfo = SimpleUserInfo(accountObject)
                if (sIsMasterUser() && simpleUserInfo.isMaster) {
                    masterSimpleUserInfo = simpleUserInfo //Keep the master account info
                    continue
                }
                if (sIsMasterUser() || bAdmin) {
                    view?.initSlaveBlock(simpleUserInfo)
                    slaveBlocksCount++
                }
            }
            if(slaveBlocksCount == 0) {
                view?.showEmptyUserHint(true)
            } else {
                view?.showEmptyUserHint(false)
            }
        }
    }

    /**
     * Reads the session flag each time instead of caching it, so the role used always matches the
     * current session state.
     */
    private fun sIsMasterUser(): Boolean = GlobalInfo.sIsMasterUser
}
