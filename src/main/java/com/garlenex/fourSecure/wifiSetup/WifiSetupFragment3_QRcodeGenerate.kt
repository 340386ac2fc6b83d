/*
 * Collects Wi-Fi network details and either packages them for a QR code screen or, when the
 * fragment's tag marks the device flow, sends them to a BLE device through a bound
 * BackgroundService. In the QR path, the spinner, hidden checkbox and text fields feed local
 * variables that the next button bundles into QRCodeGenerateData for
 * WifiSetupFragment4_QRcode_Result. In the device path, the next button queues the SSID, the
 * password and a third value in mBleCharacteristicList. The broadcast receiver then advances that
 * queue one write per WRITE_DATA_SUCCESS and ACTION_DATA_AVAILABLE round trip. Once the queue
 * empties, a timer polls the device until its reported ip and ssid match the entry, or gives up
 * after a fixed number of ticks.
 */
package com.garlenex.fourSecure.wifiSetup

import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.IBinder
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.registerReceiverCompat
import com.garlenex.fourSecure.services.bluetooth.BackgroundService
import com.garlenex.fourSecure.ui.adapter.PopupAdapter
import com.garlenex.fourSecure.ui.widget.CompatEditText
import java.nio.charset.StandardCharsets
import java.util.Timer
import java.util.TimerTask
import org.json.JSONException
import org.json.JSONObject

class WifiSetupFragment3_QRcodeGenerate : CommandFragment() {

    companion object {
        /**
         * Delay in ms before the first poll tick; also part of the failure threshold checked in
         * startCheckWifiTimer.
         */
        const val TIMER_START_CHECK_TIME = 3000
        /**
         * Poll period in ms. The failure threshold is 3000 + 1000 * 10 = 13000, which is reached
         * on the 13th tick because each tick adds 1000 to mTimerTotalCount.
         */
        const val CHECK_SEND_COMMAND_PERIOD = 1000

        fun newInstance() = WifiSetupFragment3_QRcodeGenerate()
    }

    private val AUTH_MODE_WEP = 1
    private val AUTH_MODE_WPAorWPA2 = 2
    private var AUTH_MODE_NONE = 0
    private lateinit var mSSIDEditText: EditText
    private lateinit var mNextButton: Button
    private lateinit var wifiQRCodeHeaderTextView: TextView
    private var mMenuItemCancelButton: MenuItem? = null
    private lateinit var mLoadingDialog : ProgressDialog
    private var mBleAddress : String? = null
    /**
     * Values still to be written to the device, in the order SSID, password, third value. The
     * receiver consumes the list from the front, and its size selects which write comes next.
     */
    private var mBleCharacteristicList : ArrayList<String> = ArrayList<String>()
    private var mVDP5DeviceId : String? = null
    /**
     * A new Timer is made on each submit because a cancelled java.util.Timer cannot schedule tasks
     * again. isInitialized guards each cancel.
     */
    private lateinit var mCheckCommandTimer : Timer
    /**
     * Counts ticks in steps of 1000 rather than measured time, and is reset only when the failure
     * limit is hit.
     */
    private var mTimerTotalCount = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(
            R.layout.fragment_wifi_setup3_qrcode_setting,
            container,
            false
        )

        setHasOptionsMenu(true)

        val mPasswordBlock = view.findViewById<RelativeLayout>(R.id.password_block)
        val spinner: Spinner = view.findViewById(R.id.network_type_spinner)
        val mPasswordEditText: CompatEditText = view.findViewById(R.id.password_editText)
        mPasswordEditText.enableTogglePasswordFeature()
        var mNetworkType = ""
        // This local shadows the mSSID field, so assignments here and in the listeners below never
        // reach the field that startCheckWifiTimer compares.
        var mSSID = ""
        var mPassword = ""

        mSSIDEditText = view.findViewById(R.id.ssid_editText)
        wifiQRCodeHeaderTextView = view.findViewById(R.id.wifi_qr_code_header_text_view)
        var mIsHiddenSSID = "0"

        val mHiddenCheckBox : CheckBox = view.findViewById(R.id.hidden_checkbox)
        mNextButton = view.findViewById(R.id.next_button)

        // The caller's tag selects the device flow. The same check in the click handler and in
        // onDestroyView must stay in step with this branch, since mLoadingDialog is initialized
        // and the service bound only here.
        if (tag == "wifi_setup_fragment3_vdp5_wifi_setup") {
            requireActivity().title = getString(R.string.v2_wifi_wizard_new_ipcam_vdp_setup_header)
            wifiQRCodeHeaderTextView.text = getString(R.string.v2_wifi_setup)
            view.findViewById<View>(R.id.network_type_spinner_block).visibility = View.GONE
            mHiddenCheckBox.visibility = View.GONE
            mLoadingDialog = ProgressDialog(context,R.style.ProgressDialogStyle)
            mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            mLoadingDialog.setMessage(getString(R.string.v2_mg_loading))
            mBleAddress = requireArguments().getString("vdp5_address")
            mVDP5DeviceId = requireArguments().getString("vdp5_device_id")
            mNextButton.text = getString(R.string.v2_submit)
            // Binding completes asynchronously: mServiceConnection sets backgroundService and
            // mServiceBind later, so a submit made before then writes nothing.
            requireActivity().bindService(
                backgroundServiceIntent,
                mServiceConnection,
                Context.BIND_AUTO_CREATE
            )
            val wifiManager = requireActivity().applicationContext.getSystemService(
                Context.WIFI_SERVICE
            ) as WifiManager
            // WifiManager reports a UTF-8 SSID wrapped in double quotes, so the quotes are
            // stripped; for example "Home" becomes Home.
            mSSID = wifiManager.connectionInfo.ssid.replace("\"", "")
            mSSIDEditText.setText(mSSID)
        }
        val networkTypeList =
            requireContext().resources.getStringArray(R.array.qrcode_network_type).toList()
        val adapter = PopupAdapter(requireContext(), R.layout.spinner_text, objects = networkTypeList)
        adapter.setDropDownViewResource(R.layout.wifi_setup_spinner_text_dropdown)
        spinner.adapter = adapter
        // Defaults to the WPA2 entry. mNetworkType stays empty until onItemSelected reports a
        // selection.
        spinner.setSelection(
            adapter.getPosition(
                getString(R.string.v2_cm_authentication_mode_option_wpa2)
            )
        )

        mSSIDEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable) {}

            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
                val mWifiSSID = mSSIDEditText.text
                // disable "continue" button if ssid is empty
                if (mWifiSSID.isNotEmpty() && mWifiSSID.toString().trim() != "") {
                    mNextButton.isEnabled = true
                } else {
                    mNextButton.isEnabled = false
                }
            }
        })

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                p1: View?,
                p2: Int,
                p3: Long
            ) {
                if (parent != null) {
                    // Compares the selected label with localized strings. Any other entry leaves
                    // mNetworkType and the password block unchanged.
                    when (parent.selectedItem) {
                        getString(R.string.v2_none) -> {
                            mNetworkType = "OPEN"
                            mPasswordBlock.visibility = View.GONE
                        }

                        getString(R.string.v2_cm_authentication_mode_option_wep) -> {
                            mNetworkType = "WEP"
                            mPasswordBlock.visibility = View.VISIBLE
                        }

                        getString(R.string.v2_cm_authentication_mode_option_wpa2) -> {
                            mNetworkType = "WPA2PSK"
                            mPasswordBlock.visibility = View.VISIBLE
                        }
                    }
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>) {}
        }
        // Stores the hidden flag as the string "1" or "0" for QRCodeGenerateData.
        mHiddenCheckBox.setOnCheckedChangeListener { compoundButton, isChecked ->
            mIsHiddenSSID = isHiddenChecked(isChecked)
        }
        mNextButton.setOnClickListener { view ->
            mSSID = mSSIDEditText.text.toString()
            mPassword = mPasswordEditText.text.toString()

            if (tag == "wifi_setup_fragment3_vdp5_wifi_setup") {
                mLoadingDialog.show()
                // If the address is missing or the service is not bound yet, nothing is written.
                // The dialog still shows and a fresh timer is still created, but the timer only
                // gets a task once the queue empties.
                if (mBleAddress != null && mServiceBind) {
                    mBleCharacteristicList.clear()
                    mBleCharacteristicList.add(mSSID)
                    mBleCharacteristicList.add(mPassword)
                    mBleCharacteristicList.add("1234")
                    // Only the SSID is written here. The password and third value follow from
                    // mGattUpdateReceiver as the device acknowledges each step.
                    backgroundService?.writeVdp5Data(mBleAddress!!, mBleCharacteristicList.first(), BackgroundService.VDP5DataType.SSID)
                }
                if (::mCheckCommandTimer.isInitialized) mCheckCommandTimer.cancel()
                // A daemon timer, so its thread does not keep the process alive.
                mCheckCommandTimer = Timer(true)
            } else {
                if (mSSID.isNotEmpty()) {
                    hideKeyBoard(view)
                    // The serial number is GlobalInfo.SMacID unless GlobalInfo.SXML_Version is 6,
                    // in which case it is empty.
                    val mSerialNumber = if (GlobalInfo.SXML_Version != 6) {
                        GlobalInfo.SMacID
                    } else {
                        ""
                    }
                    val mData = QRCodeGenerateData(
                        mSSID, mNetworkType, mPassword, mIsHiddenSSID, mSerialNumber
                    )

                    val args = Bundle()
                    args.putSerializable("key_extra_qrcode_data", mData)

                    val fragment = WifiSetupFragment4_QRcode_Result.newInstance()
                    fragment.arguments = args
                    // Hands the bundled data to the result screen through the activity's fragment
                    // replacement.
                    UIHelper.replaceFragmentWithAnimationNext(activity as SingleFragmentActivity, fragment)
                }
            }
        }

        return view
    }

    override fun onResume() {
        super.onResume()
        // The receiver is registered only while the fragment is resumed, so broadcasts sent while
        // paused are not handled here.
        registerReceiverCompat(requireActivity(), mGattUpdateReceiver, makeGattUpdateIntentFilter())
    }

    override fun onPause() {
        super.onPause()
        requireActivity().unregisterReceiver(mGattUpdateReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The timer is cancelled before the service is released, so no later tick calls into an
        // unbound backgroundService.
        if (::mCheckCommandTimer.isInitialized) mCheckCommandTimer.cancel()
        if (tag == "wifi_setup_fragment3_vdp5_wifi_setup") {
            // Unbinds only under the tag that bound in onCreateView. Android throws
            // IllegalArgumentException when unbinding a connection that was never bound.
            requireActivity().unbindService(mServiceConnection)
            backgroundService = null
            mServiceBind = false
        }
    }

    /**
     * Maps the checkbox state to the "1"/"0" string stored in mIsHiddenSSID.
     */
    fun isHiddenChecked(ischeck : Boolean) : String {
        return when (ischeck) {
            true -> "1"
            false -> "0"
        }
    }

    // Menu
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_cancel_button, menu)

        mMenuItemCancelButton = menu.findItem(R.id.cancel_button)
        // The cancel item is inflated but hidden, so onOptionsItemSelected reaches
        // showExitWizardDialog only if it is made visible.
        mMenuItemCancelButton?.isVisible = false
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.cancel_button -> {
                showExitWizardDialog()
                return true
            }

            else -> return super.onOptionsItemSelected(menuItem)
        }
    }

    private fun hideKeyBoard(v: View) {
        val inputMethodManager =
            context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
    }

    private fun showExitWizardDialog() {
        DialogUtils.showCommonDialog(
            context,
            null,
            getString(R.string.v2_yes),
            null,
            getString(R.string.v2_wifi_wizard_exit_alert),
            {
                // The only action passed to the dialog closes the whole hosting activity, leaving
                // the wizard.
                requireActivity().finish()
            },
            null,
            null,
            null,
            null
        )
    }

    /**
     * Shown when polling reaches the tick limit without a matching ip and ssid.
     */
    private fun showConnectFailedDialog() {
        DialogUtils.showCommonDialog(
            context,
            null,
            getString(R.string.v2_ok),
            null,
            getString(R.string.v2_wifi_wizard_vdp5_fail),
            null,
            null,
            null,
            null,
            null
        )
    }

    private fun startCheckWifiTimer() {
        // TimerTask runs on the timer thread, so the body is posted to the UI thread. The receiver
        // also writes mIp and mSSID there.
        mCheckCommandTimer.schedule(object : TimerTask() {
            override fun run() {
                UIHelper.runOnUIThread {
                    mTimerTotalCount += 1000
                    // For example, the first tick lands at 3000 ms with the count at 1000. The
                    // 13th tick, at 15000 ms, brings it to 13000 and triggers the failure dialog.
                    if (mTimerTotalCount >= TIMER_START_CHECK_TIME + CHECK_SEND_COMMAND_PERIOD * 10) {
                        mTimerTotalCount = 0
                        mLoadingDialog.dismiss()
                        mCheckCommandTimer.cancel()
                        showConnectFailedDialog()
                    }
                    // mSSID here is the field parsed from the device reply, compared with the
                    // current text box. The ip must be non-empty and must not contain 0.0.0.0.
                    if (mIp.isNotEmpty() && mSSID.isNotEmpty() && !mIp.contains("0.0.0.0") && mSSID == mSSIDEditText.text.toString()) {
                        mLoadingDialog.dismiss()
                        mCheckCommandTimer.cancel()
                        val fragment = WifiSetupFragment5_5_EnterDeviceName.newInstance()
                        val args = Bundle()
                        args.putString("vdp5_address", mBleAddress)
                        args.putString("vdp5_device_id", mVDP5DeviceId)
                        fragment.arguments = args
                        // Passes this fragment's tag so the next screen receives the same
                        // device-flow marker.
                        UIHelper.replaceFragmentWithAnimationNext(activity as SingleFragmentActivity, fragment, "wifi_setup_fragment3_vdp5_wifi_setup")
                    }
                    // Each tick requests a fresh read. Its reply arrives as ACTION_DATA_AVAILABLE
                    // and refreshes mIp and mSSID.
                    backgroundService?.writeVdp5Data(mBleAddress!!, "1234", BackgroundService.VDP5DataType.COMMAND_READ)
                }
            }
        }, TIMER_START_CHECK_TIME.toLong(), CHECK_SEND_COMMAND_PERIOD.toLong())
    }

    private val backgroundServiceIntent: Intent by lazy { Intent(requireContext(), BackgroundService::class.java) }
    private var backgroundService: BackgroundService? = null
    private var mServiceBind = false
    /**
     * Set only from the device's JSON reply in mGattUpdateReceiver.
     */
    private var mIp : String = ""
    private var mSSID : String = ""
    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            mServiceBind = true
            // Assumes the binder is BackgroundService.LocalBinder; the cast throws for any other
            // binder.
            backgroundService = (service as BackgroundService.LocalBinder).getService()
        }
        override fun onServiceDisconnected(componentName: ComponentName) {
            backgroundService = null
            mServiceBind = false
        }
    }
    private val mGattUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            when (action) {
                "com.bydemes.smarthomesec.bluetooth.le.ACTION_GATT_CONNECTED" -> {}
                "com.bydemes.smarthomesec.bluetooth.le.ACTION_GATT_DISCONNECTED" -> {}
                "com.bydemes.smarthomesec.bluetooth.le.ACTION_DATA_AVAILABLE" -> {
                    LogUtils.d("vdp5", "ACTION_DATA_AVAILABLE mBleCharacteristicList = ${mBleCharacteristicList.size}")
                    // This step chain follows the queue. After the SSID write succeeds, the list
                    // holds 2 entries and the password is written. After that succeeds, 1 entry
                    // remains and it is written as COMMAND_WRITE. At size 0 nothing is written and
                    // only parsing happens.
                    when (mBleCharacteristicList.size) {
                        1 -> {
                            backgroundService?.writeVdp5Data(mBleAddress!!, mBleCharacteristicList.first(), BackgroundService.VDP5DataType.COMMAND_WRITE)
                        }
                        2 -> {
                            backgroundService?.writeVdp5Data(mBleAddress!!, mBleCharacteristicList.first(), BackgroundService.VDP5DataType.PASSWORD)
                        }
                        else -> {}
                    }
                    val data = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA")
                    // Drops the first 18 bytes and decodes the rest as UTF-8 JSON. With no extra,
                    // jsonString is null and nothing is parsed.
                    val jsonString = data?.copyOfRange(18, data.size)?.let { String(it, StandardCharsets.UTF_8) }
                    try {
                        var jsonObject : JSONObject? = null
                        if(jsonString != null){
                            jsonObject = JSONObject(jsonString)
                        }
                        // optString returns "" for an absent key, so a reply without these keys
                        // clears mIp or mSSID. They are null only when there was no data.
                        val ssid = jsonObject?.optString("ssid")
                        val ip = jsonObject?.optString("ip")
                        LogUtils.d("VDP5 Log", "ssid = $ssid")
                        LogUtils.d("VDP5 Log", "ip = $ip")
                        if (ip != null) {
                            mIp = ip
                        }
                        if (ssid != null) {
                            mSSID = ssid
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                "com.bydemes.smarthomesec.bluetooth.le.WRITE_DATA_SUCCESS" -> {
                    // Each acknowledged write removes its value from the front. Emptying the list
                    // starts polling, which needs mCheckCommandTimer from the click handler.
                    if (mBleCharacteristicList.isNotEmpty()) {
                        mBleCharacteristicList.removeFirst()
                        if (mBleCharacteristicList.size == 0) {
                            startCheckWifiTimer()
                        }
                    }
                    // Every successful write is followed by a read. The resulting
                    // ACTION_DATA_AVAILABLE is what triggers the next queued write.
                    backgroundService?.readVdp5Data(mBleAddress!!)
                }
            }
        }
    }
    /**
     * Lists the same four actions mGattUpdateReceiver matches; an action added to one must be
     * added to the other.
     */
    private fun makeGattUpdateIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.bydemes.smarthomesec.bluetooth.le.ACTION_GATT_CONNECTED")
        intentFilter.addAction("com.bydemes.smarthomesec.bluetooth.le.ACTION_GATT_DISCONNECTED")
        intentFilter.addAction("com.bydemes.smarthomesec.bluetooth.le.ACTION_DATA_AVAILABLE")
        intentFilter.addAction("com.bydemes.smarthomesec.bluetooth.le.WRITE_DATA_SUCCESS")
        return intentFilter
    }
}
