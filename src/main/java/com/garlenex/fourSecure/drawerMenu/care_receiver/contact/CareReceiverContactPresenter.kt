/*
 * Drives the add/edit care receiver contact dialog. When the view is created, it fills the title
 * and fields, loads the country-code list through the interactor and selects the matching spinner
 * entry. Country selection writes straight into the shared contactData, and submit copies the
 * typed fields into that same object before sending it to the create or update call chosen by
 * mode. Both network paths dismiss the loading dialog first. They then show a token-expired dialog
 * for TokenInvalid failures and an error message for any other failure. onCreate registers this
 * presenter as the interactor's output.
 */
package com.garlenex.fourSecure.drawerMenu.care_receiver.contact

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactData
import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactType
import com.garlenex.fourSecure.register.CountryInfo
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.garlenex.fourSecure.ui.base.BasePresenter
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CareReceiverContactPresenter(
    override var view: CareReceiverContactContract.View?,
    override var interactor: CareReceiverContactContract.Interactor?,
    override var router: CareReceiverContactContract.Router?,
    private val mode: CareReceiverContactDialogFragment.Mode,
    private val contactType: CareReceiverContactType,
    private val contactData: CareReceiverContactData
) : BasePresenter<CareReceiverContactContract.View,
        CareReceiverContactContract.Interactor,
        CareReceiverContactContract.Router>(), CareReceiverContactContract.Presenter,
    CareReceiverContactContract.InteractorOutput {

    /**
     * Holds the parsed countries in server order, so spinner positions index into this list and
     * the selected position is looked up here.
     */
    val countryInfoList: MutableList<CountryInfo> = mutableListOf()

    override fun onCreate() {
        interactor?.output = this
    }

    override fun onViewCreated() {
        view?.updateTitleTextView(contactType)
        view?.updateRelationshipTitleTextView(contactType)
        view?.updateView(contactData)
        view?.showLoadingDialog()
        // Cleared before each load so that calling onViewCreated again does not append a second
        // copy of every country.
        countryInfoList.clear()
        interactor?.getCountryCode { result ->
            view?.dismissLoadingDialog()
            when (result) {
                is Result.Success -> {
                    try {
                        // getJSONArray throws JSONException when "data" is missing, which ends in
                        // the catch below. Missing keys inside an entry only give empty strings
                        // through optString.
                        val jsonArray: JSONArray = result.data.getJSONArray("data")
                        for (i in 0 until jsonArray.length()) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            val country = jsonObject.optString("country")
                            val translated = jsonObject.optString("translated")
                            val countryCode = jsonObject.optString("country_code")
                            val countryInfo = CountryInfo(country, translated, countryCode)
                            countryInfoList.add(countryInfo)
                        }
                        // An empty code, as for a new contact, defaults to the first country. It
                        // stays empty if the server returned no countries.
                        if (contactData.countryCode.isEmpty()) {
                            contactData.countryCode = countryInfoList.firstOrNull()?.code ?: ""
                        }
                        view?.updateCountryCodeSpinner(countryInfoList)
                        // Finds the spinner position of the stored code. With codes [A, B, C] and
                        // a stored B, the result is 1. If nothing matches, -1 is passed to the
                        // view unchanged.
                        var selectedCountryCode = -1
                        for (i in 0 until countryInfoList.size) {
                            if (countryInfoList[i].code == contactData.countryCode) {
                                selectedCountryCode = i
                                break
                            }
                        }
                        view?.updateCountryCodeSpinner(selectedCountryCode)
                    } catch (e: JSONException) {
                        view?.showErrorMessageDialog(message = e.localizedMessage)
                    }
                }
                is Result.Failure -> {
                    if (result.exception is ServerApiNetworkException.TokenInvalid) {
                        view?.showTokenExpiredDialog()
                    } else {
                        view?.showErrorMessageDialog(message = result.exception.errorMessage)
                    }
                }
            }
        }
    }

    override fun onCountryCodeSelected(countryCode: String) {
        contactData.countryCode = countryCode
    }

    override fun onCancelButtonClicked() {
        router?.dismiss()
    }

    override fun onSubmitButtonClicked(
        firstName: String, lastName: String, selectedCountryCodePositionOnSpinner: Int,
        phoneNumber: String, relationshipOrClinic: String
    ) {
        view?.showLoadingDialog()
        // Mutates contactData in place, so the object sent below carries these fields. The country
        // code is not set here because onCountryCodeSelected already stored it.
        contactData.update(
            firstName = firstName,
            lastName = lastName,
            mobilePhone = phoneNumber,
            relationshipOrClinic = relationshipOrClinic
        )
        createOrUpdateReceiverContactsInfo(mode = mode, contactData = contactData) { result ->
            view?.dismissLoadingDialog()
            when (result) {
                is Result.Success -> {
                    view?.notifyListenerCreateOrUpdateCareReceiverContactSuccess()
                    router?.dismiss()
                }
                is Result.Failure -> {
                    if (result.exception is ServerApiNetworkException.TokenInvalid) {
                        view?.showTokenExpiredDialog()
                    } else {
                        view?.showErrorMessageDialog(message = result.exception.errorMessage)
                    }
                }
            }
        }
    }

    /**
     * Both branches pass the same callback through, so onSubmitButtonClicked handles Add and Edit
     * results identically.
     */
    private fun createOrUpdateReceiverContactsInfo(
        mode: CareReceiverContactDialogFragment.Mode,
        contactData: CareReceiverContactData,
        function: (Result<JSONObject, NetworkException>) -> Unit
    ) {
        when (mode) {
            CareReceiverContactDialogFragment.Mode.Add -> {
                interactor?.createCareReceiverContactsInfo(contactData, function)
            }
            CareReceiverContactDialogFragment.Mode.Edit -> {
                interactor?.updateCareReceiverContactsInfo(contactData, function)
            }
        }
    }

}
