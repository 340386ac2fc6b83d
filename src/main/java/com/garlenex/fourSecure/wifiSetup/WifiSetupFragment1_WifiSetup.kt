/*
 * Builds the first setup screen from the device type in mType: the type picks the instruction
 * strings shown in five fixed text views, whether the factory-reset button appears, and which
 * screen Next opens. The caller sets type and the edit flag between newInstance and showing the
 * fragment, since onCreateView reads them there. Both are handed to the reset screen when it
 * opens, and that screen hands them back to a new instance of this one.
 */
package com.garlenex.fourSecure.wifiSetup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.wifisetup.WifiDeviceType

/**
 * First step of the Wi-Fi setup of a Climax device (panel, VDP doorbell, R1/R3 camera): tells the
 * user how to put the device into Wi-Fi setup mode. Next leads R1/R3 cameras to the choice between
 * the QR code and the manual route, and every other device to joining its access point.
 * The type is the device's WifiDeviceType raw value (GlobalInfo.sWifiSetupType).
 */
class WifiSetupFragment1_WifiSetup : CommandFragment() {

    /**
     * The raw WifiDeviceType value; 0 until the caller sets it.
     */
    private var mType: Int = 0
    private var mIsEdit = false

    var type: Int
        get() = mType
        set(value) {
            mType = value
        }

    /**
     * The type property already produces a JVM setter named setType(Int), so this function needs
     * another JVM name to compile; from Kotlin both set the same field.
     */
    @JvmName("setTypeValue")
    fun setType(type: Int) {
        mType = type
    }

    /** True when an existing camera is set up again (entered from its edit screen). */
    fun setIsEdit(isEdit: Boolean) {
        mIsEdit = isEdit
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_wifi_setup1, container, false)
        // from may return null for an unknown value; setupSteps and the when blocks below then
        // fall to their doorbell or else branches.
        val deviceType = WifiDeviceType.from(mType)

        // Every branch yields four steps, so the fifth description view is always hidden.
        val steps = setupSteps(deviceType)
        val descriptionViews = listOf<TextView>(
            view.findViewById(R.id.descriptionA),
            view.findViewById(R.id.descriptionB),
            view.findViewById(R.id.descriptionC),
            view.findViewById(R.id.descriptionD),
            view.findViewById(R.id.descriptionE)
        )
        // Views beyond the step list are set GONE, not just left blank, so they take no space.
        descriptionViews.forEachIndexed { index, textView ->
            if (index < steps.size) {
                textView.text = getString(steps[index])
                textView.visibility = View.VISIBLE
            } else {
                textView.visibility = View.GONE
            }
        }

        // Five dots with the first marked, matching the reset screen.
        view.findViewById<CircleIndicator>(R.id.steps_indicator).apply {
            setCount(5)
            setCurrent(0)
        }

        // Doorbells that can be reset from here offer the factory-reset instructions.
        val resetButton = view.findViewById<Button>(R.id.reset_button)
        resetButton.text = getString(R.string.onboard_wifi_setup_factory_reset)
        // Any other type, including an unknown one, gets no reset option.
        resetButton.visibility = when (deviceType) {
            WifiDeviceType.VdpA1, WifiDeviceType.Vdp3 -> View.VISIBLE
            else -> View.GONE
        }
        // Added without a tag, unlike the Next transitions; the reset screen receives this
        // screen's type and edit flag so its Next can rebuild this screen.
        resetButton.setOnClickListener {
            val fragment = WifiSetupFragment1_FactoryReset.newInstance()
            fragment.type = mType
            fragment.setIsEdit(mIsEdit)
            UIHelper.replaceFragmentWithAnimationNext(activity as SingleFragmentActivity, fragment)
        }

        // R1 and R3 go to the route choice, any other type to the access-point instructions;
        // neither new fragment is given the type or edit flag from here.
        view.findViewById<Button>(R.id.next_button).setOnClickListener {
            when (deviceType) {
                WifiDeviceType.IpcamR1, WifiDeviceType.IpcamR3 -> {
                    UIHelper.replaceFragmentWithAnimationNext(
                        activity as SingleFragmentActivity,
                        WifiSetupFragment2_SelectRouteToSetup.newInstance()
                    )
                }
                else -> {
                    UIHelper.replaceFragmentWithAnimationNext(
                        activity as SingleFragmentActivity,
                        WifiSetupFragment2_LeaveAppDescription.newInstance(),
                        WifiSetupActivity.TAG_WIFI_SETUP_FRAGMENT_2_LEAVE_APP_DESCRIPTION
                    )
                }
            }
        }
        return view
    }

    /**
     * Picks the instruction strings by device family: HPGW and Z1 get the panel steps, R1 and R3
     * the camera steps, and any other value, null included, the doorbell steps. Each list ends
     * with the same Next step; for example an HPGW fills descriptionA to descriptionD.
     */
    private fun setupSteps(deviceType: WifiDeviceType?): List<Int> {
        return when (deviceType) {
            WifiDeviceType.HPGW, WifiDeviceType.Z1 -> listOf(
                R.string.onboard_wifi_setup_step_power_panel,
                R.string.onboard_wifi_setup_step_panel_ap_mode,
                R.string.onboard_wifi_setup_step_wait_led,
                R.string.onboard_wifi_setup_step_next
            )
            WifiDeviceType.IpcamR1, WifiDeviceType.IpcamR3 -> listOf(
                R.string.onboard_wifi_setup_step_power_camera,
                R.string.onboard_wifi_setup_step_camera_setup_mode,
                R.string.onboard_wifi_setup_step_choose_route,
                R.string.onboard_wifi_setup_step_next
            )
            else -> listOf(
                R.string.onboard_wifi_setup_step_power_doorbell,
                R.string.onboard_wifi_setup_step_doorbell_ap_mode,
                R.string.onboard_wifi_setup_step_wait_led,
                R.string.onboard_wifi_setup_step_next
            )
        }
    }

    companion object {
        fun newInstance(): WifiSetupFragment1_WifiSetup {
            return WifiSetupFragment1_WifiSetup()
        }
    }
}
