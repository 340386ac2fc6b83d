/*
 * Reacts to the screen's buttons: Cancel closes the activity, and Add sends the selection through
 * the interactor while a loading dialog shows, then closes on success or reports the failure.
 */
package com.garlenex.fourSecure.haTab.room.roomAddDevices

import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.garlenex.fourSecure.ui.base.BasePresenter

class RoomAddDevicePresenter(
    override var view: RoomAddDeviceContract.View?,
    override var interactor: RoomAddDeviceContract.Interactor?,
    override var router: RoomAddDeviceContract.Router?
) : BasePresenter<RoomAddDeviceContract.View, RoomAddDeviceContract.Interactor, RoomAddDeviceContract.Router>(),
    RoomAddDeviceContract.Presenter {

    override fun onCancelButtonClick() {
        router?.finishActivity()
    }

    override fun onAddButtonClick(roomId: String, devices: List<Device>) {
        // An empty selection returns at once, with no dialog and no request.
        if (devices.isEmpty()) return
        view?.showLoadingDialog()
        interactor?.addDevicesIntoRoom(roomId, devices) { result ->
            view?.dismissLoadingDialog()
            // The dialog is dismissed before the branch, so it closes on both success and failure.
            when (result) {
                is Result.Success -> {
                    router?.finishActivity()
                }
                is Result.Failure -> {
                    handleNetworkException(result.exception)
                }
            }
        }
    }

    private fun handleNetworkException(exception: NetworkException) {
        // An invalid token logs the user out through the router; any other error shows its message
        // as a toast.
        when (exception) {
            is ServerApiNetworkException.TokenInvalid -> {
                router?.doLogout()
            }
            else -> {
                view?.showToast(exception.errorMessage)
            }
        }
    }

}
