/*
 * Declares the roles of the screen that lists AR installation methods for one chosen device. The
 * view forwards taps and button presses to the presenter. The presenter reads the method list from
 * the interactor and hands navigation requests to the router, which switches screens or closes the
 * activity.
 */
package com.garlenex.fourSecure.drawerMenu.arAssistant.arSelectInstallationMethod

import com.garlenex.fourSecure.models.ar.ARDeviceData
import com.garlenex.fourSecure.models.ar.ARInstallationMethod
import com.garlenex.fourSecure.ui.base.BaseContract

interface ARSelectInstallationMethodContract {

    interface View: BaseContract.View<Presenter> {
        fun setupViewRecyclerView(arInstallationMethodList: ArrayList<ARInstallationMethod>)
        fun showConfirmExitDialog()
    }

    interface Presenter: BaseContract.Presenter<View, Interactor, Router> {
        fun getSelectedARDeviceData(): ARDeviceData
        fun onCreateView()
        fun didSelectItemAt(position: Int)
        /**
         * The fragment wires this to the toolbar cancel button, and the presenter only opens an
         * exit confirmation here rather than closing.
         */
        fun didClickDoneButton()
        fun didClickConfirmExitButton()
    }

    interface Interactor: BaseContract.Interactor<InteractorOutput> {
        fun getARInstallationMethodList(): ArrayList<ARInstallationMethod>
    }

    interface InteractorOutput: BaseContract.InteractorOutput

    interface Router: BaseContract.Router<View> {
        fun navigateToARInstructionView(selectedARDeviceData: ARDeviceData, selectedARInstallationMethod: ARInstallationMethod)
        fun finish()
    }
}
