/*
 * Runs an over-the-air firmware transfer to a bonded Bluetooth device and shows its progress.
 * onCreateView reads the file path, finds the device by the activity's MAC, and hands it to the
 * OAD client, whose status callbacks drive the flow: ready starts the transfer and a keep-alive
 * timer, header OK enables cancel, and completion or a listed failure ends it. stopOAD is the
 * shared teardown that cancels the timer, aborts programming and deletes the firmware file. A
 * receiver registered with the view stops the transfer on a low-battery broadcast or when
 * Bluetooth turns off; the activity result is 1 on success and 2 on failure or cancel.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.ota

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.ApiCommandSender
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.registerReceiverCompat
import com.ti.ti_oad.TIOADEoadClient
import com.ti.ti_oad.TIOADEoadClientProgressCallback
import com.ti.ti_oad.TIOADEoadDefinitions.oadStatusEnumeration
import com.ti.ti_oad.TIOADEoadDefinitions.oadStatusEnumerationGetDescriptiveString
import java.io.File
import java.io.IOException
import java.util.Timer
import java.util.TimerTask

class OADFragment : CommandFragment() {

    /**
     * 60 * 1000 = 60000 ms, so the keep-alive request goes out once a minute.
     */
    private val KEEP_ALIVE_PERIOD_TIME_MS = 60 * 1000
    private lateinit var mStatusTextView: TextView
    private lateinit var mDescriptionTextView: TextView
    private lateinit var mCancelButton: Button

    private var mProgressBar: ProgressBar? = null
    /**
     * Set in startOAD and cleared in stopOAD, so it is non-null only while a transfer is running.
     */
    private var mKeepAliveTimer: Timer? = null
    /**
     * Stays null when there is no file path or the MAC isn't among bonded devices, which is why
     * every use goes through a safe call.
     */
    private var mTIOADEoadClient: TIOADEoadClient? = null

    // Keeps the session alive while the firmware is being transferred.
    private val mTimerTask: TimerTask by lazy {
        // Runs on the Timer's own background thread, not the main thread, and passes false to
        // doGetAuthExtend on each tick.
        object : TimerTask() {
            override fun run() {
                ApiCommandSender(this@OADFragment).doGetAuthExtend(false)
            }
        }
    }
    /**
     * Path from the "file_path" argument; it is both the image handed to the client and the file
     * stopOAD deletes.
     */
    private var mFilePath: String? = null

    private val mUiHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Taken when the header is accepted, so the logged duration covers only the block transfer,
     * not connection setup.
     */
    private var time: Long = 0

    companion object {
        fun newInstance(): OADFragment = OADFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If this argument is missing, no client is created and the screen stays with cancel
        // disabled.
        mFilePath = arguments?.getString("file_path")
        LogUtils.d("climax.4secure","[OADFragment] File path = $mFilePath")
        val view = inflater.inflate(R.layout.fragment_update_process, container, false)
        mDescriptionTextView = view.findViewById(R.id.description_text_view)
        mDescriptionTextView.text = getString(R.string.v2_mg_ota_keep_device_close)
        mProgressBar = view.findViewById(R.id.indeterminate_progress_bar)
        mStatusTextView = view.findViewById(R.id.progress_status_text_view)
        mCancelButton = view.findViewById(R.id.cancel_button)
        mCancelButton.setOnClickListener { showConfirmExitDialog() }
        // Cancel stays disabled until the device accepts the image header.
        mCancelButton.isEnabled = false
        if(mFilePath != null) {
            // The cast assumes the host is FirmwareUpdateActivity; any other host throws
            // ClassCastException here.
            val mac = (requireActivity() as FirmwareUpdateActivity).mDeviceMac
            val bleDevice = getBluetoothDevice(mac)
            if(bleDevice != null){
                initTIOADEoadClient(bleDevice)
            }
        }

        // Registered on the activity and unregistered in onDestroyView, so the two calls must stay
        // paired in these callbacks.
        requireActivity().registerReceiverCompat(mActionReceiver, makeIntentFilter())
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireActivity().unregisterReceiver(mActionReceiver)
        // Leaving the view also aborts a running transfer and deletes the image file.
        stopOAD()
    }

    private fun makeIntentFilter(): IntentFilter = IntentFilter().apply {
        addAction("com.bydemes.smarthomesec.bluetooth.le.ACTION_LOW_BATTERY")
        addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
    }

    private fun initTIOADEoadClient(device: BluetoothDevice) {
        val tiOADEoadClient = TIOADEoadClient(context)
        // UI writes in both callbacks are posted to mUiHandler and skipped when the fragment isn't
        // visible; a progress of 42.7 is truncated by toInt to "42%".
        tiOADEoadClient.initializeTIOADEoadProgrammingOnDevice(device, object :
            TIOADEoadClientProgressCallback {
            @SuppressLint("SetTextI18n")
            override fun oadProgressUpdate(percent: Float, currentBlock: Int) {
                LogUtils.d("climax.4secure","Progress update : $percent%")
                mUiHandler.post {
                    if (isVisible()) {
                        mStatusTextView.text = String.format("%d%%", percent.toInt())
                    }
                }
            }

            override fun oadStatusUpdate(status: oadStatusEnumeration) {
                handleOADStatus(status)
            }
        })
        mTIOADEoadClient = tiOADEoadClient
    }

    private fun handleOADStatus(status: oadStatusEnumeration) {
        when (status) {
            // The transfer starts only once the client reports ready, not directly from
            // onCreateView.
            oadStatusEnumeration.tiOADClientReady -> {
                startOAD()
            }
            oadStatusEnumeration.tiOADClientHeaderOK -> {
                time = System.currentTimeMillis()
                mCancelButton.isEnabled = true
                mUiHandler.post {
                    if (isVisible()) {
                        mStatusTextView.text = String.format("%d%%", 0)
                    }
                }
            }

            // When the transfer completes, the client stops, and returns to the normal screen.
            oadStatusEnumeration.tiOADClientCompleteFeedbackOK -> {
                LogUtils.i("climax.4secure","Transfer firmware cost: " + (System.currentTimeMillis() - time) + "ms")
                stopOAD()
                mUiHandler.post {
                    // Result 1 tells the caller the update succeeded; every other exit path sets
                    // 2.
                    activity?.setResult(1)
                    finishCurrentActivity()
                }
            }

            // If an error occurs when programming the device, show an error message.
            oadStatusEnumeration.tiOADClientOADServiceMissingOnPeripheral,
            oadStatusEnumeration.tiOADClientOADCharacteristicMissingOnPeripheral,
            oadStatusEnumeration.tiOADClientOADWrongVersion,
            oadStatusEnumeration.tiOADClientFileIsNotForDevice,
            oadStatusEnumeration.tiOADClientHeaderFailed,
            oadStatusEnumeration.tiOADClientImageTransferFailed,
            oadStatusEnumeration.tiOADClientCompleteFeedbackFailed,
            oadStatusEnumeration.tiOADClientCompleteDeviceDisconnectedDuringProgramming -> {
                LogUtils.e("climax.4secure","[OAD] Error: " + oadStatusEnumerationGetDescriptiveString(status))
                stopOAD()
                mUiHandler.post {
                    // The dialog needs a context and string resources, so it is skipped once the
                    // fragment is detached.
                    if (this.isAdded) {
                        showErrorDialog()
                    }
                }
            }
            else -> {}
        }
    }

    private fun startOAD() {
        // A delay of 0 sends the first keep-alive immediately, then every 60000 ms.
        mKeepAliveTimer = Timer().also {
            it.schedule(mTimerTask, 0, KEEP_ALIVE_PERIOD_TIME_MS.toLong())
        }
        mFilePath?.let {
            val fileUri = Uri.fromFile(File(it))
            mTIOADEoadClient?.start(fileUri)
        }
    }

    private fun stopOAD() {
        mKeepAliveTimer?.cancel()
        mKeepAliveTimer = null
        mTIOADEoadClient?.abortProgramming()

        mFilePath?.let {
            // The file is removed on every stop, including after a successful transfer.
            deleteFileAsync(File(it))
        }
    }

    private fun getBluetoothDevice(mac: String): BluetoothDevice? {
        val mBluetoothManager =
            context!!.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        // Only bonded devices are searched, matched by exact address string, so an unpaired device
        // gives null; context!! throws if the fragment is detached.
        return mBluetoothManager.adapter.bondedDevices.firstOrNull { it.address == mac }
    }

    private fun deleteFileAsync(file: File) {
        // Deletion runs on a new thread so the caller, often the main thread, isn't blocked by
        // file I/O.
        val thread = Thread {
            try {
                if(file.exists()) {
                    file.delete()
                    LogUtils.d("climax.4secure","Removed file: ${file.absolutePath}")
                }
            }catch (e: IOException){
                Helper.logExecptionStackTrace(e)
            }

        }
        thread.start()
    }

    private fun showErrorDialog() {
        val alertDialog = DialogUtils.showCommonDialog(
            context,
            message = getString(R.string.v2_mg_ota_fail),
            confirmCallback = {
                activity?.setResult(2)
                finishCurrentActivity()
            }
        )
        // With cancel and outside touch disabled, the confirm button is the only way out, and it
        // finishes with result 2.
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        mDialogs.add(alertDialog)
    }

    private val mActionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.bydemes.smarthomesec.bluetooth.le.ACTION_LOW_BATTERY" -> {
                    // The transfer is stopped before the isAdded check, so it halts even if the
                    // fragment is no longer attached.
                    stopOAD()
                    if (!isAdded) return
                    val alertDialog = DialogUtils.showCommonDialog(
                        context,
                        message = getString(R.string.v2_mg_ota_lowb),
                        confirmCallback = {
                            activity?.setResult(2)
                            finishCurrentActivity()
                        }
                    )
                    alertDialog.setCancelable(false)
                    alertDialog.setCanceledOnTouchOutside(false)
                    mDialogs.add(alertDialog)
                }
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // The ERROR default matches neither OFF state, so an intent without the extra
                    // is ignored.
                    val state =
                        intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                    when (state) {
                        // Reacting already on TURNING_OFF stops the transfer before the adapter is
                        // fully down.
                        BluetoothAdapter.STATE_OFF,
                        BluetoothAdapter.STATE_TURNING_OFF -> {
                            stopOAD()
                            if (!isAdded) return
                            showErrorDialog()
                        }
                        else -> {}
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Confirming stops the transfer and finishes with result 2; the negative button only closes
     * the dialog.
     */
    private fun showConfirmExitDialog() {
        val alertDialog = DialogUtils.showCommonDialog(
            context,
            positiveString = getString(R.string.v2_yes),
            negativeString = getString(R.string.v2_cancel),
            message = getString(R.string.v2_mg_confirm_cancel),
            confirmCallback = {
                stopOAD()
                activity?.setResult(2)
                finishCurrentActivity()
            }
        )
        mDialogs.add(alertDialog)
    }

    private fun threadCheck(){

        // Compares thread identity against the main looper's thread and only logs the outcome.
        val isUIThread = Thread.currentThread() == Looper.getMainLooper().thread
        LogUtils.d("climax.4secure","UI thread = $isUIThread")
    }
}
