/*
 * Builds the smart alert menu. Each row is shown or hidden according to a feature flag and opens
 * its own activity when tapped. The auto reminder row depends on the panel's feature plan, and the
 * countdown alert and geofencing rows depend on the build flavor.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.databinding.FragmentSettingsSmartalertBinding
import com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.CountdownAlertActivity
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.toCheckEnable

/**
 * The smart alert list (fragment_settings_smartalert): auto reminder when the panel's plan has it,
 * countdown alert and geofencing when the flavor supports them. Each row opens its screen.
 */
class SmartAlertFragment : CommandFragment() {

    companion object {
        fun newInstance() = SmartAlertFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSettingsSmartalertBinding.inflate(inflater, container, false)
        val flavor = FlavorFactory.getFlavorInstance()

        // Read once when the view is created, so a plan change only shows after the view is
        // recreated.
        val autoReminder = GlobalInfo.sFeaturePlan.smartAlertSub.autoReminder.toCheckEnable()
        showRow(autoReminder, binding.autoReminderButton, binding.autoReminderMore)
        // A hidden row takes its icon, arrow and separator with it, so no empty gap is left.
        showRow(flavor.isSupportCountDownAlert(), binding.coutdownAlertButton, binding.coutdownAlertImageview,
            binding.coutdownAlertMore, binding.coutdownAlertSeparator)
        // vdpPushSeparator is shown and hidden together with the geofencing row.
        showRow(flavor.isSupportGeofencing, binding.geoFenceButton, binding.geoMore, binding.vdpPushSeparator)

        binding.autoReminderButton.setOnClickListener {
            startNewActivity(false, AutoReminderActivity.newIntent(requireContext()))
        }
        binding.coutdownAlertButton.setOnClickListener {
            startNewActivity(false, CountdownAlertActivity.newIntent(requireContext()))
        }
        binding.geoFenceButton.setOnClickListener {
            startNewActivity(false, GeofenceSelectActivity.newIntent(requireContext()))
        }
        return binding.root
    }

    /**
     * Hidden views are set to GONE rather than INVISIBLE, so they take up no space in the layout.
     */
    private fun showRow(isShown: Boolean, vararg views: View) {
        for (view in views) view.visibility = if (isShown) View.VISIBLE else View.GONE
    }
}
