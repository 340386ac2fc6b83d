/*
 * Screen that hosts a single fragment showing a device's faults, built from a FaultsData passed as
 * a serializable intent extra. newIntent packs the extra, createFragment unpacks it and builds the
 * fragment, and onCreate then uses the device name in the title. The overridden setTitle sends
 * that text either to the action bar or to a style-specific custom toolbar.
 */
package com.garlenex.fourSecure.haTab.device.deviceFaultsDetail

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.devices.FaultsData
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class DeviceFaultsDetailActivity : SingleFragmentActivity() {

    private lateinit var mFaultsData: FaultsData
    private lateinit var mFragment: Fragment

    override fun createFragment(): Fragment {
        // The cast throws if the extra is missing or is not a FaultsData.
        mFaultsData = intent.getSerializableExtra(ARG_FAULTS_DATA) as FaultsData
        mFragment =
            DeviceFaultsDetailFragment.newInstance(
                mFaultsData
            )
        return mFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This reads the lateinit mFaultsData, so it depends on createFragment having already run
        // during super.onCreate, otherwise it throws.
        title = getString(R.string.v2_status_device) + " / " + mFaultsData.deviceName
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // With a custom toolbar the built-in title is hidden, and only ByDemesV2 and VestaV2 get
        // the text, so any other style shows no title. The `!!` requires an action bar in this
        // case.
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.title = title
        } else {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            with (GlobalInfo.sAppUiStyle) {
                if (this == AppUiStyle.ByDemesV2) {
                    updateToolbarTitleColor(
                        title.toString(),
                        true
                    )
                } else if (this == AppUiStyle.VestaV2) {
                    updateV2ToolbarTabName(title.toString())
                }
            }
        }
    }

    companion object {
        /**
         * The same key is used both for writing the extra in newIntent and for reading it in
         * createFragment.
         */
        const val ARG_FAULTS_DATA = "faults_data"

        fun newIntent(packageContext: Context, faultsData: FaultsData): Intent {
            return Intent(packageContext,
                DeviceFaultsDetailActivity::class.java).apply {
                putExtra(ARG_FAULTS_DATA,
                    faultsData
                )
            }
        }
    }
}
