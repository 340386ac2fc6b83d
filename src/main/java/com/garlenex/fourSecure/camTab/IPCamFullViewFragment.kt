/*
 * Shows a full-screen IP camera's tool panel and sends its commands: snapshot, video recording,
 * door unlock and roller-shutter control. Each command is sent as a REST call through
 * sendRESTCommand, and its result is shown as a toast or a dialog. ToolPanelViewHolder reads
 * mIPCamDevice and mIsCloudOnly once, in its init, to set which blocks are visible, and it starts
 * every action button disabled. doGetIPCAM_Setting then fills mBindingList, mUnlockList and
 * mRollerShutterID from the server and enables the unlock and shutter buttons. The shutter buttons
 * and the warning dialog both read mRollerShutterID and mShutterRequest when they act. Subclasses
 * supply findIPCam, onConfirmBack and onDeviceNotFound.
 */
package com.garlenex.fourSecure.camTab

import android.util.Log
import android.view.View
import android.widget.ImageView
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.ErrorHandler
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.isEnabled
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.ShutterControlWarningDialog
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import org.json.JSONException
import org.json.JSONObject

abstract class IPCamFullViewFragment : PollingCommandFragment() {
    /**
     * Taken from the runtime class, so log lines carry the concrete subclass's name rather than
     * this abstract one.
     */
    private val TAG = this.javaClass.simpleName

    /**
     * Stays null until a settings response names a rolling door. While it is null, the up and down
     * buttons send their request directly.
     */
    private var mShutterControlWarningDialog: ShutterControlWarningDialog? = null
    /**
     * When true, the holder hides the capture blocks and the unlock block, and it hides the mic
     * when no device is set. The holder reads this only in its init.
     */
    var mIsCloudOnly = false
    /**
     * Raw comma-split pieces of door_lock_list, so the first and last pieces can still carry the
     * bracket characters.
     */
    protected var mBindingList: List<String>? = null
    /**
     * Rebuilt on each accepted settings response. Entries change state only when
     * doDeviceControlRequest finishes for a matching deviceId.
     */
    protected var mUnlockList = ArrayList<UnlockDevice>()
    var mIPCamDevice: IPCamDevice? = null

    /**
     * lateinit, so the settings response throws if it arrives before the holder is assigned.
     */
    lateinit var mToolPanelViewHolder: ToolPanelViewHolder
    /**
     * Empty means no shutter is bound, and every shutter button ignores clicks while it is empty.
     */
    protected var mRollerShutterID: String = ""
    /**
     * Holds "1" or "0" while the warning dialog is open, so that onConfirm can replay the chosen
     * direction.
     */
    protected var mShutterRequest: String = ""

    /**
     * Returns true only when DevicesCenter has no device with this SID. The settings response uses
     * it to test whether any bound lock is known.
     */
    fun isDeviceNotExist(deviceId: String): Boolean {
        DevicesCenter.getInstace().getDeviceBySID(deviceId)?.let {
            return false
        }

        return true
    }

    /**
     * Each settings response that names a shutter replaces the previous dialog. onConfirm reads
     * mRollerShutterID and mShutterRequest at confirm time, not when the dialog is created.
     */
    private fun initShutterControlWarningDialog(deviceSid: String) {
        mShutterControlWarningDialog = ShutterControlWarningDialog(
            this,
            deviceSid
        )

        mShutterControlWarningDialog?.setOnDismissListener(object :
            ShutterControlWarningDialog.OnDismissListener {
            override fun onConfirm() {
                doDeviceControlRequest(mRollerShutterID, mShutterRequest)
            }

            // Cancelling drops the pending request, and nothing is sent.
            override fun onCancel() {
            }

        })
    }

    /**
     * The unlock button calls this with mDevice.mac and no callback. The success or failure dialog
     * appears only while the fragment is attached.
     */
    protected open fun doPostIPCamDoorUnlock(
        ipCamMac: String,
        function: ((Result<JSONObject, NetworkException>) -> Unit)? = null
    ) {

        DefaultServerApiNetworkService.doPostIPCamDoorUnlock(ipCamMac) { result ->

            when (result) {

                is Result.Success -> {
                    // The dialog is shown only while the fragment is attached, because
                    // requireContext throws otherwise.
                    if (isAdded) DialogUtils.showCommonDialog(
                        context = requireContext(),
                        positiveString = getString(R.string.v2_ok),
                        message = getString(R.string.v2_mg_door_has_been_unlocked)
                    )
                }

                is Result.Failure -> {
                    // Logged with an empty message; only the exception carries detail.
                    Log.w(TAG, "", result.exception)

                    if (isAdded) DialogUtils.showCommonDialog(
                        context = requireContext(),
                        positiveString = getString(R.string.v2_ok),
                        message = getString(R.string.v2_mg_door_unlock_fail)
                    )
                }
            }

            // The callback receives the same result whether or not the fragment is still attached.
            function?.invoke(result)
        }
    }

    /**
     * Asks the server for the camera's bindings, keyed by its P2P MAC. The response decides
     * whether the unlock and shutter buttons are enabled. If no device is set, the not-found
     * dialog is shown and nothing is sent.
     */
    protected open fun doGetIPCAM_Setting() {
        if (mIPCamDevice == null) {
            showCannotFindDeviceFailureEvents()
            return
        }

        val cmd = HomePortalCommands.IPCAM_DEVICE
        val paramsJSON = JSONObject()
        try {
            // If put throws, the error is only logged and the request still goes out with empty
            // params.
            paramsJSON.put("ipcam_mac", mIPCamDevice!!.p2PMACID)
        } catch (e: JSONException) {
            Helper.logExecptionStackTrace(e)
        }

        sendRESTCommand(
            cmd,
            GlobalInfo.sToken,
            paramsJSON,
            object : VolleyResponseListener(this, false) {
                override fun onResponseExecute(
                    responseJsonObject: JSONObject,
                    referencedFragment: CommandFragment
                ) {
                    // When the check fails, nothing is parsed and the buttons keep their previous
                    // state.
                    if (CommandFragment.checkCommandResponseAndShowServerErrorToast(
                            responseJsonObject
                        )
                    ) {
                        try {
                            // Only the first data element is read. A missing data or
                            // door_lock_list key throws JSONException, so the shutter part below
                            // is skipped as well.
                            val dataObj = responseJsonObject.getJSONArray("data").getJSONObject(0)

                            val bindingInfo = dataObj.getString("door_lock_list")
                            // Example: "[s1,s2]" splits into "[s1" and "s2]"; the brackets are
                            // stripped later, per piece.
                            mBindingList = bindingInfo.split(",")
                            // Unlock is disabled for an empty value, for the literal "[]", and
                            // when no listed lock is a known device SID. Only otherwise
                            // is the per-lock list rebuilt.
                            if (bindingInfo == "[]" ||
                                bindingInfo.isEmpty() ||
                                bindingInfo.split(",").all {
                                    // Brackets are stripped before the lookup, so "[s1" is checked
                                    // as "s1".
                                    isDeviceNotExist(it.replace("[", "").replace("]", ""))
                                }
                            ) {
                                mToolPanelViewHolder.enableUnlockButton(false)
                            } else {
                                mBindingList?.let {
                                    // Cleared so that locks from an earlier response do not
                                    // linger. Every piece is added, unknown SIDs included, as long
                                    // as at least one piece is known.
                                    mUnlockList.clear()
                                    // Adding at index i on a freshly cleared list appends in
                                    // order. Example: "[s1,s2]" gives UnlockDevice("s1") and
                                    // UnlockDevice("s2"), each with state -1.
                                    for (i in 0..it.size - 1) {
                                        val lockID =
                                            it[i].replace("[", "").replace("]", "")
                                        mUnlockList.add(
                                            i,
                                            UnlockDevice(lockID)
                                        )
                                    }
                                    mToolPanelViewHolder.enableUnlockButton(true)
                                }
                            }

                            // A missing key yields "", which disables control. The value is used
                            // as a device SID exactly as sent, with no bracket stripping.
                            mRollerShutterID = dataObj.optString("rolling_door_list", "")
                            if (mRollerShutterID.isEmpty()) {
                                mToolPanelViewHolder.enableControlButton(false)
                            } else {
                                mToolPanelViewHolder.enableControlButton(true)
                                // The dialog receives the camera's own sid, not the shutter's.
                                initShutterControlWarningDialog(mIPCamDevice!!.deviceData.sid)
                            }
                        } catch (e: JSONException) {
                            Helper.logExecptionStackTrace(e)
                        }
                    }
                }
            },
            object : VolleyErrorListener(this@IPCamFullViewFragment, false, cmd) {
                override fun onErrorExecute(
                    volleyError: VolleyError,
                    referencedFragment: CommandFragment
                ) {
                    // When no error object can be built, the failure passes silently.
                    val errorObj = ErrorHandler.getErrorResponse(volleyError, cmd)
                    if (errorObj != null) {
                        UIHelper.showToast(errorObj.message)
                    }
                }
            }, false, null)
    }

    protected abstract fun findIPCam()

    /**
     * Requests a snapshot and toasts ok or failed. With no device set, the not-found dialog is
     * shown instead.
     */
    private fun doCaptureImage() {
        if (mIPCamDevice == null) {
            showCannotFindDeviceFailureEvents()
            return
        }

        val cmd = HomePortalCommands.IPCAM_MEDIA_IMG
        val paramsJSON = JSONObject()

        try {
            // these camera types are addressed by device sid instead of MAC
            if (mIPCamDevice!!.mDevice.camType == Constants.CAM_TYPE_DAHUA ||
                mIPCamDevice!!.mDevice.camType == Constants.CAM_TYPE_HIKVISION ||
                mIPCamDevice!!.mDevice.camType == Constants.CAM_TYPE_IMOU ||
                mIPCamDevice!!.mDevice.camType == Constants.CAM_TYPE_VESTA
            ) {
                paramsJSON.put("device_sid", mIPCamDevice!!.mDevice.sid)
            } else {
                paramsJSON.put("ipcam_mac", mIPCamDevice!!.mjpegStreamingMACID)
            }
        } catch (e: JSONException) {
            Helper.logExecptionStackTrace(e)
        }

        sendRESTCommand(
            cmd,
            GlobalInfo.sToken,
            paramsJSON,
            object : VolleyResponseListener(this, true) {
                override fun onResponseExecute(
                    responseJsonObject: JSONObject,
                    referencedFragment: CommandFragment
                ) {
                    // The check picks the message: true gives the snapshot-ok text, false gives
                    // the snapshot-failed text.
                    val resID: Int =
                        if (CommandFragment.checkCommandResponseAndShowServerErrorToast(
                                responseJsonObject
                            )
                        ) {
                            R.string.v2_mg_cm_snapshot_ok
                        } else {
                            R.string.v2_mg_cm_snapshot_failed
                        }

                    UIHelper.showToast(getString(resID))
                }
            },
            object : VolleyErrorListener(this@IPCamFullViewFragment, true, cmd) {
                override fun onErrorExecute(
                    volleyError: VolleyError,
                    referencedFragment: CommandFragment
                ) {
                    val errorObj = ErrorHandler.getErrorResponse(volleyError, cmd)
                    if (errorObj != null) {
                        UIHelper.showToast(errorObj.message)
                    } else {
                        // Unlike the settings request, a generic failure toast is shown when no
                        // error object is available.
                        UIHelper.showToast(UIHelper.getResString(R.string.v2_mg_cm_snapshot_failed))
                    }
                }
            }, true, null)
    }

    /**
     * Requests a video recording. Its list of sid-addressed types differs from the snapshot's:
     * OPTEX is included and HIKVISION is not, so HIKVISION records by MAC.
     */
    private fun doCaptureVideo() {
        if (mIPCamDevice == null) {
            showCannotFindDeviceFailureEvents()
            return
        }

        val cmd = HomePortalCommands.IPCAM_MEDIA_VIDEO
        val paramsJSON = JSONObject()

        try {
            // these camera types are addressed by device sid instead of MAC
            if (mIPCamDevice!!.mDevice.camType == Constants.CAM_TYPE_DAHUA ||
                mIPCamDevice!!.mDevice.camType == Constants.CAM_TYPE_IMOU ||
                mIPCamDevice!!.mDevice.camType == Constants.CAM_TYPE_OPTEX ||
                mIPCamDevice!!.mDevice.camType == Constants.CAM_TYPE_VESTA
            ) {
                paramsJSON.put("device_sid", mIPCamDevice!!.mDevice.sid)
            } else {
                paramsJSON.put("ipcam_mac", mIPCamDevice!!.mjpegStreamingMACID)
            }
        } catch (e: JSONException) {
            Helper.logExecptionStackTrace(e)
        }

        sendRESTCommand(
            cmd,
            GlobalInfo.sToken,
            paramsJSON,
            object : VolleyResponseListener(this, true) {
                override fun onResponseExecute(
                    responseJsonObject: JSONObject,
                    referencedFragment: CommandFragment
                ) {
                    val resID: Int = if (CommandFragment.checkCommandResponseAndShowServerErrorToast(
                            responseJsonObject
                        )
                    ) {
                        R.string.v2_mg_cm_record_ok
                    } else {
                        R.string.v2_mg_cm_record_failed
                    }

                    UIHelper.showToast(getString(resID))
                }
            },
            object : VolleyErrorListener(this@IPCamFullViewFragment, true, cmd) {
                override fun onErrorExecute(
                    volleyError: VolleyError,
                    referencedFragment: CommandFragment
                ) {
                    val errorObj = ErrorHandler.getErrorResponse(volleyError, cmd)
                    if (errorObj != null) {
                        UIHelper.showToast(errorObj.message)
                    } else {
                        UIHelper.showToast(UIHelper.getResString(R.string.v2_mg_cm_record_failed))
                    }
                }
            }, true, null)
    }

    /**
     * Sends a control value for the device with this SID. If DevicesCenter does not know the SID,
     * nothing is sent and no feedback is given. This serves both the shutter buttons and the
     * entries in mUnlockList.
     */
    private fun doDeviceControlRequest(sid: String, requestValue: String) {
        val device = DevicesCenter.getInstace().getDeviceBySID(sid)
        if (device != null) {
            val cmd = HomePortalCommands.PANEL_DEVICE_CONTROL
            var tempReq = requestValue

            if (device.type == "device_type.dido50") {
                // Example: a stop request "2" aimed at a dido50 device is sent as "1".
                tempReq = "1"
            }

            val params = JSONObject()
            try {
                // area and zone are parsed as ints. On a NumberFormatException the request is
                // still sent, carrying only the fields put before the failure.
                params.put("area", device.area.toInt())
                params.put("zone", device.zone.toInt())
                params.put("device_sid", device.sid)
                params.put("device_type", device.type)
                params.put("request_value", tempReq)
            } catch (e: JSONException) {
                Helper.logExecptionStackTrace(e)
            } catch (e: NumberFormatException) {
                Helper.logExecptionStackTrace(e)
            }

            sendRESTCommand(
                cmd,
                GlobalInfo.sToken,
                params,
                object : VolleyResponseListener(this, true) {
                    override fun onResponseExecute(
                        responseJsonObject: JSONObject,
                        referencedFragment: CommandFragment
                    ) {
                        if (CommandFragment.checkCommandResponseAndShowServerErrorToast(
                                responseJsonObject
                            )
                        ) {
                            // Only the first entry with a matching deviceId changes state. A
                            // successful shutter command shows no message.
                            for (i in mUnlockList.indices) {
                                if (mUnlockList[i].deviceId == sid) {
                                    mUnlockList[i].state = DEVICE_UNLOCK_SUCCESS
                                    break
                                }
                            }
                        } else {
                            for (i in mUnlockList.indices) {
                                if (mUnlockList[i].deviceId == sid) {
                                    mUnlockList[i].state = DEVICE_UNLOCK_FAILED
                                    break
                                }
                            }

                            // The error dialog appears only when the failed SID is the current
                            // shutter, not when it is a lock.
                            if (mRollerShutterID == sid) {
                                showControlErrorDialog()
                            }
                        }
                    }
                },
                object : VolleyErrorListener(this@IPCamFullViewFragment, true, cmd) {
                    override fun onErrorExecute(
                        volleyError: VolleyError,
                        referencedFragment: CommandFragment
                    ) {
                        // A network error is handled like a server-side failure: the lock entry is
                        // marked failed, and the dialog is shown for the shutter.
                        for (i in mUnlockList.indices) {
                            if (mUnlockList[i].deviceId == sid) {
                                mUnlockList[i].state = DEVICE_UNLOCK_FAILED
                                break
                            }
                        }

                        if (mRollerShutterID == sid) {
                            showControlErrorDialog()
                        }
                    }
                }, true, null)
        }
    }

    /**
     * onConfirmBack runs only when the yes button is chosen. requireContext throws if the fragment
     * is detached.
     */
    open fun backKeyPressed() {
        DialogUtils.showCommonDialog(
            context = requireContext(),
            positiveString = getString(R.string.v2_yes),
            negativeString = getString(R.string.v2_cancel),
            message = getString(R.string.v2_mg_cm_close_connection),
            confirmCallback = {
                this.onConfirmBack()
            }
        )
    }

    protected abstract fun onConfirmBack()

    protected abstract fun onDeviceNotFound()

    /**
     * When OK is pressed, control passes to the subclass's onDeviceNotFound.
     */
    private fun showCannotFindDeviceFailureEvents() {
        DialogUtils.showCommonDialog(
            context = requireContext(),
            positiveString = getString(R.string.v2_ok),
            message = getString(R.string.v2_mg_no_device_found),
            confirmCallback = {
                this.onDeviceNotFound()
            }
        )
    }

    /**
     * The dialog has a single button, labelled yes.
     */
    fun showControlErrorDialog() {
        DialogUtils.showCommonDialog(
            context = requireContext(),
            positiveString = getString(R.string.v2_yes),
            message = getString(R.string.v2_de_fault_control_error)
        )
    }

    /**
     * state is -1 until a control request for deviceId finishes, and then becomes one of the
     * companion constants.
     */
    data class UnlockDevice(
        var deviceId: String = "",
        var state: Int = -1
    )

    companion object {
        const val DEVICE_UNLOCK_FAILED = 0
        const val DEVICE_UNLOCK_SUCCESS = 1
    }

    /**
     * An inner class, so it reads and writes the fragment's fields directly. The layout passed in
     * must contain every non-null view below; the thermal views are nullable, so a layout may omit
     * them.
     */
    inner class ToolPanelViewHolder(v: View) {
        val rootView: View = v.findViewById(R.id.tool_panel)
        val micBlock: View = v.findViewById(R.id.mic_relative)
        val muteImageView: ImageView = v.findViewById(R.id.mic_image_view)

        val thermalImagingBlock: View? = v.findViewById(R.id.thermal_imaging_switch_block)
        val thermalImagingImageView: ImageView? = v.findViewById(R.id.thermal_imaging_image_view)

        val captureImageBlock: View = v.findViewById(R.id.camera_relative)
        val captureImage: ImageView = v.findViewById(R.id.capture_image_view)
        val captureVideoBlock: View = v.findViewById(R.id.record_relative)
        val captureVideo: ImageView = v.findViewById(R.id.record_image_view)

        val unlockLayout: View = v.findViewById(R.id.unlock_relative)
        val unlockButton: ImageView = v.findViewById(R.id.unlock_image_view)

        val rollerShutterIcon: View = v.findViewById(R.id.shutter_control)
        val controlButton: ImageView = v.findViewById(R.id.shutter_control_image_view)
        val toolControl: View = v.findViewById(R.id.tool_control)
        val shutterUpButton: ImageView = v.findViewById(R.id.up_image_view)
        val shutterStopButton: ImageView = v.findViewById(R.id.stop_image_view)
        val shutterDownButton: ImageView = v.findViewById(R.id.down_image_view)

        val backButton: View = v.findViewById(R.id.back_button)

        /**
         * Starts from the root view's current visibility. Each set also collapses an open shutter
         * sub-panel, but only when the flavor shows roller control.
         */
        var visibility: Int = rootView.visibility
            set(value) {
                rootView.visibility = value
                if (FlavorFactory.getFlavorInstance()
                        .isShowRollerControl() && toolControl.visibility == View.VISIBLE
                ) {
                    toolControl.visibility = View.INVISIBLE
                }
                field = value
            }

        /**
         * Each block sets its own visibility and listeners, and every action button ends up
         * disabled until a later enable call.
         */
        init {
            initMicBlock()
            initThermalImageBlock()
            initCaptureImageView()
            initCaptureVideoImageView()

            initUnlockBlock()
            initRollerShutterBlock()

            backButton.setOnClickListener { backKeyPressed() }
        }

        private fun initMicBlock() {
            // Shown when no device is set and the view is not cloud-only, or when the device
            // supports two-way talk. Example: device null and mIsCloudOnly false gives VISIBLE.
            micBlock.visibility = if ((mIPCamDevice == null && !mIsCloudOnly)
                    || mIPCamDevice?.isSupportTwoWaysTalk == true
                ) View.VISIBLE else View.GONE

            enableMicImageButton(false)
        }

        private fun initThermalImageBlock() {
            // With no device set, the thermal block keeps whatever visibility the layout gives it.
            if (mIPCamDevice == null) return

            thermalImagingBlock?.let {
                // Shown only for a DAHUA camera whose dahuaCamInfo reports thermal support. A null
                // dahuaCamInfo hides it.
                val isVisible = (mIPCamDevice!!.mDevice.camType == Constants.CAM_TYPE_DAHUA) &&
                        mIPCamDevice!!.mDevice.dahuaCamInfo?.isSupportThermalImaging == true
                it.visibility = if (isVisible) View.VISIBLE else View.GONE
            }
        }

        private fun initCaptureImageView() {
            // The block is hidden in cloud-only mode, but the listener is still attached and the
            // button disabled.
            if (mIsCloudOnly) {
                captureImageBlock.visibility = View.GONE
            }

            captureImage.setOnClickListener { doCaptureImage() }
            enableCaptureImageButton(false)
        }

        private fun initCaptureVideoImageView() {
            if (mIsCloudOnly) {
                captureVideoBlock.visibility = View.GONE
            }

            captureVideo.setOnClickListener { doCaptureVideo() }
            enableCaptureVideoButton(false)
        }

        private fun initUnlockBlock() {
            // Hidden for XML version 6, when the flavor hides door locks, or in cloud-only mode.
            // The camera types in the when below hide it as well.
            unlockLayout.visibility =
                if (GlobalInfo.sXML_Version == 6 ||
                    !FlavorFactory.getFlavorInstance().isShowDoorLock() ||
                    mIsCloudOnly
                ) View.GONE else View.VISIBLE

            mIPCamDevice?.let {
                when (it.mDevice.camType) {
                    Constants.CAM_TYPE_DAHUA, Constants.CAM_TYPE_HIKVISION, Constants.CAM_TYPE_IMOU, Constants.CAM_TYPE_VESTA ->
                        unlockLayout.visibility = View.GONE
                }
            }
            // Unlock is keyed by mDevice.mac, not by the P2P MAC that the settings request uses.
            // No result callback is passed.
            unlockButton.setOnClickListener {
                mIPCamDevice?.let {
                    val mac = it.mDevice.mac
                    doPostIPCamDoorUnlock(mac)
                }
            }

            enableUnlockButton(false)
        }

        private fun initRollerShutterBlock() {
            // Visibility depends only on the flavor and the XML version. A bound shutter only
            // enables the button, through enableControlButton.
            rollerShutterIcon.visibility = if (FlavorFactory.getFlavorInstance()
                    .isShowRollerControl() && GlobalInfo.sXML_Version != 6
            ) View.VISIBLE else View.GONE
            // Toggles between VISIBLE and INVISIBLE, so the sub-panel keeps its layout space while
            // hidden.
            controlButton.setOnClickListener {
                toolControl.visibility =
                    if (toolControl.visibility == View.VISIBLE)
                        View.INVISIBLE
                    else
                        View.VISIBLE
            }
            enableControlButton(false)
            toolControl.visibility = View.INVISIBLE

            // click listener; request values: "1" up, "2" stop, "0" down
            val buttonOnClickListener: View.OnClickListener =
                View.OnClickListener { v ->
                    when (v.id) {
                        // Stop never goes through the warning dialog.
                        R.id.stop_image_view ->
                            if (mRollerShutterID.isNotEmpty())
                                doDeviceControlRequest(
                                    mRollerShutterID,
                                    "2"
                                )

                        R.id.up_image_view ->
                            if (mRollerShutterID.isNotEmpty()) {
                                // The dialog path applies only when the flavor wants warnings and
                                // a settings response has already created the dialog. If
                                // isShowWarning is false, the request is sent at once.
                                if (FlavorFactory.getFlavorInstance()
                                        .isShowShutterControlWarning() && mShutterControlWarningDialog != null
                                ) {
                                    // Stored before show() so that onConfirm sends up rather than
                                    // a stale direction.
                                    mShutterRequest = "1"
                                    if (mShutterControlWarningDialog!!.isShowWarning) {
                                        mShutterControlWarningDialog!!.show()
                                    } else {
                                        doDeviceControlRequest(
                                            mRollerShutterID,
                                            "1"
                                        )
                                    }
                                } else {
                                    doDeviceControlRequest(
                                        mRollerShutterID,
                                        "1"
                                    )
                                }
                            }

                        R.id.down_image_view ->
                            if (mRollerShutterID.isNotEmpty()) {
                                if (FlavorFactory.getFlavorInstance()
                                        .isShowShutterControlWarning() && mShutterControlWarningDialog != null
                                ) {
                                    // Same as up, with "0" kept for onConfirm.
                                    mShutterRequest = "0"
                                    if (mShutterControlWarningDialog!!.isShowWarning) {
                                        mShutterControlWarningDialog!!.show()
                                    } else {
                                        doDeviceControlRequest(
                                            mRollerShutterID,
                                            "0"
                                        )
                                    }
                                } else {
                                    doDeviceControlRequest(
                                        mRollerShutterID,
                                        "0"
                                    )
                                }
                            }
                    }
                }

            // All three buttons share one listener, which dispatches on the clicked view's id.
            shutterUpButton.setOnClickListener(buttonOnClickListener)
            shutterStopButton.setOnClickListener(buttonOnClickListener)
            shutterDownButton.setOnClickListener(buttonOnClickListener)
        }

        /**
         * Goes through enableAndChangeColor, while the capture buttons set the isEnabled property
         * directly.
         */
        fun enableMicImageButton(enable: Boolean) {
            enableAndChangeColor(muteImageView, enable)
        }

        fun enableCaptureImageButton(enable: Boolean) {
            captureImage.isEnabled = enable
        }

        fun enableCaptureVideoButton(enable: Boolean) {
            captureVideo.isEnabled = enable
        }

        /**
         * Hides only the snapshot and record blocks; every other block keeps its visibility.
         */
        fun hideMediaReuqestBlock() {
            captureImageBlock.visibility = View.GONE
            captureVideoBlock.visibility = View.GONE
        }

        /**
         * Leaves only the thermal block and the back button untouched.
         */
        fun hideAllButtonForThirdPartyCam() {
            micBlock.visibility = View.GONE
            captureImageBlock.visibility = View.GONE
            captureVideoBlock.visibility = View.GONE

            unlockLayout.visibility = View.GONE
            rollerShutterIcon.visibility = View.GONE
        }

        fun enableUnlockButton(enable: Boolean) {
            enableAndChangeColor(unlockButton, enable)
        }

        fun enableControlButton(enable: Boolean) {
            enableAndChangeColor(controlButton, enable)
        }

        /**
         * Calls the isEnabled extension function imported from helpers, not the View property.
         */
        private fun enableAndChangeColor(imageView: ImageView, enable: Boolean) {
            imageView.isEnabled(enable)
        }
    }

}
