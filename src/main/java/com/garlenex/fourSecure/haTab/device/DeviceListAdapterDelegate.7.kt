package com.garlenex.fourSecure.haTab.device

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.net.http.AndroidHttpClient
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.allDevicesTab.AllDevicesFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.http.OwnHttpClientStack
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService

import org.apache.http.client.HttpClient

class DeviceListAdapterDelegate(
    private val fragment: Fragment,
    private val rooms: MutableList<HaRoom> = mutableListOf(),
    private val scenePositionOffset: Int = 0) {
    interface IRemoveSensorListener {
        fun onUpdateByDelete(indexPath: IndexPath)
    }

    interface IShowDialogListener {
        fun needDialog(title: String, mesage: String)
    }

    companion object {
        const val TAG = "DeviceListAdapterDelegate"
    }

    inner class DialogManager(val mRecordingDevices: ArrayList<Device>) {
        private lateinit var mDeleteFailDialogAdapter: MultiSensorAdapter

        fun showDeleteFailDialog() {
            // Reading mDeleteFailDialog here runs its lazy block first, which assigns
            // mDeleteFailDialogAdapter, so the adapter is always set before the next line uses it.
            if (mDeleteFailDialog.isShowing) {
                mDeleteFailDialogAdapter.setData(mRecordingDevices)
                mDeleteFailDialogAdapter.notifyDataSetChanged()
            } else {
                mDeleteFailDialog.show()
            }
        }

        /**
         * Built once per DialogManager. Later calls to showDeleteFailDialog reuse this dialog and
         * only swap the adapter's data while it is showing.
         */
        private val mDeleteFailDialog by lazy {
            mDeleteFailDialogAdapter = MultiSensorAdapter(context, R.layout.multisensor_del_fail_item, mRecordingDevices)
            @SuppressLint("InflateParams") val multiSensorDelFailDialogView = LayoutInflater.from(context).inflate(R.layout.multisensor_del_fail_dialog, null, false)
            val deviceList = multiSensorDelFailDialogView.findViewById<ListView>(R.id.multisensor_del_fail_list)
            deviceList.adapter = mDeleteFailDialogAdapter
            deviceList.setOnItemClickListener { _, _, position, _ ->
                val deviceAlertDialog = AlertDialog.Builder(context).create()
                val item = mDeleteFailDialogAdapter.getItem(position)?.let {
                    it
                }
                // The alone-sensor message is the default. It is replaced only when the tapped
                // device belongs to no multi-sensor group.
                deviceAlertDialog.setMessage(UIHelper.getResString(R.string.v2_delete_alone_sensor))
                if (item != null && !isMultiSensorDevice(item.sid)) {
                    deviceAlertDialog.setMessage(UIHelper.getResString(R.string.v2_delete_all_sensor))
                }

                deviceAlertDialog.setButton(
                    AlertDialog.BUTTON_POSITIVE, UIHelper.getResString(R.string.v2_confirm)
                ) { _, _ ->
                    if (item != null) {
                        // A grouped device is deleted by its sid and any other device by its zone.
                        // An empty value sends no request.
                        if (isMultiSensorDevice(item.sid)) {
                            item.sid.takeIf { it.isNotEmpty() }?.let { doDeletePanelDevice(it) }
                        } else {
                            item.zone.takeIf { it.isNotEmpty() }?.let { doDeletePanelDevice(it) }
                        }
                    }
                }
                deviceAlertDialog.setButton(
                    AlertDialog.BUTTON_NEGATIVE, UIHelper.getResString(R.string.v2_cancel)
                ) { _, _ -> }

                deviceAlertDialog.show()
            }

            AlertDialog.Builder(context).run {
                setTitle(R.string.v2_delete_sensor_failed)
                setView(multiSensorDelFailDialogView)
                setPositiveButton(UIHelper.getResString(R.string.v2_okay)) { _, _ ->
                }
                create()
            }
        }

        private fun isMultiSensorDevice(sid: String): Boolean {
            // The "ZB" prefix check ignores case, but the group match below is case-sensitive.
            if (!sid.startsWith("ZB", true)) {
                return false
            }
            // The first 7 characters form the group key, e.g. "ZB12345678" gives "ZB12345". A sid
            // shorter than 7 is used whole.
            val sidHead = sid.take(7)
            DevicesCenter.getInstace().devices.filter { it.sid.startsWith(sidHead) }.apply {
                // The device itself matches its own key, so more than one match means at least one
                // other device shares the group.
                return this.size > 1
            }
        }

        /**
         * Returns an empty list when the sid has no group.
         */
        private fun getMultiSensorGroup(sid: String): List<Device> {
            val sidHead = sid.take(7)
            if (isMultiSensorDevice(sid)) {
                return DevicesCenter.getInstace().devices.filter { it.sid.startsWith(sidHead) }
            }
            return listOf()
        }

        private inner class MultiSensorAdapter(context: Context, val resource: Int, val objects: List<Device>) : ArrayAdapter<Device>(context, resource, objects) {
            private val mInflater = LayoutInflater.from(context)

            /**
             * Can be replaced through setData. When it is null, getCount reports 0 rows.
             */
            private var mData: List<Device>? = objects

            override fun getCount(): Int {
                return mData?.size ?: 0
            }

            override fun getItem(position: Int): Device? {
                return mData?.get(position)
            }

            override fun getView(
                position: Int, convertView: View?, parent: ViewGroup
            ): View {
                // Recycles the row view when the ListView supplies one.
                val view = convertView ?: mInflater.inflate(resource, null, false)

                val p = mData?.get(position)

                if (p != null) {
                    // An unnamed device is labelled with the zone word and its zone number
                    // instead.
                    val suffixName = if (p.name.isNotEmpty()) p.name else "${UIHelper.getResString(R.string.v2_zone)} ${p.zone}"
                    view.findViewById<TextView>(R.id.device_name).text = suffixName
                    view.findViewById<TextView>(R.id.device_area).text = p.area
                    view.findViewById<TextView>(R.id.device_type).text = UIHelper.mapTypeToReadableTypeNameByType(p.type)
                }
                return view
            }

            fun setData(data: List<Device>?) {
                mData = data
            }
        }

        /**
         * Each call creates its own request queue. The "zone" form field carries either a zone or
         * a sid, depending on the caller.
         */
        private fun doDeletePanelDevice(toleranceZoneOrSid: String) {
            val userAgent = WebSettings.getDefaultUserAgent(context)
            val stack = OwnHttpClientStack(AndroidHttpClient.newInstance(userAgent) as HttpClient)
            val mRequestQueue = Volley.newRequestQueue(context, stack)
            val url = UIHelper.getResString(R.string.base_url) + HomePortalCommands.PANEL_DEVICE
            val requestData = object : StringRequest(
                Method.POST,
                url,
                Response.Listener<String> { doPutPanelDevice() },
                Response.ErrorListener { error -> Helper.logExecptionStackTrace(error) }
            ) {
                override fun getParams(): MutableMap<String, String> {
                    return hashMapOf("zone" to toleranceZoneOrSid)
                }
            }
            // Initial timeout is 30000 ms, with Volley's default retry count and backoff
            // multiplier.
            requestData.retryPolicy = DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )
            mRequestQueue.add(requestData)
        }

        /**
         * On success a confirmation dialog is shown. On failure the exception is only logged.
         */
        fun doPutPanelDevice() {
            DefaultServerApiNetworkService.doPutPanelDevice { result ->
                when (result) {
                    is Result.Success -> {
                        DialogUtils.showCommonDialog(
                            context,
                            null,
                            UIHelper.getResString(R.string.v2_ok),
                            null,
                            UIHelper.getResString(R.string.v2_mg_remove_successful)
                        ) {
                            if (fragment is AllDevicesFragment) {
                            }
                        }
                    }
                    is Result.Failure -> {
                        Helper.logExecptionStackTrace(result.exception as Exception)

                    }
                }
            }

        }
    }
}
