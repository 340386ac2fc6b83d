/*
 * Holds the wizard view and casts it to a Fragment lazily on first access; it defines no
 * navigation of its own.
 */
package com.garlenex.fourSecure.installer.equipment.wizard

import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.ui.base.BaseRouter

class EquipmentWizardRouter(override var view: EquipmentWizardContract.View?) : BaseRouter<EquipmentWizardContract.View>(),
    EquipmentWizardContract.Router {
    private val fragment: Fragment? by lazy {
        view as? Fragment
    }
}
