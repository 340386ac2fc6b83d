/*
 * Hosts a PlayBackDetailFragment for one device identified by area, zone and MAC. newIntent packs
 * these values as extras, and onCreate reads them back before calling super. createFragment copies
 * them onto the new fragment and keeps a weak reference to it so that back presses can be
 * forwarded.
 */
package com.garlenex.fourSecure.camTab

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.helpers.LogUtils
import java.lang.ref.WeakReference

class PlayBackDetailActivity : SingleFragmentActivity() {
    private var mDeviceArea: String? = null
    private var mDeviceZone: String? = null
    private var mVDPMac: String? = null
    private var mFragmentWeakReference: WeakReference<CommandFragment>? = null
    override fun createFragment(): Fragment {
        val fragment = PlayBackDetailFragment.newInstance()
        fragment.mDeviceArea = mDeviceArea
        fragment.mDeviceZone = mDeviceZone
        fragment.mVDPMac = mVDPMac
        mFragmentWeakReference = WeakReference(fragment)
        return fragment
    }

    /**
     * The extras are stored before super.onCreate so they are already in place if the base class
     * calls createFragment during it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        mDeviceArea = intent.getStringExtra("IPCAM_DEVICE_AREA")
        mDeviceZone = intent.getStringExtra("IPCAM_DEVICE_ZONE")
        mVDPMac = intent.getStringExtra("IPCAM_DEVICE_MAC")
        super.onCreate(savedInstanceState)
    }

    /**
     * A first back press is always consumed, and it reaches backKeyPressed only if the fragment is
     * still alive and added. Auto-repeat events get the default handling. This throws if
     * createFragment has not run.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            val fragment = mFragmentWeakReference!!.get()
            if (fragment != null && fragment.isAdded) {
                (fragment as PlayBackDetailFragment).backKeyPressed()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        LogUtils.i("climax.4secure", "[PlayBackDetailActivity][onResume]")
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.i("climax.4secure", "[PlayBackDetailActivity][onDestroy]")
    }

    companion object {
        /**
         * These keys must match the ones read in onCreate.
         */
        fun newIntent(packageContext: Context, area: String, zone: String, mac: String): Intent {
            val intent = Intent(packageContext, PlayBackDetailActivity::class.java)
            intent.putExtra("IPCAM_DEVICE_AREA", area)
            intent.putExtra("IPCAM_DEVICE_ZONE", zone)
            intent.putExtra("IPCAM_DEVICE_MAC", mac)
            return intent
        }
    }
}
