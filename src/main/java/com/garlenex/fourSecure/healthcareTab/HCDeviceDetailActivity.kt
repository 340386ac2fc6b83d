/*
 * Hosts HCDeviceDetailFragment for one healthcare device, identified by the area and zone strings
 * in the launch intent. onCreate reads both extras before calling super.onCreate, so they are
 * already set if the fragment is built during that call. The title comes from the MedicalsCenter
 * record, and setTitle sends it to the standard action bar or a custom toolbar, depending on
 * GlobalInfo's UI style.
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

class HCDeviceDetailActivity : SingleFragmentActivity() {
    private var mDeviceArea: String = ""
    private var mDeviceZone: String = ""

    override fun createFragment(): Fragment {
        return HCDeviceDetailFragment.newInstance(mDeviceArea, mDeviceZone)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Missing extras become empty strings, so the fragment and the lookup always get non-null
        // values.
        mDeviceArea = intent.getStringExtra(EXTRA_DEVICE_AREA) ?: ""
        mDeviceZone = intent.getStringExtra(EXTRA_DEVICE_ZONE) ?: ""

        super.onCreate(savedInstanceState)

        var title: CharSequence
        // Title order: the record's name, then a readable name for its type if the name is empty,
        // then the generic healthcare label if no record matches. A null type throws at the !!.
        val medical = MedicalsCenter.instace.getMedicalByAreaZone(mDeviceArea, mDeviceZone)
        if (medical != null) {
            title = medical.name
            if (title.isEmpty()) title = UIHelper.mapTypeToReadableTypeNameByType(medical.type!!)
        } else {
            title = getString(R.string.v2_hd_healthcare)
        }
        setTitle(title)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)

        // handle title view for toolbar
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.setTitle(title)
        } else {//custom toolbar
            supportActionBar?.setDisplayShowTitleEnabled(false)

            // customize the appearance of toolbar view here...
            val uiStyle = GlobalInfo.sAppUiStyle
            if (uiStyle == AppUiStyle.ByDemesV2) {
                updateToolbarTitleColor(title.toString())
            } else if (uiStyle == AppUiStyle.VestaV2) {
                updateV2ToolbarTabName(title.toString())
            }
        }
    }

    companion object{
        var EXTRA_DEVICE_AREA = "device_araa"
        var EXTRA_DEVICE_ZONE = "device_zone"
        /**
         * Uses the same keys that onCreate reads back.
         */
        fun newIntent(packageContext: Context, deviceArea: String, deviceZone: String): Intent {
            val intent = Intent(packageContext, HCDeviceDetailActivity::class.java)
            intent.putExtra(HCDeviceDetailActivity.EXTRA_DEVICE_AREA, deviceArea)
            intent.putExtra(HCDeviceDetailActivity.EXTRA_DEVICE_ZONE, deviceZone)
            return intent
        }
    }
}
