/*
 * Opens the binding screen for one device: newIntent packs its MAC, name and id into extras,
 * onCreate copies them into fields, and createFragment passes them to BindingFragment. The fields
 * are filled before super.onCreate, so they already hold the device if the base class builds the
 * fragment during that call.
 */
package com.garlenex.fourSecure.drawerMenu.brpd

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity

class BindingActivity : SingleFragmentActivity() {

    companion object {
        val EXTRA_DEVICE_MAC = "device_mac"
        val EXTRA_DEVICE_NAME = "device_name"
        val EXTRA_DEVICE_ID = "device_id"

        fun newIntent(packageContext: Context, mac: String, name: String, id: String): Intent {
            val intent = Intent(packageContext, BindingActivity::class.java)
            intent.putExtra(EXTRA_DEVICE_MAC, mac)
            intent.putExtra(EXTRA_DEVICE_NAME, name)
            intent.putExtra(EXTRA_DEVICE_ID, id)
            return intent
        }
    }

    private var mDeviceMac: String = ""
    private var mDeviceName: String = ""
    private var mDeviceId: String = ""

    override fun createFragment(): Fragment {
        return BindingFragment.newInstance(mDeviceMac, mDeviceName, mDeviceId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing extra becomes an empty string rather than null, so the fragment always
        // receives non-null values.
        mDeviceMac = intent.getStringExtra(EXTRA_DEVICE_MAC) ?: ""
        mDeviceName = intent.getStringExtra(EXTRA_DEVICE_NAME) ?: ""
        mDeviceId = intent.getStringExtra(EXTRA_DEVICE_ID) ?: ""
        super.onCreate(savedInstanceState)

        if (supportActionBar != null) {
            supportActionBar!!.setTitle(R.string.v2_de_brpd_zone_binding)
        }
        hideToolbarLogo(true)
    }
}
