/*
 * Shows one toggle for a device's human detection setting and keeps it in step with the server.
 * The device id comes from the host activity's intent in onCreate. Each onResume fetches the
 * device and sets the toggle from its flag, while a user click sends the new state. Both network
 * calls share one loading dialog, which is shown before the request and dismissed first in each
 * callback. A TokenInvalid failure from either call goes to onTokenExpired, which logs out through
 * the host activity.
 */
package com.garlenex.fourSecure.camTab.settings

import android.app.ProgressDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ToggleButton

import com.garlenex.fourSecure.BaseFragment
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException

import org.json.JSONObject

class HumanDetectedFragment : BaseFragment(), CommandFragment.TokenExpirationListener {
    private val TAG = javaClass.simpleName

    companion object {
        const val EXTRA_KEY_DEVICE_ID = "device_id"

        fun newInstance(): HumanDetectedFragment {
            return HumanDetectedFragment()
        }
    }

    /**
     * Null when the intent lacks the extra; then the toggle is disabled and neither request is
     * made.
     */
    private var deviceId: String? = null
    private lateinit var humanDetectedToggleButton: ToggleButton
    private lateinit var loadingDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deviceId = requireActivity().intent.getStringExtra(EXTRA_KEY_DEVICE_ID)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_human_detected, container, false)
        initUi(view)
        setupView()
        return view
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the screen re-reads the setting from the server.
        deviceId?.let { getDeviceStatus(it) }
    }

    override fun onDestroyView() {
        // Dismissed before the view is torn down so the dialog is not left showing after the
        // fragment's view is gone.
        dismissLoading()
        super.onDestroyView()
    }

    private fun initUi(v: View) {
        humanDetectedToggleButton = v.findViewById(R.id.human_detected_toggle_button)
        if (deviceId == null) humanDetectedToggleButton.isEnabled = false

        loadingDialog = ProgressDialog(context, R.style.ProgressDialogStyle).apply {
            setMessage(getString(R.string.v2_mg_loading))
            // Back can dismiss the dialog, but a tap outside it cannot.
            setCancelable(true)
            setCanceledOnTouchOutside(false)
        }
    }

    private fun setupView() {
        // With no checked-change listener, setting isChecked from code (server status or revert)
        // sends nothing; only the click listener below issues requests.
        humanDetectedToggleButton.setOnCheckedChangeListener(null)
        humanDetectedToggleButton.setOnClickListener {
            val deviceId = deviceId ?: return@setOnClickListener
            // A ToggleButton flips its checked state before onClick runs, so this is the state the
            // user asked for, e.g. true after tapping an unchecked button.
            val isChecked = humanDetectedToggleButton.isChecked
            showLoading()
            DefaultServerApiNetworkService.toggleDahuaHumanDetection(deviceId, isChecked) {
                dismissLoading()
                when (it) {
                    is Result.Success -> {

                    }
                    is Result.Failure -> {
                        Log.e(TAG, it.exception.errorMessage)
                        when (it.exception) {
                            is ServerApiNetworkException.TokenInvalid -> {
                                onTokenExpired()
                            }
                            else -> {
                                // Revert the toggle since the change was not applied
                                updateHumanDetectedToggleButton(isChecked.not())
                                context?.let { ctx ->
                                    DialogUtils.showCommonDialog(ctx, it.exception.errorMessage)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun updateHumanDetectedToggleButton(enable: Boolean) {
        humanDetectedToggleButton.isChecked = enable
    }

    private fun showLoading() = loadingDialog.show()
    private fun dismissLoading() = loadingDialog.dismiss()

    private fun getDeviceStatus(deviceId: String) {
        showLoading()
        DefaultServerApiNetworkService.getPanelDevice(deviceId) {
            dismissLoading()
            when (it) {
                is Result.Success -> {
                    // The response is read as a JSONObject whose "data" array holds the device;
                    // only the first entry is used.
                    val devicesJsonArray = (it.data as JSONObject).optJSONArray("data")
                    // A missing or empty array returns without touching the toggle, so it keeps
                    // whatever state it had.
                    val device = (devicesJsonArray?.optJSONObject(0) ?: return@getPanelDevice).let {
                        Device(it)
                    }

                    updateHumanDetectedToggleButton(device.isEnableDahuaHumanDetection)
                }

                is Result.Failure -> {
                    Log.e(TAG, it.exception.errorMessage)
                    // Other failures are only logged, leaving the toggle unchanged.
                    when (it.exception) {
                        is ServerApiNetworkException.TokenInvalid -> {
                            onTokenExpired()
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    override fun onTokenExpired() {
        // The cast assumes the host is a SingleFragmentActivity. A detached fragment has no host
        // and does nothing.
        UIHelper.logout(activity as? SingleFragmentActivity ?: return, null)
    }
}
