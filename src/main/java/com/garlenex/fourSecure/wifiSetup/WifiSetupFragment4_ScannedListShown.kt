/*
 * Shows the Wi-Fi networks that a device being set up has scanned, lets the user pick one or type
 * one in by hand, and hands the choice to the password step. The list comes from one of two
 * sources. For IpcamImou it comes from the Lorreno SDK soft-AP scan, mapped straight into WifiAP
 * objects; for every other device type it comes from a Volley command whose JSON reply
 * setsWifiList parses. Both scans swap a hidden waiting fragment in for this one and swap back
 * when a result or error arrives. A tapped row or the Other dialog sets mSelectedAP, and the Next
 * button or the dialog's OK then builds the next fragment from it. mWifiList, mSelectedAP and
 * mClimaxScanPending are shared by the adapter, the scan callbacks and the lifecycle methods.
 */
package com.garlenex.fourSecure.wifiSetup

import android.app.AlertDialog
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.Command
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.VDPCommands
import com.garlenex.fourSecure.command.VolleyClient
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.AppType
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.network.WifiUtil
import com.garlenex.fourSecure.models.wifisetup.WifiDeviceType
import com.garlenex.fourSecure.ui.adapter.PopupAdapter
import com.garlenex.fourSecure.ui.widget.CompatEditText
import com.garlenex.fourSecure.utils.lorreno.LCBusinessHandler
import com.lorreno.opensdk.searchwifi.LCOpenSDK_SearchWiFi
import com.lorreno.opensdk.searchwifi.WlanInfo

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class WifiSetupFragment4_ScannedListShown : CommandFragment() {
    private lateinit var mNextButton: Button
    /**
     * Backing list for the adapter; setsWifiList and the IpcamImou scan callback replace it with a
     * new list rather than editing it, so the adapter must be notified after each swap.
     */
    private var mWifiList: ArrayList<WifiAP> = ArrayList()

    /**
     * The network that Next sends on. It is either an entry of mWifiList (a tapped row) or a fresh
     * WifiAP built by the Other dialog, and it is null until one of those happens or after
     * Refresh.
     */
    private var mSelectedAP: WifiAP? = null

    private lateinit var mAdapter: WifiListAdapter
    /**
     * Read from the arguments in onCreate and may stay null. It supplies scCode for the IpcamImou
     * scan and is passed on to the 4Secure password fragment.
     */
    private var mDahuaData: QRCodeDahuaData? = null // 可空

    private lateinit var mVolleyClient: VolleyClient

    /**
     * True from the moment the Volley scan command is queued until its response or error listener
     * runs; onPause reads it to restore this view when the request is cancelled before either
     * listener fires.
     */
    private var mClimaxScanPending = false

    /**
     * Loading screen created in onCreateView and added hidden to the same container;
     * show/hideWaitingCursorFragment swap it with this fragment, and setWifiResultToNextFragment
     * removes it.
     */
    private lateinit var mWaitingCursorFragment: WifiSetupFragment3_VDPScan

    // Hardcoded
    private var AUTH_MODE_NONE = 0
    private val AUTH_MODE_WEP = 1
    private val AUTH_MODE_WPAPSK = 2
    private val AUTH_MODE_WPA2PSK = 3

    /**
     * The encryption spinner compares its selected position against these, so positions 0, 1 and 2
     * of the encryption_type array must be none, AES and TKIP in that order.
     */
    private var ENCRYPT_TYPE_NONE = 0
    private val ENCRYPT_TYPE_AES = 1
    private val ENCRYPT_TYPE_TKIP = 2


    companion object {
        val TAG: String = WifiSetupFragment4_ScannedListShown::class.java.simpleName
        private const val QRCODE_DAHUA_DATA = "QRCodeDahuaData"

        /**
         * The data is stored under its key even when null; onCreate reads it back with a safe
         * cast, so a missing or null value just leaves mDahuaData null.
         */
        fun newInstance(qrCodeDahuaData: QRCodeDahuaData? = null): WifiSetupFragment4_ScannedListShown {
            val fragment = WifiSetupFragment4_ScannedListShown()
            val args = Bundle().apply {
                putSerializable(QRCODE_DAHUA_DATA, qrCodeDahuaData)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Can return null when GlobalInfo.sWifiSetupType maps to no WifiDeviceType; callers then take
     * the non-IpcamImou branch.
     */
    private fun getSelectedWifiDeviceType(): WifiDeviceType? {
        return WifiDeviceType.from(GlobalInfo.sWifiSetupType)
    }

    inner class WifiListRowViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mWifiAPName: TextView = view.findViewById(R.id.wifi_ap_text_view)
        val mSelectIcon: ImageView = view.findViewById(R.id.checked_image_view)
        val mClickableRow: View = view.findViewById(R.id.clickable_row)
        val mWifiIcon: ImageView = view.findViewById(R.id.wifi_icon)
    }

    /**
     * mCommandFragment is only used as the context for inflating rows.
     */
    inner class WifiListAdapter(private val mCommandFragment: CommandFragment) :
        RecyclerView.Adapter<WifiListRowViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WifiListRowViewHolder {
            val view = LayoutInflater.from(mCommandFragment.activity)
                .inflate(R.layout.wifi_list_row, parent, false)
            return WifiListRowViewHolder(view)
        }

        override fun onBindViewHolder(holder: WifiListRowViewHolder, position: Int) {
            // Position equal to the list size is the extra Other row, which exists only when
            // getItemCount adds one; e.g. with 3 networks, positions 0 to 2 are networks and 3 is
            // Other.
            if (position == mWifiList.size) {
                // “Other…” 行
                holder.mWifiAPName.text = getString(R.string.v2_other)
                holder.mWifiIcon.visibility = View.GONE

                holder.mClickableRow.setOnClickListener {
                    // The OK handler sets an empty placeholder AP as mSelectedAP, so cancelling
                    // keeps the current selection. The dialog fills in SSID, auth, encryption and
                    // password.
                    showWifiSettingDialog()
                }
            } else {
                holder.mWifiIcon.visibility = View.VISIBLE
                val entry = mWifiList[position]
                holder.mWifiAPName.text = entry.ssid

                if (entry.isSelected) {
                    holder.mSelectIcon.visibility = View.VISIBLE
                } else {
                    holder.mSelectIcon.visibility = View.INVISIBLE
                }

                // Tapping a row makes that entry the selection, clears every flag, sets the chosen
                // one and redraws all rows, so exactly one check icon is visible.
                holder.mClickableRow.setOnClickListener {
                    mSelectedAP = entry
                    mNextButton.isEnabled = mSelectedAP != null

                    // 先全部未选择
                    for (e in mWifiList) {
                        e.isSelected = false
                    }

                    // 本次选择
                    mSelectedAP?.isSelected = true

                    // 刷新
                    notifyDataSetChanged()
                }
            }
        }

        override fun getItemCount(): Int {
            // When the flavor flag is true the list shows only scanned networks and no Other row;
            // when false one row is added for Other, e.g. 3 networks give 4 rows.
            return when (FlavorFactory.getFlavorInstance().isVDPShowOtherSSID_Secom) {
                true -> {
                    mWifiList.size
                }

                false -> {
                    // +1 for Other... row
                    mWifiList.size + 1
                }
            }
        }
    }

    /**
     * 处理外部传入的 WifiList
     */
    fun setsWifiList(sWifiList: JSONArray?) {
        // The old list is dropped first, so a null array leaves an empty list and every previous
        // isSelected flag is lost.
        mWifiList = ArrayList()

        var wifiSSID: String?
        var wifiAuthMode: String?
        var wifiEncryptType: String?
        var wifiSignalLevel: String?

        if (sWifiList != null) {
            for (i in 0 until sWifiList.length()) {
                // Reset each pass, so a failed parse cannot carry values over from the previous
                // entry.
                wifiSSID = null
                wifiAuthMode = null
                wifiEncryptType = null
                wifiSignalLevel = null

                try {
                    val jsonObject = sWifiList.getJSONObject(i)

                    // Fields are read in order and the first missing key jumps to the catch,
                    // leaving it and the later ones null. For example
                    // {"ssid":"A","auth_mode":"WPA2PSK"} gives WifiAP("A", "WPA2PSK", null, null),
                    // while an entry without ssid is skipped.
                    wifiSSID = jsonObject.getString("ssid")

                    wifiAuthMode = jsonObject.getString("auth_mode")
                    wifiEncryptType = jsonObject.getString("encryp_type")
                    wifiSignalLevel = jsonObject.getString("signal_level")
                } catch (e: JSONException) {
                    Helper.logExecptionStackTrace(e)
                }

                if (wifiSSID != null) {
                    mWifiList.add(WifiAP(wifiSSID, wifiAuthMode, wifiEncryptType, wifiSignalLevel))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retrieve parameters if passed
        arguments?.let {
            mDahuaData = it.getSerializable(QRCODE_DAHUA_DATA) as? QRCodeDahuaData
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Volley
        mVolleyClient = object : VolleyClient(context) {
            override fun <T> addToRequestQueue(req: Request<T>) {
                req.retryPolicy = DefaultRetryPolicy(
                    15000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                )
                req.setShouldCache(false)
                req.setTag(mTagString)
                requestQueue.add(req)
            }
        }

        // Init
        mWaitingCursorFragment = WifiSetupFragment3_VDPScan()
        // setDoOperation(false) is applied before the fragment is added, so the loading screen is
        // shown here only as a placeholder while this fragment's own scan runs.
        mWaitingCursorFragment.setDescription(getString(R.string.v2_wifi_wizard_mobile_retrive_wifi_loading_message))

        mWaitingCursorFragment.setDoOperation(false)

        // The waiting fragment is added already hidden; the scan methods only toggle visibility,
        // so it must exist before any scan starts.
        requireActivity().supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, mWaitingCursorFragment)
            .hide(mWaitingCursorFragment)
            .commit()

        val mainView = inflater.inflate(R.layout.fragment_wifi_setup4, container, false)

        mNextButton = mainView.findViewById(R.id.next_button)
        val refreshButton = mainView.findViewById<Button>(R.id.refresh_button)

        // Show note text based on app type and source
        val descriptionA = mainView.findViewById<TextView>(R.id.descriptionA)
        val steps_indicator = mainView.findViewById<CircleIndicator>(R.id.steps_indicator)
        setStepDotsCount(steps_indicator)

        // Secure / Both shows different note text
        if (AppType.current == AppType._4Secure || AppType.current == AppType._4Both) {
            // The cast assumes the host is WifiSetupActivity; only these three entry sources
            // change the note text, and all other sources keep the layout's default.
            val source = (activity as WifiSetupActivity).mSource

            when (source) {
                WifiSetupActivity.ENTER_SOURCE.CAMTAB,
                WifiSetupActivity.ENTER_SOURCE.CAMEDIT_VDP3,
                WifiSetupActivity.ENTER_SOURCE.CAMEDIT_VDP_A1 -> {
                    descriptionA.text = getString(R.string.v2_wifi_wizard_select_ssid_match)
                }

                else -> {

                }
            }

        }

        val wifiAPListView = mainView.findViewById<RecyclerView>(R.id.list)
        wifiAPListView.layoutManager = LinearLayoutManager(activity)

        mAdapter = WifiListAdapter(this)
        wifiAPListView.adapter = mAdapter

        // Keeps Next disabled on a fresh view and re-enables it if a selection survived in the
        // fragment while the view was recreated.
        mNextButton.isEnabled = mSelectedAP != null

        mNextButton.setOnClickListener {
            setWifiResultToNextFragment(false)
        }

        refreshButton.setOnClickListener {
            // Clears the selection before rescanning, because the scan replaces mWifiList and the
            // old entry would no longer be in the list.
            mSelectedAP = null
            mNextButton.isEnabled = false

            for (entry in mWifiList) {
                entry.isSelected = false
            }

            // 根据 devicetype 走不同的数据分类的方法
            getWifiListScannedByDevice()
        }

        return mainView
    }

    /**
     * Only the IpcamImou type scans automatically on every resume; other types scan only when
     * Refresh is pressed or get their list through setsWifiList.
     */
    override fun onResume() {
        super.onResume()

        val deviceType = getSelectedWifiDeviceType()
        if (deviceType == WifiDeviceType.IpcamImou) {
            getWifiListScannedByDevice()
        }
    }

    override fun onPause() {
        super.onPause()
        // Cancels any queued Volley scan. Its listeners then never run, so the pending flag is
        // used here to hide the loading screen. The IpcamImou scan is not cancelled; its handler
        // instead returns early once the fragment is detached or its state is saved.
        mVolleyClient.cancelAllRequests(mTagString)
        if (mClimaxScanPending) {
            mClimaxScanPending = false
            hideWaitingCursorFragment()
        }
    }

    /** 根据 devicetype 走不同的数据分支 */
    private fun getWifiListScannedByDevice() {
        val deviceType = getSelectedWifiDeviceType()

        // A null device type falls into the else branch and uses the Volley command.
        when (deviceType) {
            WifiDeviceType.IpcamImou -> {
                getWifiListScannedByDahuaDevice()
            }

            else -> {
                getWifiListScannedByClimaxDevice()
            }
        }
    }

    private fun getWifiListScannedByDahuaDevice() {
        // The SDK is asked for the network list at the gateway IP of the phone's current Wi-Fi
        // connection. scCode is empty when no QR data was passed.
        val ip = WifiUtil(context).gatewayIp
        val scCode = mDahuaData?.scCode.orEmpty()

        showWaitingCursorFragment()

        LogUtils.d(TAG, "[LC] LCOpenSDK_SearchWiFi.getSoftApWifiList($ip, $scCode)")
        val mainLooper = Looper.getMainLooper()
        LCOpenSDK_SearchWiFi.getSoftApWifiList(
            ip,
            scCode,
            object : LCBusinessHandler(mainLooper) {
                override fun handleBusiness(message: Message?) {
                    // Skipping when detached or after state is saved avoids committing fragment
                    // transactions that would throw; in that case the loading screen is left as it
                    // is.
                    if (!isAdded || isStateSaved) return
                    hideWaitingCursorFragment()
                    // Only a message whose what equals 0x1 replaces the list; any other value, or
                    // a null message, is only logged and the current list stays.
                    if (message != null && message.what == 0x1) {
                        // A missing or wrongly typed obj becomes an empty list. Each WlanInfo
                        // keeps its password and starts unselected, with auth mode, encryption and
                        // quality turned into strings.
                        val wlanList = (message.obj as? List<WlanInfo>).orEmpty()
                        val mappedList = wlanList.map { wifiinfo ->
                            WifiAP(
                                wifiinfo.wlanSSID,
                                wifiinfo.wlanAuthMode.toString(),
                                wifiinfo.wlanEncry.toString(),
                                wifiinfo.wlanQuality.toString(),
                                wifiinfo.wlanPassword,
                                false
                            )
                        }
                        mWifiList = mappedList as ArrayList<WifiAP>
                        // Update list
                        mAdapter.notifyDataSetChanged()
                    } else {
                        LogUtils.d(TAG, "getWifiListScannedByDahuaDevice error.what : ${message?.what ?: 0}")
                    }
                }
            }
        )

    }

    private fun getWifiListScannedByClimaxDevice() {
        // The scan command sends an empty parameter object.
        val iParams = JSONObject()

        // Show waiting cursor
        showWaitingCursorFragment()

        val response: Response.Listener<JSONObject> = object : VolleyResponseListener(
            this@WifiSetupFragment4_ScannedListShown, false
        ) {
            override fun onResponseExecute(
                responseJsonObject: JSONObject,
                referencedFragment: CommandFragment
            ) {
                LogUtils.d("climax.4secure", "Command response: $responseJsonObject")

                val attachedFragment = referencedFragment as WifiSetupFragment4_ScannedListShown

                // The listener reaches this fragment through referencedFragment and clears the
                // pending flag before swapping the loading screen out, so a later onPause does not
                // try to hide it again.
                attachedFragment.mClimaxScanPending = false
                attachedFragment.hideWaitingCursorFragment()

                var jsonarray: JSONArray? = null
                try {
                    // The list is replaced only when result is 1 and an aps array exists; any
                    // other result or a parse error leaves the current list and selection
                    // untouched.
                    val result = responseJsonObject.getInt("result")
                    if (result == 1) {
                        try {
                            jsonarray = responseJsonObject.getJSONArray("aps")
                        } catch (e: JSONException) {
                            Helper.logExecptionStackTrace(e)
                        }
                    }
                } catch (e: JSONException) {
                    Helper.logExecptionStackTrace(e)
                }

                if (jsonarray != null) {
                    attachedFragment.setsWifiList(jsonarray)
                    attachedFragment.mAdapter.notifyDataSetChanged()
                }
            }
        }

        val errorListener: Response.ErrorListener = object : VolleyErrorListener(
            this@WifiSetupFragment4_ScannedListShown,
            false,
            VDPCommands.ACTION_WLSITESURVEYLIST
        ) {
            override fun onErrorExecute(
                volleyError: VolleyError,
                referencedFragment: CommandFragment
            ) {
                // On a failed request the loading screen is hidden and the old list stays as it
                // was.
                val attachedFragment = referencedFragment as WifiSetupFragment4_ScannedListShown
                attachedFragment.mClimaxScanPending = false
                attachedFragment.hideWaitingCursorFragment()
            }
        }

        val cmd = Command.makeCommandRequest(
            VDPCommands.VDP_COMMAND_PREFIX,
            VDPCommands.ACTION_WLSITESURVEYLIST,
            null,
            iParams,
            response,
            errorListener
        )

        // Send out command
        mClimaxScanPending = true
        mVolleyClient.addToRequestQueue(cmd)
    }

    /**
     * Fades the loading screen in and hides this fragment in one transaction;
     * hideWaitingCursorFragment does the reverse.
     */
    private fun showWaitingCursorFragment() {
        requireActivity().supportFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .show(mWaitingCursorFragment)
            .hide(this)
            .commit()
    }

    private fun hideWaitingCursorFragment() {
        requireActivity().supportFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .hide(mWaitingCursorFragment)
            .show(this)
            .commit()
    }

    /**
     * Hardcoded choices for Authentication mode
     */
    private fun showWifiSettingDialog() {
        val builder = AlertDialog.Builder(context)

        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.dialog_wifi_setup_wizard_others, null)
        builder.setView(dialogView)

        //dialog控件初始化
        val okButton = dialogView.findViewById<Button>(R.id.ok_button)
        val cancelButton = dialogView.findViewById<Button>(R.id.cancel_button)

        val ssidEditText = dialogView.findViewById<EditText>(R.id.ssid_editText)
        val passwordEditText = dialogView.findViewById<CompatEditText>(R.id.password_editText)

        passwordEditText.enableTogglePasswordFeature();

        val authSpinner = dialogView.findViewById<Spinner>(R.id.auth_mode_spinner)
        val EncrySpinner = dialogView.findViewById<Spinner>(R.id.encryption_spinner)

        // 重新设置Spinner为自定义样式
        val authArray = resources.getStringArray(R.array.authentication_mode).toList()
        val authAdapter = PopupAdapter(
            context,
            R.layout.wifi_setup_spinner_text,
            authArray
        )
        authAdapter.setDropDownViewResource(R.layout.wifi_setup_spinner_text_dropdown)

        val encryArray = resources.getStringArray(R.array.encryption_type).toList()
        val encryAdapter = PopupAdapter(
            context,
            R.layout.wifi_setup_spinner_text,
            encryArray
        )
        encryAdapter.setDropDownViewResource(R.layout.wifi_setup_spinner_text_dropdown)

        authSpinner.adapter = authAdapter
        EncrySpinner.adapter = encryAdapter

        val dialog = builder.create()
        dialog.setCancelable(true)
        // Back can still close the dialog, but touching outside it does not, so a half-typed SSID
        // is not lost by accident.
        dialog.setCanceledOnTouchOutside(false)

        var ssidStr = ssidEditText.text.toString()
        var passwordStr = passwordEditText.text.toString()

        // Filled by the spinner listeners below and read only when OK is pressed; authStr stays
        // empty if the selected label matches none of the four strings.
        var authStr = ""
        var encryptionStr = ""

        authSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                i: Int,
                l: Long
            ) {
                // Auth mode is chosen by comparing the label against the string resources, so it
                // does not depend on the order of the authentication_mode array.
                adapterView?.selectedItem?.let { selectedItem ->
                    if (selectedItem == getString(R.string.v2_none)) {
                        authStr = "OPEN"
                    } else if (selectedItem == getString(R.string.v2_cm_authentication_mode_option_wep)) {
                        authStr = "WEP"
                    } else if (selectedItem == getString(R.string.v2_cm_authentication_mode_option_wpa_pre_shared_key)) {
                        authStr = "WPAPSK"
                    } else if (selectedItem == getString(R.string.v2_cm_authentication_mode_option_wpa2_pre_shared_key)) {
                        authStr = "WPA2PSK"
                    }
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }

        EncrySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                i: Int,
                l: Long
            ) {
                // Unlike the auth spinner, this one maps by position; for example position 1 gives
                // AES.
                if (i == ENCRYPT_TYPE_NONE) {
                    encryptionStr = "NONE"
                } else if (i == ENCRYPT_TYPE_AES) {
                    encryptionStr = "AES"
                } else if (i == ENCRYPT_TYPE_TKIP) {
                    encryptionStr = "TKIP"
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {}
        }

        okButton.setOnClickListener {
            ssidStr = ssidEditText.text.toString()

            // An empty SSID makes OK do nothing and the dialog stays open.
            if (ssidStr != "") {
                // These fields fill a new placeholder that replaces the current selection.
                mSelectedAP = WifiAP("", "", "", "", "", false)
                mSelectedAP!!.ssid = ssidEditText.text.toString()
                mSelectedAP!!.authMode = authStr
                mSelectedAP!!.encryptType = encryptionStr
                mSelectedAP!!.wifipassword = passwordEditText.text.toString()

                // The log line includes the typed password through WifiAP's toString.
                LogUtils.d("[WifiSetupFragment4_ScannedListShown][Others] Setting = ", mSelectedAP.toString())

                // Passing true marks the network as typed in by hand for the next fragment.
                setWifiResultToNextFragment(true)
                dialog.dismiss()
            }

        }

        cancelButton.setOnClickListener { dialog.dismiss() }

        // The dialog is also stored in the base class's mDialogs list before it is shown.
        mDialogs.add(dialog)
        dialog.show()
    }

    private fun setWifiResultToNextFragment(iscustomwifi: Boolean) {
        // Does nothing while no network is selected.
        if (mSelectedAP != null) {
            val cmdFragment: CommandFragment
            // _4Secure and _GX always get the 4Secure password step with the QR data. _4Both gets
            // it only when sXML_Version is not 6 and otherwise uses the 4Door step, which is also
            // used for every other app type. Each branch receives the same selected AP, custom
            // flag and back reference.
            when(AppType.current) {
                AppType._4Secure, AppType._GX -> {
                    cmdFragment = WifiSetupFragment5_0_EnterWifiPassword_4Secure.newInstance(mDahuaData)
                    cmdFragment.setWifiAP(mSelectedAP!!)
                    cmdFragment.setCustomWifi(iscustomwifi)
                    cmdFragment.setPreviousFragment(this)
                }
                AppType._4Both -> {
                    if (GlobalInfo.sXML_Version != 6) {
                        cmdFragment = WifiSetupFragment5_0_EnterWifiPassword_4Secure.newInstance(mDahuaData)
                        cmdFragment.setWifiAP(mSelectedAP!!)
                        cmdFragment.setCustomWifi(iscustomwifi)
                        cmdFragment.setPreviousFragment(this)
                    } else {
                        cmdFragment = WifiSetupFragment5_0_EnterWifiPassword_4Door.newInstance()
                        cmdFragment.setWifiAP(mSelectedAP!!)
                        cmdFragment.setCustomWifi(iscustomwifi)
                        cmdFragment.setPreviousFragment(this)
                    }
                }
                else -> {
                    cmdFragment = WifiSetupFragment5_0_EnterWifiPassword_4Door.newInstance()
                    cmdFragment.setWifiAP(mSelectedAP!!)
                    cmdFragment.setCustomWifi(iscustomwifi)
                    cmdFragment.setPreviousFragment(this)
                }
            }

            // Remove mWaitingCursorFragment when Enter Wifi Password show.
            val transaction = requireActivity().supportFragmentManager.beginTransaction()
            // The loading screen is removed in its own transaction before the replace, so it does
            // not stay in the container behind the password step.
            transaction.remove(mWaitingCursorFragment).commit()

            UIHelper.replaceFragmentWithAnimationNext(activity as SingleFragmentActivity,
                cmdFragment,
                "wifi_setup_fragment5_enter_password")
        }
    }

    /**
     * For _4Both this step is dot index 2 of 6, or of 5 when sXML_Version is 6. For other app
     * types it is index 1 of 5, or of 4 when sXML_Version is 6. The version-6 flows always show
     * one dot fewer.
     */
    private fun setStepDotsCount(stepdots: CircleIndicator) {
        if (AppType.current == AppType._4Both) {
            if (GlobalInfo.sXML_Version != 6) {
                stepdots.setCount(6)
                stepdots.setCurrent(2)
            } else {
                stepdots.setCount(5)
                stepdots.setCurrent(2)
            }
        } else {
            if (GlobalInfo.sXML_Version != 6) {
                stepdots.setCount(5)
                stepdots.setCurrent(1)
            } else {
                stepdots.setCount(4)
                stepdots.setCurrent(1)
            }
        }
    }
}
