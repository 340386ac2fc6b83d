/*
 * Forwards the countdown alert start click to the router, which opens the setting page. Only the
 * view and router are set; no interactor is assigned.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert

import com.garlenex.fourSecure.ui.base.BasePresenter

class CountdownAlertPresenter(
    view: CountdownAlertContract.View?,
    router: CountdownAlertContract.Router?
) : BasePresenter<CountdownAlertContract.View, CountdownAlertContract.Interactor, CountdownAlertContract.Router>(),
    CountdownAlertContract.Presenter {

    init {
        this.view = view
        this.router = router
    }

    override fun onStartButtonClick() {
        router?.navigateToSetting()
    }
}
