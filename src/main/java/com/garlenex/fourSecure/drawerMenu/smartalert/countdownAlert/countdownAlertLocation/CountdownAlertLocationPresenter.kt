/*
 * Drives the history screen. onCreateView shows a loading dialog and requests the group's history
 * by its mGpsGroupId. When the answer comes, it dismisses the dialog, then either caches and shows
 * the list or shows the error message. The cache lets updateRecyclerView redraw without another
 * request, and taps go straight to the router.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.countdownAlertLocation

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.gps.GPSGroupHistoryInfo
import com.garlenex.fourSecure.models.server.gps.GPSGroupInfo
import com.garlenex.fourSecure.ui.base.BasePresenter

class CountdownAlertLocationPresenter(
    override var view: CountdownAlertLocationContract.View?,
    override var interactor: CountdownAlertLocationContract.Interactor?,
    override var router: CountdownAlertLocationContract.Router?,
    override val gpsGroupInfo: GPSGroupInfo
)
    : BasePresenter<CountdownAlertLocationContract.View, CountdownAlertLocationContract.Interactor, CountdownAlertLocationContract.Router>(),
    CountdownAlertLocationContract.Presenter,
    CountdownAlertLocationContract.InteractorOutput {

    /**
     * Null until a successful load. A failed load leaves it null, so updateRecyclerView then does
     * nothing.
     */
    private var mItemList: ArrayList<GPSGroupHistoryInfo>? = null

    override fun onCreate() {
        // The interactor only delegates, so loaded data reaches this presenter through the request
        // callback, not through this output.
        interactor?.output = this
    }

    override fun onCreateView() {
        view?.showLoadingDialog()

        interactor?.getGPSGroupHistory(gpsGroupInfo.mGpsGroupId) {
            view?.dismissLoadingDialog()

            when (it) {
                is Result.Success -> {
                    mItemList = it.data

                    view?.initRecyclerView(it.data)
                }
                is Result.Failure -> {
                    view?.showErrorMessageDialog(it.exception.errorMessage)
                }
            }
        }
    }

    override fun updateRecyclerView() {
        mItemList?.let {
            view?.initRecyclerView(it)
        }
    }

    override fun onClickGPSGroup(gpsGroupHistoryInfo: GPSGroupHistoryInfo) {
        router?.navigateToLocationHistory(gpsGroupHistoryInfo)
    }
}
