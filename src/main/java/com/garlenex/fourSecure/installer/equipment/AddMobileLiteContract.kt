/*
 * Declares the roles for activating a mobile lite device from an IMEI, country code, phone number
 * and optional device name. The view shows country codes, loading, a timeout countdown and SMS
 * dialogs, the presenter takes button clicks and activation outcomes, and the router goes to the
 * success page, an SMS sending screen or the equipment list. Interactor requests report back
 * through callbacks that receive a Result holding either a JSONObject or a NetworkException.
 */
package com.garlenex.fourSecure.installer.equipment

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.register.CountryInfo
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BaseContract

import org.json.JSONObject

interface AddMobileLiteContract {

    interface View : BaseContract.View<Presenter> {
        fun updateCountryCode(countryInfoList:ArrayList<CountryInfo>)
        fun startActivateLoading()
        fun startTimeOutCountDown()
        fun showCheckSendSMSDialog()
        fun showSendSMSManuallyDialog()
        fun showExceptionDialog(isTimeOut: Boolean)
    }

    interface Interactor : BaseContract.Interactor<InteractorOutput> {
        fun getCountryCode(responseCallback: (result: Result<JSONObject, NetworkException>) -> Unit)
        fun doPostActiveMobileLite(
            imei: String,
            countryCode: String,
            phone: String,
            deviceName: String?,
            responseCallback: (result: Result<JSONObject, NetworkException>) -> Unit
        )
        fun doPostManuallySMSCommand(imei: String, responseCallback: (result: Result<JSONObject, NetworkException>) -> Unit)
    }

    interface InteractorOutput : BaseContract.InteractorOutput

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {
        /**
         * deviceName defaults to null so callers may omit it, and the interactor's activation
         * request also accepts it as nullable.
         */
        fun activeButtonOnClick(
            imei: String,
            countryCode: String,
            phone: String,
            deviceName: String? = null
        )
        fun onActivateSuccess()
        fun onActivateFailed()
        fun sendSMSConfirmed()
        fun exitButtonOnClick()
        fun manuallySendSMSOnClick()
    }

    interface Router : BaseContract.Router<View> {
        fun navigateToSuccessPage()
        fun navigateToSendSMS(phone:String, sms:String)
        fun navigateToEquipmentList()
    }
}
