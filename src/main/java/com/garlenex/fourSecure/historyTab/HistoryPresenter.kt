/*
 * Passes the fragment's events on: the two loading calls go to the view's dialog methods, and the
 * SMS request goes to the router. Each call uses ?., so a cleared view or router makes it a no-op.
 */
package com.garlenex.fourSecure.historyTab

import com.garlenex.fourSecure.ui.base.BasePresenter

class HistoryPresenter(
    override var view: HistoryContract.View?,
    override var interactor: HistoryContract.Interactor?,
    override var router: HistoryContract.Router?
) : BasePresenter<HistoryContract.View, HistoryContract.Interactor, HistoryContract.Router>(),
    HistoryContract.Presenter, HistoryContract.InteractorOutput {

    override fun onCreate() {
        // The presenter also implements InteractorOutput, so this sends the interactor's callbacks
        // back here.
        interactor?.output = this
    }

    override fun startPreParingWebView() {
        view?.showLoadingDialog()
    }

    override fun finishPreParingWebView() {
        view?.dismissLoadingDialog()
    }

    override fun manuallySendSMSOnClick(phone: String, sms: String) {
        router?.navigateToSendSMS(phone ,sms)
    }
}
