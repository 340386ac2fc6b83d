/*
 * Hosts the equipment-location fragment as this screen's single fragment and hides the shared
 * toolbar once the activity is created. Callers build the launch intent with newIntent. The
 * REQUEST_CODE_EQUIPMENT_LOCATION constant can be used to match the result that the fragment sets.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert.geofencing

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.SingleFragmentActivity

class EquipmentLocationActivity : SingleFragmentActivity() {
	override fun createFragment(): Fragment {
		return EquipmentLocationFragment.newInstance()
	}

	companion object {
		const val REQUEST_CODE_EQUIPMENT_LOCATION = 1

		fun newIntent(packageContext: Context): Intent {
			return Intent(packageContext, EquipmentLocationActivity::class.java)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		hideToolbar(yesOrNo = true)
	}
}
