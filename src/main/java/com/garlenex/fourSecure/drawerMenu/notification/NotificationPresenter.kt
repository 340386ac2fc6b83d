/*
 * Decides which notification setting blocks the view shows, keeps them filled with the user's
 * report levels, and turns clicks into dialogs, server updates or navigation. When the view is
 * created, visibility comes either from the voucher level fetched from the server or from the
 * local feature plan, depending on the flavor flag. Each resume fetches the user report again and
 * caches it. The incoming-call and mail click handlers read that cache. Every server call shows a
 * loading dialog and dismisses it in the callback before it handles the result, and a TokenInvalid
 * failure logs the user out.
 */
package com.garlenex.fourSecure.drawerMenu.notification

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.report.VoipReportLevel
import com.garlenex.fourSecure.models.server.user.UserReportResponse
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.garlenex.fourSecure.ui.base.BasePresenter
import com.garlenex.fourSecure.helpers.toCheckEnable

class NotificationPresenter(override var view: NotificationContract.View?,
                            override var interactor: NotificationContract.Interactor?,
                            override var router: NotificationContract.Router?)
    : BasePresenter<NotificationContract.View, NotificationContract.Interactor, NotificationContract.Router>(), NotificationContract.Presenter {

    /**
     * Stays null until the first successful report fetch, and until then the incoming-call and
     * mail clicks do nothing.
     */
    private var userReportResponse: UserReportResponse? = null

    override fun onViewCreated() {
        if (interactor?.isEnableServicePlanLevel() == true) {
            adjustSettingBlockVisibilityByVoucherLevel()
        } else {
            adjustSettingBlockVisibilityByFeaturePlan()
        }
    }

    override fun onResume() {
        fetchUserReport()
    }

    override fun onPushSettingBlockClicked() {
        router?.navigateToPushSettingActivity()
    }

    override fun onIncomingCallBlockClicked() {
        // Needs both a cached report and a non-null voipReportLevel before the dialog opens, so
        // the dialog always starts from the server's current value.
        userReportResponse?.let { userReportResponse ->
            userReportResponse.voipReportLevel?.let { voipReportLevel ->
                view?.showIncomingCallSettingDialog(isVoipEnable(voipReportLevel))
            }
        }
    }

    override fun onIncomingCallSettingItemClicked(isEnable: Boolean) {
        val voipReportLevel = if (isEnable) VoipReportLevel.ENABLE else VoipReportLevel.DISABLE

        view?.showLoadingDialog()
        // On success the report is fetched again so the view shows what the server now holds, not
        // the value that was just chosen.
        interactor?.setVoipSetting(voipLevel = voipReportLevel.level) { result ->
            view?.dismissLoadingDialog()

            when (result) {
                is Result.Success -> fetchUserReport()
                is Result.Failure -> handleNetworkException(result.exception)
            }
        }
    }

    override fun onMailSettingBlockClicked() {
        userReportResponse?.let {
            router?.navigateToEmailReportActivity(
                    mail = it.mail,
                    reportLevel = it.mailReportLevel
            )
        }
    }

    override fun onSMSSettingBlockClicked() {
        router?.navigateToSMSReportActivity()
    }

    override fun handleNetworkException(exception: NetworkException) {
        // Only an invalid token gets a response; any other failure is dropped without a message.
        if (exception is ServerApiNetworkException.TokenInvalid) {
            router?.doLogout()
        }
    }

    private fun adjustSettingBlockVisibilityByVoucherLevel() {
        view?.showLoadingDialog()
        interactor?.getVoucherLevel { result ->
            view?.dismissLoadingDialog()

            when (result) {
                is Result.Success -> {
                    val responseJson = result.data
                    // A missing "data" object, or a "level" that can't be parsed, ends the
                    // callback with the SMS block visibility left as it was.
                    responseJson.optJSONObject("data")?.let dataExists@{ dataJson ->
                        val level = try {
                            interactor?.mapVoucherLevelToCustomizeLevel(dataJson.optString("level"))
                        } catch (e: NumberFormatException) {
                            null
                        } ?: return@dataExists

                        // With the flag on, only mapped levels 2 and 3 show the SMS block, so 3
                        // shows it and 4 hides it. With the flag off, any level above 1 shows it,
                        // so 4 shows it too.
                        if (interactor?.isEnableServicePlanLevel() == true) {
                            val demesV2ShowLevelRange = 2..3
                            // Display SMS Setting block only for level 2~3
                            view?.displaySMSSettingBlock(level in demesV2ShowLevelRange)
                        } else {
                            view?.displaySMSSettingBlock(level > 1)
                        }
                    }
                }

                is Result.Failure -> handleNetworkException(result.exception)
            }
        }
    }

    private fun adjustSettingBlockVisibilityByFeaturePlan() {
        // If there is no notification sub-plan, no display call is made and every block keeps its
        // default visibility.
        interactor?.getNotificationFeaturePlan()?.let { notification ->
            view?.displayPushSettingBlock(notification.push.toCheckEnable())
            view?.displayIncomingCallBlock(notification.incomingCall.toCheckEnable())
            view?.displayMailSettingBlock(notification.email.toCheckEnable())
            view?.displaySMSSettingBlock(notification.sms.toCheckEnable())
        }
    }

    /**
     * Runs on every resume, so a change made on a setting screen appears when the user comes back.
     */
    private fun fetchUserReport() {
        view?.showLoadingDialog()
        interactor?.getUserReport { result ->
            view?.dismissLoadingDialog()

            when (result) {
                is Result.Success -> {
                    userReportResponse = result.data
                    userReportResponse?.let { userReportResponse ->
                        view?.updatePushSettingLevel(userReportResponse.pushReportLevel)
                        view?.updateIncomingCallSetting(isVoipEnable(userReportResponse.voipReportLevel))
                        view?.updateEmailSettingLevel(userReportResponse.mailReportLevel)
                        view?.updateSMSSettingLevel(userReportResponse.smsReportLevel)
                    }
                }
                is Result.Failure -> handleNetworkException(result.exception)
            }
        }
    }

    /**
     * Any string that VoipReportLevel.from does not map to ENABLE counts as disabled.
     */
    private fun isVoipEnable(level: String): Boolean {
        return VoipReportLevel.from(level) == VoipReportLevel.ENABLE
    }
}
