/*
 * Builds the panel management screen, fetches panel info from the server and lets the user rename
 * the panel or its areas. onResume sends the PANEL_INFO command, and the response listener writes
 * the name, IMEI and MAC into the fragment. The panel-name click handler reads those fields to
 * start SetPanelNameActivity, so renaming works only after a successful response. The title
 * follows a shared live panel name from onCreateView until onDestroyView removes the observer.
 */
package com.garlenex.fourSecure.drawerMenu.panelManagement

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.drawerMenu.panelManagement.areaName.SetAreaNameActivity
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.models.PanelCenter
import com.garlenex.fourSecure.models.panel.InstallerPanelDataManager
import com.garlenex.fourSecure.models.panel.PanelXmlVersion
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

import org.json.JSONObject

class PanelManagementFragment : CommandFragment() {
    /**
     * Read once when the fragment is constructed, unlike the check inside updatePanelNameBlock,
     * which reads the login identity at call time.
     */
    private val isInstaller = GlobalInfo.sLoginIdentity == Constants.LOGIN_IDENTITY_INSTALLER
    private lateinit var mDeviceNameTextView: TextView
    private var mMacTextView: TextView? = null
    private lateinit var mDeviceNameExtendImageView: android.widget.ImageView
    /**
     * Filled only by GetDeviceInfoResponseListener; the click handler checks isInitialized before
     * reading this and mMac.
     */
    private lateinit var mImei: String
    private lateinit var mMac: String //mac address

    @SuppressLint("MissingInflatedId")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_panel_management, container, false)
        mDeviceNameTextView = view.findViewById(R.id.panel_name_text_view)
        mDeviceNameExtendImageView = view.findViewById(R.id.panel_name_extend_image_view)
        val panelNameViewGroup: ViewGroup = view.findViewById(R.id.panel_name_layout)
        // Must run after the image view is bound, because it may hide that view.
        updatePanelNameBlock()
        panelNameViewGroup.setOnClickListener {
            // The arrow is visible unless updatePanelNameBlock hid it, so this is what blocks
            // renaming for non-installers on flavors without name editing.
            if(mDeviceNameExtendImageView.visibility!=View.VISIBLE){
                return@setOnClickListener
            }
            // Nothing to address until the device info response has arrived.
            if(!::mImei.isInitialized || !::mMac.isInitialized){
                return@setOnClickListener
            }
            // V11 panels are addressed by IMEI and every other version by MAC; installers read the
            // version from their current panel data, other users from GlobalInfo.
            lateinit var address: String
            if(isInstaller){
                address = if(InstallerPanelDataManager.currentInstallerPanelData?.panelXmlVersion == PanelXmlVersion.V11) mImei else mMac
            }else{
                address = if(GlobalInfo.sPanelXmlVersion == PanelXmlVersion.V11) mImei else mMac
            }
            startNewActivity(
                false,
                SetPanelNameActivity.newIntent(
                    requireContext(),
                    mDeviceNameTextView.text.toString(),
                    address
                )
            )
        }
        val btnSetAreaName = view.findViewById<View>(R.id.area_name_block)
        btnSetAreaName.setOnClickListener {
            startNewActivity(false, SetAreaNameActivity.newIntent(requireContext()))
        }
        // The area block shows only for panels with more than one area, e.g. one area gives GONE
        // and two give VISIBLE.
        btnSetAreaName.visibility = if(PanelCenter.getInstace().panel.mNumberOfAreas<=1) View.GONE else View.VISIBLE
        observeData()
        return view
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the name editor reloads the name, IMEI and
        // MAC.
        updateDeviceInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        removeObserveData()
    }

    /**
     * A static nested class, so it reaches the fragment only through the referencedFragment
     * argument.
     */
    private class GetDeviceInfoResponseListener constructor(outerclass: CommandFragment, showProgressDialog: Boolean) : VolleyResponseListener(outerclass, showProgressDialog){
        override fun onResponseExecute(
            responseJsonObject: JSONObject,
            referencedFragment: CommandFragment
        ) {
            // The fields change only when the server check passes and the response has a data
            // object; optString keeps missing keys from throwing.
            if(CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)){
                if(responseJsonObject.has("data")){
                    val dataJsonObject = responseJsonObject.getJSONObject("data")
                    val thisClass = (referencedFragment as PanelManagementFragment)
                    thisClass.mDeviceNameTextView.text = dataJsonObject.optString("name")
                    thisClass.mImei = dataJsonObject.optString("imei")
                    thisClass.mMac = dataJsonObject.optString("mac")
                }
            }
        }
    }

    private class GetDeviceInfoErrorListener
    constructor(outerclass: CommandFragment, showProgressDialog: Boolean, command: String) : VolleyErrorListener(outerclass, showProgressDialog, command){
        // Does nothing, so after a failed request the IMEI and MAC stay unset and clicks on the
        // panel name are ignored.
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) { }
    }

    private fun updateDeviceInfo(){
        val command = HomePortalCommands.PANEL_INFO
        // Sends an empty JSON body with the session token; both listeners are built with their
        // progress-dialog flag set to true.
        sendRESTCommand(command, GlobalInfo.sToken, JSONObject(), GetDeviceInfoResponseListener(this,true), GetDeviceInfoErrorListener(this,true, command), true, null)
    }

    private fun updatePanelNameBlock() {
        val currentIsInstaller: Boolean = GlobalInfo.sLoginIdentity == Constants.LOGIN_IDENTITY_INSTALLER
        // Hides the arrow with INVISIBLE rather than GONE, so the row keeps its layout.
        if (!FlavorFactory.getFlavorInstance().isSupportEditEquipmentName() && !currentIsInstaller) {
            mDeviceNameExtendImageView.visibility = View.INVISIBLE
        }
    }

    companion object {
        fun newInstance() : PanelManagementFragment {
            return PanelManagementFragment()
        }
    }

    /**
     * Rebuilds the title each time the panel name changes.
     */
    private fun observeData(){
        // Bound to the view lifecycle, so updates stop once the view is destroyed.
        GlobalInfo.sPanelNameLiveData.observe(
            viewLifecycleOwner,
        ) { panelName: String? ->
            val titleBuilder = StringBuilder(getString(R.string.v2_hd_panel_mgt))
            //ByDemes 追加 panel name
            if (GlobalInfo.sAppUiStyle is AppUiStyle.ByDemesV2) {
                // Only the ByDemes V2 style shows the name, e.g. panel title plus " / Home"; other
                // styles keep the plain title.
                titleBuilder.append(" / " + panelName);
            }
            (requireActivity() as SingleFragmentActivity).setTitle(titleBuilder)
        }
    }

    /**
     * Called from onDestroyView, while viewLifecycleOwner can still be read.
     */
    private fun removeObserveData(){
        GlobalInfo.sPanelNameLiveData.removeObservers(viewLifecycleOwner)
    }
}
