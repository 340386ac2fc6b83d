/*
 * Bridges the notification presenter to the plan flag, the cached feature plan and the server API.
 * Network calls pass the caller's callback straight to ServerApiNetworkService, so the result
 * comes back through that callback and not through the interactor's output. Plan and level
 * questions go to the current flavor instance from FlavorFactory, and the notification part of the
 * plan is read from GlobalInfo.
 */
package com.garlenex.fourSecure.drawerMenu.notification

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.models.FeaturePlan
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.user.UserPushedPostParams
import com.garlenex.fourSecure.models.server.user.UserReportResponse
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseInteractor

import org.json.JSONObject

class NotificationInteractor(val serverApiNetworkService: ServerApiNetworkService) :
        BaseInteractor<NotificationContract.InteractorOutput>(), NotificationContract.Interactor {

    override fun isEnableServicePlanLevel(): Boolean {
        return FlavorFactory.getFlavorInstance().isEnableServicePlanLevel()
    }

    override fun getNotificationFeaturePlan(): FeaturePlan.NotificationSub? {
        return GlobalInfo.sFeaturePlan.notificationSub
    }

    override fun getUserReport(responseCallback: (Result<UserReportResponse, NetworkException>) -> Unit) {
        serverApiNetworkService.getUserReport(responseCallback)
    }

    override fun getVoucherLevel(responseCallback: (Result<JSONObject, NetworkException>) -> Unit) {
        serverApiNetworkService.getVoucherLevel(responseCallback)
    }

    override fun mapVoucherLevelToCustomizeLevel(voucherLevel: String): Int {
        // toInt() throws NumberFormatException for a blank or non-numeric level, so the caller has
        // to catch it; the presenter treats that case as "no level" and changes nothing.
        return FlavorFactory.getFlavorInstance().mapVoucherLevelToCustomizeLevel(voucherLevel.toInt())
    }

    override fun setVoipSetting(voipLevel: String, responseCallback: (Result<JSONObject, NetworkException>) -> Unit) {
        // Only voipLevel is set in the params, and the server's JSON reply goes unchanged to the
        // callback.
        serverApiNetworkService.doPostUserPushed(params = UserPushedPostParams(
                voipLevel = voipLevel
        ), responseCallback = responseCallback)
    }
}
