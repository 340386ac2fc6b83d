/*
 * Declares the view, presenter, interactor and router roles for the history screen on top of
 * BaseContract. The fragment calls the presenter's loading-dialog pair and SMS hook, and the
 * presenter passes SMS requests to the router's one navigation, which opens an SMS app.
 */
package com.garlenex.fourSecure.historyTab

import com.garlenex.fourSecure.ui.base.BaseContract

interface HistoryContract {

    interface View : BaseContract.View<Presenter>

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {
        fun startPreParingWebView()
        fun finishPreParingWebView()
        fun manuallySendSMSOnClick(phone: String, sms: String)
    }

    interface Interactor : BaseContract.Interactor<InteractorOutput> {

    }

    interface InteractorOutput : BaseContract.InteractorOutput {

    }

    interface Router : BaseContract.Router<View> {
        fun navigateToSendSMS(phone: String, sms: String)
    }
}
