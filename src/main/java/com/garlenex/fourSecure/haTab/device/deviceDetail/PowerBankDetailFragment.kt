/*
 * Shows a power bank's battery, voltage and current readings, looked up by device id in the shared
 * DevicesCenter. The id arrives through the fragment arguments; the first lookup happens when the
 * view is built. The text views are filled only when the data-center listener reports a successful
 * update. Each onResume starts such an update, and the listener then re-reads the device and
 * copies its values into the views.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garlenex.fourSecure.BaseFragment
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter

class PowerBankDetailFragment : BaseFragment() {

    private val TAG = javaClass.simpleName
    private lateinit var deviceId: String
    private var device: Device? = null

    private lateinit var batteryTextView: TextView
    private lateinit var voltageTextView: TextView
    private lateinit var ampereTextView: TextView

    /**
     * On success it re-reads the device by id, because the update may have replaced the stored
     * Device object, and then pushes its values into the views. The control and failure callbacks
     * only log.
     */
    private val devicesCenterListener = object : DataCenter.OnDataCenterUpdatedListener {
        override fun onDataUpdatedSuccessful() {
            device = DevicesCenter.getInstace().getDeviceBySID(deviceId)
            updateData(device)
        }

        override fun onDataUpdatedSuccessfulForControl() {
            Log.d(TAG, "onDataUpdatedSuccessfulForControl()")
        }

        override fun onDataUpdatedFailed() {
            Log.d(TAG, "onDataUpdatedFailed()")
        }
    }

    companion object {
        /**
         * The id is stored under "device_id", which is the key onCreateView reads back.
         */
        fun newInstance(deviceID: String): PowerBankDetailFragment {
            val powerBankDetailFragment = PowerBankDetailFragment()
            val arg = Bundle()
            arg.putString("device_id", deviceID)
            powerBankDetailFragment.arguments = arg
            return powerBankDetailFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With no arguments the id becomes an empty string, and the lookup may then return null.
        // updateData tolerates a null device.
        deviceId = arguments?.getString("device_id") ?: ""
        device = DevicesCenter.getInstace().getDeviceBySID(deviceId)
        val rootView = inflater.inflate(R.layout.fragment_power_bank_detail, container, false).apply {
            initUi(this)
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // A null request body asks for a general refresh. The text views fill in only once
        // devicesCenterListener gets a successful callback.
        DevicesCenter.getInstace().requestDataUpdate(null, devicesCenterListener)
    }

    private fun initUi(v: View) {
        batteryTextView = v.findViewById(R.id.pwb_battery_text)
        voltageTextView = v.findViewById(R.id.pwb_voltage_text)
        ampereTextView = v.findViewById(R.id.pwb_ampere_text)
    }

    /**
     * A null device leaves whatever text the views already show.
     */
    private fun updateData(device: Device?) {
        if (device != null) {
            batteryTextView.text = device.battery
            voltageTextView.text = device.voltage
            ampereTextView.text = device.ampere
        }
    }
}
