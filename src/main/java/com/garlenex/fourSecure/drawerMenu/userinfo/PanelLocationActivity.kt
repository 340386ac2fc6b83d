/*
 * Hosts a PanelLocationFragment under a toolbar titled with the panel-location string. newIntent
 * stores the given PanelLocationInfo as an extra under EXTRA_PANEL_LOCATION, so PanelLocationInfo
 * has to be Parcelable or Serializable for that putExtra call to compile.
 */
package com.garlenex.fourSecure.drawerMenu.userinfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity

class PanelLocationActivity : SingleFragmentActivity() {

    companion object {
        const val EXTRA_PANEL_LOCATION = "panel_location"

        fun newIntent(packageContext: Context, panelLocationInfo: PanelLocationInfo): Intent {
            val intent = Intent(packageContext, PanelLocationActivity::class.java)
            intent.putExtra(EXTRA_PANEL_LOCATION, panelLocationInfo)
            return intent
        }
    }

    override fun createFragment(): Fragment {
        return PanelLocationFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The title is set on the toolbar itself before the toolbar becomes the support action
        // bar.
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = resources.getString(R.string.v2_geo_panel_loc)
        setSupportActionBar(toolbar)
    }
}
