/*
 * Coordinates the About screen. onCreate must run first so that the interactor reports to this
 * presenter. onCreateView then sets up the view and loads the about data behind a loading dialog,
 * and a confirmed delete request either shows an error dialog or logs the user out.
 */
package com.garlenex.fourSecure.drawerMenu.about

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.ui.base.BasePresenter

class AboutPresenter(
    override var view: AboutContract.View?,
    override var interactor: AboutContract.Interactor?,
    override var router: AboutContract.Router?
): BasePresenter<AboutContract.View, AboutContract.Interactor, AboutContract.Router>(), AboutContract.Presenter, AboutContract.InteractorOutput {
    override fun onCreate() {
        interactor?.output = this
    }

    override fun onCreateView() {
        // Falls back to 0 when no interactor is attached.
        val translationVersion = interactor?.getTranslationVersion() ?: 0
        view?.setupView(translationVersion)

        view?.showLoadingDialog()
        interactor?.getAboutInfo { result ->
            view?.dismissLoadingDialog()
            when (result) {
                is Result.Failure -> {
                    view?.showToast(result.exception.errorMessage)
                }
                is Result.Success -> {
                    view?.updateAbout(result.data)
                }
            }
        }
    }

    override fun deleteButtonOnClick(userId: String) {
        interactor?.deleteUserAccount(userId) { result ->
            when (result) {
                is Result.Failure -> {
                    view?.showErrorMessageDialog(result.exception.errorMessage)
                }
                is Result.Success -> {
                    view?.doLogout()
                }
            }
        }
    }
}
