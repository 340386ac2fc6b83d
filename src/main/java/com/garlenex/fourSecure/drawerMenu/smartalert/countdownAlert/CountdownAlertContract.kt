package com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert

import com.garlenex.fourSecure.ui.base.BaseContract

/**
 * The countdown-alert container: a description of the feature and a start button that leads to
 * the countdown setting.
 */
interface CountdownAlertContract {
    interface View : BaseContract.View<Presenter>

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {
        fun onStartButtonClick()
    }

    interface Interactor : BaseContract.Interactor<InteractorOutput>

    interface InteractorOutput : BaseContract.InteractorOutput

    interface Router : BaseContract.Router<View> {
        fun navigateToSetting()
    }
}
