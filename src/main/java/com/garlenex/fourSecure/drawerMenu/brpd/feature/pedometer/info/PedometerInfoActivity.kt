/*
 * Hosts the pedometer info screen as a single fragment. The device MAC from the launching intent
 * is passed to the fragment as its arguments, and the title comes from the stored binding for that
 * MAC under the current hub and user.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.drawerMenu.brpd.BRPDDB.BleDatabaseHandler
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class PedometerInfoActivity : SingleFragmentActivity() {

    /**
     * Set in createFragment; onCreate assigns its arguments after super.onCreate, and a lateinit
     * read before assignment throws.
     */
    private lateinit var fragment: Fragment

    companion object {
        const val EXTRA_KEY_DEVICE_MAC = "device_key"

        fun newIntent(packageContext: Context, deviceMac: String): Intent {
            val intent = Intent(packageContext, PedometerInfoActivity::class.java)
            intent.putExtra(EXTRA_KEY_DEVICE_MAC, deviceMac)
            return intent
        }
    }

    override fun createFragment(): Fragment {
        fragment = PedometerInfoFragment.newInstance()
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, so neither the fragment argument nor the
        // binding lookup receives null.
        val macId = intent.getStringExtra(EXTRA_KEY_DEVICE_MAC).orEmpty()
        val bundle = Bundle().apply {
            putString(EXTRA_KEY_DEVICE_MAC, macId)
        }
        fragment.arguments = bundle
        // Set the tool bar title from the device list's name
        val hub = GlobalInfo.sMacID
        val userId = GlobalInfo.sUserID
        val db = BleDatabaseHandler(this)
        // If no binding matches, the title is left unchanged.
        db.getBindByMac(hub, userId, macId)?.let { title = it.name }
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // Without a custom toolbar the action bar shows the title. Otherwise its built-in title is
        // hidden, and only ByDemesV2 and VestaV2 render it through their own helpers.
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.title = title
        } else {
            supportActionBar?.setDisplayShowTitleEnabled(false)
            when (GlobalInfo.sAppUiStyle) {
                AppUiStyle.ByDemesV2 -> updateToolbarTitleColor(title.toString())
                AppUiStyle.VestaV2 -> updateV2ToolbarTabName(title.toString())
                else -> {
                }
            }
        }
    }
}
