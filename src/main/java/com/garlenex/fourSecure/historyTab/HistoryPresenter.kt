package com.garlenex.fourSecure.historyTab

import com.garlenex.fourSecure.ui.base.BasePresenter

class HistoryPresenter(
    private var view: HistoryContract.View?,
    private var interactor: HistoryContract.Interactor?,
    private var router: HistoryContract.Router?
) : BasePresenter<HistoryContract.View, HistoryContract.Interactor, HistoryContract.Router>(),
    HistoryContract.Presenter, HistoryContract.InteractorOutput {

    override fun getView(): HistoryContract.View? {
        return view
    }

    override fun setView(view: HistoryContract.View?) {
        this.view = view
    }

    override fun getInteractor(): HistoryContract.Interactor? {
        return interactor
    }

    override fun setInteractor(interactor: HistoryContract.Interactor?) {
        this.interactor = interactor
    }

    override fun getRouter(): HistoryContract.Router? {
        return router
    }

    override fun setRouter(router: HistoryContract.Router?) {
        this.router = router
    }

    /**
     * Registers this presenter as the interactor's output. Until this runs, the interactor has
     * nothing to report to.
     */
    override fun onCreate() {
        interactor?.setOutput(this)
    }

    /**
     * Every call here goes through the nullable view or router, so once they are cleared to null
     * the call does nothing.
     */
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
