/*
 * Supplies the installer wizard URL info by looking up INSTALLER_WIZARD in UrlRepository. The
 * result may be null, and then the presenter skips loading.
 */
package com.garlenex.fourSecure.installer.equipment.wizard

import com.garlenex.fourSecure.installer.equipment.wizard.EquipmentWizardContract.InteractorOutput
import com.garlenex.fourSecure.models.server.link.UrlFunction
import com.garlenex.fourSecure.models.server.link.UrlInfo
import com.garlenex.fourSecure.models.server.link.UrlRepository
import com.garlenex.fourSecure.ui.base.BaseInteractor

class EquipmentWizardInteractor : BaseInteractor<InteractorOutput>(), EquipmentWizardContract.Interactor {
    override fun getWizardUrlInfo(): UrlInfo? {
        return UrlRepository.getUrlInfo(UrlFunction.INSTALLER_WIZARD)
    }
}
