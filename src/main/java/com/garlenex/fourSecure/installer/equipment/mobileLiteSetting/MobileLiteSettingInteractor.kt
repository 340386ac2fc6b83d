/*
 * Forwards the mobile-lite settings screen's network requests to ServerApiNetworkService and
 * passes each caller's callback through unchanged, so results arrive as a Result of JSON success
 * or NetworkException failure. Only the time-zone request builds its own arguments, from the
 * dealer id, a fixed panel XML version and the default language.
 */
package com.garlenex.fourSecure.installer.equipment.mobileLiteSetting

import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.panel.PanelXmlVersion
import com.garlenex.fourSecure.register.Dealer
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService

import org.json.JSONObject

class MobileLiteSettingInteractor(private val serverApiNetworkService: ServerApiNetworkService) :
    MobileLiteSettingContract.Interactor {

    override var output: MobileLiteSettingContract.InteractorOutput? = null

    override fun doPutPanelAction(
        imei: String, action: String, screamTime: String?,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit
    ) {
        serverApiNetworkService.doPostPanelAction(imei, action, screamTime, responseCallback)
    }

    override fun doPostManuallySMSCommand(
        imei: String,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit
    ) {
        serverApiNetworkService.doPostManualSMSCommand(imei, responseCallback)
    }

    override fun getTimeZone(responseCallback: (Result<JSONObject, NetworkException>) -> Unit) {
        val defaultLanguage = Helper.getDefaultLanguage()
        val id = Dealer.id
        // The version is fixed to V11 rather than read from the panel.
        val version = PanelXmlVersion.V11.version
        // The !! makes this throw NullPointerException before any request is sent if
        // Helper.getDefaultLanguage() returns null.
        serverApiNetworkService.getTimeZone(version, id, defaultLanguage!!, responseCallback)
    }

}
