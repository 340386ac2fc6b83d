/*
 * Hosts the detail screen for one bound BLE device, identified by the MAC that newIntent puts in
 * the launching intent. onCreate reads that MAC before calling the superclass, and createFragment
 * then passes it to BleDeviceDetailFragment. After setup, the activity looks up the stored bind
 * record by the global MAC, the user ID and the device MAC, and uses its name as the title. Back
 * presses go to the fragment instead of closing the activity. setTitle sends the title to the
 * standard action bar or to a custom toolbar, depending on the UI style.
 */
package com.garlenex.fourSecure.drawerMenu.brpd

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.drawerMenu.brpd.BRPDDB.BleDatabaseHandler
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class BleDeviceDetailActivity : SingleFragmentActivity() {

    private var mDeviceMac = ""
    private var mDeviceID = ""

    private lateinit var fragment: BleDeviceDetailFragment

    companion object {
        val EXTRA_DEVICE_MAC = "device_mac"

        fun newIntent(packageContext: Context, mac: String): Intent {
            val intent = Intent(packageContext, BleDeviceDetailActivity::class.java)
            intent.putExtra(EXTRA_DEVICE_MAC, mac)
            return intent
        }
    }

    override fun createFragment(): Fragment {
        fragment = BleDeviceDetailFragment.newInstance(mDeviceMac)
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate, so mDeviceMac is already set if the base class calls
        // createFragment during that call. A missing extra becomes an empty string rather than
        // null.
        mDeviceMac = intent.getStringExtra(EXTRA_DEVICE_MAC) ?: ""
        super.onCreate(savedInstanceState)

        val mac = GlobalInfo.sMacID
        val id = GlobalInfo.sUserID
        val dbHandler = BleDatabaseHandler(this)
        // getBindByMac can return null when no row matches, and the !! below then throws. This
        // screen must therefore only be opened for a device already bound under the current global
        // MAC and user ID.
        val ble = dbHandler.getBindByMac(mac, id, mDeviceMac)
        title = ble!!.name
        hideToolbarLogo(true)
    }

    override fun onBackPressed() {
        // The fragment decides what back does. super.onBackPressed is never called, so if the
        // fragment is not added, the press does nothing and the activity stays open.
        if (fragment.isAdded) {
            fragment.onBackKeyPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // With the default toolbar, the title goes to the action bar. With a custom toolbar, the
        // action bar's own title is hidden and only the ByDemesV2 and VestaV2 styles draw the
        // text. Any other custom style shows no title.
        if(!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.title = title
        } else {
            supportActionBar?.setDisplayShowTitleEnabled(false)
            when (GlobalInfo.sAppUiStyle) {
                AppUiStyle.ByDemesV2 -> updateToolbarTitleColor(title.toString())
                AppUiStyle.VestaV2 -> updateV2ToolbarTabName(title.toString())
                else -> return
            }
        }
    }
}
