/*
 * Declares the view, presenter, interactor and router roles for the smart lock screen; only the
 * presenter and router add methods, both for opening a URL outside the app.
 */
package com.garlenex.fourSecure.drawerMenu.yaleSmartLock

import com.garlenex.fourSecure.ui.base.BaseContract

interface YaleSmartLockContract {
    interface View : BaseContract.View<Presenter>
    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {
        fun openBrowser(url: String)
    }
    interface Interactor : BaseContract.Interactor<InteractorOutput>
    interface InteractorOutput : BaseContract.InteractorOutput
    interface Router : BaseContract.Router<View> {
        fun openUrl(url: String)
    }
}
