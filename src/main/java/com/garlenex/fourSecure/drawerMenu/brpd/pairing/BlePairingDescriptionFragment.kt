/*
 * Shows an explanatory page before BLE scanning, and when the next button is pressed it replaces
 * itself with the scan fragment. It picks its title from the hosting activity's device type, so it
 * must run inside BlePairingActivity for the cast in onCreate to succeed.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.garlenex.fourSecure.BaseFragment
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.helpers.UIHelper

class BlePairingDescriptionFragment : BaseFragment() {
    private lateinit var nextButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val type = (requireActivity() as BlePairingActivity).bleDeviceType
        // Assigning the activity title goes through the activity's setTitle override, which sends
        // the text to the toolbar for the current UI style.
        requireActivity().title = if (type is BleDeviceType.KPT32) {
            getString(R.string.v2_de_type_kpt)
        } else {
            getString(R.string.v2_de_pairing_pendants)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_ble_pairing_description, container, false)

        nextButton = v.findViewById(R.id.next_button)
        // The host is cast to SingleFragmentActivity because the replacement helper takes that
        // type.
        nextButton.setOnClickListener {
            (requireActivity() as SingleFragmentActivity).also {
                UIHelper.replaceFragmentWithAnimationNext(it, BleScanFragment.newInstance())
            }
        }

        return v
    }

    companion object {
        fun newInstance(): BlePairingDescriptionFragment {
            return BlePairingDescriptionFragment()
        }
    }
}
