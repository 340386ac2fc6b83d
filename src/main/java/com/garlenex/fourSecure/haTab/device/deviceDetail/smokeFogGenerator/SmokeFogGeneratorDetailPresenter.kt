/*
 * Presenter for the smoke fog generator detail screen: it copies the device readings from the
 * interactor into the view and runs the test-shoot and reset-tank operations. updateUI runs once
 * when the view is created, and again on each successful websocket data update, but only between
 * onResume and onPause, because the listener is registered and unregistered there. Each operation
 * takes two clicks: the first click only opens a confirmation dialog, and the confirm click starts
 * doOperation, which shows a loading dialog until the interactor's callback reports the result.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail.smokeFogGenerator

import android.util.Log

import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.devices.smokeFogGenerator.Operation
import com.garlenex.fourSecure.ui.base.BasePresenter

class SmokeFogGeneratorDetailPresenter(
    override var view: SmokeFogGeneratorDetailContract.View?,
    override var interactor: SmokeFogGeneratorDetailContract.Interactor?,
    override var router: SmokeFogGeneratorDetailContract.Router?
) : BasePresenter<SmokeFogGeneratorDetailContract.View,
        SmokeFogGeneratorDetailContract.Interactor,
        SmokeFogGeneratorDetailContract.Router>(),
    SmokeFogGeneratorDetailContract.Presenter {

    private val TAG = javaClass.simpleName

    /**
     * One listener instance is kept as a field so that the same object is handed to the interactor
     * on every resume.
     */
    private val onDataUpdatedListener = object : DataCenter.OnDataCenterUpdatedListener {
        override fun onDataUpdatedSuccessful() {
            updateUI()
        }
        // A failed update leaves the values already on screen unchanged.
        override fun onDataUpdatedFailed() {
            // do nothing
        }
        override fun onDataUpdatedSuccessfulForControl() {
            updateUI()
        }
    }

    override fun onViewCreated() {
        updateUI()
    }

    override fun onResume() {
        super.onResume()
        interactor?.registerWebsocketReceiver(onDataUpdatedListener)
    }

    override fun onPause() {
        super.onPause()
        interactor?.unregisterWebsocketReceiver()
    }

    override fun onTestShootButtonClicked() {
        view?.showOperationConfirmDialog(Operation.TEST_SHOOT)
    }

    override fun onTestShootConfirmButtonClicked() {
        doOperation(Operation.TEST_SHOOT)
    }

    override fun onResetTankButtonClicked() {
        view?.showOperationConfirmDialog(Operation.RESET_TANK)
    }

    override fun onResetTankConfirmButtonClicked() {
        doOperation(Operation.RESET_TANK)
    }

    /**
     * The loading dialog is dismissed inside the callback, so it stays visible until the
     * interactor answers. The result dialog gets true only for Result.Success, and a
     * Result.Failure also has its exception logged as a warning.
     */
    private fun doOperation(operation: Operation) {
        view?.showLoadingDialog()
        interactor?.doOperation(operation) { result ->
            view?.dismissLoadingDialog()
            view?.showOperationResultDialog(result is Result.Success)

            if (result is Result.Failure) {
                val ex = result.exception
                Log.w(TAG, ex.message, ex)
            }
        }
    }

    /**
     * If the interactor is null, nothing is updated. A null or empty fault list hides the faults
     * block, and any other list shows the block and fills it.
     */
    private fun updateUI() {
        interactor?.let {
            view?.updateLiquidValue(it.getLiquidPercentage())
            view?.updateHeatingStateValue(it.getHeatingState())
            view?.updateOperationTime(it.getOperationTime())
            view?.updateShotNumberCount(it.getShotNumberCount())

            val faultList = it.getFaultList()
            if (faultList.isNullOrEmpty()) {
                view?.adjustFaultsBlockVisibility(false)
            } else {
                view?.adjustFaultsBlockVisibility(true)
                view?.updateFaults(faultList)
            }
        }
    }
}
