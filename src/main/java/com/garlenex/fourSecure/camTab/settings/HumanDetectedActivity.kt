/*
 * Opens the human-detection settings screen for one camera, hosting the fragment from
 * HumanDetectedFragment.newInstance with the camera id carried in the intent. The title set in
 * onCreate passes through the overridden setTitle, which decides where it is shown for each UI
 * style.
 */
package com.garlenex.fourSecure.camTab.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class HumanDetectedActivity : SingleFragmentActivity() {

    override fun createFragment(): Fragment = HumanDetectedFragment.newInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.v2_cm_human_detection)
    }

    /**
     * Custom-toolbar styles other than the two tested below hide the built-in title and show none.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)

        if(!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.title = title
        }else{
            // For custom toolbar
            supportActionBar!!.setDisplayShowTitleEnabled(false)

            // Style: By Demes V2
            if(GlobalInfo.sAppUiStyle == AppUiStyle.ByDemesV2) {
                updateToolbarTitleColor(title.toString())
            }
            // Style: Vesta Smarthome
            else if(GlobalInfo.sAppUiStyle == AppUiStyle.VestaV2) {
                updateV2ToolbarTabName(title.toString())
            }
        }
    }

    companion object {
        /**
         * The id goes under the literal key "device_id", and this class declares no constant for
         * it.
         */
        fun newIntent(packageContext: Context, deviceId: String): Intent {
            val intent = Intent(packageContext, HumanDetectedActivity::class.java)
            intent.putExtra("device_id", deviceId)
            return intent
        }
    }
}
