/*
 * Hosts LanScanFragment as the single fragment of an activity, and callers obtain the launch
 * intent through newIntent with any Context.
 */
package com.garlenex.fourSecure.scanLocalDevices

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.SingleFragmentActivity

class LanScanActivity: SingleFragmentActivity() {

    companion object {
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, LanScanActivity::class.java)
        }
    }

    override fun createFragment(): Fragment {
        return LanScanFragment()
    }

}
