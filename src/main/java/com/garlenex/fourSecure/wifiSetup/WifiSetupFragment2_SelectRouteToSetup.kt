/*
 * Lets the user choose how to continue Wi-Fi setup. The QR code button goes to
 * WifiSetupFragment3_QRcodeGenerate through UIHelper. The manual button replaces this screen in
 * fragment_container with WifiSetupFragment2_5_AutoScanIPCamAP, using the same slide-in and
 * slide-out animations.
 */
package com.garlenex.fourSecure.wifiSetup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.helpers.UIHelper

class WifiSetupFragment2_SelectRouteToSetup : CommandFragment() {

    companion object {
        fun newInstance(): WifiSetupFragment2_SelectRouteToSetup {
            return WifiSetupFragment2_SelectRouteToSetup()
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        // Inflate the layout for this fragment
        val view = inflater!!.inflate(R.layout.fragment_wifi_setup2_select, container, false)
        val  qrCodeButton = view.findViewById<Button>(R.id.qrcode_button)
        val manualButton = view.findViewById<Button>(R.id.manual_button)
        qrCodeButton.setOnClickListener{
            // activity!! throws if the fragment is detached, and the cast throws if the host is
            // not a SingleFragmentActivity.
            UIHelper.replaceFragmentWithAnimationNext(activity!! as SingleFragmentActivity, WifiSetupFragment3_QRcodeGenerate.newInstance() as Fragment, "wifi_setup_fragment3_qr_code_generate")
        }
        // Unlike the QR path, this path builds the transaction itself and tags the new fragment
        // with the constant from WifiSetupActivity.
        manualButton.setOnClickListener{ _: View ->
            requireActivity().supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right,R.anim.exit_to_left)
                .replace(R.id.fragment_container, WifiSetupFragment2_5_AutoScanIPCamAP.newInstance() as Fragment, WifiSetupActivity.TAG_WIFI_SETUP_FRAGMENT_2_5_AUTO_SCAN_IP_CAM_AP)
                .commit()
        }
        return view
    }
}
