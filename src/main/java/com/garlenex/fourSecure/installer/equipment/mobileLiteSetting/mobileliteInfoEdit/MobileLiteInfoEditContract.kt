/*
 * Declares the roles of the edit screen: view, presenter, interactor and router. The view triggers
 * presenter calls from its on-create hooks and from the save and cancel buttons. The presenter
 * asks the interactor for server data through callbacks that carry a Result of JSONObject or
 * NetworkException. It then pushes parsed lists back to the view or hands control to the router.
 * The router leaves the screen either with the saved data or without a result.
 */
package com.garlenex.fourSecure.installer.equipment.mobileLiteSetting.mobileliteInfoEdit

import com.garlenex.fourSecure.installer.equipment.mobileLiteSetting.TimeZone
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.panel.InstallerPanelData
import com.garlenex.fourSecure.register.CountryInfo
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BaseContract

import org.json.JSONObject

interface MobileLiteInfoEditContract {
    interface View: BaseContract.View<Presenter> {
        fun updateCountryCode(countryInfoList: ArrayList<CountryInfo>)

        fun updateTimeZoneSpinner(timezoneList: List<TimeZone>)
    }

    interface Presenter: BaseContract.Presenter<View, Interactor, Router> {
        /**
         * Loads the country code list used for phone editing, and the view receives it through
         * updateCountryCode.
         */
        fun isOnCreatePhoneEdit()

        /**
         * Loads the time zone list, and the view receives it through updateTimeZoneSpinner.
         */
        fun isOnCreateTimeZone()

        fun saveButtonOnClick(installerPanelData: InstallerPanelData)

        fun cancelButtonOnClick()
    }

    interface Interactor : BaseContract.Interactor<InteractorOutput> {
        fun getCountryCode(responseCallback: (Result<out JSONObject, NetworkException>) -> Unit)

        fun doPutInstallerPanel(installerPanelData: InstallerPanelData, responseCallback: (Result<out JSONObject, NetworkException>) -> Unit)

        fun getTimeZone(responseCallback: (Result<out JSONObject, NetworkException>) -> Unit)
    }

    interface InteractorOutput : BaseContract.InteractorOutput {

    }

    interface Router : BaseContract.Router<View> {
        /**
         * Called only after a successful save, with the same data object that was sent.
         */
        fun navigateToMobileLiteSetting(installerPanelData: InstallerPanelData)

        fun backToMobileLiteSetting()
    }
}
