/*
 * Hosts the AR assistant as a single-fragment activity. It opens on a device selection fragment
 * for the category passed in the intent and sets the AR assistant title. Each title change goes to
 * the action bar, or, for UI styles with a custom toolbar, to a helper for that style.
 */
package com.garlenex.fourSecure.drawerMenu.arAssistant

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.drawerMenu.arAssistant.arSelectDevice.ARSelectDeviceFragment
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class ARAssistantActivity : SingleFragmentActivity() {

    companion object {
        /**
         * The intent carries no category; callers add EXTRA_DEVICE_CATEGORY themselves.
         */
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, ARAssistantActivity::class.java)
        }


        const val EXTRA_DEVICE_CATEGORY = "extra_device_category"
    }

    override fun createFragment(): Fragment {
        // A missing extra becomes an empty string, so the fragment always gets a non-null
        // category.
        val deviceCategory = intent.getStringExtra(EXTRA_DEVICE_CATEGORY) ?: ""
        return ARSelectDeviceFragment.newInstance(deviceCategory)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigning title goes through the overridden setTitle below.
        title = getString(R.string.v2_ar_assistant)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)

        // Without a custom toolbar, the action bar shows the title directly.
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar)
            supportActionBar?.title = title
        else {
            supportActionBar?.setDisplayShowTitleEnabled(false)

            // Only ByDemesV2 and VestaV2 write the title into the custom toolbar; any other
            // custom-toolbar style only hides the action bar title.
            if (GlobalInfo.sAppUiStyle == AppUiStyle.ByDemesV2)
                updateToolbarTitleColor(title.toString())
            else if (GlobalInfo.sAppUiStyle == AppUiStyle.VestaV2)
                updateV2ToolbarTabName(title.toString())
        }
    }

}
