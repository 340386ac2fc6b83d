package com.garlenex.fourSecure.haTab.device

import android.view.View
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.allDevicesTab.AllDevicesFragment
import com.garlenex.fourSecure.allDevicesTab.EditDeviceActivity
import com.garlenex.fourSecure.allDevicesTab.EditDeviceFragment
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.UIHelper.getResString
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.device.DeviceBypassParams
import com.garlenex.fourSecure.models.server.device.DeviceControlParams
import com.garlenex.fourSecure.models.server.device.DeviceThermostatPostParams
import com.garlenex.fourSecure.models.server.device.DeviceWssControlPostParams
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.garlenex.fourSecure.ui.base.BaseFragment
import org.json.JSONObject

/**
 * Runs device commands and delete dialogs on behalf of the given fragment. The loading dialog is
 * shown only when that fragment is a BaseFragment; otherwise requests run with no spinner.
 */
class DeviceListAdapterDelegate(private val fragment: Fragment) {

    private fun doWSSControl(area: String, zone: String, wssButtonBindingID: String) {
        val params = DeviceWssControlPostParams(
            area,
            zone,
            wssButtonBindingID
        )

        // A failed cast gives null, so both show and dismiss below become no-ops rather than
        // throwing.
        val baseFragment = fragment as? BaseFragment
        baseFragment?.showLoadingDialog()

        DefaultServerApiNetworkService.doPostDeviceWssControl(params) {
            // Dismissed before the result is inspected, so the spinner closes on success and on
            // failure alike.
            baseFragment?.dismissLoadingDialog()

            when (it) {
                is Result.Success -> Unit

                is Result.Failure -> {
                    val error = it.exception
                    // A timeout shows the server's own message in a dialog; every other failure
                    // falls back to a generic toast.
                    when (error) {
                        is ServerApiNetworkException.ActionTimeOut -> {
                            DialogUtils.showCommonDialog(context, error.errorMessage)
                        }
                        else -> UIHelper.showToast(UIHelper.getResString(R.string.v2_mg_set_device))
                    }
                }
            }
        }
    }
    private fun doRadiatorOnOff(device: Device, onOrOff: Boolean, thermoSetPoint : String?) {
        // The flag is sent as mode "4" when on and "0" when off. The set point may be null and is
        // passed through unchanged.
        val thermoMode = if (onOrOff) "4" else "0"

        val params = DeviceThermostatPostParams(
            device.area,
            device.zone,
            device.sid,
            "P",
            thermoMode,
            thermoSetPoint
        )

        val baseFragment = fragment as? BaseFragment
        baseFragment?.showLoadingDialog()

        DefaultServerApiNetworkService.doPostDeviceThermostat(params) {
            baseFragment?.dismissLoadingDialog()
            when (it) {
                is Result.Success -> {
                    return@doPostDeviceThermostat
                }
                is Result.Failure -> {
                    val error = it.exception
                    // Only timeout and control-failed errors produce a dialog; other failures end
                    // silently.
                    when (error) {
                        is ServerApiNetworkException.ActionTimeOut,
                        is ServerApiNetworkException.ControlFailed -> {
                            DialogUtils.showCommonDialog(context, error.errorMessage)
                            return@doPostDeviceThermostat
                        }
                        else -> Unit
                    }
                }
            }
        }
    }
    private fun doDBTModeControl(device: Device, onOff: Boolean, dbtMode: String) {
        // The mapping is inverted: onOff true sends state "0", false sends "1".
        val state = if (onOff) "0" else "1"
        // Only modes "0" and "4" can be switched; other known modes are rejected with a notice
        when (dbtMode) {
            "0" -> Unit
            "1" -> {
                DialogUtils.showCommonDialog(context, getResString(R.string.v2_mg_request_is_not_supported))
                return
            }
            "2" -> {
                DialogUtils.showCommonDialog(context, getResString(R.string.v2_mg_request_is_not_supported))
                return
            }
            "3" -> {
                DialogUtils.showCommonDialog(context, getResString(R.string.v2_mg_request_is_not_supported))
                return
            }
            "4" -> Unit
            else -> {
                // Unrecognised modes return silently, with no notice and no request.
                return
            }
        }
        val params = DeviceControlParams(
                device.sid,
                device.area,
                device.zone,
                state
        )
        val baseFragment = fragment as? BaseFragment
        baseFragment?.showLoadingDialog()

        DefaultServerApiNetworkService.doPostDeviceControlDbt(params) {
            baseFragment?.dismissLoadingDialog()
            when (it) {
                is Result.Success -> return@doPostDeviceControlDbt
                is Result.Failure -> {
                    // Only timeout and not-allowed errors are mapped to a message; any other
                    // failure yields null and shows nothing.
                    val errorMessage = when(val error = it.exception) {
                        is ServerApiNetworkException.ActionTimeOut -> error.errorMessage
                        is ServerApiNetworkException.OperationNotAllow -> getResString(R.string.v2_mg_set_device)
                        else -> null
                    }

                    if (errorMessage !== null) {
                        DialogUtils.showCommonDialog(context, errorMessage)
                    }
                }
            }
        }
    }
    /**
     * Always posts a single-entry list for this one device. Both bypass types build the same entry
     * apart from the type. The optional callback gets the raw result after the loading dialog is
     * dismissed; with no callback the result is dropped.
     */
    internal fun doDeviceBypass(device: Device, type: DeviceBypassParams.BypassType, function: ((Result<JSONObject, NetworkException>) -> Unit)? = null) {
        val list = ArrayList<DeviceBypassParams.DeviceBypass>().apply {
            val bypassData = when (type) {
                DeviceBypassParams.BypassType.PERMANENTLY -> {
                    DeviceBypassParams.DeviceBypass(
                        device.area,
                        device.zone,
                        device.sid,
                        DeviceBypassParams.BypassType.PERMANENTLY,
                        "1"
                    )
                }
                DeviceBypassParams.BypassType.ONE_TIME -> {
                    DeviceBypassParams.DeviceBypass(
                        device.area,
                        device.zone,
                        device.sid,
                        DeviceBypassParams.BypassType.ONE_TIME,
                        "1"
                    )
                }
            }
            add(bypassData)
        }
        val params = DeviceBypassParams(list)
        val baseFragment = fragment as? BaseFragment
        baseFragment?.showLoadingDialog()

        DefaultServerApiNetworkService.doPostDeviceBypassV2(params) {
            baseFragment?.dismissLoadingDialog()
            function?.invoke(it)
        }
    }

    /**
     * Each dialog is built lazily on first use and then reused for this manager's lifetime.
     * mRecordingDevices grows with every delete request made through it.
     */
    inner class DialogManager(val device: Device) {

        private var mDeleteFailDialogAdapter: MultiSensorAdapter? = null

        /**
         * The same list instance is handed to the delete-fail dialog's adapter.
         */
        val mRecordingDevices = arrayListOf<Device>()

        private val mDeleteDialog: AlertDialog by lazy {
            val context = context
            AlertDialog.Builder(context).run {
                setMessage(R.string.v2_mg_confirm_delete)
                setNegativeButton(R.string.v2_cancel) { dialog, _ ->
                    dialog?.dismiss()
                }
                setPositiveButton(R.string.v2_delete) { _, _ ->
                    // SXML version 2 panels identify devices by zone instead of sid
                    val sid = if (GlobalInfo.SXML_Version == 2) {
                        device.zone
                    } else {
                        device.sid
                    }

                    mRecordingDevices.add(device)
                    doDeletePanelDevice(sid.toString())
                }

                create()
            }.also {
                // Not cancelable by back or outside touch, so the user must choose a button.
                it.setCancelable(false)
                it.setCanceledOnTouchOutside(false)
            }
        }

        private val mMultiSensorDeleteDialog: AlertDialog by lazy {
            val context = context
            AlertDialog.Builder(context).run {
                setMessage(R.string.v2_mg_multisensor_all_zones_checked)

                // Uses the builder's context, which carries the dialog theme, for the list view
                // and its adapter.
                val context = this.context
                val listView = ListView(context).apply {
                    // The group is read once, when the dialog is first built, so the listed
                    // members stay fixed on later shows.
                    adapter = MultiSensorAdapter(context, R.layout.device_list_row_delete_device_dialog, getMultiSensorGroup(device.sid))
                }

                setView(listView)
                setNegativeButton(R.string.v2_cancel) { dialog, _ ->
                    dialog?.dismiss()
                }
                setPositiveButton(R.string.v2_delete) { _, _ ->
                    getMultiSensorGroup(device.sid).forEach {
                        // Same zone-versus-sid rule as the single-device delete.
                        val sid = if (GlobalInfo.SXML_Version == 2) {
                            it.zone
                        } else {
                            it.sid
                        }

                        mRecordingDevices.add(it)
                        doDeletePanelDevice(sid.toString())
                    }
                }

                create()
            }.also {
                it.setCancelable(false)
                it.setCanceledOnTouchOutside(false)
            }
        }

        private val mEditOrDeleteDialog: AlertDialog by lazy {
            AlertDialog.Builder(context, R.style.AlertDialogStyle).apply {
                val arr = arrayOf(getResString(R.string.v2_edit), getResString(R.string.v2_delete))
                // Item indices follow the array order: 0 is edit, 1 is delete.
                setItems(arr) { _, which ->
                    when (which) {
                        0 -> {
                            // The edit screen takes a list; here it always holds just this device.
                            val deviceList = arrayListOf<EditDeviceFragment.DeviceInfo>().apply {
                                this.add(
                                    EditDeviceFragment.DeviceInfo(
                                        device.sid,
                                        device.type,
                                        device.area,
                                        device.zone,
                                        device.name
                                    ))
                            }

                            val intent = EditDeviceActivity.newIntent(context, deviceList, EditDeviceFragment.EntryPointType.EDIT_DEVICE)
                            context.startActivity(intent)
                        }
                        1 -> {
                            // Multi-sensor devices get the group dialog so that all their zones
                            // are deleted together; other devices get a plain confirmation.
                            val isMultiSensorType = isMultiSensorDevice(device.sid)
                            if (isMultiSensorType) {
                                mMultiSensorDeleteDialog.show()
                            } else {
                                DialogUtils.showCommonDialog(context, null, getResString(R.string.v2_delete), getResString(R.string.v2_cancel), getResString(R.string.v2_mg_confirm_delete), {
                                    // Same zone-versus-sid rule as the other delete paths.
                                    val sid = if (GlobalInfo.SXML_Version == 2) {
                                        device.zone
                                    } else {
                                        device.sid
                                    }

                                    mRecordingDevices.add(device)
                                    doDeletePanelDevice(sid.toString())
                                })
                            }
                        }
                    }
                }

                create()
            }.create().also {
                // Unlike the other dialogs here, this menu can be dismissed by back or by an
                // outside touch.
                it.setCancelable(true)
                it.setCanceledOnTouchOutside(true)
            }
        }

        private val mDeleteFailDialog: AlertDialog by lazy {
            val context = context
            AlertDialog.Builder(context).run {
                setMessage(R.string.v2_mg_device_delete_fail)

                val context = this.context
                val listView = ListView(context).apply {
                    // Backed by mRecordingDevices, so it lists the devices this manager has sent
                    // for deletion.
                    mDeleteFailDialogAdapter = MultiSensorAdapter(context, R.layout.device_list_row_delete_device_dialog, mRecordingDevices)
                    adapter = mDeleteFailDialogAdapter
                }

                setView(listView)
                setPositiveButton(R.string.v2_ok) { dialog, _ ->
                    dialog?.dismiss()
                }

                create()
            }.also {
                it.setCancelable(false)
                it.setCanceledOnTouchOutside(false)
            }
        }

        private val mDeleteCompleteDialog: AlertDialog by lazy {
            AlertDialog.Builder(context).run {
                val msg = getResString(R.string.v2_mg_remove_successful)
                setMessage(msg)

                setPositiveButton(R.string.v2_ok) { dialog, _ ->
                    val isAllDeviceTab = fragment is AllDevicesFragment

                    dialog?.dismiss()
                }

                create()
            }.also {
                it.setCancelable(false)
                it.setCanceledOnTouchOutside(false)
            }
        }

        private val mPermissionDialog: AlertDialog by lazy {
            AlertDialog.Builder(context).run {
                val msg = getResString(R.string.v2_mg_device_cannot_delete)
                setMessage(msg)

                setPositiveButton(R.string.v2_ok) { dialog, _ ->
                    dialog?.dismiss()
                }

                create()
            }.also {
                it.setCancelable(false)
                it.setCanceledOnTouchOutside(false)
            }
        }

        /**
         * The first call builds the dialog; later calls show the same instance.
         */
        fun showEditOrDeleteDialog() {
            mEditOrDeleteDialog.show()
        }
    }

    private fun View.isVisible(): Boolean {
        return this.visibility == View.VISIBLE
    }
}
