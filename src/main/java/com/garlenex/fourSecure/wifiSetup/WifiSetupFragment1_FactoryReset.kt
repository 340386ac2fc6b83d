/*
 * Shows a fixed list of four reset steps in the first four of five description views, hides the
 * fifth view and the reset button, and marks the first of five dots. The type and edit flag are
 * only carried through: the Wi-Fi setup screen sets them before showing this one, and Next copies
 * them to a new Wi-Fi setup screen, so the flow comes back to the same device's instructions.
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

/**
 * Before a doorbell (VDP-A1, VDP3) can join another Wi-Fi network it has to be reset to its
 * factory settings: this screen says how, and Next continues with the Wi-Fi setup of the same
 * device type.
 */
class WifiSetupFragment1_FactoryReset : CommandFragment() {

    /**
     * Read only when Next is tapped, so it must be set before then.
     */
    private var mType: Int = 0
    private var mIsEdit = false

    var type: Int
        get() = mType
        set(value) {
            mType = value
        }

    fun setIsEdit(isEdit: Boolean) {
        mIsEdit = isEdit
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_wifi_setup1, container, false)

        // Four steps for five views; the text does not depend on the type.
        val steps = listOf(
            R.string.onboard_factory_reset_step_power,
            R.string.onboard_factory_reset_step_hold,
            R.string.onboard_factory_reset_step_wait,
            R.string.onboard_wifi_setup_step_next
        )
        val descriptionViews = listOf<TextView>(
            view.findViewById(R.id.descriptionA),
            view.findViewById(R.id.descriptionB),
            view.findViewById(R.id.descriptionC),
            view.findViewById(R.id.descriptionD),
            view.findViewById(R.id.descriptionE)
        )
        // Views past the end of the list are GONE, so here descriptionE is hidden.
        descriptionViews.forEachIndexed { index, textView ->
            if (index < steps.size) {
                textView.text = getString(steps[index])
                textView.visibility = View.VISIBLE
            } else {
                textView.visibility = View.GONE
            }
        }
        // This screen is itself the reset instructions, so the layout's reset button is not
        // offered.
        view.findViewById<Button>(R.id.reset_button).visibility = View.GONE
        // Same layout and dot count as the setup screen, with the first dot marked.
        view.findViewById<CircleIndicator>(R.id.steps_indicator).apply {
            setCount(5)
            setCurrent(0)
        }

        // Replaces this screen with a new setup screen under its tag, passing the type and edit
        // flag it was given.
        view.findViewById<Button>(R.id.next_button).setOnClickListener {
            val fragment = WifiSetupFragment1_WifiSetup.newInstance()
            fragment.type = mType
            fragment.setIsEdit(mIsEdit)
            UIHelper.replaceFragmentWithAnimationNext(
                activity as SingleFragmentActivity,
                fragment,
                WifiSetupActivity.TAG_WIFISETUPFRAGMENT1_WIFISETUP
            )
        }
        return view
    }

    companion object {
        fun newInstance(): WifiSetupFragment1_FactoryReset {
            return WifiSetupFragment1_FactoryReset()
        }
    }
}
