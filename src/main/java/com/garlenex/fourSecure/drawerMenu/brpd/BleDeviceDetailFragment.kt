/*
 * Shows a bound BLE device's stored record and the actions for it. The device MAC comes from the
 * fragment arguments. Every onResume reloads the record from BleDatabaseHandler, keyed by panel
 * MAC, user and device MAC, fills the text views, and then asks the server whether different
 * firmware is offered, which shows or hides the update button. The rebind, update and step counter
 * buttons open their activities for this device, and forget deletes the binding after a confirm
 * dialog and closes the activity.
 */
package com.garlenex.fourSecure.drawerMenu.brpd

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.ApiCommandSender
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.databinding.FragmentBleDetailBinding
import com.garlenex.fourSecure.drawerMenu.brpd.BRPDDB.BleBindData
import com.garlenex.fourSecure.drawerMenu.brpd.BRPDDB.BleDatabaseHandler
import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.info.PedometerInfoActivity
import com.garlenex.fourSecure.drawerMenu.brpd.ota.FirmwareUpdateActivity
import com.garlenex.fourSecure.helpers.DialogUtils
import org.json.JSONObject

/**
 * Detail of one bound BLE device (pendant, keypad, pedometer): what the binding stored (name,
 * MAC, device id, model, manufacturer, firmware, PIN code), the firmware update offered by
 * static/brpd_bin, the step counter of a pedometer, rebinding and forgetting the device.
 */
class BleDeviceDetailFragment : CommandFragment() {

    /**
     * Cleared in onDestroyView; every callback that can arrive later reads it with ?.
     */
    private var _binding: FragmentBleDetailBinding? = null
    private var mDeviceMac: String = ""
    /**
     * The last record read by loadBindData. It is null before the first load or when no binding
     * exists, and in that case the rebind button does nothing.
     */
    private var mBindData: BleBindData? = null
    /**
     * checkFirmware sets this together with the update button's visibility, so the button is only
     * shown while a URL is held.
     */
    private var mFirmwareUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDeviceMac = arguments?.getString(ARG_DEVICE_MAC) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentBleDetailBinding.inflate(inflater, container, false)
        _binding = binding
        // Both start hidden; the update button appears only after a matching checkFirmware
        // response.
        binding.connectionTimerMask.root.visibility = View.GONE
        binding.fwUpdateButton.visibility = View.GONE
        binding.forgetButton.setOnClickListener { showForgetDialog() }
        binding.rebindButton.setOnClickListener {
            val data = mBindData ?: return@setOnClickListener
            // Rebinding reuses the stored MAC, name and device id.
            startActivity(BindingActivity.newIntent(requireContext(), data.mac, data.name, data.device_id))
        }
        binding.fwUpdateButton.setOnClickListener {
            val url = mFirmwareUrl ?: return@setOnClickListener
            // Coming back from the update screen triggers onResume, which reloads the record and
            // checks the firmware again.
            startActivityForResult(FirmwareUpdateActivity.newIntent(requireContext()).apply {
                putExtra(BleDeviceDetailActivity.EXTRA_DEVICE_MAC, mDeviceMac)
                putExtra(FirmwareUpdateActivity.EXTRA_KEY_FIRMWARE_URL, url)
            }, REQUEST_FIRMWARE_UPDATE)
        }
        binding.stepCounterBlock.setOnClickListener {
            startActivity(PedometerInfoActivity.newIntent(requireContext(), mDeviceMac))
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume makes the view reflect the database every time the screen comes
        // back to the front.
        loadBindData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun loadBindData() {
        // Returns null when this panel and user have no binding for the MAC.
        val data = BleDatabaseHandler(requireContext()).getBindByMac(GlobalInfo.sMacID, GlobalInfo.sUserID, mDeviceMac)
        mBindData = data
        // mBindData is updated even when there is no view to fill.
        val binding = _binding ?: return
        if (data == null) {
            // With no record only the name is cleared; the other fields and the update button keep
            // what they showed before.
            binding.nameTextView.text = ""
            return
        }
        binding.nameTextView.text = data.name
        binding.macTextView.text = data.mac
        binding.deviceIdTextView.text = data.device_id
        binding.modelTextView.text = data.model
        binding.manufacturerTextView.text = data.manufacturer
        binding.firmwareTextView.text = data.firmwareVersion
        binding.pinCodeTextView.text = data.pinCode
        // The PIN row is hidden when the PIN is empty.
        binding.pinCodeBlock.visibility = if (data.pinCode.isEmpty()) View.GONE else View.VISIBLE
        // A lowB of 1 shows the low battery icon; any other value hides it.
        binding.iconLowBatteryImageView.visibility = if (data.lowB == 1) View.VISIBLE else View.GONE
        // The firmware is only checked when a record exists, and then on every resume.
        checkFirmware()
    }

    /** Asks the server for this device's firmware; an update is offered when its version differs. */
    private fun checkFirmware() {
        ApiCommandSender(this).doGetStaticBRPDBin(mDeviceMac, false, object : ApiCommandSender.OnSendCommandListener {
            override fun onPreExecute() {}

            override fun onResponse(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                // A response without data leaves the button as it was.
                val data = responseJsonObject.optJSONObject("data") ?: return
                val version = data.optString("version")
                val url = data.optString("url")
                // Versions are compared as strings for inequality, not by order. For example, if
                // 1.2 is offered while 1.3 is installed, the button is still shown.
                val current = mBindData?.firmwareVersion ?: return
                // Both url and version must be non-empty before an update is offered.
                if (url.isNotEmpty() && version.isNotEmpty() && version != current) {
                    mFirmwareUrl = url
                    _binding?.fwUpdateButton?.visibility = View.VISIBLE
                } else {
                    mFirmwareUrl = null
                    _binding?.fwUpdateButton?.visibility = View.GONE
                }
            }

            // A failed check hides the button and drops any URL held.
            override fun onErrorResponse(volleyError: VolleyError, referencedFragment: CommandFragment, command: String) {
                mFirmwareUrl = null
                _binding?.fwUpdateButton?.visibility = View.GONE
            }
        })
    }

    private fun showForgetDialog() {
        DialogUtils.showCommonDialog(
            requireContext(),
            null,
            getString(R.string.v2_yes),
            getString(R.string.v2_cancel),
            getString(R.string.v2_mg_confirm_remove),
            {
                // Deletes the binding for this panel, user and device MAC, then closes the screen.
                BleDatabaseHandler(requireContext()).deleteBind(GlobalInfo.sMacID, GlobalInfo.sUserID, mDeviceMac)
                finishCurrentActivity()
            }
        )
    }

    /** Called by BleDeviceDetailActivity for the back key. */
    fun onBackKeyPressed() {
        finishCurrentActivity()
    }

    companion object {
        private const val ARG_DEVICE_MAC = "device_mac"
        /**
         * Passed with the firmware update request so its result can be told apart.
         */
        private const val REQUEST_FIRMWARE_UPDATE = 1

        /**
         * The MAC travels in the arguments and is read back in onCreate.
         */
        fun newInstance(deviceMac: String): BleDeviceDetailFragment = BleDeviceDetailFragment().apply {
            arguments = Bundle().apply { putString(ARG_DEVICE_MAC, deviceMac) }
        }
    }
}
