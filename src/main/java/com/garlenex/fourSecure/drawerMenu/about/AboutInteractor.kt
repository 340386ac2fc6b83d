/*
 * Supplies the About presenter's data. The translation version comes from shared preferences,
 * while the about info and account deletion go to the server API service, whose callbacks are
 * handed straight back to the caller.
 */
package com.garlenex.fourSecure.drawerMenu.about

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.helpers.toCheckEnable
import com.garlenex.fourSecure.models.About
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseInteractor
import org.json.JSONObject

class AboutInteractor(
    private val serverApiNetworkService: ServerApiNetworkService,
    private val sharedPreferencesHelper: SharedPreferencesHelper
): BaseInteractor<AboutContract.InteractorOutput>(), AboutContract.Interactor {
    /**
     * Passes 0 to getTranslVer, the same value the presenter falls back to when no interactor is
     * attached.
     */
    override fun getTranslationVersion(): Int = sharedPreferencesHelper.getTranslVer(0)

    override fun getAboutInfo(responseCallback: (result: com.garlenex.fourSecure.models.Result<About, out NetworkException>) -> Unit) {
        // The company name sent to the server comes from the dealer info of the current feature
        // plan held in GlobalInfo.
        val companyName = GlobalInfo.sFeaturePlan.dealer_info.toCheckEnable()
        serverApiNetworkService.getAboutInfo(companyName, responseCallback)
    }

    override fun deleteUserAccount(userId: String, responseCallback: (result: com.garlenex.fourSecure.models.Result<JSONObject, out NetworkException>) -> Unit) {
        serverApiNetworkService.deleteUserAccount(userId, responseCallback)
    }
}
