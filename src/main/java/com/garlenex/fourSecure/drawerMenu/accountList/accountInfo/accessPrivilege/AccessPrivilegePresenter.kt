/*
 * Drives the screen that creates, links or edits a sub-account and its feature and area
 * privileges. It keeps the master account's info and passes it, with the global user role, to the
 * interactor, which builds the privilege option lists. Submissions are validated and the password
 * is encoded according to the flavor's encode type. Each submission then goes to the interactor,
 * whose callback dismisses the loading dialog and shows success or an error on the view. The
 * router either exits or opens the captcha screen. All view, interactor and router calls are
 * null-safe, so a detached view or interactor turns them into no-ops.
 */
package com.garlenex.fourSecure.drawerMenu.accountList.accountInfo.accessPrivilege

import android.os.Bundle

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.drawerMenu.accountList.AreaPrivilegeOption
import com.garlenex.fourSecure.drawerMenu.accountList.FeaturePrivilegeOption
import com.garlenex.fourSecure.drawerMenu.accountList.accountInfo.AccountInfoPresenter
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
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.garlenex.fourSecure.ui.base.BasePresenter

import org.json.JSONObject

class AccessPrivilegePresenter(override var view: AccessPrivilegeContract.View?,
                               override var interactor: AccessPrivilegeContract.Interactor?,
                               override var router: AccessPrivilegeContract.Router?) : BasePresenter<AccessPrivilegeContract.View,
        AccessPrivilegeContract.Interactor,
        AccessPrivilegeContract.Router>(),
        AccessPrivilegeContract.Presenter,
        AccessPrivilegeContract.InteractorOutput {

    companion object {
        /**
         * Log tag used when a validation failure is logged before it is shown to the user.
         */
        private val TAG = AccessPrivilegePresenter::class.java.simpleName
    }

    /**
     * Stays null until setMasterInfoFromBundle runs; both privilege-list getters pass it to the
     * interactor, so it should be set before the lists are built.
     */
    private var mMasterInfo: AccountInfoPresenter.UserInfo? = null

    override fun onCreate() {
        // Registers this presenter as the interactor's output, since it also implements
        // InteractorOutput.
        interactor?.output = this
    }

    override fun setMasterInfoFromBundle(masterInfoBundle: Bundle?, masterInfo: AccountInfoPresenter.UserInfo?) {
        // A non-null bundle wins over the object argument; if both are null, the master info
        // becomes null.
        mMasterInfo = if (masterInfoBundle != null) {
            getUserInfoFromBundle(masterInfoBundle)
        } else {
            masterInfo
        }
    }

    override fun getFeaturePrivilegeList(userInfo: AccountInfoPresenter.UserInfo?): List<FeaturePrivilegeOption> {
        // With no interactor an empty list is returned, so callers never receive null.
        return interactor?.getFeaturePrivilegeList(GlobalInfo.sUserRole, mMasterInfo, userInfo) ?: arrayListOf()
    }

    override fun getAreaPrivilegeList(userInfo: AccountInfoPresenter.UserInfo?): List<AreaPrivilegeOption> {
        return interactor?.getAreaPrivilegeList(GlobalInfo.sUserRole, mMasterInfo, userInfo) ?: arrayListOf()
    }

    /**
     * Rebuilds a UserInfo from a bundle; top-level string keys that are absent become empty
     * strings rather than null.
     */
    private fun getUserInfoFromBundle(bundle: Bundle): AccountInfoPresenter.UserInfo {
        val featurePrivilegeBundle = bundle.getBundle("featurePrivilege")
        val areaList = bundle.getStringArray("areaPrivilege")
        val userIndex = bundle.getString("id", "")
        val userId = bundle.getString("user_id", "")
        val password = bundle.getString("password", "")
        val emailAddress = bundle.getString("mail_address", "")
        val phone = bundle.getString("phone", "")
        val receiveIncidentReport = bundle.getString("send_pn_report", "")

        // When the nested featurePrivilege bundle or one of its keys is missing, the field falls
        // back to an empty string, so an absent bundle yields all five flags empty.
        val mediaRequest = featurePrivilegeBundle?.getString("mediaRequest") ?: ""
        val notification = featurePrivilegeBundle?.getString("notification") ?: ""
        val automation = featurePrivilegeBundle?.getString("automation") ?: ""
        val cam = featurePrivilegeBundle?.getString("cam") ?: ""
        val event = featurePrivilegeBundle?.getString("event") ?: ""
        val featurePrivilege = AccountInfoPresenter.FeaturePrivilege(mediaRequest, notification, automation, cam,  event)

        // Copies the area array into a mutable list; a missing array gives an empty list, never
        // null.
        val areaPrivilege = if (areaList != null) ArrayList(areaList.toList()) else arrayListOf()

        return AccountInfoPresenter.UserInfo(userIndex, userId, password, emailAddress, phone, receiveIncidentReport, featurePrivilege, areaPrivilege)
    }

    /**
     * Validates the input, encodes the password, builds RegisterUserParams and asks the interactor
     * to add the slave account, reporting the outcome through the view.
     */
    override fun didClickSubmitFromCreate(userId: String, password: String, email: String, areaPrivilege: List<String>?, featurePrivilege: AccountInfoPresenter.FeaturePrivilege) {
        // True only when the login identity equals the installer constant; it is passed as the
        // first argument of doAddSlaveAccount.
        val loginProcessIdentity = GlobalInfo.sLoginIdentity == Constants.LOGIN_IDENTITY_INSTALLER

        try {
            // Checks run in order: username, then password, then email, and the first failure
            // stops the rest. Username and password take their second bound from the flavor, email
            // uses 0, and all three use 63 as the third.
            userId.validated(ValidatorType.username, FlavorFactory.flavorInstance.newUserDigits(), 63)
            password.validated(ValidatorType.password, FlavorFactory.flavorInstance.newUserDigits(), 63)
            email.validated(ValidatorType.email, 0, 63)
        } catch (e: ValidationException.IsEmptyException) {
            LogUtils.d(TAG, e.message ?: "")
            e.message?.let { view?.showToast(it) }
            return
        } catch (e: ValidationException.LengthLimitException) {
            LogUtils.d(TAG, e.message ?: "")
            e.message?.let { view?.showToast(it) }
            return
        } catch (e: ValidationException.InvalidFormatException) {
            LogUtils.d(TAG, e.message ?: "")
            e.message?.let { view?.showToast(it) }
            return
        } catch (e: ValidationException.ContainsSpecialCharException) {
            LogUtils.d(TAG, e.message ?: "")
            e.message?.let { view?.showToast(it) }
            return
        }

        // The pwEncrypted flag of the encode type is sent with the encoded password.
        val encodeType = FlavorFactory.flavorInstance.encodeType
        val encodeFlag = encodeType.pwEncrypted
        val rawPassword = password

        // Base64 and MD5 results that come back null are sent as an empty string; any other encode
        // type sends the password unchanged.
        val encodedPw = when (encodeType) {
            EncodeType.Base64 -> {
                password.base64Encoded() ?: ""
            }
            EncodeType.MD5 -> {
                password.md5Hashed() ?: ""
            }
            else -> {
                rawPassword
            }
        }

        // The confirmation value is derived from the same password with the same rules, so it
        // always equals encodedPw.
        val encodedConfPw = when (encodeType) {
            EncodeType.Base64 -> {
                password.base64Encoded() ?: ""
            }
            EncodeType.MD5 -> {
                password.md5Hashed() ?: ""
            }
            else -> {
                rawPassword
            }
        }

        // Feature flags are sent as JSON; a null area list is passed through as null.
        val userInfo = RegisterUserParams(userId, encodeFlag, encodedPw, encodedConfPw, email,
                SimpleUserInfo.FeaturePrivilege(featurePrivilegeToJson(featurePrivilege)), areaPrivilege)

        // The loading dialog opens before the request and is dismissed first in the callback,
        // whatever the result.
        view?.showLoadingDialog()
        interactor?.doAddSlaveAccount(loginProcessIdentity, userInfo) { result ->
            view?.dismissLoadingDialog()
            when (result) {
                is Result.Success -> {
                    view?.showSuccessfulDialog()
                }
                is Result.Failure -> {
                    // On failure, the exception's error message is shown in a dialog.
                    view?.showMessageDialog((result.exception as NetworkException).errorMessage)
                }
            }
        }
    }

    /**
     * Follows the create flow without an email field, but reports validation errors in a message
     * dialog rather than a toast. It ends in doRegisterLinkUser with a single encoded password.
     */
    override fun didClickSubmitFromLink(userId: String, password: String, featurePrivilege: AccountInfoPresenter.FeaturePrivilege, areaPrivilege: List<String>?) {
        try {
            userId.validated(ValidatorType.username, FlavorFactory.flavorInstance.newUserDigits(), 63)
            password.validated(ValidatorType.password, FlavorFactory.flavorInstance.newUserDigits(), 63)
        } catch (e: ValidationException.IsEmptyException) {
            LogUtils.d(TAG, e.message ?: "")
            e.message?.let { view?.showMessageDialog(it) }
            return
        } catch (e: ValidationException.LengthLimitException) {
            LogUtils.d(TAG, e.message ?: "")
            e.message?.let { view?.showMessageDialog(it) }
            return
        } catch (e: ValidationException.InvalidFormatException) {
            LogUtils.d(TAG, e.message ?: "")
            e.message?.let { view?.showMessageDialog(it) }
            return
        } catch (e: ValidationException.ContainsSpecialCharException) {
            LogUtils.d(TAG, e.message ?: "")
            e.message?.let { view?.showMessageDialog(it) }
            return
        } catch (e: ValidationException.ConfirmPasswordNotMatchPasswordException) {
            LogUtils.d(TAG, e.message ?: "")
            e.message?.let { view?.showMessageDialog(it) }
            return
        }

        val encodeType = FlavorFactory.flavorInstance.encodeType
        val encodeFlag = encodeType.pwEncrypted
        val rawPassword = password
        // Uses the same encoding rules as the create flow: null Base64 or MD5 output becomes an
        // empty string, and other types keep the raw password.
        val encodedPw = when (encodeType) {
            EncodeType.Base64 -> {
                password.base64Encoded() ?: ""
            }
            EncodeType.MD5 -> {
                password.md5Hashed() ?: ""
            }
            else -> {
                rawPassword
            }
        }

        // Uses the same installer check as the create flow, evaluated after validation has passed.
        val loginId = GlobalInfo.sLoginIdentity == Constants.LOGIN_IDENTITY_INSTALLER

        val userInfo = RegisterLinkUserParams(userId, encodeFlag, encodedPw, SimpleUserInfo.FeaturePrivilege(featurePrivilegeToJson(featurePrivilege)), areaPrivilege)

        view?.showLoadingDialog()
        interactor?.doRegisterLinkUser(loginId, userInfo) { result ->
            view?.dismissLoadingDialog()
            when (result) {
                is Result.Success -> {
                    view?.showSuccessfulDialog()
                }
                is Result.Failure -> {
                   // A wrong password gets a dedicated error. Too many failed logins route to the
                   // captcha screen with the ADD_LINKED_USER entry and the typed userId. Any other
                   // failure shows the exception's message.
                   if (result.exception is ServerApiNetworkException.PasswordIsWrong) {
                       view?.showLinkExistingAccountPasswordError()
                   } else if (result.exception is ServerApiNetworkException.LoginFailedTooManyTimes) {
                       router?.navigateToLoginCaptchaActivity(LoginCaptchaActivity.CaptchaEntry.ADD_LINKED_USER, userId)
                   } else {
                       view?.showMessageDialog((result.exception).errorMessage)
                   }
                }
            }
        }
    }

    /**
     * Whether the area-privilege section applies depends only on the current flavor.
     */
    override fun checkIfShowAreaPrivilege(): Boolean {
        return FlavorFactory.flavorInstance.isSupportAreaPrivilege
    }

    /**
     * Only the create and link entries close the screen after success; any other entry string
     * leaves it open.
     */
    override fun onSuccessfulDialogConfirmClick(entry: String) {
        when (entry) {
            "ACCOUNT_CREATE", "ACCOUNT_LINK" -> {
                router?.exit()
            }
            else -> return
        }
    }

    /**
     * The current global role selects the endpoint: MASTER sends UserPrivilegeParams and INSTALLER
     * sends InstallerPrivilegeParams. Both are built from the same index, five feature flags and
     * area list.
     */
    override fun didClickSubmitFromInfo(userInfo: AccountInfoPresenter.UserInfo) {
        when (GlobalInfo.sUserRole) {
            UserRole.MASTER -> {
                view?.showLoadingDialog()
                interactor?.doPutUserPrivilege(UserPrivilegeParams(userInfo.index, userInfo.featurePrivilege.mediaRequest,
                        userInfo.featurePrivilege.notification, userInfo.featurePrivilege.automation, userInfo.featurePrivilege.cam, userInfo.featurePrivilege.event, userInfo.areaPrivilege)) {
                    when (it) {
                        is Result.Success -> {
                            // Both outcomes dismiss the loading dialog before showing a success
                            // dialog or an error toast.
                            view?.dismissLoadingDialog()
                            view?.showSuccessfulDialog()
                        }
                        is Result.Failure -> {
                            view?.dismissLoadingDialog()
                            view?.showToast(it.exception.errorMessage)
                        }
                    }
                }
            }
            UserRole.INSTALLER -> {
                // Same flow as the MASTER branch, but sent through the installer privilege call.
                view?.showLoadingDialog()
                interactor?.doPutInstallerPrivilege(InstallerPrivilegeParams(userInfo.index, userInfo.featurePrivilege.mediaRequest,
                        userInfo.featurePrivilege.notification, userInfo.featurePrivilege.automation, userInfo.featurePrivilege.cam, userInfo.featurePrivilege.event, userInfo.areaPrivilege)) {
                    when (it) {
                        is Result.Success -> {
                            view?.dismissLoadingDialog()
                            view?.showSuccessfulDialog()
                        }
                        is Result.Failure -> {
                            view?.dismissLoadingDialog()
                            view?.showToast(it.exception.errorMessage)
                        }
                    }
                }
            }
            else -> TODO("[User Privilege] Not implement operations for current user")
        }
    }

    /**
     * When the flavor has no area privileges this is always true. Otherwise null or an empty list
     * gives false and a list like ["1"] gives true.
     */
    override fun checkIfAtLeastOneAreaPrivilege(areaPrivilege: List<String>?): Boolean {
        return if (FlavorFactory.flavorInstance.isSupportAreaPrivilege) {
            !(areaPrivilege == null || areaPrivilege.isEmpty())
        } else {
            true
        }
    }

    /**
     * Maps the feature flags to the JSON keys the request carries; automation is written under the
     * key "ha".
     */
    private fun featurePrivilegeToJson(featurePrivilege: AccountInfoPresenter.FeaturePrivilege?): JSONObject {
        val featurePrivilegeJson = JSONObject()
        // org.json's put with a null value removes the key instead of storing it, so a null
        // featurePrivilege yields an empty object.
        featurePrivilegeJson.put("media_request", featurePrivilege?.mediaRequest)
        featurePrivilegeJson.put("notification", featurePrivilege?.notification)
        featurePrivilegeJson.put("ha", featurePrivilege?.automation)
        featurePrivilegeJson.put("cam", featurePrivilege?.cam)
        featurePrivilegeJson.put("event", featurePrivilege?.event)

        return featurePrivilegeJson
    }
}
