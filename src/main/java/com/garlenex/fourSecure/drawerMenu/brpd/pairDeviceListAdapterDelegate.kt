/*
 * Creates and fills rows of a Bluetooth device list from BleBindData, showing each device's name
 * and MAC. When the permission check passes, a row shows its extend icon, and a click on it opens
 * BleDeviceDetailActivity for that MAC.
 */
package com.garlenex.fourSecure.drawerMenu.brpd

import android.Manifest
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.brpd.BRPDDB.BleBindData
import com.garlenex.fourSecure.helpers.permissions.isPermissionGranted

class pairDeviceListAdapterDelegate(private val mFragment: BleDeviceFragment,
                                    private val mAdapter: RecyclerView.Adapter<*>){
    /**
     * Computed on every read. From Android 12 (API S) on, it requires BLUETOOTH_CONNECT to be
     * granted; older versions have no such runtime grant, so it is true there.
     */
    private val hasBluetoothPermissions: Boolean
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            Manifest.permission.BLUETOOTH_CONNECT.isPermissionGranted()
        else
            true

    fun onCreateViewHolder(parent: ViewGroup): pairDeviceListRowViewHolder {
        val view = LayoutInflater.from(mFragment.context)
            .inflate(R.layout.ble_device_list_item, parent, false)
        return pairDeviceListRowViewHolder(view)
    }

    fun onBindViewHolder(holder: pairDeviceListRowViewHolder, device: BleBindData) {
        holder.mNameTextView.text = device.name
        holder.mMacTextView.text = device.mac
        if (hasBluetoothPermissions) {
            holder.mExtendImageView.visibility = View.VISIBLE
            holder.mRoot.setOnClickListener {
                val intent = Intent(mFragment.context, BleDeviceDetailActivity::class.java)
                // The MAC is the only data handed to the detail screen, under its EXTRA_DEVICE_MAC
                // key.
                intent.putExtra(BleDeviceDetailActivity.EXTRA_DEVICE_MAC, device.mac)
                mFragment.startActivity(intent)
            }
        }
    }
}
