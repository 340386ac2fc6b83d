/*
 * Shows the final step of the Wi-Fi setup wizard and chooses how the app leaves it. onCreateView
 * sets the step dots and picks the first description from the activity's entry source. It then
 * hides texts based on the setup method argument, the global setup type and the fragment's tag.
 * The next button does one of three things, depending on app type, entry source and tag: it
 * broadcasts a camera update and finishes, logs out through UIHelper, or closes the task and
 * restarts login. The tag strings checked here must match those the fragment was added with.
 */
package com.garlenex.fourSecure.wifiSetup

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.helpers.AppType
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.login.LoginActivity

class WifiSetupFragment6_Finished : CommandFragment() {

    /**
     * Passed under EXTRA_KEY_SETUP_METHOD; only CLOUD changes the view.
     */
    enum class SetupMethod {
        EQUIPMENT,
        CLOUD
    }

    companion object {
        const val EXTRA_KEY_SETUP_METHOD = "setup_method"
        fun newInstance() = WifiSetupFragment6_Finished()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // inflate view
        val view: View = inflater.inflate(R.layout.fragment_wifi_setup6, container, false)
        val descriptionA = view.findViewById<TextView>(R.id.descriptionA)
        val descriptionB = view.findViewById<TextView>(R.id.descriptionB)
        val nextButton = view.findViewById<Button>(R.id.next_button)
        val stepsIndicator = view.findViewById<CircleIndicator>(R.id.steps_indicator)
        setStepDotsCount(stepsIndicator)
        // The cast requires the host activity to be a WifiSetupActivity.
        val enterSource: WifiSetupActivity.ENTER_SOURCE = (activity as WifiSetupActivity).mSource
        when (enterSource) {
            WifiSetupActivity.ENTER_SOURCE.CAMEDIT_VDP_A1, WifiSetupActivity.ENTER_SOURCE.CAMEDIT_VDP3, WifiSetupActivity.ENTER_SOURCE.CAMEDIT_R1, WifiSetupActivity.ENTER_SOURCE.CAMEDIT_R3, WifiSetupActivity.ENTER_SOURCE.LOGIN -> descriptionA.text = getString(R.string.v2_wifi_wizard_complete)
            WifiSetupActivity.ENTER_SOURCE.CAMTAB_SETUP_DAHUA, WifiSetupActivity.ENTER_SOURCE.CAMTAB_SETUP_VESTA, WifiSetupActivity.ENTER_SOURCE.CAMTAB -> descriptionA.text = getString(R.string.v2_wifi_wizard_learning_success)
            // Hikvision and Optex entries keep the layout's own text for descriptionA.
            WifiSetupActivity.ENTER_SOURCE.CAMTAB_SETUP_HIKVISION, WifiSetupActivity.ENTER_SOURCE.CAMTAB_SETUP_OPTEX -> {
            }
        }

        // A missing argument, or one of another type, gives null here and leaves descriptionA
        // visible, the same as EQUIPMENT.
        val setupMethod = arguments?.getSerializable(EXTRA_KEY_SETUP_METHOD) as? SetupMethod
        if (setupMethod == SetupMethod.CLOUD) {
            // INVISIBLE keeps the space the view takes, so the rest of the layout does not shift.
            descriptionA.visibility = View.INVISIBLE
        }
        if (GlobalInfo.sWifiSetupType == Constants.WIFI_SETUP_ITEM_VCP) {
            descriptionB.visibility = View.INVISIBLE
        }
        // The ONVIF success tag also hides the step dots, overriding the count set above.
        if (tag == "wifi_setup_fragment_onvif_success") {
            descriptionB.visibility = View.INVISIBLE
            stepsIndicator.visibility = View.INVISIBLE
        }
        nextButton.setOnClickListener {
            // For _4Secure and _4Both outside the login entry, the tag picks the action. The ONVIF
            // tag broadcasts add_dahua_cam and the Ezviz tag broadcasts update_ezviz_cam, each as
            // an intent with only an action, and each then finishes the activity. Any other tag
            // logs out.
            var isFinished = false
            when (AppType.current) {
                AppType._4Secure -> {
                    if ((activity!! as WifiSetupActivity).mSource != WifiSetupActivity.ENTER_SOURCE.LOGIN) {
                        if (tag == "wifi_setup_fragment_onvif_success") {
                            requireContext().sendBroadcast(Intent("add_dahua_cam"))
                            finishCurrentActivity()
                        } else if (tag == "wifi_setup_fragment_ezviz_success") {
                            requireContext().sendBroadcast(Intent("update_ezviz_cam"))
                            finishCurrentActivity()
                        } else {
                            // This cast requires the host to also be a SingleFragmentActivity.
                            UIHelper.logout(activity as SingleFragmentActivity, null)
                        }
                        isFinished = true

                    }
                }
                AppType._4Both -> {
                    if ((activity!! as WifiSetupActivity).mSource != WifiSetupActivity.ENTER_SOURCE.LOGIN) {
                        if (tag == "wifi_setup_fragment_onvif_success") {
                            requireContext().sendBroadcast(Intent("add_dahua_cam"))
                            finishCurrentActivity()
                        } else if (tag == "wifi_setup_fragment_ezviz_success") {
                            requireContext().sendBroadcast(Intent("update_ezviz_cam"))
                            finishCurrentActivity()
                        } else {
                            UIHelper.logout(activity as SingleFragmentActivity, null)
                        }
                        isFinished = true
                    }
                }
                AppType._4Door -> {
                    isFinished = false
                }
                else -> {}
            }
            // Reached for a login entry, for _4Door and for any other app type: every activity in
            // the task closes, static items are cleared and LoginActivity starts from the
            // application context.
            if (!isFinished) {
                requireActivity().finishAffinity()
                UIHelper.logoutOrQuitCleanUpStaticItems()
                val intent = LoginActivity.newIntent(MyApplication.instance)
                MyApplication.instance.startActivity(intent)
            }
        }
        return view
    }


    /**
     * _4Both adds one dot, and an sXML_Version of 6 removes one; current is set to the count minus
     * one in every branch. Example: _4Secure with version 6 gives 4 dots with current 3, and
     * _4Both with version 5 gives 6 dots with current 5.
     */
    private fun setStepDotsCount(stepdots: CircleIndicator) {
        if (AppType.current == AppType._4Both) {
            if (GlobalInfo.sXML_Version != 6) {
                stepdots.setCount(6)
                stepdots.setCurrent(5)
            } else {
                stepdots.setCount(5)
                stepdots.setCurrent(4)
            }
        } else {
            if (GlobalInfo.sXML_Version != 6) {
                stepdots.setCount(5)
                stepdots.setCurrent(4)
            } else {
                stepdots.setCount(4)
                stepdots.setCurrent(3)
            }
        }
    }
}
