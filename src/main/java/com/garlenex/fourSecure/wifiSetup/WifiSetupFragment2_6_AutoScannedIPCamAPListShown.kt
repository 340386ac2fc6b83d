/*
 * Shows the matched access points as a single-choice list and passes the chosen one on to the VDP
 * scan step. The previous step calls setsScanResultList before this fragment is shown; it keeps
 * only each SSID as a WifiAP, and those SSIDs are saved in and restored from instance state. On
 * first creation it also adds a hidden WifiSetupFragment3_VDPScan with setDoOperation(false) to
 * the same container. Tapping a row marks that entry alone as selected and enables Next, which
 * builds a new VDPScan fragment carrying the selection and replaces this one.
 */
package com.garlenex.fourSecure.wifiSetup

import android.net.wifi.ScanResult
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.helpers.AppType

class WifiSetupFragment2_6_AutoScannedIPCamAPListShown: CommandFragment() {
    companion object {
        fun newInstance() = WifiSetupFragment2_6_AutoScannedIPCamAPListShown()

        private const val KEY_SSID_LIST = "ssid_list"
    }

    /**
     * Must be set by setsScanResultList or restored from saved state before the view is created,
     * because the adapter reads it directly.
     */
    private lateinit var mWifiList: ArrayList<WifiAP>
    private lateinit var mNextButton: Button
    /**
     * Not saved in instance state, so after recreation nothing is selected and Next starts
     * disabled.
     */
    private var mSelectedAP: WifiAP? = null

    fun setsScanResultList(scanResultList: ArrayList<ScanResult>) {
        mWifiList = ArrayList<WifiAP>()

        for (scanResult in scanResultList) {
            // Only the SSID is carried over; the other three WifiAP fields are left empty.
            mWifiList.add(WifiAP(scanResult.SSID, "", "", ""))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The isInitialized check is needed because reading an unset lateinit throws.
        if (::mWifiList.isInitialized) {
            outState.putStringArrayList(KEY_SSID_LIST, mWifiList.mapTo(ArrayList()) { it.ssid.toString() })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A list already set through setsScanResultList takes precedence over the saved SSIDs.
        if (!::mWifiList.isInitialized) {
            savedInstanceState?.getStringArrayList(KEY_SSID_LIST)?.let { ssids ->
                mWifiList = ssids.mapTo(ArrayList()) { WifiAP(it, "", "", "") }
            }
        }
        // Inflate the layout for this fragment
        // This instance is added hidden to the same container when the view is first created. The
        // Next button creates a separate instance.
        if (savedInstanceState == null) {
            // Done only when savedInstanceState is null, so recreating the fragment does not add a
            // second hidden copy.
            val AutoScanFragment = WifiSetupFragment3_VDPScan()
            AutoScanFragment.setDoOperation(false)
            requireActivity().supportFragmentManager.beginTransaction().add(R.id.fragment_container, AutoScanFragment).hide(AutoScanFragment).commit()
        }

        val view = inflater.inflate(R.layout.fragment_wifi_setup3_autoscan_list, container, false)
        mNextButton = view.findViewById(R.id.next_button)

        val stepsIndicator: CircleIndicator = view.findViewById(R.id.steps_indicator)
        setStepDotsCount(stepsIndicator)

        val ListView: RecyclerView? = view?.findViewById(R.id.list)
        ListView!!.layoutManager = LinearLayoutManager(activity)
        ListView.adapter = WifiListAdapter(this)
        // False on a fresh view because mSelectedAP starts null.
        mNextButton.isEnabled = mSelectedAP != null
        mNextButton.setOnClickListener(View.OnClickListener {
            if (mSelectedAP != null) {
                // A new instance, separate from the hidden one added above.
                val fragment = WifiSetupFragment3_VDPScan.newInstance()
                fragment.setmAutoScannedWifiAP(mSelectedAP!!)

                fragment.setDescription(getString(R.string.v2_wifi_wizard_mobile_retrive_wifi_loading_message))

                requireActivity().supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                    .replace(R.id.fragment_container, fragment, WifiSetupActivity.TAG_WIFI_SETUP_FRAGMENT_3_VDP_SCAN)
                    .commit()
            }
        })

        return view
    }

    /**
     * Dot count and current index depend on app type and SXML_Version: _4Both with SXML_Version 5
     * gives 6 dots at index 1, while any other type with version 6 gives 4 dots at index 0;
     * version 6 always removes one dot.
     */
    private fun setStepDotsCount(stepdots: CircleIndicator) {
        if (AppType.getCurrent() == AppType._4Both) {
            if (GlobalInfo.SXML_Version != 6) {
                stepdots.setCount(6)
                stepdots.setCurrent(1)
            } else {
                stepdots.setCount(5)
                stepdots.setCurrent(1)
            }
        } else {
            if (GlobalInfo.SXML_Version != 6) {
                stepdots.setCount(5)
                stepdots.setCurrent(0)
            } else {
                stepdots.setCount(4)
                stepdots.setCurrent(0)
            }
        }
    }

    inner class WifiListRowViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val mWifiAPName: TextView
        val mClickableRow: View
        val mSelectIcon: ImageView

        init {
            mWifiAPName = itemView.findViewById(R.id.wifi_ap_text_view)
            mClickableRow = itemView.findViewById(R.id.clickable_row)
            mSelectIcon = itemView.findViewById(R.id.checked_image_view)
        }
    }

    /**
     * Reads mWifiList, mSelectedAP and mNextButton from the outer fragment; mCommandFragment is
     * used only to get the activity for inflating rows.
     */
    inner class WifiListAdapter(private val mCommandFragment: CommandFragment): RecyclerView.Adapter<WifiListRowViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WifiListRowViewHolder {
            val view = LayoutInflater.from(mCommandFragment.activity).inflate(R.layout.wifi_list_row, parent, false)

            return WifiListRowViewHolder(view)
        }

        override fun onBindViewHolder(holder: WifiListRowViewHolder, position: Int) {
            val wifi = mWifiList[position]
            holder.mWifiAPName.text = wifi.ssid
            if (wifi.isSelected) {
                holder.mSelectIcon.visibility = View.VISIBLE
            } else {
                holder.mSelectIcon.visibility = View.INVISIBLE
            }

            // Clears every flag before setting the chosen one, so exactly one row is marked;
            // mSelectedAP is the same object as the list entry, so the flag shows when rows are
            // rebound.
            holder.mClickableRow.setOnClickListener(View.OnClickListener {
                mSelectedAP = wifi
                mNextButton.isEnabled = true

                for (w in mWifiList) {
                    w.isSelected = false
                }

                mSelectedAP!!.isSelected = true

                // Rebinds all rows so the previously selected row hides its check icon.
                notifyDataSetChanged()
            })
        }

        override fun getItemCount(): Int {
            return mWifiList.size
        }
    }

}
