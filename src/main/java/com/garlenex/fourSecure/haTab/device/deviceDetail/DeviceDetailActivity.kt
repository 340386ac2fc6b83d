/*
 * Shows one device's detail fragment, chosen by a device ID that comes from saved state or from
 * the launching intent. onCreate reads the ID before calling super.onCreate, then sets the title
 * from the device found under that ID.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.DevicesCenter

class DeviceDetailActivity : SingleFragmentActivity() {

    private var mDeviceID = ""
    private var mDeviceType = ""

    override fun createFragment(): Fragment {
        val fragment = DeviceDetailFragment.newInstance(mDeviceID)
        val args = Bundle()
        // This bundle replaces any arguments newInstance set, so the fragment's arguments hold
        // only the ID under DEVICE_ID_SAVE_KEY.
        args.putString(DEVICE_ID_SAVE_KEY, mDeviceID)
        fragment.arguments = args

        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A saved ID wins over the intent extra, and with neither the ID is an empty string.
        mDeviceID = savedInstanceState?.getString(DEVICE_ID_SAVE_KEY) ?: intent.getStringExtra(EXTRA_DEVICE_ID) ?: ""
        mDeviceType = intent.getStringExtra(EXTRA_DEVICE_TYPE) ?: ""

        super.onCreate(savedInstanceState)

        title = getTitleString()
        hideToolbarLogo(true)
    }

    private fun getTitleString(): String {
        // If no device matches the ID, the title is an empty string. HA devices get a fixed label,
        // and other devices get their name or zone.
        return DevicesCenter.getInstace().getDeviceBySID(mDeviceID)?.let {

            var titleStr: String? = null
            if (DevicesCenter.isHA_Device(it)) {
                titleStr = getString(R.string.v2_hd_automation_device)
            } else {
                titleStr = UIHelper.getDeviceNameOrZone(it)
            }
            titleStr
        } ?: ""
    }


    companion object {
        const val DEVICE_ID_SAVE_KEY = "device_id"

        var EXTRA_DEVICE_ID = DEVICE_ID_SAVE_KEY
        var EXTRA_DEVICE_TYPE = "device_type"
        /**
         * Puts in both extras that onCreate later reads.
         */
        fun newIntent(packageContext: Context, deviceID: String, deviceType: String): Intent {
            val intent = Intent(packageContext, DeviceDetailActivity::class.java)
            intent.putExtra(EXTRA_DEVICE_ID, deviceID)
            intent.putExtra(EXTRA_DEVICE_TYPE, deviceType)
            return intent
        }
    }
}
