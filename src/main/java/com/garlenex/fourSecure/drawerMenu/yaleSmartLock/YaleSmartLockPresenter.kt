/*
 * Presenter for the smart lock screen, which also serves as its interactor's output; its one
 * action forwards a browser URL from the view to the router.
 */
package com.garlenex.fourSecure.drawerMenu.yaleSmartLock

import com.garlenex.fourSecure.ui.base.BasePresenter

class YaleSmartLockPresenter(
    override var view: YaleSmartLockContract.View?,
    override var interactor: YaleSmartLockContract.Interactor?,
    override var router: YaleSmartLockContract.Router?,
) : BasePresenter<YaleSmartLockContract.View, YaleSmartLockContract.Interactor, YaleSmartLockContract.Router>(),
    YaleSmartLockContract.Presenter,
    YaleSmartLockContract.InteractorOutput {
    override fun onCreate() {
        // Until this runs, the interactor has no output to report to.
        interactor?.output = this
    }

    override fun openBrowser(url: String) {
        // With no router set, the request is silently dropped.
        router?.openUrl(url)
    }
}
