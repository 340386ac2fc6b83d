/*
 * Declares the roles of the equipment wizard screen. The presenter receives the fragment's view
 * lifecycle calls and asks the interactor for the wizard URL info. It then tells the view to load
 * that URL, and it has the view register and unregister its receiver.
 */
package com.garlenex.fourSecure.installer.equipment.wizard

import com.garlenex.fourSecure.models.server.link.UrlInfo
import com.garlenex.fourSecure.ui.base.BaseContract

interface EquipmentWizardContract {
    interface View : BaseContract.View<Presenter> {
        fun loadView(wizardUrlInfo: UrlInfo)

        //register broadcast receiver
        fun registerBroadcastReceiver()

        //unregister broadcast receiver
        fun unregisterBroadcastReceiver()
    }

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {
        fun onCreateView()

        fun onViewCreated()

        fun onDestroyView()
    }

    interface Router : BaseContract.Router<View>

    interface Interactor : BaseContract.Interactor<InteractorOutput> {
        /**
         * Returns null when no URL info is available, in which case the presenter loads nothing.
         */
        fun getWizardUrlInfo(): UrlInfo?
    }

    interface InteractorOutput : BaseContract.InteractorOutput
}
