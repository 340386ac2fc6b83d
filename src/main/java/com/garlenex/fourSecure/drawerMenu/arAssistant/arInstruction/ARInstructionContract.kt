/*
 * Declares the view, presenter, interactor and router roles for the AR instruction screen. The
 * screen shows one installation method's instruction, then either moves on to device installation
 * or exits after a confirmation. The interactor and its output add no members of their own.
 */
package com.garlenex.fourSecure.drawerMenu.arAssistant.arInstruction

import com.garlenex.fourSecure.models.ar.ARDeviceData
import com.garlenex.fourSecure.models.ar.ARInstallationMethod
import com.garlenex.fourSecure.ui.base.BaseContract

interface ARInstructionContract {

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {

        fun getSelectedARDeviceData(): ARDeviceData

        fun getSelectedARInstallationMethod(): ARInstallationMethod

        fun didClickStartButton()

        fun didClickDoneButton()

        fun didClickConfirmExitButton()
    }

    interface View : BaseContract.View<Presenter> {

        fun showConfirmExitDialog()
    }

    interface Interactor : BaseContract.Interactor<InteractorOutput> {

    }

    interface InteractorOutput : BaseContract.InteractorOutput {

    }

    interface Router : BaseContract.Router<View> {
        /**
         * Ends the whole hosting activity, not just this screen.
         */
        fun finish()

        fun navigateToARDeviceInstallationView(selectedARDeviceData: ARDeviceData, selectedARInstallationMethod: ARInstallationMethod)
    }
}
