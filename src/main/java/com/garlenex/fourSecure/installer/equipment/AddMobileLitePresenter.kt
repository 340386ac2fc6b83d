/*
 * Drives activation of a mobile lite device. onCreate loads the country list into the view, and
 * activeButtonOnClick posts the activation. On success, it points WebsocketReceiver at the
 * returned topic and IMEI, then starts the activate loading view. If the server answers
 * NotSupportSMSService, the handler stores the SMS text and opens the same websocket topic. The
 * user can then send the SMS manually through the router, and sendSMSConfirmed reports that to the
 * server. The activation callbacks tear the websocket down again.
 */
package com.garlenex.fourSecure.installer.equipment

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.register.CountryInfo
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.garlenex.fourSecure.ui.base.BasePresenter
import com.garlenex.fourSecure.websocket.WebsocketReceiver
import org.json.JSONException

class AddMobileLitePresenter(
	override var view: AddMobileLiteContract.View?,
	override var interactor: AddMobileLiteContract.Interactor?,
	override var router: AddMobileLiteContract.Router?
) : BasePresenter<AddMobileLiteContract.View, AddMobileLiteContract.Interactor, AddMobileLiteContract.Router>(), AddMobileLiteContract.Presenter, AddMobileLiteContract.InteractorOutput {
	/**
	 * These fields are assigned in activeButtonOnClick or in the failure handler. The manual SMS
	 * methods read them, so an activation attempt must come first.
	 */
	private lateinit var mImei: String
	private lateinit var mPhone: String
	private lateinit var mSMSCommand: String

	override fun onCreate() {
		// The presenter registers itself as the interactor's output before the first request is
		// made.
		interactor?.output = this
		interactor?.getCountryCode { result ->
			when (result) {
				is Result.Success -> {
					val countryList: ArrayList<CountryInfo> = ArrayList()
					// optString does not throw on missing keys, so only a missing "data" array or
					// a non-object element raises JSONException. In that case, the countries
					// parsed so far are still shown.
					try {
						val dataArray = result.data.getJSONArray("data")
						for (i in 0 until dataArray.length()) {
							val dataObj = dataArray.getJSONObject(i)
							val country = dataObj.optString("country")
							val translated = dataObj.optString("translated")
							val countryCode = dataObj.optString("country_code")
							countryList.add(
								CountryInfo(
									country,
									translated,
									countryCode
								)
							)
						}
					}
					catch (e: JSONException) {
						Helper.logExecptionStackTrace(e)
					}
					view?.updateCountryCode(countryList)
				}
				is Result.Failure -> {
					// An expired token gets its own dialog. Every other failure shows the server's
					// error message.
					if (result.exception is ServerApiNetworkException.TokenInvalid){
						view?.showTokenExpiredDialog()
					}
					else {
						view?.showErrorMessageDialog(result.exception.errorMessage)
					}
				}
			}
		}
	}

	override fun activeButtonOnClick(
		imei: String,
		countryCode: String,
		phone: String,
		deviceName: String?
	) {
		LogUtils.d(
			"[AddMobileLitePresenter]", "imei = " + imei + " \n country_code = " + countryCode + " \n phone = " + phone + " \n deviceName = " + deviceName
		)
		// Example: country code 886 and phone 912345678 give +886912345678. This is the number the
		// manual SMS screen is addressed to.
		mPhone = "+$countryCode$phone"
		mImei = imei

		view?.showLoadingDialog()
		interactor?.doPostActiveMobileLite(
			imei,
			countryCode,
			phone,
			deviceName
		) { result ->
			view?.dismissLoadingDialog()
			when (result) {
				is Result.Success -> {
					// If the "data" object or "ws_topic" is missing, the topic is empty, but the
					// websocket is still initialised.
					val topic: String = result.data.optJSONObject("data")?.optString("ws_topic") ?: ""
					WebsocketReceiver.getInstance().setmIMEI(imei)
					GlobalInfo.sTopic = topic
					WebsocketReceiver.getInstance().init()
					view?.startActivateLoading()
				}
				is Result.Failure -> {
					handleServerApiNetworkException(result.exception)
				}
			}
		}
	}

	/**
	 * mSMSCommand is assigned only after a NotSupportSMSService failure.
	 */
	override fun manuallySendSMSOnClick() {
		router?.navigateToSendSMS(mPhone, mSMSCommand)
	}

	override fun sendSMSConfirmed() {
		view?.showLoadingDialog()
		// The timeout countdown starts before the request, so it runs whatever the request's
		// result is.
		view?.startTimeOutCountDown()

		interactor?.doPostManuallySMSCommand(mImei) { result ->
			when (result) {
				is Result.Success -> {
					view?.dismissLoadingDialog()
					view?.startActivateLoading()
				}
				is Result.Failure -> {
					view?.dismissLoadingDialog()
					handleServerApiNetworkException(result.exception)
				}
			}
		}
	}

	override fun onActivateSuccess() {
		// The websocket is de-initialised on both success and failure. Only success navigates
		// away.
		WebsocketReceiver.getInstance().deInit()
		router?.navigateToSuccessPage()
	}

	override fun onActivateFailed() {
		WebsocketReceiver.getInstance().deInit()
	}

	override fun exitButtonOnClick() {
		router?.navigateToEquipmentList()
	}

	private fun handleServerApiNetworkException(networkException: NetworkException) {
		// From here on, the failure is treated as a ServerApiNetworkException.
		val serverApiNetworkException = networkException as ServerApiNetworkException

		when (serverApiNetworkException) {
			is ServerApiNetworkException.NotSupportSMSService -> {
				// The server cannot send the SMS itself, so it returns a topic and the SMS text.
				// The websocket listens as on the normal path, and the text is stored for manual
				// sending.
				view?.showSendSMSManuallyDialog()
				val topic = serverApiNetworkException.topic
				WebsocketReceiver.getInstance().setmIMEI(mImei)
				GlobalInfo.sTopic = topic
				WebsocketReceiver.getInstance().init()
				mSMSCommand = serverApiNetworkException.sms

			}
			else -> {
				// All other failures, including an invalid token, get the generic exception
				// dialog.
				view?.showExceptionDialog(false)
			}
		}
	}
}
