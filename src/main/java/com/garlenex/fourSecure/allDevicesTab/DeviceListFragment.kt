/*
 * Runs one panel session of either learning new devices or excluding Z-Wave devices, with the mode
 * read from the host activity's intent. The session is started on the server when the fragment
 * resumes and stopped when it pauses. Once the start succeeds, mUpdateTimer polls for devices
 * every five seconds and mRefreshAnimationTimer spins the refresh icon. In learning mode, polled
 * devices build up in mGroupData and are grouped by sid prefix, with the members of each group
 * kept in mChildData. The user picks one row, and confirming chains a POST, a PUT and a status
 * query that open the device-editing screen. In exclusion mode, reported device ids are matched
 * against cached Z-Wave devices and listed without selection, and the shared ErrorListener closes
 * the screen on any request error.
 */
package com.garlenex.fourSecure.allDevicesTab

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyClient
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.DevicesCenter
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.util.Timer
import java.util.TimerTask
import org.json.JSONArray
import org.json.JSONObject

class DeviceListFragment : CommandFragment() {

    companion object {
        /**
         * Takes no arguments; the panel mode comes from the activity intent, not from fragment
         * arguments.
         */
        fun instance(): DeviceListFragment {
            return DeviceListFragment()
        }
    }

    /**
     * Polling timer with a five-minute limit: with a 5000 ms period and a 300000 ms timeout, ticks
     * 1 to 60 poll (60 × 5000 = 300000 is not greater than the limit), and tick 61 (305000) calls
     * onTimeout instead.
     */
    internal val mUpdateTimer: TimerManager by lazy {
        TimerManager(UPDATE_TIMEOUT_IN_MS).apply {
            setOnTimerManagerListener(object : TimerManager.OnTimerManagerListener {
                // Only the first poll sends refresh_flag "1"; the listener is created once by the
                // lazy initializer, so the flag is not reset across pause and resume.
                private var mIsFirstTime = true

                // Runs on the Timer's background thread, so the request is sent from the UI
                // thread; the tick is skipped while the fragment has no activity.
                override fun onSchedule() {
                    activity?.let {
                        it.runOnUiThread {
                            when (mPanelMode) {
                                PanelMode.LEARNING_MODE -> getLearningDeviceList(mIsFirstTime)
                                PanelMode.EXCLUSION_MODE -> getExclusionDeviceList(mIsFirstTime)
                            }
                            if (mIsFirstTime) {
                                mIsFirstTime = false
                            }
                        }
                    }
                }

                // Both timers are stopped before the dialog appears so no further polls or icon
                // spins happen; pressing OK closes the activity.
                override fun onTimeout() {
                    activity?.let {
                        mRefreshAnimationTimer.stop()
                        // Cancelling from inside this timer's own task is allowed by
                        // java.util.Timer and ends its thread after the current run.
                        mUpdateTimer.stop()
                        it.runOnUiThread {
                            val msgRes = when (mPanelMode) {
                                PanelMode.LEARNING_MODE -> R.string.v2_mg_learning_timeout
                                PanelMode.EXCLUSION_MODE -> R.string.v2_mg_exclusion_timeout
                            }
                            DialogUtils.showCommonDialog(
                                this@DeviceListFragment.context,
                                null,
                                getString(R.string.v2_ok),
                                null,
                                getString(msgRes),
                                { finishCurrentActivity() }
                            )
                        }
                    }
                }
            })
        }
    }

    /**
     * Shared period for the poll timer and the refresh-animation timer.
     */
    val UPDATE_PERIOD_IN_MS: Long = 5000
    private val UPDATE_TIMEOUT_IN_MS: Long = 5 * 60 * 1000
    /**
     * Sid prefix used to restrict both the exclusion cache and the matching of reported ids.
     */
    val Z_WAVE_PREFIX: String = "ZW"

    private lateinit var mExpandableListView: ExpandableListView
    private lateinit var mCancelButton: Button
    lateinit var mConfirmButton: Button
    lateinit var mRefreshButton: ImageView
    internal lateinit var mAdapter: ExpandableListAdapter
    internal lateinit var mPanelMode: PanelMode
    /**
     * Filled by createDeviceInfos; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mDeviceInfos: ArrayList<EditDeviceFragment.DeviceInfo>

    /**
     * Prompt whose OK opens the edit screen with mDeviceInfos, which is read at click time and
     * must already be filled.
     */
    private val mConfirmDialog by lazy {
        AlertDialog.Builder(context).apply {
            this.setMessage(UIHelper.getResString(R.string.v2_wifi_wizard_learning_success) + "\n" + UIHelper.getResString(R.string.v2_mg_name_device))
            setPositiveButton(R.string.v2_ok) { _, _ ->
                startNewActivity(false, EditDeviceActivity.newIntent(context, mDeviceInfos, EditDeviceFragment.EntryPointType.ADD_DEVICE))
            }
        }.create().apply {
            // Not cancelable, so it can only be left through its button.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    private val mTimeoutDialog by lazy {
        AlertDialog.Builder(context).apply {
            // Evaluated on first access, so mPanelMode must already be set by onCreateView.
            val messageResId = when (mPanelMode) {
                PanelMode.LEARNING_MODE -> R.string.v2_mg_learning_timeout
                PanelMode.EXCLUSION_MODE -> R.string.v2_mg_exclusion_timeout
            }
            setMessage(getString(messageResId))
            setPositiveButton(R.string.v2_ok) { dialog, _ ->
                dialog?.dismiss()
                finishCurrentActivity()
            }
        }.create().apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    /**
     * Built with no timeout, so onTimeout never fires; each 5-second tick spins the refresh icon
     * for 3 seconds and then leaves it still for about 2.
     */
    internal val mRefreshAnimationTimer by lazy {
        TimerManager().apply {
            setOnTimerManagerListener(object : TimerManager.OnTimerManagerListener {
                override fun onTimeout() {}

                override fun onSchedule() {
                    activity?.let {
                        it.runOnUiThread {
                            mRefreshButton.startAnimation(UIHelper.getRotateAnimation())
                            // Handler() binds to the current thread's looper, which is the main
                            // looper here because this runs inside runOnUiThread.
                            Handler().postDelayed({
                                UIHelper.stopAnimation(mRefreshButton)
                            }, 3000)
                        }
                    }
                }
            })
        }
    }

    /**
     * Holds the fragment's own Device in learning mode and models.Device in exclusion mode; the
     * adapter casts by mode, so every element must match the current mode.
     */
    val mGroupData = arrayListOf<Any>()
    /**
     * Keyed by the sid of the first device of each multi-sensor group; each value lists every
     * member, including that first device.
     */
    private val mChildData = HashMap<String, List<Device>>()
    /**
     * Snapshot of Z-Wave devices from DevicesCenter, set only in exclusion mode.
     */
    private var mTempData: ArrayList<com.garlenex.fourSecure.models.Device>? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val extras = requireActivity().intent.extras
        // Throws if the intent has no extras or no "panel_mode" entry.
        mPanelMode = extras!!.getSerializable("panel_mode") as PanelMode
        val view = inflater.inflate(R.layout.fragment_add_device_scan_list, container, false)

        initHeader(view)
        initButtons(view)
        initExpandableListView(view)
        if (mPanelMode == PanelMode.EXCLUSION_MODE) {
            // Taken once per view creation; devices added to DevicesCenter later are not matched.
            mTempData = DevicesCenter.getInstace().getDevices { it.sid.startsWith(Z_WAVE_PREFIX)}
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Sends start on every resume; polling begins only after the server confirms.
        startOperation(true)
    }

    override fun onPause() {
        super.onPause()
        // A successful stop response also stops both timers and finishes the activity, so leaving
        // the screen ends the session.
        startOperation(false)
    }

    private fun initHeader(v: View) {
        val textView = v.findViewById<TextView>(R.id.device_header_text_view)
        val headerMsg = when(mPanelMode) {
            PanelMode.LEARNING_MODE -> getString(R.string.v2_de_brpd_available)
            PanelMode.EXCLUSION_MODE -> getString(R.string.v2_setting_excluded_device)
        }
        textView.text = headerMsg
    }

    private fun initButtons(v: View) {
        mRefreshButton = v.findViewById(R.id.device_refresh_image_view)

        mCancelButton = v.findViewById(R.id.cancel_button)
        mCancelButton.setOnClickListener {
            finishCurrentActivity()
        }

        mConfirmButton = v.findViewById(R.id.confirm_button)

        // In learning mode, confirm posts the sids of the selected row; in exclusion mode the
        // single remaining button simply closes the screen.
        when (mPanelMode) {
            PanelMode.LEARNING_MODE -> {
                mConfirmButton.setOnClickListener {
                    addDeviceToPanel(mAdapter.getSelectionSids())
                }
            }
            PanelMode.EXCLUSION_MODE -> {
                v.findViewById<View>(R.id.button_separator).visibility = View.GONE
                // Exclusion has no selection, so only one enabled button is kept;
                // getExclusionDeviceList relabels it to OK once devices are reported.
                mCancelButton.visibility = View.GONE
                mConfirmButton.run {
                    alpha = 1f
                    isEnabled = true
                    this.text = getString(R.string.v2_cancel)
                    this.setOnClickListener {
                        finishCurrentActivity()
                    }
                }
            }
        }
    }

    private fun initExpandableListView(v: View) {
        mExpandableListView = v.findViewById(R.id.device_list)
        // Hides the default expand arrow; groups are opened programmatically by expandAllGroup.
        mExpandableListView.setGroupIndicator(null)
        mAdapter = ExpandableListAdapter()
        mExpandableListView.setAdapter(mAdapter)
    }

    /**
     * Learning uses the key "mode" and exclusion uses "action", both with the value "start" or
     * "stop".
     */
    private fun startOperation(isActivated: Boolean) {
        val jsonObject = JSONObject()
        val address = when (mPanelMode) {
            PanelMode.LEARNING_MODE -> {
                if (isActivated) {
                    jsonObject.put("mode", "start")
                } else {
                    jsonObject.put("mode", "stop")
                }
                HomePortalCommands.POST_PANEL_LEARNING
            }
            PanelMode.EXCLUSION_MODE -> {
                if (isActivated) {
                    jsonObject.put("action", "start")
                } else {
                    jsonObject.put("action", "stop")
                }
                HomePortalCommands.PANEL_EXCLUSION_POST
            }
        }
        sendRESTCommand(address, GlobalInfo.sToken, jsonObject,
                object : VolleyResponseListener(this, false) {
                    override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                        val isSuccess = checkCommandResponseAndShowServerErrorToast(responseJsonObject)
                        if (isSuccess) {
                            if (isActivated) {
                                // Timer tasks first run with no delay, so the first poll goes out
                                // right after the start is confirmed.
                                mRefreshAnimationTimer.start(UPDATE_PERIOD_IN_MS)
                                mUpdateTimer.start(UPDATE_PERIOD_IN_MS)
                            } else {
                                mRefreshAnimationTimer.stop()
                                mUpdateTimer.stop()
                                (referencedFragment as DeviceListFragment).finishCurrentActivity()
                            }
                        }
                    }
                },
                ErrorListener(false, address),
                false,
                null
        )
    }

    /**
     * Devices accumulate across polls because addDevice skips known sids. sortData then regroups
     * the whole list, and members it removed come back on the next poll and are regrouped.
     */
    internal fun getLearningDeviceList(isFirstTime: Boolean) {
        val address = HomePortalCommands.GET_PANEL_LEARNING
        val jsonObject = JSONObject()
        if (isFirstTime) {
            jsonObject.put("refresh_flag", "1")
        }
        sendRESTCommand(address, GlobalInfo.sToken, jsonObject,
                object : VolleyResponseListener(this, false) {
                    override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                        val isSuccess = checkCommandResponseAndShowServerErrorToast(responseJsonObject)
                        if (isSuccess) {
                            if (responseJsonObject.has("data")) {
                                val jsonArray = responseJsonObject.getJSONArray("data")
                                for (i in 0 until jsonArray.length()) {
                                    val d = jsonArray.getJSONObject(i)
                                    addDevice(d)
                                }

                                sortData()      // now mGroupData and mChildData is grouped up
                            }
                            // Notified even without a "data" key, so the rows are redrawn from the
                            // current state.
                            mAdapter.notifyDataSetChanged()
                            // Opens every group so multi-sensor members are visible without
                            // tapping.
                            expandAllGroup()
                        }
                    }
                },
                ErrorListener(false, address),
                false,
                null
        )
    }

    /**
     * Each non-empty response replaces the whole list; an empty array leaves the previous rows and
     * button label unchanged.
     */
    internal fun getExclusionDeviceList(isFirstTime: Boolean) {
        val address = HomePortalCommands.PANEL_EXCLUSION_GET
        val jsonObject = JSONObject()
        if (isFirstTime) {
            jsonObject.put("refresh_flag", "1")
        }
        sendRESTCommand(address, GlobalInfo.sToken, jsonObject,
                object : VolleyResponseListener(this, false) {
                    override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                        val isSuccess = checkCommandResponseAndShowServerErrorToast(responseJsonObject)
                        if (isSuccess) {
                            val jsonArray = responseJsonObject.getJSONArray("data")
                            if (jsonArray.length() > 0) {
                                mConfirmButton.text = getString(R.string.v2_ok)
                                mGroupData.clear()
                                for (i in 0 until jsonArray.length()) {
                                    val d = jsonArray.getJSONObject(i)
                                    // A reported id is matched by exact equality with a cached
                                    // sid; when there is no match, a placeholder models.Device
                                    // built from an empty JSON object is listed so the row still
                                    // appears.
                                    val dev = mTempData?.find { it.sid.startsWith(Z_WAVE_PREFIX) && it.sid == d.optString("device_id") }
                                    if (dev != null) {
                                        mGroupData.add(dev)
                                    } else {
                                        mGroupData.add(com.garlenex.fourSecure.models.Device(JSONObject()))
                                    }
                                }
                                mAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                },
                ErrorListener(false, address),
                false,
                null
        )
    }

    /**
     * Uses its own Volley queue rather than sendRESTCommand so it can set the token header and a
     * 30-second timeout. It sends {"device_sids": [...]}; code "000" with result "true" continues
     * to doPutPanelDevice, and any other code shows the server message.
     */
    private fun addDeviceToPanel(sids: ArrayList<String>) {
        val queue = Volley.newRequestQueue(context)
        val address = HomePortalCommands.PANEL_DEVICE
        val url = UIHelper.getResString(R.string.base_url) + address
        val requestJsonObject = JSONObject()
        val jsonArray = JSONArray()
        sids.forEach { jsonArray.put(it) }
        requestJsonObject.put("device_sids", jsonArray)
        val jsonObject = object : JsonObjectRequest(Method.POST, url, requestJsonObject, Response.Listener { response ->
            clearCommandSentDialog()
            response?.let {
                if (response.has("code")) {
                    if (response.getString("code") == "000") {
                        if (response.has("result")) {
                            val result = response.getString("result")
                            if (result == "true") {
                                doPutPanelDevice(sids)
                            }
                        }
                    } else {
                        val errorMessage = response.getString("message")
                        UIHelper.showToast(errorMessage)
                    }
                }
            }
        }, ErrorListener(false, HomePortalCommands.POST_PANEL_DEVICE)) {
            override fun getHeaders(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                params["token"] = GlobalInfo.sToken
                return params
            }
        }
        // Each attempt waits up to 30000 ms, with Volley's default retry count and backoff
        // multiplier.
        val retryPolicy = DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        jsonObject.setRetryPolicy(retryPolicy)
        showCommandSentDialog()
        // The queue serves a single request, so it is stopped once that request finishes to
        // release its threads.
        queue.addRequestFinishedListener(RequestQueue.RequestFinishedListener<JSONObject> { queue.stop() })
        queue.add(jsonObject)
    }

    /**
     * Second step after the POST: sends an empty body and, on success, asks for the status of the
     * same sids. The progress dialog is shown again because the POST handler cleared it.
     */
    internal fun doPutPanelDevice(sids: ArrayList<String>) {
        val address = HomePortalCommands.PANEL_DEVICE_PUT
        val requestJsonObject = JSONObject()
        showCommandSentDialog()
        sendRESTCommand(address, GlobalInfo.sToken, requestJsonObject,
                object : VolleyResponseListener(this, false) {
                    override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                        val isSuccess = checkCommandResponseAndShowServerErrorToast(responseJsonObject)
                        clearCommandSentDialog()
                        if (isSuccess) {
                            createDeviceInfos(sids)
                        }
                    }
                },
                ErrorListener(false, address),
                false,
                null
        )
    }

    internal inner class ExpandableListAdapter : BaseExpandableListAdapter() {

        private val mLayoutInflater by lazy {
            LayoutInflater.from(context)
        }
        /**
         * -1 means nothing is selected; the value is a row position, not a sid, so it refers to
         * whatever row sits at that index after regrouping.
         */
        private var mCurrentSelectionIndex = -1

        /**
         * In learning mode, a group's child count is its mChildData entry size, or 0 for a single
         * device; exclusion rows never have children.
         */
        override fun getChildrenCount(groupPosition: Int): Int {
            return when (mPanelMode) {
                PanelMode.LEARNING_MODE -> mChildData[(mGroupData[groupPosition] as Device).sid]?.size ?: 0
                PanelMode.EXCLUSION_MODE -> 0
            }
        }

        override fun getGroupCount(): Int {
            return mGroupData.size
        }

        override fun getGroup(groupPosition: Int): Any {
            return mGroupData[groupPosition]
        }

        override fun getChild(groupPosition: Int, childPosition: Int): Any {
            // Only called for positions that getChildrenCount reported, so the group's sid is
            // present in mChildData.
            return mChildData[(mGroupData[groupPosition] as Device).sid]!![childPosition]
        }

        override fun getGroupId(groupPosition: Int): Long {
            return groupPosition.toLong()
        }

        override fun getChildId(groupPosition: Int, childPosition: Int): Long {
            return childPosition.toLong()
        }

        override fun hasStableIds(): Boolean {
            return true
        }

        override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View? {
            var _convertView = convertView

            when (mPanelMode) {
                PanelMode.LEARNING_MODE -> {
                    if (_convertView == null) {
                        _convertView = mLayoutInflater.inflate(R.layout.device_list_row_add_device_group, parent, false)
                    }

                    val device = getGroup(groupPosition) as Device
                    val groupIcon = _convertView!!.findViewById<ImageView>(R.id.device_image_view)
                    groupIcon.setImageResource(getDeviceIconResId(device.type))

                    val groupType = _convertView.findViewById<TextView>(R.id.device_type_text_view)
                    groupType.text = UIHelper.mapTypeToReadableTypeNameByType(device.type)

                    val radioButton = _convertView.findViewById<RadioButton>(R.id.device_radio_button)
                    // Recycled row views are re-checked from mCurrentSelectionIndex, so only the
                    // selected row shows as checked.
                    radioButton.isChecked = groupPosition == mCurrentSelectionIndex
                    // Selecting enables confirm and redraws every row so the previously checked
                    // radio button clears.
                    radioButton.setOnClickListener {
                        mCurrentSelectionIndex = groupPosition

                        mConfirmButton.run {
                            alpha = 1f
                            isEnabled = true
                        }
                        mAdapter.notifyDataSetChanged()
                    }

                    // A multi-sensor group shows a generic label instead of the device type and
                    // hides its icon.
                    if (mChildData.containsKey(device.sid)) {
                        groupType.text = UIHelper.getResString(R.string.v2_de_multi_sensor)
                        groupIcon.visibility = View.GONE
                    } else {
                        groupIcon.visibility = View.VISIBLE
                    }
                }
                PanelMode.EXCLUSION_MODE -> {
                    if (_convertView == null) {
                        _convertView = mLayoutInflater.inflate(R.layout.device_list_row_exclude_device_group, parent, false)
                    }

                    val device = getGroup(groupPosition) as com.garlenex.fourSecure.models.Device

                    val groupIcon = _convertView!!.findViewById<ImageView>(R.id.device_image_view)
                    groupIcon.setImageResource(getDeviceIconResId(device.type))

                    val zone = _convertView.findViewById<TextView>(R.id.device_zone_text_view)
                    val zoneString = UIHelper.getDeviceNameOrZone(device)
                    // A zone string of "0" hides the zone text.
                    if (zoneString == "0") {
                        zone.visibility = View.GONE
                    } else {
                        zone.visibility = View.VISIBLE
                    }
                    zone.text = zoneString

                    val area = _convertView.findViewById<TextView>(R.id.device_area_type_text_view)
                    // An area of "0" shows the unknown label instead of an area name.
                    area.text = if (device.area == "0") {
                        getString(R.string.v2_unknown)
                    } else {
                        UIHelper.getAreaName(device)
                    }
                }
            }
            return _convertView
        }

        /**
         * Reached only in learning mode, because exclusion groups report no children.
         */
        override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View? {
            var _convertView = convertView
            if (_convertView == null) {
                _convertView = mLayoutInflater.inflate(R.layout.device_list_row_add_device_child, parent, false)
            }

            val device = getChild(groupPosition, childPosition) as Device

            val groupIcon = _convertView!!.findViewById<ImageView>(R.id.device_image_view)
            groupIcon.setImageResource(getDeviceIconResId(device.type))

            val groupType = _convertView.findViewById<TextView>(R.id.device_type_text_view)
            groupType.text = UIHelper.mapTypeToReadableTypeNameByType(device.type)
            return _convertView
        }

        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
            // Rows are chosen through each group's radio button, not by tapping children.
            return false
        }

        private fun getDeviceIconResId(type: String): Int {
            return UIHelper.mapDeviceTypeToDeviceIconResourceID(type)
        }

        /**
         * Returns an empty list when nothing is selected. For a multi-sensor group it returns
         * every member, for example key "ABCDEFG01" with members ["ABCDEFG01","ABCDEFG02"] gives
         * both sids.
         */
        fun getSelectionSids(): ArrayList<String> {
            val sids = arrayListOf<String>()
            if (mCurrentSelectionIndex >= 0) {
                val device = getGroup(mCurrentSelectionIndex) as Device
                if (mChildData.containsKey(device.sid)) {
                    mChildData[device.sid]?.forEach {
                        sids.add(it.sid)
                    }
                } else {
                    sids.add(device.sid)
                }
            }
            return sids
        }
    }

    /**
     * Skips sids already listed; org.json getString throws JSONException if any field is missing,
     * and the cast assumes learning-mode data.
     */
    internal fun addDevice(deviceJSONObject: JSONObject) {
        val sid = deviceJSONObject.getString("sid")
        val device = mGroupData.find { (it as Device).sid == sid }
        if (device == null) {
            val id = deviceJSONObject.getString("id")
            val rssi = deviceJSONObject.getString("rssi")
            val type = deviceJSONObject.getString("type")
            val mac = deviceJSONObject.getString("mac")
            mGroupData.add(Device(id, sid, rssi, type, mac))
        }
    }

    /**
     * Groups devices whose sids share their first 7 characters (a shorter sid is used whole). For
     * example, with "1234567X", "1234567Y" and "9999999Z", the first sid becomes a key mapping to
     * both 1234567 devices. "1234567Y" is removed from the groups, and "9999999Z" stays single.
     */
    internal fun sortData() {
        val list = ArrayList<Device>(mGroupData.map { it as Device })
        val map = HashMap<String, List<Device>>()
        list.forEach { d ->
            val subSid = d.sid.take(7)
            val filtered = list.filter { it.sid.startsWith(subSid) }
            // The key is the earliest device in list order, which is the earliest one added by
            // addDevice.
            val firstSid = list.first { it.sid.startsWith(subSid) }.sid
            // Only prefixes shared by at least two devices form a group, and later members of the
            // same prefix skip an existing key.
            if (filtered.size > 1 && !map.containsKey(firstSid)) {
                map[firstSid] = filtered
            }
        }

        val toBeRemoved = arrayListOf<Device>()
        list.forEach { device ->
            run loop@ {
                map.forEach { (key, value) ->
                    if (device.sid.startsWith(key.take(7)) && device.sid != key) {
                        toBeRemoved.add(device)
                        return@loop
                    }
                }
            }
        }
        list.removeAll(toBeRemoved)

        mGroupData.clear()
        mGroupData.addAll(list)
        mChildData.clear()
        mChildData.putAll(map)
    }

    internal fun expandAllGroup() {
        repeat(mAdapter.groupCount) {
            mExpandableListView.expandGroup(it)
        }
    }

    /**
     * Joins sids with commas, for example ["A","B"] gives "A,B" after the trailing comma is
     * deleted. Each returned entry becomes a DeviceInfo, and a success dialog's OK opens the edit
     * screen with the ADD_DEVICE entry point.
     */
    internal fun createDeviceInfos(sids: ArrayList<String>) {
        val address = HomePortalCommands.PANEL_DEVICE_STATUS
        val builder = StringBuilder()
        sids.forEach { builder.append("$it,") }
        builder.deleteCharAt(builder.lastIndexOf(","))
        val jsonObject = JSONObject()
        jsonObject.put("deviceId", builder.toString())
        showCommandSentDialog()
        sendRESTCommand(address, GlobalInfo.sToken, jsonObject,
                object : VolleyResponseListener(this, false) {
                    override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                        val isSuccess = checkCommandResponseAndShowServerErrorToast(responseJsonObject)
                        clearCommandSentDialog()
                        if (isSuccess && responseJsonObject.has("data")) {
                            val jsonArray = responseJsonObject.getJSONArray("data")
                            mDeviceInfos = arrayListOf()
                            for (i in 0 until jsonArray.length()) {
                                val d = jsonArray.getJSONObject(i)
                                val deviceId = d.getString("device_id")
                                val type = d.getString("type")
                                val area = d.getString("area")
                                val no = d.getString("no")
                                val name = d.getString("name")
                                val info = EditDeviceFragment.DeviceInfo(deviceId, type, area, no, name)
                                mDeviceInfos.add(info)
                            }

                            val msg = UIHelper.getResString(R.string.v2_wifi_wizard_learning_success) + "\n" + UIHelper.getResString(R.string.v2_mg_name_device)
                            DialogUtils.showCommonDialog(context, null, getString(R.string.v2_ok), null, msg, {
                                startNewActivity(false, EditDeviceActivity.newIntent(context, mDeviceInfos, EditDeviceFragment.EntryPointType.ADD_DEVICE))
                            })
                        }
                    }
                },
                ErrorListener(false, address),
                false,
                null
        )
    }

    /**
     * Parses the error body as a JSON map with Gson. Code "996" is shown as the localized
     * armed-system message; otherwise the server's message is shown, or Volley's generic handling
     * runs when there is none.
     */
    inner class ErrorListener(controlDialog: Boolean, val mCommandName: String) : VolleyErrorListener(this@DeviceListFragment, controlDialog, mCommandName) {
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {

            if (volleyError.networkResponse?.data != null) {
                val json = String(volleyError.networkResponse.data, Charsets.UTF_8)
                // A body that is not valid JSON yields null, and then no message is shown before
                // the screen closes.
                val map: Map<String, Any>? = try {
                    Gson().fromJson(json, Map::class.java) as Map<String, Any>?
                } catch (e: JsonSyntaxException) {
                    null
                }
                if (map != null && map.containsKey("code")) {
                    // Expects "code" as a JSON string.
                    val errorCode = map["code"] as String
                    val errorMessage = map["message"] as? String
                    val msg = if (errorCode == "996") {
                        UIHelper.getResString(R.string.v2_mg_op_not_allowed_system_armed)
                    } else {
                        errorMessage
                    }
                    if (msg != null) {
                        UIHelper.showToast(msg)
                    } else {
                        VolleyClient.handleVolleyClientError(mCommandName, volleyError)
                    }
                }
            } else {
                VolleyClient.handleVolleyClientError(mCommandName, volleyError)
            }

            // Every request error closes the screen, whichever step failed.
            clearCommandSentDialog()
            requireActivity().finish()
        }
    }

    /**
     * Wraps one java.util.Timer per instance. Once stop cancels it, the same instance cannot
     * schedule again, because Timer rejects tasks after cancel.
     */
    internal class TimerManager @JvmOverloads constructor(val timeout: Long = 0) {

        interface OnTimerManagerListener {
            fun onSchedule()
            fun onTimeout()
        }

        private val mTimer = Timer()
        private var mCount = 0
        private var mOnTimerManagerListener: OnTimerManagerListener? = null

        /**
         * Runs the task immediately and then every period ms; ticks are counted only when a
         * timeout was given.
         */
        fun start(period: Long) {
            mTimer.schedule(object : TimerTask() {
                override fun run() {
                    if (timeout > 0) {
                        mCount++
                        if (mCount * period > timeout) {
                            // A timed-out tick skips onSchedule, and the task keeps firing until
                            // stop is called, as mUpdateTimer's listener does.
                            mOnTimerManagerListener?.onTimeout()
                            return
                        }
                    }
                    mOnTimerManagerListener?.onSchedule()
                }
            }, 0, period)
        }

        fun stop() {
            mTimer.cancel()
            // Resets the tick count, so any later counting starts again from zero.
            mCount = 0
        }

        fun setOnTimerManagerListener(onTimerManagerListener: OnTimerManagerListener) {
            mOnTimerManagerListener = onTimerManagerListener
        }
    }

    /**
     * A scan entry from the learning poll, with every field kept as the string the server sent;
     * data-class equality lets removeAll in sortData match entries by value.
     */
    data class Device(val id: String, val sid: String, val rssi: String, val type: String, val mac: String)

    /**
     * Passed through the intent extras as a Serializable value under "panel_mode".
     */
    enum class PanelMode {
        LEARNING_MODE,
        EXCLUSION_MODE,
    }

}
