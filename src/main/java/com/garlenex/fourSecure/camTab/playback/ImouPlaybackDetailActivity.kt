/*
 * Hosts an ImouPlaybackDetailFragment full-screen with the toolbar hidden, and hands each back
 * press to that fragment instead of closing the activity itself.
 */
package com.garlenex.fourSecure.camTab.playback

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.SingleFragmentActivity

class ImouPlaybackDetailActivity : SingleFragmentActivity() {

    private lateinit var fragment: ImouPlaybackDetailFragment

    override fun createFragment(): Fragment {
        fragment = ImouPlaybackDetailFragment()
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideToolbar(true)
    }

    /**
     * super is not called, so leaving the screen is up to onBackKeyPressed; while the fragment is
     * not added, a back press is ignored.
     */
    override fun onBackPressed() {

        if(fragment.isAdded) {
            fragment.onBackKeyPressed()
        }
    }

    companion object {

        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, ImouPlaybackDetailActivity::class.java)
        }
    }
}
