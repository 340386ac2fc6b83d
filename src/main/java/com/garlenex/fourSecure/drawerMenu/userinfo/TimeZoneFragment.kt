/*
 * Lets the user pick a time zone from a spinner and saves it either for the user account or for
 * one IP camera. Which one is chosen by the hosting activity's intent extra "time_zone_target": 1
 * means the user, and 2 means the camera named by "ip_cam_mac". The spinner first selects the
 * intent's "time_zone" value. For a camera target, the device list is then fetched and the
 * camera's stored zone replaces that selection. Save checks the required field, converts the shown
 * zone with TimeZoneHelper, posts it, and closes the activity on success.
 */
package com.garlenex.fourSecure.drawerMenu.userinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView

import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.flavor.FlavorNTactFlavor
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.TimeZoneHelper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.HintBaseAdapter

import org.json.JSONObject

class TimeZoneFragment : CommandFragment() {
    lateinit var mTimeZoneSpinner: Spinner
    private var mTarget = -1
    private var mIPCamMac = ""

    companion object {
        fun newInstance(): TimeZoneFragment {
            return TimeZoneFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_time_zone, container, false)

        /* ----- Init Content ----- */
        initTimeZoneSpinner(inflater, v)

        /* ----- Init Buttons ----- */
        initButtons(v)

        // With no extras this is -1. With extras but no such key, Bundle.getInt gives 0. Neither
        // value is 1 or 2, so Save then sends nothing.
        mTarget = requireActivity().intent.extras?.getInt("time_zone_target") ?: -1

        if (mTarget == 2) {
            mIPCamMac = requireActivity().intent.extras?.getString("ip_cam_mac") ?: ""

            if (mIPCamMac.isNotEmpty()) {
                // This must run after initTimeZoneSpinner, because the response handler reads
                // mTimeZoneSpinner.adapter to find the camera's zone.
                doGetIPCamDevice(mIPCamMac)
            }
        }

        return v
    }


    private fun initTimeZoneSpinner(inflater: LayoutInflater, v: View) {
        mTimeZoneSpinner = v.findViewById(R.id.time_zone_spinner)
        // The view is inflated without a parent and handed to HintBaseAdapter as the view it
        // builds items from.
        val customView = inflater.inflate(R.layout.spinner_custom_view, null, false)

        val timeZones = TimeZoneHelper.getTimeZones()
        /* ----- Show the item text when the hidden position is displayed ----- */
        val timeZoneAdapter = object : HintBaseAdapter<String>(context, customView, timeZones) {
            // When the closed spinner shows the adapter's hidden position, its title text is set
            // to that list entry, so the chosen zone stays visible instead of a blank or hint.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                val view = super.getView(position, convertView, parent)

                if (position == hiddenPosition) {
                    (view.findViewById<TextView>(R.id.title_text_view)).text = timeZones[hiddenPosition]
                }

                return view
            }
        }

        mTimeZoneSpinner.adapter = timeZoneAdapter
        // This preselects the zone passed in the intent. For a camera target it can be replaced
        // later by the value returned from doGetIPCamDevice.
        val position = timeZoneAdapter.getPosition(requireActivity().intent.extras?.getString("time_zone"))
        mTimeZoneSpinner.setSelection(position)
    }

    private fun initButtons(v: View) {
        v.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            finishCurrentActivity()
        }

        v.findViewById<Button>(R.id.btn_save).setOnClickListener {
            /* ----- Check Required ----- */

            if (Helper.isRequiredChecking(mTimeZoneSpinner.id)) {
                // Position 0 counts as "no zone chosen". Save shows a toast and stops without
                // sending anything.
                if (mTimeZoneSpinner.selectedItemPosition == 0) {
                    val toastInfoText = getString(R.string.v2_mg_timezone_required)
                    UIHelper.showToast(toastInfoText)
                    return@setOnClickListener
                }
            }

            // Any other target, or target 2 with an empty MAC, makes Save do nothing.
            if (mTarget == 1) {
                doPostUserTimeZone()
            } else if (mTarget == 2 && mIPCamMac.isNotEmpty()) {
                doPostIPCamTimeZone(mIPCamMac)
            }
        }
    }

    private fun doPostUserTimeZone() {

        val command = HomePortalCommands.USER_TIME_ZONE_POST
        val jsonObject = JSONObject()
        // The server gets the raw value mapped from the displayed spinner text, not the text
        // itself.
        jsonObject.put("timezone", TimeZoneHelper.mapTimeZoneToRawValue(mTimeZoneSpinner.selectedItem.toString()))

        /*-----FOR NTACT SYNC TIMEZONE LOCATION CONTACT ADDRESS TIME ZONE-----*/
        if (FlavorFactory.getFlavorInstance() is FlavorNTactFlavor) {
            // Only the FlavorNTactFlavor build sends this extra flag to the server.
            jsonObject.put("syncPanelAddrTZ", "1")
        }

        sendRESTCommand(command, GlobalInfo.sToken, jsonObject, object : VolleyResponseListener(this@TimeZoneFragment, true) {
            // Here the activity closes on any successful response, without calling
            // checkCommandResponseAndShowServerErrorToast as the camera post does.
            override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                referencedFragment as TimeZoneFragment
                referencedFragment.finishCurrentActivity()
            }
        }, object : VolleyErrorListener(this@TimeZoneFragment, true, command) {
            override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {

            }
        }, true, null)
    }

    private fun doGetIPCamDevice(ipCamMac: String) {

        val command = HomePortalCommands.IPCAM_DEVICE
        val jsonObject = JSONObject()
        // The request body is empty. The whole camera list comes back and is filtered by MAC on
        // the client.
        sendRESTCommand(command, GlobalInfo.sToken, jsonObject, object : VolleyResponseListener(this@TimeZoneFragment, true) {
            override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {

                if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {

                    val dataJsonArray = responseJsonObject.getJSONArray("data")
                    if (dataJsonArray != null) {

                        for (i in 0 until dataJsonArray.length()) {

                            val jo = dataJsonArray.getJSONObject(i)

                            val macStr = jo.optString("ipcam_mac", "")
                            // Only the first camera whose "ipcam_mac" equals the given MAC is
                            // used. If none matches, the intent's selection stays.
                            if (macStr == ipCamMac) {

                                val timeZoneRawValue = jo.optString("timezone", "")
                                // The raw server value is mapped back to the displayed string,
                                // because the adapter looks up positions by display text.
                                val timeZone = TimeZoneHelper.mapRawValueToTimeZone(timeZoneRawValue)
                                val position = (mTimeZoneSpinner.adapter as HintBaseAdapter<String>).getPosition(timeZone)
                                mTimeZoneSpinner.setSelection(position)
                                break
                            }
                        }
                    }
                }
            }
        }, object : VolleyErrorListener(this@TimeZoneFragment, true, command) {
            override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {

            }
        }, true, null)
    }

    private fun doPostIPCamTimeZone(ipCamMac: String) {

        val command = HomePortalCommands.IPCAM_TIME_ZONE_POST
        val jsonObject = JSONObject()
        jsonObject.put("ipcam_mac", ipCamMac)
        jsonObject.put("timezone", TimeZoneHelper.mapTimeZoneToRawValue(mTimeZoneSpinner.selectedItem.toString()))
        sendRESTCommand(command, GlobalInfo.sToken, jsonObject, object : VolleyResponseListener(this@TimeZoneFragment, true) {
            override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {

                // The activity closes only when the response check passes. Otherwise the fragment
                // stays open after the server error toast.
                if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                    (referencedFragment as TimeZoneFragment).finishCurrentActivity()
                }
            }
        }, object : VolleyErrorListener(this@TimeZoneFragment, true, command) {
            override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {

            }
        }, true, null)
    }
}
