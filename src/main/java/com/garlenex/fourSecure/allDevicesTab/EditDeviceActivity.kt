/*
 * Hosts EditDeviceFragment, supplied by createFragment. Callers build the launch intent with
 * newIntent, which stores the device list and the entry point as extras under the companion keys.
 * onCreate sets a fixed title after super.onCreate.
 */
package com.garlenex.fourSecure.allDevicesTab

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.SingleFragmentActivity

class EditDeviceActivity: SingleFragmentActivity() {

    companion object {
        val EXTRA_KEY_DEVICE_INFOS = "device_infos"
        val EXTRA_KEY_ENTRY_POINT = "entry_point"

        fun newIntent(packageContext: Context, deviceInfos: java.util.ArrayList<EditDeviceFragment.DeviceInfo>,
                      entryPointType: EditDeviceFragment.EntryPointType): Intent {
            val intent = Intent(packageContext, EditDeviceActivity::class.java)
            // The ArrayList goes in as a Serializable extra, so each DeviceInfo must be
            // serializable when the intent is sent.
            intent.putExtra(EXTRA_KEY_DEVICE_INFOS, deviceInfos)
            intent.putExtra(EXTRA_KEY_ENTRY_POINT, entryPointType)
            return intent
        }
    }

    override fun createFragment(): Fragment {
        return EditDeviceFragment.instance() as Fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar
        title = "Device Info"
    }
}
