package com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.countdownAlertHistory

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.gps.GPSGroupInfo
import com.garlenex.fourSecure.ui.base.BasePresenter

class CountdownAlertHistoryPresenter(
        private var view: CountdownAlertHistoryContract.View?,
        private var interactor: CountdownAlertHistoryContract.Interactor?,
        private var router: CountdownAlertHistoryContract.Router?
) : BasePresenter<CountdownAlertHistoryContract.View, CountdownAlertHistoryContract.Interactor, CountdownAlertHistoryContract.Router>(),
        CountdownAlertHistoryContract.Presenter,
        CountdownAlertHistoryContract.InteractorOutput {

    /**
     * Null until the first successful load; afterwards it holds the last list, so
     * updateRecyclerView can redraw without a new request.
     */
    private var mItemList: ArrayList<GPSGroupInfo>? = null

    override fun getView(): CountdownAlertHistoryContract.View? = view
    override fun setView(view: CountdownAlertHistoryContract.View?) { this.view = view }
    override fun getInteractor(): CountdownAlertHistoryContract.Interactor? = interactor
    override fun setInteractor(interactor: CountdownAlertHistoryContract.Interactor?) { this.interactor = interactor }
    override fun getRouter(): CountdownAlertHistoryContract.Router? = router
    override fun setRouter(router: CountdownAlertHistoryContract.Router?) { this.router = router }

    override fun onCreate() {
        interactor?.setOutput(this)
    }

    override fun onCreateView() {
        view?.showLoadingDialog()
        // The loading dialog is dismissed before the result is checked, so it also closes on
        // failure; a failure leaves the screen and cached list unchanged.
        interactor?.getGPSGroup{result ->
            view?.dismissLoadingDialog()
            when (result) {
                is Result.Success -> {
                    mItemList = result.data
                    view?.initRecyclerView(result.data)
                }
                is Result.Failure -> { }
            }
        }
    }

    override fun updateRecyclerView() {
        mItemList?.let { view?.initRecyclerView(it) }
    }

    override fun onClickGPSGroup(gpsGroupInfo: GPSGroupInfo) {
        router?.navigateToLocationHistory(gpsGroupInfo)
    }
}
