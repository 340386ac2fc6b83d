/*
 * Hosts BleDeviceFragment under the pendants title and styles the toolbar title according to
 * GlobalInfo.sAppUiStyle. It also forwards activity results with request code 1 to that fragment.
 */
package com.garlenex.fourSecure.drawerMenu.brpd

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class BleDeviceActivity : SingleFragmentActivity() {

    companion object {
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, BleDeviceActivity::class.java)
        }

    }

    /**
     * Assigned in createFragment, and onActivityResult relies on that having happened.
     */
    lateinit var mFragment: Fragment
    override fun createFragment(): Fragment {
        mFragment = BleDeviceFragment.newInstance()
        return mFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.v2_bt_pendants))
    }

    /**
     * Without a custom toolbar, the action bar shows the title. Otherwise the built-in title is
     * hidden: ByDemesV2 and VestaV2 pass the title to their own toolbar updates, while other
     * styles show none.
     */
    public override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.setTitle(title)
        } else {
            getSupportActionBar()!!.setDisplayShowTitleEnabled(false)
            when (GlobalInfo.sAppUiStyle) {
                AppUiStyle.ByDemesV2 -> {
                    updateToolbarTitleColor(title.toString())
                }
                AppUiStyle.VestaV2 -> {
                    updateV2ToolbarTabName(title.toString())
                }
                else -> {}
            }
        }
    }
    /**
     * Back simply finishes this activity.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 1 goes straight to the fragment; every other code gets the default
        // handling.
        if (requestCode == 1) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
