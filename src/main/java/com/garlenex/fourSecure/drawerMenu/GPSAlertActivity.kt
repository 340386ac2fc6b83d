/*
 * Hosts a single GPSAlertfragment through SingleFragmentActivity. newIntent stores a token and a
 * URL as extras under the two companion keys. onCreate hides the action bar title when the app
 * style uses a custom toolbar, then hides the toolbar itself.
 */
package com.garlenex.fourSecure.drawerMenu

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.SingleFragmentActivity

class GPSAlertActivity : SingleFragmentActivity() {

    override fun createFragment(): Fragment = GPSAlertfragment.newInstance()


    companion object {
        val MY_GPS_ALERT_TOKEN = "my_gps_alert_token"
        val MY_GPS_ALERT_URL = "my_gps_alert_url"

        fun newIntent(packageContext: Context?,
                      token: String,
                      url: String): Intent {
            val intent = Intent(packageContext, GPSAlertActivity::class.java)

            intent.putExtra(MY_GPS_ALERT_TOKEN, token)
            intent.putExtra(MY_GPS_ALERT_URL, url)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // ActionBar.
        super.onCreate(savedInstanceState)
        if (GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            // Runs after super.onCreate has set up the action bar; the !! throws if the theme
            // provides none.
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }

        hideToolbar(true)
    }

}
