/*
 * Interactor for the AR device installation screen; it has no members of its own and takes
 * everything from BaseInteractor.
 */
package com.garlenex.fourSecure.drawerMenu.arAssistant.arDeviceInstallation

import com.garlenex.fourSecure.ui.base.BaseInteractor

class ARDeviceInstallationInteractor : BaseInteractor<ARDeviceInstallationContract.InteractorOutput>(), ARDeviceInstallationContract.Interactor
