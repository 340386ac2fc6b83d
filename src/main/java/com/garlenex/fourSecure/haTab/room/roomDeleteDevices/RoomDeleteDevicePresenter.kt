/*
 * Handles the buttons on the delete-devices screen. A delete click with a non-empty list shows a
 * loading dialog and passes the room id and devices to the interactor. The interactor's callback
 * always dismisses the dialog, closes the screen on success, and logs out on an auth failure.
 * Cancel just closes the screen.
 */
package com.garlenex.fourSecure.haTab.room.roomDeleteDevices

import com.android.volley.AuthFailureError
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.ui.base.BasePresenter

class RoomDeleteDevicePresenter(
    override var view: RoomDeleteDeviceContract.View?,
    override var interactor: RoomDeleteDeviceContract.Interactor?,
    override var router: RoomDeleteDeviceContract.Router?
) : BasePresenter<RoomDeleteDeviceContract.View, RoomDeleteDeviceContract.Interactor, RoomDeleteDeviceContract.Router>(), RoomDeleteDeviceContract.Presenter {

    override fun onDeleteButtonClick(roomId: String, devices: List<Device>) {
        // An empty selection returns before any dialog or request, so nothing visible happens.
        if (devices.isEmpty()) {
            return
        }

        view?.showLoadingDialog()

        interactor?.deleteDevicesFromRoom(roomId, devices) {
            view?.dismissLoadingDialog()

            when (it) {
                is Result.Success -> {
                    router?.finishActivity()
                }
                is Result.Failure -> {
                    // Only AuthFailureError leads to an action; any other failure leaves the
                    // screen open with the dialog already dismissed.
                    when (it.exception) {
                        is AuthFailureError -> {
                            router?.doLogout()
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    override fun onCancelButtonClick() {
        router?.finishActivity()
    }
}
