/*
 * Hosts the equipment wizard in a single-fragment activity. newIntent puts the panel MAC into the
 * intent, onCreate reads it back, and createFragment passes it on to the fragment as an argument.
 */
package com.garlenex.fourSecure.installer.equipment.wizard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.SingleFragmentActivity

class EquipmentWizardActivity : SingleFragmentActivity() {
    companion object {
        fun newIntent(packageContext: Context, panelMac: String): Intent {
            val i = Intent(packageContext, EquipmentWizardActivity::class.java)
            i.putExtra("panel_mac", panelMac)
            return i
        }
    }

    private lateinit var panelMac: String

    override fun createFragment(): Fragment {
        return EquipmentWizardFragment.newInstance(panelMac)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // createFragment reads this lateinit field, so it is assigned before super.onCreate; a
        // missing extra gives an empty string.
        panelMac = intent.getStringExtra("panel_mac") ?: ""
        super.onCreate(savedInstanceState)

        hideToolbar(true)
    }
}
