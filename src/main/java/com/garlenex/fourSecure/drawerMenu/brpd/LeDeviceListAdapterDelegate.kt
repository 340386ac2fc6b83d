/*
 * Builds and binds the rows of BleScanFragment's scan results. Each row shows the device name and
 * an address. A tap stops scanning first; then a VDP5 device has its address stored and the
 * fragment's service bound, while any other type is bonded directly.
 */
package com.garlenex.fourSecure.drawerMenu.brpd

import android.bluetooth.BluetoothDevice
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.brpd.pairing.BleDeviceType
import com.garlenex.fourSecure.drawerMenu.brpd.pairing.BleScanFragment

class LeDeviceListAdapterDelegate(private val mFragment: BleScanFragment) {

    fun onCreateViewHolder(parent: ViewGroup): LeDeviceListRowViewHolder {
        // create a new view
        val v = LayoutInflater.from(mFragment.context)
                .inflate(R.layout.ble_device_list_item, parent, false)
        return LeDeviceListRowViewHolder(v)
    }

    fun onBindViewHolder(holder: LeDeviceListRowViewHolder, device: BluetoothDevice, vdp5Mac: String?) {
        holder.mNameTextView.text = device.name
        // For VDP5, the caller-supplied vdp5Mac is shown instead of the Bluetooth address. When it
        // is null, the text is left empty.
        holder.mMacTextView.text = if (mFragment.bleDeviceType is BleDeviceType.VDP5) vdp5Mac else device.address
        holder.mExtendImageView.visibility = View.VISIBLE

        holder.mRoot.setOnClickListener {
            // Scanning stops before any connection step, whatever the device type.
            mFragment.stopScan()

            when (mFragment.bleDeviceType) {
                is BleDeviceType.VDP5 -> {
                    // Stores the tapped device's real Bluetooth address, not vdp5Mac, before
                    // binding the service, and then starts the loading indicator.
                    mFragment.setmBleAddress(device.address)
                    mFragment.bindService()
                    mFragment.startLoading()
                }
                else -> mFragment.bond(device)
            }
        }
    }

}
