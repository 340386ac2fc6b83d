/*
 * Scans for Bluetooth LE devices, lists those whose advertised names start with a prefix allowed
 * for the current pairing entry, and walks the user through bonding and connecting. Startup
 * requests missing permissions, then checks that Bluetooth is enabled, then checks location; the
 * location check starts a 15-second scan by clicking the scan icon. A bond-state broadcast for a
 * bonded device asks the bound BackgroundService to connect to it. A later GATT-connected
 * broadcast either opens the Wi-Fi QR step for VDP5 or shows a success dialog that stores the
 * binding through BleDatabaseHandler. The scan callback posts to a main-looper handler before it
 * touches the shared device list and the address-to-id map that the adapter reads.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.pairing

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.drawerMenu.brpd.BRPDDB.BleBindData
import com.garlenex.fourSecure.drawerMenu.brpd.BRPDDB.BleDatabaseHandler
import com.garlenex.fourSecure.drawerMenu.brpd.BleDeviceDetailActivity
import com.garlenex.fourSecure.drawerMenu.brpd.LeDeviceListAdapterDelegate
import com.garlenex.fourSecure.drawerMenu.brpd.LeDeviceListRowViewHolder
import com.garlenex.fourSecure.helpers.AppType
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.registerReceiverCompat
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.bluetooth.BackgroundService
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.wifiSetup.WifiSetupFragment3_QRcodeGenerate
import org.json.JSONObject

/**
 * The host must be a BlePairingActivity: several getters and callbacks cast requireActivity() to
 * it, so any other host throws ClassCastException on first use.
 */
class BleScanFragment : CommandFragment() {
    private val TAG = BleScanFragment::class.java.simpleName

    companion object {
        fun newInstance(): BleScanFragment = BleScanFragment()
        // For launch Bluetooth
        private const val REQUEST_ENABLE_BT = 1
    }

    /**
     * Built in initUi and shown only through startLoading; only the VDP5 branch of the
     * GATT-connected receiver dismisses it.
     */
    private lateinit var mLoadingDialog: ProgressDialog
    /**
     * True from onServiceConnected until onServiceDisconnected or onDestroy. onDestroy unbinds
     * only when it is set, and the bonded branch asks the service to connect only when it is set.
     */
    private var mServiceBind = false
    // The VDP5 device id read from each scanned device's advertising record, by its Bluetooth
    // address.
    private val mVDP5DeviceIds = HashMap<String, String>()

    // Views
    private lateinit var mScanBlock: View
    private lateinit var mScanIcon: ImageView
    private lateinit var mScanRecycler: RecyclerView
    /**
     * Holds the same mScanDevices instance, so clearing or adding to that list in place is enough
     * before a notify.
     */
    private lateinit var mScanAdapter: LeDeviceListAdapter
    private lateinit var mPairBlock: View
    private lateinit var mPairDescriptionTextView: TextView

    // Devices List
    private val mScanDevices = ArrayList<BluetoothDevice>()

    // Bluetooth Related Variables
    private var mBluetoothAdapter: BluetoothAdapter? = null
    /**
     * Null until checkBluetoothFunction runs. It can still be null if the adapter was off at that
     * point, so scanLeDevice fetches it again before starting.
     */
    private var btScanner: BluetoothLeScanner? = null
    /**
     * Guards against starting a second scan. The timeout, the bonded branch, bond() and the
     * explicit stop paths reset it.
     */
    private var mScanning = false
    /**
     * Runs both the scan timeout and the queued scan results. Clearing it with a null token
     * therefore drops both kinds of pending work.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    // Loading Effects
    private var loadingAnimation: RotateAnimation? = null
    // Stops scanning after 15 seconds.
    private val SCAN_PERIOD: Long = 15000

    // Background Service
    private var backgroundService: BackgroundService? = null
    /**
     * Address to connect once the service is bound. It is set by connect or setmBleAddress, and
     * the VDP5 branch uses it as the key into mVDP5DeviceIds.
     */
    private var mBLeAddress: String? = null
    /**
     * Lazy because requireContext() only works once the fragment is attached; the first use is in
     * onCreate at the earliest.
     */
    private val backgroundServiceIntent: Intent by lazy {
        Intent(requireContext(), BackgroundService::class.java)
    }
    /**
     * Reads the activity on every access, so it reflects the activity's current value and throws
     * if the fragment is detached.
     */
    private val pairingDeviceType: BleDeviceType?
        get() = (requireActivity() as BlePairingActivity).bleDeviceType

    /**
     * Last device reported by a bond-state broadcast. Until such a broadcast arrives it is null,
     * and a GATT-connected event for a non-VDP5 type then does nothing.
     */
    private var mBlueDevice: BluetoothDevice? = null

    /**
     * VDP5 pairing skips binding here, so for VDP5 the service is bound only when bindService() is
     * called.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bleDeviceType = (requireActivity() as BlePairingActivity).bleDeviceType
        if (bleDeviceType !is BleDeviceType.VDP5) {
            requireActivity().bindService(backgroundServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * Order matters here: initUi must run first because checkGPSLocation clicks mScanIcon. If
     * Bluetooth is off, the location check is deferred to onActivityResult.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_brpd_setting, container, false)

        initUi(view)

        checkAndRequestAllPermissions()

        if (checkBluetoothFunction()) {
            checkGPSLocation()
        }

        // Registered once per view creation and unregistered in onDestroy, so bond events are
        // heard even while the fragment is paused.
        val bondState = IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        requireActivity().registerReceiverCompat(mBondBroadcastReceiver, bondState)

        return view
    }

    override fun onResume() {
        super.onResume()
        setupTitle()
        // Registered on every resume and paired with the unregister in onPause, so GATT events are
        // handled only while the fragment is in the foreground.
        requireActivity().registerReceiverCompat(mGattUpdateReceiver, makeGattUpdateIntentFilter())
    }

    override fun onPause() {
        super.onPause()
        // Only the visible list is cleared; mVDP5DeviceIds keeps its entries. A scan that is still
        // running re-adds devices as results arrive.
        mScanDevices.clear()
        mScanAdapter.notifyDataSetChanged()

        requireActivity().unregisterReceiver(mGattUpdateReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()

        requireActivity().unregisterReceiver(mBondBroadcastReceiver)

        // Drops the pending 15-second stop and any queued scan results, so neither touches views
        // after destruction.
        mHandler.removeCallbacksAndMessages(null)
        if (mScanning) {
            btScanner?.stopScan(leScanCallback)
            mScanning = false
        }
        if (mServiceBind) {
            requireActivity().unbindService(mServiceConnection)
            mServiceBind = false
        }
    }

    /**
     * Called from onResume, so the title is restored each time the fragment returns to the
     * foreground.
     */
    private fun setupTitle() {
        requireActivity().title = when ((requireActivity() as BlePairingActivity).bleDeviceType) {
            is BleDeviceType.KPT32 -> getString(R.string.v2_de_pairing_kpt)
            is BleDeviceType.VDP5 -> getString(R.string.v2_hd_pair_vdp5)
            else -> getString(R.string.v2_de_pairing_pendants)
        }
    }

    private fun initUi(v: View) {
        mScanIcon = v.findViewById<ImageView>(R.id.scan_icon)
        // Tapping the icon is the only way a scan starts; checkGPSLocation triggers the same
        // listener through performClick.
        mScanIcon.setOnClickListener { scanLeDevice(true) }
        mScanIcon.visibility = View.VISIBLE

        loadingAnimation = getRotateAnimation()

        mPairBlock = v.findViewById(R.id.paired_block)
        mPairBlock.visibility = View.GONE

        mScanBlock = v.findViewById<View>(R.id.scan_block)
        mScanRecycler = v.findViewById<RecyclerView>(R.id.scan_recycler_view)
        mScanRecycler.layoutManager = LinearLayoutManager(context)
        mScanAdapter = LeDeviceListAdapter(mScanDevices, this)
        mScanRecycler.adapter = mScanAdapter
        if (pairingDeviceType is BleDeviceType.VDP5) {
            v.findViewById<LinearLayout>(R.id.layout_background).background = ActivityCompat.getDrawable(requireContext(), R.drawable.login_b_g)
        }

        // Default description
        mPairDescriptionTextView = v.findViewById<TextView>(R.id.brpd_description_textview)
        // BRPD, VDP5 and KPT32 get their own prompt. Every other type, or a null type, gets the
        // generic tap-to-continue text.
        mPairDescriptionTextView.setText(when (pairingDeviceType) {
            is BleDeviceType.BRPD -> R.string.v2_de_brpd_send_pairing_request
            is BleDeviceType.VDP5 -> R.string.v2_wifi_wizard_auto_scan_mg
            is BleDeviceType.KPT32 -> R.string.v2_mg_set_kpt_learning_mode
            else -> R.string.v2_de_brpd_tap_available_to_continue
        })

        mLoadingDialog = ProgressDialog(context, R.style.ProgressDialogStyle).apply {
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            setMessage(getString(R.string.v2_mg_loading))
        }
    }

    /**
     * Clears in place so the adapter, which holds the same list, sees the empty state after the
     * notify.
     */
    fun initScanDeviceList() {
        mScanDevices.clear()
        mScanAdapter.setData(mScanDevices)
        mScanAdapter.notifyDataSetChanged()
    }

    /**
     * Full turn around the icon's centre every 1000 ms with a linear interpolator, repeating until
     * clearAnimation is called.
     */
    private fun getRotateAnimation(): RotateAnimation {
        return RotateAnimation(
                0.0f,
                360.0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f).apply {
            interpolator = LinearInterpolator()
            duration = 1000
            repeatCount = Animation.INFINITE
        }
    }

    /**
     * Requests only the permissions not yet granted, in one call with request code 0; nothing is
     * requested when all are granted. The call does not block, so onCreateView continues to the
     * Bluetooth check straight away.
     */
    private fun checkAndRequestAllPermissions() {
        val manifestPermissions = ArrayList<String>()

        val checkRecordPermission = requireActivity().packageManager.checkPermission(Manifest.permission.RECORD_AUDIO, requireActivity().packageName)
        val checkStoragePermission = requireActivity().packageManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, requireActivity().packageName)
        val checkCallPhonePermission = requireActivity().packageManager.checkPermission(Manifest.permission.CALL_PHONE, requireActivity().packageName)
        // Check the microphone permission and request it if not already granted
        if (checkRecordPermission != PackageManager.PERMISSION_GRANTED)
            manifestPermissions.add(Manifest.permission.RECORD_AUDIO)

        // Check the location permission and request it if not already granted
        if (checkStoragePermission != PackageManager.PERMISSION_GRANTED)
            manifestPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION)

        if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED)
            manifestPermissions.add(Manifest.permission.CALL_PHONE)

        if (manifestPermissions.size > 0) {
            ActivityCompat.requestPermissions(requireActivity(), manifestPermissions.toTypedArray(), 0)
        }
    }

    /**
     * Returns true only when an adapter exists and is enabled. With no adapter it shows a toast
     * and finishes the activity. With Bluetooth off it starts the system enable request, and
     * onActivityResult continues from there.
     */
    private fun checkBluetoothFunction(): Boolean {
        val bluetoothManager = requireActivity().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        mBluetoothAdapter = bluetoothManager.adapter
        if (mBluetoothAdapter == null) {
            Toast.makeText(activity, R.string.v2_error_bluetooth_not_supported, Toast.LENGTH_SHORT).show()
            finishActivity()
            return false
        }

        btScanner = mBluetoothAdapter?.bluetoothLeScanner

        if (mBluetoothAdapter?.isEnabled == false) {
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT)

            return false
        }

        return true
    }

    /**
     * With GPS off, it shows a dialog whose allow button opens the location settings and whose
     * deny button finishes the activity. Nothing here restarts the scan after the user returns
     * from settings; the icon must be tapped.
     */
    private fun checkGPSLocation() {
        val manager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        var gpsStatus = false
        try {
            // Any exception leaves gpsStatus false, so a failing provider query is handled the
            // same way as GPS being off.
            gpsStatus = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        if (!gpsStatus) {

            val messageStr = "${getString(R.string.app_name)} ${getString(R.string.v2_mg_location_turn_on_request_android)}"
            DialogUtils.showCommonDialog(this@BleScanFragment.context, null,
                getString(R.string.v2_allow),
                getString(R.string.v2_deny),
                messageStr,
                confirmCallback = {
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    requireContext().startActivity(intent)
                },
                cancelCallback = {
                    finishActivity()
                }
            )

        } else {
            // GPS is enabled, start scanning
            mScanIcon.performClick()
        }
    }

    private fun finishActivity() {
        finishCurrentActivity()
    }

    /**
     * With enable true, it returns early if a scan is already running or the adapter is disabled.
     * Otherwise it arms one stop timer, clears the list, starts the scan and spins the icon. With
     * enable false, it stops the scan and the spin right away.
     */
    private fun scanLeDevice(enable: Boolean) {

        if (enable) {
            if (mScanning) return
            if (!mBluetoothAdapter!!.isEnabled) return

            if (btScanner == null) {
                btScanner = mBluetoothAdapter!!.bluetoothLeScanner
            }

            // Stops scanning after a pre-defined scan period.
            mHandler.removeCallbacksAndMessages(null)
            // The earlier removeCallbacksAndMessages leaves exactly one timer. Repeated taps
            // cannot queue several stops, and only the latest scan's 15000 ms count applies.
            mHandler.postDelayed({
                mScanning = false
                btScanner!!.stopScan(leScanCallback)
                mScanIcon.clearAnimation()
            }, SCAN_PERIOD)
            mScanning = true
            // Each new scan starts from an empty list; mVDP5DeviceIds is not cleared.
            initScanDeviceList()

            btScanner!!.startScan(leScanCallback)
            loadingAnimation?.let {
                mScanIcon.startAnimation(it)
            }

        } else {
            // Safe-call stop, so a null scanner only resets the flag and the animation.
            mScanning = false

            btScanner?.stopScan(leScanCallback)

            if (loadingAnimation != null)
                mScanIcon.clearAnimation()
        }

    }

    /**
     * Clears the scanning flag and the icon animation so the next icon tap can start a scan. It
     * does not call stopScan on btScanner, and a pending timeout still runs.
     */
    fun stopScan() {
        mScanning = false

        if (loadingAnimation != null)
            mScanIcon.clearAnimation()
    }

    // Service
    private val mServiceConnection = object : ServiceConnection {
        // If connect or setmBleAddress ran before binding finished, the stored address is
        // connected here. This is the path by which a VDP5 connection gets started after
        // bindService().
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            mServiceBind = true
            backgroundService = (service as BackgroundService.LocalBinder).service

            // Connect to the pending BLE address, if any
            mBLeAddress?.let { backgroundService?.connectBleDevice(it) }
        }

        override fun onServiceDisconnected(className: ComponentName) {
            backgroundService = null
            mServiceBind = false
        }
    }

    // Device scan callback.
    private val leScanCallback: ScanCallback = object : ScanCallback() {
        // Results are handled on the main looper. Devices without a name, with an empty name or
        // with an unsupported prefix are skipped. A second advertisement from an address already
        // listed is ignored, so the id stored for that address comes from its first accepted
        // result.
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            mHandler.post {
                if (!isAdded) return@post

                val device: BluetoothDevice = result.device ?: return@post
                val deviceName = device.name ?: return@post

                // For example, under the SETTING entry a device named "BRPD01" passes and one
                // named "KPT01" does not.
                if (deviceName.isNotEmpty() && isSupportedPrefix(deviceName)) {
                    if (mScanDevices.any { it.address == device.address })
                        // Device existed, do not add it to the data set
                        return@post

                    // Get vdp5 device address
                    result.scanRecord?.bytes?.let { mVDP5DeviceIds[device.address] = getVDP5Mac(it) }

                    // Add new device to the data set, then update the list
                    mScanDevices.add(result.device)
                    mScanAdapter.setData(mScanDevices)
                    mScanAdapter.setVDP5Macs(mVDP5DeviceIds)
                    mScanAdapter.notifyDataSetChanged()
                }
            }
        }

        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
        }

        override fun onBatchScanResults(results: MutableList<ScanResult>?) {
            super.onBatchScanResults(results)
        }
    }

    // BroadcastReceiver
    private val mGattUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // A connected event is handled by device type: VDP5 moves to the Wi-Fi QR step, and every
        // other type goes to handleBondedDevice with the last bonded device. Disconnected events
        // are received but change nothing.
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.bydemes.smarthomesec.bluetooth.le.ACTION_GATT_CONNECTED" -> {
                    val bleDeviceType = pairingDeviceType
                    // VDP5 does not go through the bond dialog. It moves straight to the Wi-Fi QR
                    // step, passing the connected address and the device id parsed from that
                    // device's scan record.
                    if (bleDeviceType is BleDeviceType.VDP5) {
                        mLoadingDialog.dismiss()
                        // Go to Wi-Fi setup for vdp5
                        val wifiSetupFragment3QRcodeGenerate = WifiSetupFragment3_QRcodeGenerate.newInstance()
                        val bundle = Bundle().apply {
                            putString("vdp5_address", mBLeAddress)
                            // When no address was stored, or no id was read for it, null is put
                            // under these keys.
                            putString("vdp5_device_id", mVDP5DeviceIds[mBLeAddress])
                        }
                        wifiSetupFragment3QRcodeGenerate.arguments = bundle
                        UIHelper.replaceFragmentWithAnimationNext(activity as SingleFragmentActivity, wifiSetupFragment3QRcodeGenerate, "wifi_setup_fragment3_vdp5_wifi_setup")
                    } else {
                        // BRPD, BL3, KPT32
                        mBlueDevice?.let {
                            // Uses the device from the latest bond-state broadcast, which is not
                            // necessarily the device that just connected.
                            handleBondedDevice(it)
                        }
                    }

                }

                "com.bydemes.smarthomesec.bluetooth.le.ACTION_GATT_DISCONNECTED" -> {

                }
            }
        }
    }

    /**
     * Lists the same two actions that mGattUpdateReceiver checks; an action missing here would
     * never reach it.
     */
    private fun makeGattUpdateIntentFilter(): IntentFilter {
        return IntentFilter().apply {
            addAction("com.bydemes.smarthomesec.bluetooth.le.ACTION_GATT_CONNECTED")
            addAction("com.bydemes.smarthomesec.bluetooth.le.ACTION_GATT_DISCONNECTED")
        }
    }

    /**
     * Bond-state changes arrive for any device on the phone, not only for devices in the scan
     * list. mBlueDevice is overwritten by each one.
     */
    private val mBondBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action

            if (action == BluetoothDevice.ACTION_BOND_STATE_CHANGED) {
                mBlueDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)

                mBlueDevice!!.let { device ->
                    when (device.bondState) {
                        BluetoothDevice.BOND_NONE -> {
                            Log.d(TAG, "BluetoothDevice.BOND_NONE")
                            // A failed or removed bond clears the command-sent dialog and shows a
                            // failure dialog. KPT32 gets the title with an empty body; other types
                            // get the unsuccessful message.
                            clearCommandSentDialog()

                            context.let {
                                val bleDeviceType = pairingDeviceType
                                val messageStr = if (bleDeviceType is BleDeviceType.KPT32) {
                                    ""
                                } else {
                                    getString(R.string.v2_mg_bt_pairing_unsuccessful)
                                }
                                DialogUtils.showCommonDialog(it,
                                    getString(R.string.v2_mg_bt_pairing_unsuccessful_title),
                                    getString(R.string.v2_ok),
                                    null,
                                    messageStr
                                )
                            }
                        }
                        BluetoothDevice.BOND_BONDING -> {
                            Log.d(TAG, "BluetoothDevice.BOND_BONDING")
                        }
                        BluetoothDevice.BOND_BONDED -> {
                            Log.d(TAG, "BluetoothDevice.BOND_BONDED")

                            // mBlueDevice was set just above, so this returns only if that
                            // broadcast carried no device.
                            if (mBlueDevice == null) return

                            // Stop scanning when the device is bonded
                            if (mScanning) {
                                // Stops the scan so the list stops growing once a bond exists. The
                                // 15-second timer is left pending.
                                btScanner!!.stopScan(leScanCallback)
                                mScanning = false
                            }

                            // With no bound service, nothing connects here, and the GATT-connected
                            // step never arrives for this device.
                            if (mServiceBind) {
                                backgroundService?.let { service ->
                                    service.connectBleDevice(mBlueDevice!!.address)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same lookup as pairingDeviceType, exposed to other classes in the module.
     */
    internal val bleDeviceType: BleDeviceType?
        get() = (requireActivity() as BlePairingActivity).bleDeviceType


    /**
     * Only stores the address. The connection is made when onServiceConnected next runs.
     */
    fun setmBleAddress(address: String) {
        mBLeAddress = address
    }

    /**
     * If the service is not bound yet, the safe call skips the connect, and the stored address is
     * used once binding completes.
     */
    fun connect(device: BluetoothDevice) {
        mBLeAddress = device.address

        backgroundService?.connectBleDevice(device.address)
    }

    /**
     * Needed for VDP5, because onCreate binds only for the other device types.
     */
    fun bindService() {
        requireActivity().bindService(backgroundServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE)
    }

    fun startLoading() {
        mLoadingDialog.show()
    }

    /**
     * The scan stop is delayed by 500 ms while createBond proceeds. The outcome is reported
     * through mBondBroadcastReceiver, and showCommandSentDialog stays up until that receiver or
     * handleBondedDevice clears it.
     */
    fun bond(device: BluetoothDevice) {
        // Only stop LE scan while the device creates the bond
        Handler().postDelayed({
            btScanner!!.stopScan(leScanCallback)
            mScanning = false
        }, 500)

        device.createBond()

        showCommandSentDialog()
    }

    /**
     * Builds the success message from the device's own type via BleDeviceType.from; when that
     * returns null, no dialog is shown. Confirming the dialog stores the binding and then leaves
     * the activity.
     */
    private fun handleBondedDevice(bluetoothDevice: BluetoothDevice) {
        clearCommandSentDialog()

        BleDeviceType.from(bluetoothDevice)?.let { bleDeviceType ->
            val messageStr = when (bleDeviceType) {
                is BleDeviceType.BRPD, is BleDeviceType.BR3 -> {
                    when (AppType.current) {
                        AppType._GX -> {
                            // For BRPD and BR3 on the _GX app type, the ready message is shown
                            // only when the version equals 10; any other version gets the
                            // zone-binding message.
                            if (GlobalInfo.SXML_Version == 10)
                                getString(R.string.v2_mg_device_is_ready)
                            else
                                getString(R.string.v2_mg_bt_brpd_zone_binding)
                        }
                        else -> getString(R.string.v2_mg_device_is_ready)
                    }
                }
                is BleDeviceType.BL3 -> getString(R.string.v2_mg_device_is_ready)
                is BleDeviceType.KPT32 -> getString(R.string.v2_mg_kpt_set_pin)
                else -> getString(R.string.v2_mg_device_is_ready)
            }

            val alertDialog = DialogUtils.showCommonDialog(context, getString(R.string.v2_mg_bt_pairing_successful_title),
                getString(R.string.v2_ok),
                null,
                messageStr,
                confirmCallback = {
                    val MacID  = GlobalInfo.SMacID
                    val UserID = GlobalInfo.SUserID
                    val deviceMac = bluetoothDevice.address
                    val deviceName = bluetoothDevice.name
                    val locationIdx = (requireActivity() as BlePairingActivity).deviceId

                    (context.let { BleDatabaseHandler(it) }).run {
                        // Only a device with no existing bind for this MacID, UserID and device
                        // address is saved. When a bind exists, the dialog closes with nothing
                        // stored and the activity stays open.
                        if (getBindByMac(MacID, UserID, deviceMac) == null) {
                            if (bleDeviceType is BleDeviceType.KPT32) {
                                val bleBindData = createBleBindData(bluetoothDevice)
                                addBind(bleBindData)
                                // KPT32 goes on to its detail screen, keyed by the MAC it was just
                                // stored with.
                                startActivity(BleDeviceDetailActivity.newIntent(context, bleBindData.mac))
                                finishActivity()

                            } else {
                                addBind(createBleBindData(bluetoothDevice))
                                finishActivity()
                            }

                            // Starts BackgroundService with the same intent used for binding, only
                            // after a new bind has been saved.
                            requireActivity().startService(backgroundServiceIntent)
                        }
                    }
                }
            )
            // Tracked in mDialogs together with the dialogs inherited from CommandFragment.
            mDialogs.add(alertDialog)
        }
    }

    private fun doRegisterBRPDForSip(address: String, successCallback: () -> Unit, failureCallback: (message: String) -> Unit) {
        val removeColonMac = address.replace(":", "")
        DefaultServerApiNetworkService.doPostRegisterVOIP(removeColonMac) { result ->
            when (result) {
                is Result.Success -> {
                    val jsonObject = result.data as JSONObject
                    val dataObject = jsonObject.optJSONObject("data")
                    val sipAccount = dataObject?.optString("sip_account") ?: ""
                    SharedPreferencesHelper(context).putSipAccount(sipAccount)
                    successCallback.invoke()
                }

                is Result.Failure -> {
                    val exception = result.exception as NetworkException
                    val errorMessage = exception.errorMessage
                    failureCallback(errorMessage)
                }
            }
        }
    }

    /**
     * The location index falls back to "0" when the activity has no deviceId. The owner ids come
     * from GlobalInfo at call time.
     */
    private fun createBleBindData(bluetoothDevice: BluetoothDevice): BleBindData {
        val MacID  = GlobalInfo.SMacID
        val UserID = GlobalInfo.SUserID
        val deviceMac = bluetoothDevice.address
        val deviceName = bluetoothDevice.name
        val locationIdx = (requireActivity() as BlePairingActivity).deviceId ?: "0"

        return BleBindData(MacID, UserID, deviceMac, deviceName, locationIdx, 0)
    }

    /**
     * Walks the advertising record as a series of length-type-data structures. It stores each
     * structure's data as uppercase hex keyed by its type, and returns the first six bytes of type
     * 0xFF joined by colons. Returns an empty string when that structure is absent or shorter than
     * six bytes.
     */
    private fun getVDP5Mac(scanRecord: ByteArray): String {
        val data = HashMap<Int, String>()

        var cursor = 0
        while (cursor < scanRecord.size) {
            // Masked to 0..255 so that length bytes above 0x7F are not read as negative.
            val length = scanRecord[cursor++].toInt() and 0xFF
            // ad/scan data length is zero, then break
            if (length == 0) break
            if (cursor >= scanRecord.size) break

            val type = scanRecord[cursor++]
            // check if it reached the end of the ad/scan data, then break
            if (type.toInt() == 0) break

            // The length counts the type byte, so the data ends length - 1 bytes later. For
            // example, the bytes 07 FF 01 02 03 04 05 06 give a cursor of 2 and an end of 8: six
            // data bytes, returned as "01:02:03:04:05:06".
            val end = cursor + length - 1
            // A structure that claims to run past the record stops parsing; the entries read so
            // far are kept.
            if (end > scanRecord.size) break

            val dataBytes = scanRecord.copyOfRange(cursor, end)
            if (dataBytes.isNotEmpty()) {
                val sb = StringBuilder(dataBytes.size * 2)
                for (i in dataBytes.indices) {
                    sb.append(String.format("%02X", dataBytes[i]))
                }
                // If a type appears twice, the later structure's data replaces the earlier one.
                data[type.toInt()] = sb.toString()
            }

            // Jumps to the next length byte. A length of 1 gives empty data that is skipped, but
            // the cursor still advances.
            cursor = end
        }
        // Manufacturer specific data (type 0xFF read as a signed byte)
        return data[-1]?.chunked(2)?.takeIf { it.size >= 6 }?.subList(0, 6)?.joinToString(":") ?: ""
    }


    /**
     * Continues startup after the Bluetooth enable prompt: the location check when the user
     * accepts, and finishing the activity when they refuse.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            REQUEST_ENABLE_BT -> if (resultCode == Activity.RESULT_OK) {
                checkGPSLocation()
            } else {
                finishCurrentActivity()
            }
        }
    }

    /**
     * Builds the allowed name prefixes for each pairing entry. Under DEVICE_LIST, a type other
     * than BRPD, BL3 or KPT32 leaves the list empty, so no scanned device is accepted.
     */
    private fun getFilter(): ArrayList<String> = mutableListOf<String>().apply {
        when ((requireActivity() as BlePairingActivity).pairingEntry) {
            BlePairingActivity.PairingEntry.SETTING -> {
                add("BRPD")
                add("BR3")
                add("BL3")
            }
            BlePairingActivity.PairingEntry.DEVICE_LIST -> {
                when {
                    pairingDeviceType is BleDeviceType.BRPD -> {
                        add("BRPD")
                    }
                    pairingDeviceType is BleDeviceType.BL3 -> {
                        add("BL3")
                    }
                    pairingDeviceType is BleDeviceType.KPT32 -> {
                        add("KPT")
                    }
                }
            }
            BlePairingActivity.PairingEntry.CAM_LIST -> {
                add("VDP5")
            }
        }
    } as ArrayList<String>

    /**
     * Prefix match only, so "BRPD" also accepts any longer name that starts with it.
     */
    private fun isSupportedPrefix(name: String): Boolean {
        return getFilter().any { name.startsWith(it) }
    }



    /**
     * Rows are built and bound by LeDeviceListAdapterDelegate, which also receives the fragment.
     * Each row gets its device and the id read for that device's address.
     */
    private class LeDeviceListAdapter(private var mDevices: ArrayList<BluetoothDevice>, private var mFragment: BleScanFragment) : RecyclerView.Adapter<LeDeviceListRowViewHolder>() {
        private var mVDP5Macs: Map<String, String> = emptyMap()
        private val mDelegate = LeDeviceListAdapterDelegate(mFragment)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeDeviceListRowViewHolder {
            return mDelegate.onCreateViewHolder(parent)
        }

        override fun onBindViewHolder(holder: LeDeviceListRowViewHolder, position: Int) {
            val device = mDevices[position]
            // Passes null when no id was read for this address.
            mDelegate.onBindViewHolder(holder, device, mVDP5Macs[device.address])
        }

        override fun getItemCount(): Int {
            return mDevices.size
        }

        /**
         * Only swaps the reference; callers must call notifyDataSetChanged themselves.
         */
        fun setData(devices: ArrayList<BluetoothDevice>) {
            this.mDevices = devices
        }

        /**
         * Each row shows the value stored under its device's address.
         */
        fun setVDP5Macs(macs: Map<String, String>) {
            // Keeps a reference to the caller's map rather than a snapshot, so ids added later are
            // visible on the next bind.
            this.mVDP5Macs = macs
        }
    }
}
