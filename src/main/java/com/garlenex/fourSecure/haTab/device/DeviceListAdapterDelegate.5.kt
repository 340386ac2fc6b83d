package com.garlenex.fourSecure.haTab.device

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.haTab.device.deviceFaultsDetail.DeviceFaultsDetailActivity
import com.garlenex.fourSecure.helpers.AppType
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.devices.FaultsData
import com.garlenex.fourSecure.models.devices.gdc.GDCDoorStatus
import com.garlenex.fourSecure.models.server.panel.PanelDeviceControlPostParams
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.garlenex.fourSecure.ui.base.BaseFragment
import com.garlenex.fourSecure.ui.builder.CodeDialog

class DeviceListAdapterDelegate(private val fragment: Fragment) {


    private fun navigateToDeviceFaultsDetail(faultsData: FaultsData) {
        getContext().startActivity(DeviceFaultsDetailActivity.newIntent(getContext(), faultsData))
    }

    /**
     * Shows the device's name and zone, the rows for its current faults, and an optional one-time
     * bypass step.
     */
    private fun showFaultsDialog(device: Device) {
        val builder = AlertDialog.Builder(getContext())
        val view = fragment.layoutInflater.inflate(R.layout.dialog_fault_alert, null)
        val nameTextView = view.findViewById<TextView>(R.id.name_text_view)
        val areaTypeTextView = view.findViewById<TextView>(R.id.area_type_text_view)
        val supervisionFault = view.findViewById<TextView>(R.id.supervision_fault)
        val lbFault = view.findViewById<TextView>(R.id.lb_fault)
        val outOfOrderFault = view.findViewById<TextView>(R.id.out_of_order_fault)
        val tamperFault = view.findViewById<TextView>(R.id.tamper_fault)
        val acFault = view.findViewById<TextView>(R.id.ac_fault)
        val batteryMissingFault = view.findViewById<TextView>(R.id.battery_missing_fault)
        val antiMaskingFault = view.findViewById<TextView>(R.id.anti_masking_fault)
        val oneTimeBypassCheckBox = view.findViewById<CheckBox>(R.id.one_time_bypass_check_box)

        // The one-time bypass option never appears for the _GX app type, or for a device that is
        // already bypassed or temp-bypassed.
        val hiddenCheckBypass: Int = when (AppType.current) {
            AppType._GX -> View.GONE
            else -> {
                if (device.isBypassed || device.isTempBypassed) View.GONE else View.VISIBLE
            }
        }

        oneTimeBypassCheckBox.visibility = hiddenCheckBypass

        val button = view.findViewById<Button>(R.id.ok_button)

        nameTextView.text = getDeviceNameOrZone(device)
        areaTypeTextView.text = checkToAddZoneID(device);

        // Faults
        for (s in device.statusFault) {
            if (s == "device_status.low_battery") {
                lbFault.visibility = View.VISIBLE
            }
            if (s == "device_status.supervision_error") {
                supervisionFault.visibility = View.VISIBLE
            }
            if (s == "device_status.control_error") {
                outOfOrderFault.visibility = View.VISIBLE
            }
            if (s == "device_status.tamper_open") {
                tamperFault.visibility = View.VISIBLE
            }
            if (s == "device_status.ac_fail") {
                acFault.visibility = View.VISIBLE
            }
            if (s == "device_status.battery_no") {
                batteryMissingFault.visibility = View.VISIBLE
            }
            if (s == "device_status.anti_masking") {
                antiMaskingFault.visibility = View.VISIBLE
            }
        }

        builder.setView(view)
        val fDialog = builder.create()
        fDialog.setCancelable(true)
        // The back button cancels the dialog, but a touch outside it does not.
        fDialog.setCanceledOnTouchOutside(false)

        button.setOnClickListener {
            fDialog.dismiss()
            // The box is checked only while visible, so a hidden box (the _GX app type, or an
            // already bypassed device) never starts the bypass flow. The fault dialog is dismissed
            // first, so the code dialog does not open on top of it.
            if (oneTimeBypassCheckBox.isVisible() && oneTimeBypassCheckBox.isChecked) {
                showValidateBypassCodeDialog(device)
            }
        }
        fDialog.show()
    }

    private fun showValidateBypassCodeDialog(device: Device) {
        val builder = CodeDialog.Builder(fragment.requireContext())

        // Let's set up listener to validate bypass code before request bypass.
        val onValidateCodeListener =
            BypassCodeValidationListener(device, this, fragment.requireContext())

        val dialog = builder.setValidateType(CodeDialog.Builder.ValidateType.PIN_CODE)
            .setOnValidateCodeListener(onValidateCodeListener)
            .build()

        dialog.show()
    }

    private fun showValidateUserCodeDialog(device: Device) {
        val builder = CodeDialog.Builder(fragment.requireContext())
        builder
            .setValidateType(CodeDialog.Builder.ValidateType.USER_CODE)
            .setOnInputListener(object : CodeDialog.Builder.OnInputListener {
                override fun onInput(value: String) {
                    doDeviceControlRequest(
                        device, if (device.isSwitchedOn) "0" else "1", value
                    ) {

                    }
                }
            })
            .build()
            .show()
    }

    private fun showErrorDialog() {
        DialogUtils.showCommonDialog(getContext(), UIHelper.getResString(R.string.v2_mg_action_timeout))
    }

    private fun showMessageDialog(msgResId: Int) {
        DialogUtils.showCommonDialog(
            getContext(),
            null,
            null,
            null,
            UIHelper.getResString(msgResId),
            null
        )
    }

    /**
     * confirmCallback runs only if the user picks yes; it defaults to null, so confirming then
     * does nothing more.
     */
    private fun showConfirmDialog(msgResId: Int, confirmCallback: (() -> Unit)?=null) {
        DialogUtils.showCommonDialog(
            getContext(),
            null,
            UIHelper.getResString(R.string.v2_yes),
            UIHelper.getResString(R.string.v2_cancel),
            UIHelper.getResString(msgResId),
            confirmCallback
        )
    }

    private fun getLuxImageResourceID(deviceType: String, luxLevel: Int?): Int {
        // mapping L level

        if (deviceType == "device_type.light_meter") {
            // A null level shows the no-data image and 0–15 map one to one. Any other value,
            // including negatives and values above 15, shows level 16.
            return when (luxLevel) {
                null -> R.drawable.light_level_no_data
                0 -> R.drawable.light_level_0
                1 -> R.drawable.light_level_1
                2 -> R.drawable.light_level_2
                3 -> R.drawable.light_level_3
                4 -> R.drawable.light_level_4
                5 -> R.drawable.light_level_5
                6 -> R.drawable.light_level_6
                7 -> R.drawable.light_level_7
                8 -> R.drawable.light_level_8
                9 -> R.drawable.light_level_9
                10 -> R.drawable.light_level_10
                11 -> R.drawable.light_level_11
                12 -> R.drawable.light_level_12
                13 -> R.drawable.light_level_13
                14 -> R.drawable.light_level_14
                15 -> R.drawable.light_level_15
                else -> R.drawable.light_level_16
            }
        } else if (deviceType == "device_type.lmht") {
            return when (luxLevel) {
                null -> R.drawable.light_level_s_no_data
                0 -> R.drawable.light_level_s_0
                1 -> R.drawable.light_level_s_1
                2 -> R.drawable.light_level_s_2
                3 -> R.drawable.light_level_s_3
                4 -> R.drawable.light_level_s_4
                5 -> R.drawable.light_level_s_5
                6 -> R.drawable.light_level_s_6
                7 -> R.drawable.light_level_s_7
                8 -> R.drawable.light_level_s_8
                9 -> R.drawable.light_level_s_9
                10 -> R.drawable.light_level_s_10
                11 -> R.drawable.light_level_s_11
                12 -> R.drawable.light_level_s_12
                13 -> R.drawable.light_level_s_13
                14 -> R.drawable.light_level_s_14
                15 -> R.drawable.light_level_s_15
                else -> R.drawable.light_level_s_16
            }
        } else {
            // -1 means the type has no lux image.
            return -1
        }
    }

    private fun getLockStatusText(device: Device): String {
        // Stays empty for non-lock devices and for any lockStatus other than the three listed.
        var statusResId = ""
        if (device.type == "device_type.door_lock") {
            when (device.lockStatus) {
                "lock_in_secure" -> {
                    statusResId =
                        MyApplication.instance.getString(R.string.v2_de_status_locked_secure)
                }
                "lock" -> {
                    statusResId = MyApplication.instance.getString(R.string.v2_de_status_locked)
                }
                "unlock" -> {
                    statusResId = MyApplication.instance.getString(R.string.v2_de_status_unlocked)
                }
                else -> {}
            }
        }
        return statusResId
    }

    private fun getLockStatusResId(device: Device): Int {
        var resId = 0
        if (device.type == "device_type.door_lock") {
            // With remote control disabled, the secure icon wins over lockStatus. "lock_in_secure"
            // and "lock" share one icon, and 0 means no icon.
            resId = if (device.isDisableLockRemoteControl) {
                R.drawable.door_lock_lock_secure
            } else {
                when (device.lockStatus) {
                    "lock_in_secure",
                    "lock" -> {
                        R.drawable.door_lock_lock
                    }
                    "unlock" -> {
                        R.drawable.door_lock_unlock
                    }
                    else -> {
                        0
                    }
                }
            }
        }
        return resId
    }


    private fun updatePercentageSeekbar(holder: DeviceListRowViewHolder, device: Device) {
        // Nothing is updated when the row has no dynamic control.
        if (holder.mDynamicControl != null) {
            val seekbar = holder.mDynamicControlSeekbar.findViewById<SeekBar>(R.id.seekBar)
            val percentageTextView =
                holder.mDynamicControlSeekbar.findViewById<TextView>(R.id.percent_text_view)
            // When the switch is not on, the seekbar and label show 0 whatever level is stored.
            if (device.statusSwitch == "device_status.on") {
                val progress = device.statusDimLevel.toInt()
                // Integer division maps the 0–100 dim level onto the seekbar's coarser scale, e.g.
                // "75" gives progress 7 while the label still shows "75%". A level string that is
                // not an integer makes toInt() throw NumberFormatException.
                seekbar.progress = progress / 10
                percentageTextView.text = "$progress%"
            } else {
                seekbar.progress = 0
                percentageTextView.text = "0%"
            }
        }
    }

    private fun doDeviceControlRequest(
        device: Device, requestValue: String, userCode: String? = null
        , callback: ((Boolean) -> Unit)? = null) {
        val requestParams = PanelDeviceControlPostParams(
            device.area,
            device.zone,
            device.sid,
            device.type,
            requestValue,
            userCode = userCode
        )
        // set dimmer level to device control request params
        if (requestValue != "0") {
            when (device.type) {
                "device_type.dimmer",
                "device_type.hue",
                "device_type.dimmer_meter" -> {
                    if (device.statusDimLevel != "0") {
                        requestParams.dimmerPowerLevel = device.statusDimLevel
                    }
                }
            }
        }
        // The cast falls back to null for any other fragment type, so the request still runs, just
        // without the loading dialog.
        val fragment = this.fragment as? BaseFragment
        fragment?.showLoadingDialog()
        DefaultServerApiNetworkService.doPostPanelDeviceControl(requestParams) { result ->
            fragment?.dismissLoadingDialog()
            var isSuccess = false
            when (result) {
                is Result.Success -> {
                    // handle device control result
                    var successMsg: String? = null
                    isSuccess = true
                    when (device.type) {
                        "device_type.ipcam",
                        "device_type.out_view" -> { successMsg = UIHelper.getResString(R.string.v2_mg_cm_snapshot_ok) }
                        "device_type.ir_camcoder" -> { successMsg = UIHelper.getResString(R.string.v2_mg_cm_record_ok) }
                        "device_type.ir_camera" -> { successMsg = UIHelper.getResString(R.string.v2_mg_cm_snapshot_ok) }
                    }
                    successMsg?.let {
                        UIHelper.showToast(it)
                    }
                }
                is Result.Failure -> {
                    var msg: String? = null
                    // The failure is expected to carry a NetworkException; any other exception
                    // type makes this cast throw.
                    val exception = result.exception as NetworkException
                    // Timeout and control failures show the server's message in a dialog and leave
                    // msg null, so no toast follows.
                    if (exception is ServerApiNetworkException.ActionTimeOut || exception is ServerApiNetworkException.ControlFailed) {
                        DialogUtils.showCommonDialog(getContext(), (exception as ServerApiNetworkException).getErrorMessage())
                    } else {
                        // A door lock gets a toast only for a wrong code; its other errors, and
                        // device types not listed here, show nothing.
                        when (device.type) {
                             "device_type.door_lock" -> {
                                if (exception is ServerApiNetworkException.ValidateCodeError) {
                                    msg = MyApplication.instance.getString(R.string.v2_mg_pin_wrong)
                                }
                            }
                            "device_type.ipcam",
                            "device_type.out_view" -> { msg = UIHelper.getResString(R.string.v2_mg_cm_snapshot_failed) }
                            "device_type.ir_camcoder" -> { msg = UIHelper.getResString(R.string.v2_mg_cm_record_failed) }
                            "device_type.ir_camera" -> { msg = UIHelper.getResString(R.string.v2_mg_cm_snapshot_failed) }
                        }
                    }
                    msg?.let {
                        UIHelper.showToast(it)
                    }
                }
            }

            // The callback runs after the UI feedback and gets true only for Result.Success.
            callback?.let {
                it(isSuccess)
            }
        }
    }

    companion object {

        private fun handleDeviceDynamicControlClick(doorStatus: GDCDoorStatus, delegate: DeviceListAdapterDelegate, openButton: ImageView, closeButton: ImageView, device: Device, clickedView: View) {
            // Opening and Closing block every action. Open or Closed allows only the opposite
            // move, and only after the user confirms.
            when (doorStatus) {
                is GDCDoorStatus.Opening,
                is GDCDoorStatus.Closing -> {
                    // not allow any control action at this moment
                    delegate.showMessageDialog(R.string.v2_mg_device_busy)
                }
                is GDCDoorStatus.Open -> {
                    // A click on any view other than the two buttons does nothing.
                    if (clickedView == openButton) {
                        // door already in open status
                        delegate.showMessageDialog(R.string.v2_mg_gdc_already_open)
                    } else if (clickedView == closeButton) {
                        // send close request to server
                        delegate.showConfirmDialog(R.string.v2_mg_gdc_control_close) {
                            // The command sent is the cmd of the target state, not of the current
                            // one.
                            delegate.doDeviceControlRequest(device, GDCDoorStatus.Closed.cmd)
                        }

                    }
                }
                is GDCDoorStatus.Closed -> {
                    if (clickedView == openButton) {
                        // send open request to server
                        delegate.showConfirmDialog(R.string.v2_mg_gdc_control_open) {
                            delegate.doDeviceControlRequest(device, GDCDoorStatus.Open.cmd)
                        }

                    } else if (clickedView == closeButton) {
                        // door already in close status
                        delegate.showMessageDialog(R.string.v2_mg_gdc_already_closed)
                    }
                }
            }
        }
    }

}
