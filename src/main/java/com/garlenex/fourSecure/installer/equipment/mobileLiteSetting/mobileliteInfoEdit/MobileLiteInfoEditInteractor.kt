/*
 * Forwards each request to ServerApiNetworkService and fills in request parameters from global
 * sources. The language comes from Helper's default language and the dealer id from Dealer, while
 * the time zone request also fixes the panel XML version. Callbacks pass through unchanged, so the
 * presenter sees raw server results. The presenter sets output in its onCreate, but nothing here
 * reads it.
 */
package com.garlenex.fourSecure.installer.equipment.mobileLiteSetting.mobileliteInfoEdit

import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.panel.InstallerPanelData
import com.garlenex.fourSecure.models.panel.PanelXmlVersion
import com.garlenex.fourSecure.register.Dealer
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService

import org.json.JSONObject

class MobileLiteInfoEditInteractor(private val serverApiNetworkService: ServerApiNetworkService) :
    MobileLiteInfoEditContract.Interactor {

    override var output: MobileLiteInfoEditContract.InteractorOutput? = null

    override fun getCountryCode(responseCallback: (Result<out JSONObject, NetworkException>) -> Unit) {
        // Requires a non-null default language, because the !! throws NullPointerException
        // otherwise.
        val language = Helper.getDefaultLanguage()!!
        // The dealer id is sent as the country code argument.
        val countryCode = Dealer.getId()
        serverApiNetworkService.getCountryCode(language, countryCode, responseCallback)
    }

    override fun doPutInstallerPanel(installerPanelData: InstallerPanelData, responseCallback: (Result<out JSONObject, NetworkException>) -> Unit) {
        serverApiNetworkService.doPutInstallerPanel(installerPanelData, responseCallback)
    }

    override fun getTimeZone(responseCallback: (Result<out JSONObject, NetworkException>) -> Unit) {
        val language = Helper.getDefaultLanguage()!!
        val dealerId = Dealer.getId()
        // Always requests with version V11, whatever panel is being edited.
        val panelVersion = PanelXmlVersion.V11.version
        serverApiNetworkService.getTimeZone(panelVersion, dealerId, language, responseCallback)
    }
}
