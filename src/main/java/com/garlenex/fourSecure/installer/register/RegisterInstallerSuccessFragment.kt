/*
 * Shows the final screen of installer registration, with an optional description and a single
 * confirm button. A click on that button finishes the current activity and, when three conditions
 * hold, then starts the equipment wizard for `panelMac`. The caller sets the two public properties
 * on the instance: `isShowDescription` is read once when the view is built, while `panelMac` and
 * the navigation conditions are read only at click time.
 */
package com.garlenex.fourSecure.installer.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.installer.equipment.wizard.EquipmentWizardActivity
import com.garlenex.fourSecure.models.server.link.UrlFunction
import com.garlenex.fourSecure.models.server.link.UrlRepository
import com.garlenex.fourSecure.models.user.UserRole

class RegisterInstallerSuccessFragment : CommandFragment() {

    private lateinit var mDescriptionTextView: TextView
    private lateinit var mConfirmButton: Button

    /**
     * Read only in `onCreateView`, so it must be set before the view is created; a later change
     * does not alter the description's visibility.
     */
    var isShowDescription = true
    /**
     * Read when the button is clicked, so it can be set any time before then; the default empty
     * string is passed to the wizard unchanged.
     */
    var panelMac = ""
    /**
     * The getter runs again on every access, so the flavor flag, user role and wizard URL are
     * checked at the moment of the click, and all three must hold.
     */
    private val shouldNavigateToEquipmentWizard: Boolean
        get() = FlavorFactory.getFlavorInstance().isSupportInstallerAddEquipmentWizard
                && GlobalInfo.sUserRole == UserRole.INSTALLER
                && UrlRepository.getUrlInfo(UrlFunction.INSTALLER_WIZARD) != null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_new_installer_success, container, false)
        mDescriptionTextView = view.findViewById(R.id.description_text_view)
        mDescriptionTextView.visibility = if (isShowDescription) View.VISIBLE else View.GONE
        mConfirmButton = view.findViewById(R.id.confirm_button)
        mConfirmButton.setOnClickListener {
            finishCurrentActivity()
            if (shouldNavigateToEquipmentWizard) {
                navigateToEquipmentWizardActivity(panelMac)
            }
        }
        return view
    }

    private fun navigateToEquipmentWizardActivity(panelMac: String) =
        requireActivity().startActivity(
            EquipmentWizardActivity.newIntent(
                requireContext(), panelMac
            )
        )
}
