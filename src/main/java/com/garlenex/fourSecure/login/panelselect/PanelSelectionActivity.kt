package com.garlenex.fourSecure.login.panelselect

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.flavor.FlavorFactory

/**
 * Lists the user's panels after login when there is more than one (and none is the favorite),
 * and from the drawer when the user switches panel.
 */
class PanelSelectionActivity : SingleFragmentActivity() {

    override fun createFragment(): Fragment = PanelSelectionFragment.newInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Phones are locked to portrait and tablets to landscape, as on the login screen.
        requestedOrientation = if (!FlavorFactory.getFlavorInstance().isTablet()) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // The camera permission PanelSelectionFragment asked for to take the panel's picture.
            700 -> if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                (supportFragmentManager.findFragmentById(R.id.fragment_container) as? PanelSelectionFragment)?.onCameraPermissionGranted()
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    companion object {
        fun newIntent(packageContext: Context): Intent =
            Intent(packageContext, PanelSelectionActivity::class.java)
    }
}
