/*
 * Supplies the installation methods taken from ARInstallationMethod.allCases; it keeps no other
 * state and never calls its output.
 */
package com.garlenex.fourSecure.drawerMenu.arAssistant.arSelectInstallationMethod

import com.garlenex.fourSecure.models.ar.ARInstallationMethod
import com.garlenex.fourSecure.ui.base.BaseInteractor

class ARSelectInstallationMethodInteractor: BaseInteractor<ARSelectInstallationMethodContract.InteractorOutput>(), ARSelectInstallationMethodContract.Interactor {

    /**
     * Each call returns this same list reference.
     */
    private var mARInstallationMethodList: ArrayList<ARInstallationMethod> =  ARInstallationMethod.allCases

    override fun getARInstallationMethodList(): ArrayList<ARInstallationMethod> {
        return mARInstallationMethodList
    }
}
