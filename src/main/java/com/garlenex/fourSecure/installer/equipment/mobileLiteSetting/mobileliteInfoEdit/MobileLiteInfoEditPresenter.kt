/*
 * Drives the edit screen. It registers itself as the interactor output in onCreate, then calls the
 * interactor each time the view triggers it. In the callbacks it turns JSON into CountryInfo or
 * TimeZone lists for the view, or routes back after a save. All three requests share the same
 * failure rule: TokenInvalid shows the token-expired dialog, and any other NetworkException shows
 * its message. The time zone and save requests wrap the call in a loading dialog, but the country
 * code request does not.
 */
package com.garlenex.fourSecure.installer.equipment.mobileLiteSetting.mobileliteInfoEdit

import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.installer.equipment.mobileLiteSetting.TimeZone
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.panel.InstallerPanelData
import com.garlenex.fourSecure.register.CountryInfo
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.garlenex.fourSecure.ui.base.BasePresenter

import org.json.JSONException
import org.json.JSONObject

class MobileLiteInfoEditPresenter(
    override var view: MobileLiteInfoEditContract.View?,
    override var interactor: MobileLiteInfoEditContract.Interactor?,
    override var router: MobileLiteInfoEditContract.Router?
) :
    BasePresenter<MobileLiteInfoEditContract.View, MobileLiteInfoEditContract.Interactor, MobileLiteInfoEditContract.Router>(),
    MobileLiteInfoEditContract.Presenter,
    MobileLiteInfoEditContract.InteractorOutput {

    /**
     * Cleared at the start of each time zone fetch so that repeated calls do not append
     * duplicates. The view receives this same list object.
     */
    val timZoneList = mutableListOf<TimeZone>()

    override fun onCreate() {
        // Must run before requests are made so that the interactor has its output set.
        interactor?.output = this
    }

    override fun isOnCreatePhoneEdit() {
        interactor?.getCountryCode() { result ->
            if (result is Result.Success) {
                val countryInfoList = arrayListOf<CountryInfo>()
                try {
                    // Expects a top-level "data" array. Missing fields inside an entry do not
                    // throw, because optString supplies a default.
                    val jsonArray = (result.data as JSONObject).getJSONArray("data")
                    for (i in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.getJSONObject(i)
                        val country = jsonObject.optString("country")
                        val translated = jsonObject.optString("translated")
                        val countryCode = jsonObject.optString("country_code")

                        countryInfoList.add(CountryInfo(country, translated, countryCode))
                    }
                } catch (e: JSONException) {
                    // The error is only logged, and the view is still updated with whatever was
                    // parsed. For example, if the third of three entries is not an object, the
                    // view gets two countries.
                    Helper.logExecptionStackTrace(e)
                }
                view?.updateCountryCode(countryInfoList)
            } else if (result is Result.Failure) {
                // The cast assumes every failure carries a NetworkException.
                val error = result.exception as NetworkException
                if (error is ServerApiNetworkException.TokenInvalid) {
                    view?.showTokenExpiredDialog()
                } else {
                    view?.showErrorMessageDialog(error.errorMessage)
                }
            }
        }
    }

    override fun isOnCreateTimeZone() {
        view?.showLoadingDialog()
        timZoneList.clear()
        interactor?.getTimeZone { result ->
            view?.dismissLoadingDialog()
            // The dialog is closed on every outcome.
            if (result is Result.Success) {
                // Unlike the country code path, a JSONException here skips the spinner update and
                // shows the error message instead. timZoneList keeps the entries parsed before the
                // error.
                try {
                    (result.data as JSONObject).getJSONArray("data").let { jsonArray ->
                        for (i in 0 until jsonArray.length()) {
                            jsonArray.getJSONObject(i).apply {
                                val zoneValue = optString("timezone")
                                val zoneLabel = optString("translated")
                                val timeZone = TimeZone(zoneValue, zoneLabel)
                                timZoneList.add(timeZone)
                            }
                        }
                        // Called once, after every entry has been added.
                        view?.updateTimeZoneSpinner(timZoneList)
                    }
                } catch (e: JSONException) {
                    view?.showErrorMessageDialog(e.localizedMessage)
                }
            } else if (result is Result.Failure) {
                val error = result.exception as NetworkException
                if (error is ServerApiNetworkException.TokenInvalid) {
                    view?.showTokenExpiredDialog()
                } else {
                    view?.showErrorMessageDialog(error.errorMessage)
                }
            }
        }

    }

    override fun saveButtonOnClick(installerPanelData: InstallerPanelData) {
        view?.showLoadingDialog()
        interactor?.doPutInstallerPanel(installerPanelData) { result ->
            view?.dismissLoadingDialog()
            if (result is Result.Success) {
                // Returns the data that was sent, not the server's response body.
                router?.navigateToMobileLiteSetting(installerPanelData)
            } else if (result is Result.Failure) {
                val error = result.exception as NetworkException
                if (error is ServerApiNetworkException.TokenInvalid) {
                    view?.showTokenExpiredDialog()
                } else {
                    view?.showErrorMessageDialog(error.errorMessage)
                }
            }
        }
    }

    override fun cancelButtonOnClick() {
        // Sends no request and leaves through the router without a result.
        router?.backToMobileLiteSetting()
    }
}
