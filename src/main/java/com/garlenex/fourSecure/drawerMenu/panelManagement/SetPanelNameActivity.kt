/*
 * Hosts the panel rename screen as a single fragment activity and titles it with the
 * equipment-name hint. newIntent packs the current name and the panel address as extras, which
 * SetPanelNameFragment can read through these keys.
 */
package com.garlenex.fourSecure.drawerMenu.panelManagement

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity

class SetPanelNameActivity : SingleFragmentActivity(){
    override fun createFragment(): Fragment {
        return SetPanelNameFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.v2_setting_equipname_hint))
    }
    companion object {
        val EXTRA_DEVICE_NAME = "device_name"
        /**
         * The key is named for a MAC address, but PanelManagementFragment passes the IMEI here for
         * V11 panels.
         */
        val EXTRA_PANEL_ADDRESS = "mac_address"
        fun newIntent(
            packageContext: Context,
            deviceName: String,
            address: String,
        ): Intent {
            val intent = Intent(packageContext, SetPanelNameActivity::class.java)
            // The caller passes the name as currently shown, which SetPanelNameFragment can use as
            // the starting value.
            intent.putExtra(EXTRA_DEVICE_NAME, deviceName)
            intent.putExtra(EXTRA_PANEL_ADDRESS, address)
            return intent
        }
    }
}
