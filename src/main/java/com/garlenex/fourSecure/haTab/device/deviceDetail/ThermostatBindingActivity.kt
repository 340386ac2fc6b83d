/*
 * Hosts the thermostat binding fragment for the device ID taken from the launching intent's
 * "device_id" extra. It also sets the action-bar title and hides the toolbar logo.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity

class ThermostatBindingActivity : SingleFragmentActivity() {

    private var mDeviceID = ""

    override fun createFragment(): Fragment = ThermostatBindingFragment.newInstance(mDeviceID)

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The ID is read before super.onCreate, so it is already set if the base class calls
        // createFragment during that call.
        mDeviceID = intent.getStringExtra(EXTRA_DEVICE_ID) ?: ""
        super.onCreate(savedInstanceState)
        supportActionBar?.setTitle(R.string.v2_hd_automation_device)
        hideToolbarLogo(true)
    }

    companion object {
        /**
         * The same key is used to write the extra in newIntent and to read it in onCreate.
         */
        var EXTRA_DEVICE_ID = "device_id"

        fun newIntent(packageContext: Context, deviceID: String): Intent {
            val intent = Intent(packageContext, ThermostatBindingActivity::class.java)
            intent.putExtra(EXTRA_DEVICE_ID, deviceID)
            return intent
        }
    }
}
