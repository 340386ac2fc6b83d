/*
 * Drives the countdown alert history screen. It shows a loading dialog, fetches the GPS groups
 * through the interactor, and either fills the view's list or shows the error message. It keeps
 * the last successful list so that the view can be redrawn on resume without another request. Taps
 * are forwarded to the router.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.countdownAlertHistory

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.gps.GPSGroupInfo
import com.garlenex.fourSecure.ui.base.BasePresenter

class CountdownAlertHistoryPresenter(
        override var view: CountdownAlertHistoryContract.View?,
        override var interactor: CountdownAlertHistoryContract.Interactor?,
        override var router: CountdownAlertHistoryContract.Router?
) : BasePresenter<CountdownAlertHistoryContract.View, CountdownAlertHistoryContract.Interactor, CountdownAlertHistoryContract.Router>(),
        CountdownAlertHistoryContract.Presenter,
        CountdownAlertHistoryContract.InteractorOutput {

    /**
     * Null until the first successful fetch; after that it holds the most recent list and is
     * replaced on each later success.
     */
    private var mItemList: ArrayList<GPSGroupInfo>? = null

    override fun onCreate() {
        // Registers this presenter as the interactor's output.
        interactor?.output = this
    }

    override fun onCreateView() {
        view?.showLoadingDialog()
        // The loading dialog is dismissed before the result is checked, so it also closes on
        // failure; a failure shows its message and leaves the cached list unchanged.
        interactor?.getGPSGroup{result ->
            view?.dismissLoadingDialog()
            when (result) {
                is Result.Success -> {
                    mItemList = result.data
                    view?.initRecyclerView(result.data)
                }
                is Result.Failure -> view?.showErrorMessageDialog(result.exception.errorMessage)
            }
        }
    }

    override fun updateRecyclerView() {
        // Does nothing while no fetch has succeeded, so a failed first load leaves the screen
        // unchanged on resume.
        mItemList?.let { view?.initRecyclerView(it) }
    }

    override fun onClickGPSGroup(gpsGroupInfo: GPSGroupInfo) {
        router?.navigateToLocationHistory(gpsGroupInfo)
    }
}
