/*
 * Declares the roles behind the add or edit contact dialog: view updates, interactor network
 * calls, presenter events and router dismissal. Each interactor call reports back through a
 * callback with a Result holding either a JSONObject or a NetworkException.
 */
package com.garlenex.fourSecure.drawerMenu.care_receiver.contact

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactData
import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactType
import com.garlenex.fourSecure.register.CountryInfo
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BaseContract

import org.json.JSONObject

interface CareReceiverContactContract {
    interface View : BaseContract.View<Presenter> {
        fun updateView(careReceiverContactData: CareReceiverContactData)

        /**
         * Selects an entry by position, whereas the overload below fills the spinner with a
         * country list.
         */
        fun updateCountryCodeSpinner(selectPosition: Int)

        fun updateCountryCodeSpinner(countryInfoList: List<CountryInfo>)

        fun updateTitleTextView(contactType: CareReceiverContactType)

        fun updateRelationshipTitleTextView(contactType: CareReceiverContactType)

        /**
         * Called after a create or update succeeds, so the screen that opened the dialog can
         * refresh.
         */
        fun notifyListenerCreateOrUpdateCareReceiverContactSuccess()
    }

    interface Interactor : BaseContract.Interactor<InteractorOutput> {
        fun getCountryCode(
            responseCallback: (result: Result<JSONObject, NetworkException>) -> Unit
        )

        /**
         * Create is used for new contacts and update for existing ones; both share the same
         * callback shape.
         */
        fun createCareReceiverContactsInfo(
            careReceiverContactData: CareReceiverContactData,
            responseCallback: (result: Result<JSONObject, NetworkException>) -> Unit
        )

        fun updateCareReceiverContactsInfo(
            careReceiverContactData: CareReceiverContactData,
            responseCallback: (result: Result<JSONObject, NetworkException>) -> Unit
        )
    }

    interface InteractorOutput : BaseContract.InteractorOutput

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {
        fun onViewCreated()
        fun onCountryCodeSelected(countryCode: String)
        /**
         * Takes the spinner position rather than a country code, so it must index the same list
         * the view received through updateCountryCodeSpinner.
         */
        fun onSubmitButtonClicked(
            firstName: String,
            lastName: String,
            selectedCountryCodePositionOnSpinner: Int,
            phoneNumber: String,
            relationshipOrClinic: String
        )

        fun onCancelButtonClicked()
    }

    interface Router : BaseContract.Router<View> {
        fun dismiss()
    }
}
