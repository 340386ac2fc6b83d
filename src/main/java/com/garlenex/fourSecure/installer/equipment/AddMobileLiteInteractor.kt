/*
 * Sends the add-mobile-lite requests through ServerApiNetworkService. Each method builds the
 * request inputs and passes the caller's callback straight to the service, so the caller receives
 * the service's Result unchanged: a JSONObject on success or a NetworkException on failure.
 */
package com.garlenex.fourSecure.installer.equipment

import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.installer.InstallerPanelPostParams
import com.garlenex.fourSecure.register.Dealer
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import org.json.JSONObject

class AddMobileLiteInteractor(private val serverApiNetworkService: ServerApiNetworkService) : AddMobileLiteContract.Interactor {
	override var output: AddMobileLiteContract.InteractorOutput? = null

	/**
	 * The request is keyed by the default language from Helper and the dealer id from Dealer.
	 * Neither value is passed in by the caller.
	 */
	override fun getCountryCode(responseCallback: (Result<JSONObject, NetworkException>) -> Unit) {
		val language = Helper.getDefaultLanguage()
		val dealer = Dealer.getId()
		serverApiNetworkService.getCountryCode(language!!, dealer, responseCallback)
	}

	override fun doPostActiveMobileLite(
		imei: String,
		countryCode: String,
		phone: String,
		deviceName: String?,
		responseCallback: (Result<JSONObject, NetworkException>) -> Unit
	) {
		// The phone number is sent without its country prefix, and countryCode is sent as a
		// separate field. deviceName may be null.
		val params = InstallerPanelPostParams(
			imei = imei,
			countryCode = countryCode,
			mobilePhone = phone,
			name = deviceName
		)
		serverApiNetworkService.doPostInstallerPanel(params, responseCallback)
	}

	override fun doPostManuallySMSCommand(
		imei: String,
		responseCallback: (Result<JSONObject, NetworkException>) -> Unit
	) {
		// The manual SMS request carries only the IMEI. It refers to a device that was already
		// submitted through doPostActiveMobileLite.
		serverApiNetworkService.doPostManualSMSCommand(imei, responseCallback)
	}
}
