/*
 * Hosts a single SmartTrackSystemMainFragment, forcing light mode and an orientation that depends
 * on whether the flavor is a tablet, then hides the toolbar. Back presses go to that fragment,
 * which relies on createFragment having stored it first.
 */
package com.garlenex.fourSecure.mainfragment.smartTrack

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.flavor.FlavorFactory

class SmartTrackSystemMainActivity : SingleFragmentActivity() {

    /**
     * Assigned only in createFragment; reading it in onBackPressed before that runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mainFragment: SmartTrackSystemMainFragment

    override fun createFragment(): Fragment {
        val fragment = SmartTrackSystemMainFragment.newInstance()
        mainFragment = fragment
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
        // Tablet flavors are locked to landscape and all others to portrait.
        requestedOrientation = if (FlavorFactory.getFlavorInstance().isTablet) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)

        hideToolbar(true)
    }

    override fun onBackPressed() {
        // Super is not called, so the default back handling never finishes the activity; the
        // fragment decides what happens instead.
        mainFragment.onBackKeyPressed()
    }

    companion object {
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, SmartTrackSystemMainActivity::class.java)
        }
    }
}
