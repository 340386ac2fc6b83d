/*
 * Turns the screen's taps into interactor and router calls. Cancel leaves without posting, but a
 * level already picked on the list stays set on userInfo.
 */
package com.garlenex.fourSecure.drawerMenu.accountList.accountInfo.pushNotification

import android.util.Log
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.ui.base.BasePresenter

class PushNotificationPresenter(
    override var view: PushNotificationContract.View?,
    override var interactor: PushNotificationContract.Interactor?,
    override var router: PushNotificationContract.Router?
): BasePresenter<PushNotificationContract.View, PushNotificationContract.Interactor, PushNotificationContract.Router>(),
    PushNotificationContract.Presenter {

    private val TAG = javaClass.simpleName

    override fun onOptionItemClick(level: String) {
        interactor?.updatePushNotificationLevel(level)
    }

    override fun onSubmitButtonClick() {
        // With no interactor the method stops here, before the loading dialog shows.
        val userInfo = interactor?.getUserInfo() ?: return
        view?.showLoadingDialog()
        // Sends userInfo.index as the user id with the level last tapped, or the stored one if no
        // option was tapped.
        interactor?.doPostNotification(userInfo.index, userInfo.pushNotification) {
            view?.dismissLoadingDialog()
            // The dialog is dismissed on either outcome, and a failure is only logged here.
            when (it) {
                is Result.Success -> {
                    view?.showUpdateSuccessDialog()
                }
                is Result.Failure -> {
                    Log.w(TAG, it.exception)
                }
            }
        }
    }

    override fun onCancelButtonClick() {
        router?.backToAccountInfo()
    }

}
