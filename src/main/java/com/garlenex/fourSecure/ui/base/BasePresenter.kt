package com.garlenex.fourSecure.ui.base

/**
 * Also serves as its interactor's output. Lifecycle hooks are empty defaults.
 */
abstract class BasePresenter<V : BaseContract.View<*>, I : BaseContract.Interactor<*>, R : BaseContract.Router<*>> :
    BaseContract.Presenter<V, I, R>,
    BaseContract.InteractorOutput {

    override var view: V? = null
    override var interactor: I? = null
    override var router: R? = null

    override fun onCreate() {
        // Override if needed
    }

    override fun onStart() {
        // Override if needed
    }

    override fun onResume() {
        // Override if needed
    }

    override fun onPause() {
        // Override if needed
    }

    override fun onStop() {
        // Override if needed
    }

    override fun onDestroy() {
        view = null
        router = null
        // Unhook the interactor's output before dropping the interactor, so late results cannot
        // reach this presenter.
        interactor?.output = null
        interactor = null
    }

    override fun onTokenExpiredOKButtonClick() {
        router?.doLogout()
    }

    override fun onUpdateSuccessOKButtonClick() {
        // Override if needed
    }
}
