/*
 * Shows a grid of device types for Wi-Fi setup and opens the setup screen that matches the one the
 * user picks. When mType is 0, it asks the server which types are enabled and builds the grid
 * items from the returned flags; for any other mType, the items come from the flavor's camera
 * list. A tap on a grid cell and a press of the Next button take the same path. Each stores the
 * item's nType in GlobalInfo.sWifiSetupType, maps it through WifiDeviceType.from, and hands the
 * result to navigateToWifiSetupFlowForDevice. Because onCreateView reads mType, setType has to be
 * called before the view is created.
 */
package com.garlenex.fourSecure.wifiSetup

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView

import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.ApiCommandSender
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.toCheckEnable
import com.garlenex.fourSecure.models.wifi_setup_item
import com.garlenex.fourSecure.models.wifisetup.WifiDeviceType
import com.garlenex.fourSecure.wifiSetup.onvif.WifiSetupFragment0_1_OnvifCamList

import org.json.JSONException
import org.json.JSONObject

class WifiSetupFragment0_ChooseDeviceType : CommandFragment() {
    private lateinit var mGridView: GridView
    private lateinit var mNextButton: Button
    private lateinit var mWifiSetupItems: WifiSetupItems
    private lateinit var mitems: ArrayList<wifi_setup_item>
    private var mType: Int = 0
    private lateinit var adapter: wifiItemAdapter

    /**
     * Only onCreateView reads this value, so a change made after the view exists has no effect
     * until the view is created again.
     */
    fun setType(mType: Int) {
        this.mType = mType
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_wifi_setup0, container, false)
        mGridView = view.findViewById(R.id.grid)
        // Type 0 loads the available devices from the server, other types use the flavor's camera items
        if (mType == 0) {
            // Reading this property sends the request. The adapter stays uninitialized until the
            // response arrives, and the Next button's guard relies on that.
            wifiSetupList
        } else {
            mitems = FlavorFactory.getFlavorInstance().getIPCAMSetupItems()
            adapter = wifiItemAdapter(mitems)
            mGridView.setAdapter(adapter)
        }
        mNextButton = view.findViewById(R.id.next_button)
        mNextButton.setOnClickListener(View.OnClickListener clickListener@{
            // Returns early in two cases: the server list has not arrived yet, so the adapter is
            // uninitialized, or the list is empty, so index 0 lies outside the valid indices.
            // mitems is always assigned together with the adapter, so once the adapter exists,
            // indexing mitems is safe.
            if (!::adapter.isInitialized || adapter.selectItem !in mitems.indices) return@clickListener
            val selectedIndex = adapter.selectItem
            val selectedItem = mitems[selectedIndex]
            // The global type is set before the lookup. An nType that WifiDeviceType.from does not
            // recognise still updates GlobalInfo, but no navigation follows.
            GlobalInfo.sWifiSetupType = selectedItem.nType
            val deviceType = WifiDeviceType.from(selectedItem.nType) ?: return@clickListener
            navigateToWifiSetupFlowForDevice(deviceType)
        })
        return view
    }

    /**
     * A Unit-typed property whose getter sends a new request every time it is read. The result
     * arrives later through the listener, not as a return value.
     */
    private val wifiSetupList: Unit
        get() {
            val apiCommand =
                ApiCommandSender(this@WifiSetupFragment0_ChooseDeviceType)
            apiCommand.doGetStaticWifisetupList(true,
                object : ApiCommandSender.OnSendCommandListener {
                    override fun onPreExecute() {}

                    override fun onResponse(
                        responseJsonObject: JSONObject,
                        referencedFragment: CommandFragment
                    ) {
                        // Nothing is built unless the helper accepts the response, so the grid
                        // stays empty on a server-side error.
                        if (CommandFragment.checkCommandResponseAndShowServerErrorToast(
                                responseJsonObject
                            )
                        ) {
                            try {
                                val DataJSON = responseJsonObject.getJSONObject("data")

                                // Any key missing from "data" becomes the string "0". Each value
                                // is then judged by toCheckEnable when the list is built below.
                                val zeroTypeEnabled = DataJSON.optString("H", "0")
                                val type1Enabled = DataJSON.optString("Z1", "0")
                                val type7Enabled = DataJSON.optString("VDP3", "0")
                                val type2Enabled = DataJSON.optString("VDP-A1", "0")
                                val type5Enabled = DataJSON.optString("VCP", "0")
                                val type11Enabled = DataJSON.optString("VDP5", "0")
                                mWifiSetupItems = WifiSetupItems(
                                    zeroTypeEnabled,
                                    type1Enabled,
                                    type7Enabled,
                                    type2Enabled,
                                    type5Enabled,
                                    type11Enabled
                                )
                            } catch (e: JSONException) {
                                Helper.logExecptionStackTrace(e)
                                // If parsing fails, no items or adapter are created, so the grid
                                // stays blank and Next does nothing.
                                return
                            }
                            // The order of the checks below sets the order of the grid. For
                            // example, if only Z1 and VCP are enabled, mitems becomes [Z1, VCP],
                            // and position 1 is VCP.
                            mitems = ArrayList<wifi_setup_item>()
                            // This first instance is used only for the H entry. Every later entry
                            // gets a fresh instance, so no two list positions share one object.
                            var item = wifi_setup_item()
                            if (mWifiSetupItems.h.toCheckEnable()) {
                                item.nType = Constants.WIFI_SETUP_ITEM_HPGW
                                mitems.add(item)
                            }
                            if (mWifiSetupItems.z1.toCheckEnable()) {
                                item = wifi_setup_item()
                                item.nType = Constants.WIFI_SETUP_ITEM_Z1
                                mitems.add(item)
                            }
                            if (mWifiSetupItems.vdp3.toCheckEnable()) {
                                item = wifi_setup_item()
                                item.nType = Constants.WIFI_SETUP_ITEM_VDP3
                                mitems.add(item)
                            }
                            if (mWifiSetupItems.vdp_a1.toCheckEnable()) {
                                item = wifi_setup_item()
                                item.nType = Constants.WIFI_SETUP_ITEM_VDP_A1
                                mitems.add(item)
                            }

                            if (mWifiSetupItems.vcp.toCheckEnable()) {
                                item = wifi_setup_item()
                                item.nType = Constants.WIFI_SETUP_ITEM_VCP
                                mitems.add(item)
                            }

                            if (mWifiSetupItems.vdp5.toCheckEnable()) {
                                item = wifi_setup_item()
                                item.nType = Constants.WIFI_SETUP_ITEM_VDP5
                                mitems.add(item)
                            }

                            // Creating a new adapter also resets selectItem to 0.
                            adapter = wifiItemAdapter(mitems)
                            mGridView.setAdapter(adapter)
                        }
                    }

                    // Network errors are ignored, and the grid stays empty.
                    override fun onErrorResponse(
                        volleyError: VolleyError,
                        referencedFragment: CommandFragment,
                        command: String
                    ) {
                    }
                })
        }

    /**
     * The four ONVIF-capable brands share the camera-list screen. Ezviz and Imou both open the QR
     * scanner, but under different fragment tags. Every other type opens the generic setup screen
     * and passes along its raw value.
     */
    private fun navigateToWifiSetupFlowForDevice(deviceType: WifiDeviceType) {
        when (deviceType) {
            WifiDeviceType.IpcamDahua,
            WifiDeviceType.IpcamHikvision,
            WifiDeviceType.IpcamOptex,
            WifiDeviceType.IpcamVesta -> {
                val fragment = WifiSetupFragment0_1_OnvifCamList.newInstance()
                UIHelper.replaceFragmentWithAnimationNext(
                    activity as SingleFragmentActivity,
                    fragment,
                    "wifi_setup_fragment0_1_onvif_cam_list"
                )
            }

            WifiDeviceType.IpcamEzviz -> {
                val fragment = WifiSetupFragment1_QRCodeScanner.newInstance()
                UIHelper.replaceFragmentWithAnimationNext(
                    activity as SingleFragmentActivity,
                    fragment,
                    "wifi_setup_fragment0_1_ezviz_scan"
                )
            }

            WifiDeviceType.IpcamImou -> {
                val fragment = WifiSetupFragment1_QRCodeScanner.newInstance()
                UIHelper.replaceFragmentWithAnimationNext(
                    activity as SingleFragmentActivity,
                    fragment,
                    WifiSetupFragment1_QRCodeScanner.TAG
                )
            }

            else -> {
                val fragment = WifiSetupFragment1_WifiSetup.newInstance()
                fragment.setType(deviceType.rawValue)
                UIHelper.replaceFragmentWithAnimationNext(
                    activity as SingleFragmentActivity,
                    fragment,
                    "wifi_setup_fragment1_wifi_setup"
                )
            }
        }
    }

    /**
     * Holds the server's flag strings in the same order as the checks that build the grid. The
     * fetch always fills all six fields from parsed values.
     */
    data class WifiSetupItems(
        val h: String = "0",
        val z1: String = "0",
        val vdp3: String = "0",
        val vdp_a1: String = "0",
        val vcp: String = "0",
        val vdp5: String = ""
    )

    /**
     * Binds the items to the grid. Each cell shows the item's state drawable and text, and a tap
     * on a cell starts navigation directly.
     */
    private inner class wifiItemAdapter(private var mItems: ArrayList<wifi_setup_item>) :
        BaseAdapter() {
        /**
         * Starts at 0, and nothing in this adapter changes it, so the Next button acts on the
         * first item in the list.
         */
        var selectItem: Int = 0

        override fun getCount(): Int {
            return mItems.size
        }

        override fun getItem(i: Int): Any {
            return mItems[i]
        }

        override fun getItemId(i: Int): Long {
            return i.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val mInflater =
                LayoutInflater.from(this@WifiSetupFragment0_ChooseDeviceType.getActivity() as Context?)
            // Inflates a new view for every call instead of reusing the recycled one; this local
            // shadows the convertView parameter.
            val convertView = mInflater.inflate(R.layout.wifi_setup_item, parent, false)

            val item = mItems[position]
            val mIcon: ImageView = convertView.findViewById<ImageView>(R.id.icon)
            mIcon.setImageDrawable(
                item.getStateDrawables(
                    requireContext()
                )
            )
            val cam_text: TextView = convertView.findViewById<TextView>(R.id.cam_text)
            cam_text.setText(item.camTextType)

            // Performs the same steps as the Next button, but for the cell that was tapped, so
            // selection and navigation happen in one tap.
            convertView.setOnClickListener(View.OnClickListener {
                GlobalInfo.sWifiSetupType = item.nType
                val deviceType = WifiDeviceType.from(item.nType) ?: return@OnClickListener
                navigateToWifiSetupFlowForDevice(deviceType)
            })

            return convertView
        }
    }

    companion object {
        private val TAG: String? = javaClass.getSimpleName()

        /**
         * Returns a fragment with mType 0, so it loads the server list unless setType is called
         * before its view is created.
         */
        fun newInstance(): WifiSetupFragment0_ChooseDeviceType {
            return WifiSetupFragment0_ChooseDeviceType()
        }
    }
}
