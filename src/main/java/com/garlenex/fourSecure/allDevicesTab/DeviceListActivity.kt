package com.garlenex.fourSecure.allDevicesTab

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity

class DeviceListActivity: SingleFragmentActivity() {

    companion object {
        const val EXTRA_KEY_PANEL_MODE = "panel_mode"

        private var mPanelMode: DeviceListFragment.PanelMode? = null
        fun newIntent(packageContext: Context, panelMode: DeviceListFragment.PanelMode): Intent {
            // The mode is kept in the companion as well as in the intent. onCreate picks the title
            // from the extra.
            mPanelMode = panelMode
            val intent = Intent(packageContext, DeviceListActivity::class.java)
            intent.putExtra(EXTRA_KEY_PANEL_MODE, panelMode)

            return intent
        }
    }

    override fun createFragment(): Fragment {
        return DeviceListFragment.instance() as Fragment
    }

    override var mCheckIdle: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar
        // Any other mode leaves the title empty. That includes null, when the intent carries no
        // mode.
        when (intent.getSerializableExtra(EXTRA_KEY_PANEL_MODE) as? DeviceListFragment.PanelMode) {
            DeviceListFragment.PanelMode.LEARNING_MODE -> {
                title = getString(R.string.v2_setting_add)
            }
            DeviceListFragment.PanelMode.EXCLUSION_MODE -> {
                title = getString(R.string.v2_setting_exclusion)
            }
            else -> {
                title = ""
            }
        }
    }
}
