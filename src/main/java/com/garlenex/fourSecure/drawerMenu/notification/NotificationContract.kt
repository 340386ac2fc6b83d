/*
 * Declares the notification screen's presenter, view, interactor and router roles. The presenter
 * receives view events such as block clicks and the view-created signal. It asks the interactor
 * for the user report, voucher level and VoIP changes through callbacks that carry either a result
 * or a NetworkException. It then pushes visibility flags and level strings to the view, or asks
 * the router to open the push, SMS or email settings screens.
 */
package com.garlenex.fourSecure.drawerMenu.notification

import com.garlenex.fourSecure.models.FeaturePlan
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.user.UserReportResponse
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BaseContract

import org.json.JSONObject

interface NotificationContract {
    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {

        // handle network exception
        fun handleNetworkException(exception: NetworkException)

        /**
         * Entry point the presenter uses to start loading the screen's state.
         */
        fun onViewCreated()

        fun onPushSettingBlockClicked()
        fun onSMSSettingBlockClicked()
        fun onMailSettingBlockClicked()

        fun onIncomingCallBlockClicked()
        /**
         * Receives the choice made in the incoming-call dialog that the view opens with
         * showIncomingCallSettingDialog.
         */
        fun onIncomingCallSettingItemClicked(isEnable: Boolean)

    }

    interface View : BaseContract.View<Presenter> {
        fun displayPushSettingBlock(isVisible: Boolean)
        fun displaySMSSettingBlock(isVisible: Boolean)
        fun displayMailSettingBlock(isVisible: Boolean)

        fun updatePushSettingLevel(reportLevel: String)
        fun updateSMSSettingLevel(reportLevel: String)
        fun updateEmailSettingLevel(reportLevel: String)

        fun displayIncomingCallBlock(isVisible: Boolean)
        fun updateIncomingCallSetting(isEnable: Boolean)

        fun showIncomingCallSettingDialog(isEnable: Boolean)

    }

    interface Interactor : BaseContract.Interactor<InteractorOutput> {
        fun getUserReport(responseCallback: (Result<UserReportResponse, NetworkException>) -> Unit)

        /**
         * Returns null when no notification feature plan is available, so callers must handle its
         * absence.
         */
        fun getNotificationFeaturePlan(): FeaturePlan.NotificationSub?
        fun getVoucherLevel(responseCallback: (Result<JSONObject, NetworkException>) -> Unit)
        /**
         * Turns a voucher level string, as fetched by getVoucherLevel, into an integer level.
         */
        fun mapVoucherLevelToCustomizeLevel(voucherLevel: String): Int
        fun isEnableServicePlanLevel(): Boolean

        /**
         * The VoIP level is sent as a string, and the outcome comes back through the callback as a
         * JSON object or a NetworkException.
         */
        fun setVoipSetting(voipLevel: String, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)
    }

    interface InteractorOutput : BaseContract.InteractorOutput

    interface Router : BaseContract.Router<View> {
        fun navigateToPushSettingActivity()
        fun navigateToSMSReportActivity()
        /**
         * The email screen receives both the mail address and the current report level.
         */
        fun navigateToEmailReportActivity(mail: String, reportLevel: String)
    }
}
