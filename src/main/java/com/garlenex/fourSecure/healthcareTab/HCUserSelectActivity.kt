/*
 * Hosts the healthcare user-selection fragment for one device, identified by area and zone,
 * together with a current-user number, all carried as intent extras. newIntent packs the extras,
 * and onCreate unpacks them into fields that createFragment passes on. The screen title comes from
 * the matching medical device and is applied through setTitle, which adapts to the app's toolbar
 * style.
 */
package com.garlenex.fourSecure.healthcareTab

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.MedicalsCenter
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class HCUserSelectActivity : SingleFragmentActivity() {

    companion object {
        var EXTRA_CURRENT_USER = "current_user"
        var EXTRA_AREA = "device_area"
        var EXTRA_ZONE = "device_zone"

        fun newIntent(packageContext: Context, current_user: Int, device_area: String, device_zone: String): Intent {
            val intent = Intent(packageContext, HCUserSelectActivity::class.java)
            intent.putExtra(EXTRA_CURRENT_USER, current_user)
            intent.putExtra(EXTRA_AREA, device_area)
            intent.putExtra(EXTRA_ZONE, device_zone)
            return intent
        }
    }

    private var mCurrentUser: Int = 0
    private var mDeviceArea: String = ""
    private var mDeviceZone: String = ""

    override fun createFragment(): Fragment {
        return HCUserSelectFragment.newInstance(mCurrentUser, mDeviceArea, mDeviceZone)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Missing extras fall back to 0 and empty strings, so the fragment is still created, with
        // an empty area and zone.
        mCurrentUser = intent.getIntExtra(EXTRA_CURRENT_USER, 0)
        mDeviceArea = intent.getStringExtra(EXTRA_AREA) ?: ""
        mDeviceZone = intent.getStringExtra(EXTRA_ZONE) ?: ""
        // The fields are filled before this call, so they already hold the extras if the base
        // class builds the fragment here.
        super.onCreate(savedInstanceState)

        // Use the device name, falling back to its readable type name when the name is empty
        val title = MedicalsCenter.getInstace().getMedicalByAreaZone(mDeviceArea, mDeviceZone)?.let {
            // If no device matches the area and zone, the healthcare string resource becomes the
            // title.
            it.name.takeIf { it.isNotEmpty() } ?: UIHelper.mapTypeToReadableTypeNameByType(it.type!!)
        } ?: getString(R.string.v2_hd_healthcare)

        this.title = title
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // A custom toolbar hides the action bar title and hands the text to a style-specific
        // helper. Styles other than these two show no title.
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.title = title
        } else {
            supportActionBar?.setDisplayShowTitleEnabled(false)
            when(GlobalInfo.sAppUiStyle) {
                AppUiStyle.ByDemesV2 -> updateToolbarTitleColor(title.toString())
                AppUiStyle.VestaV2 -> updateV2ToolbarTabName(title.toString())
                else -> {}
            }
        }
    }
}
