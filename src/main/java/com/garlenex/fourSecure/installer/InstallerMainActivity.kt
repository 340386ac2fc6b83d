/*
 * Hosts a single InstallerMainFragment and sends the first press of the back key to it instead of
 * the default back handling. createFragment stores the fragment it builds, and onKeyDown reads it
 * from there. onKeyDown depends on createFragment having run first, because the lateinit field
 * throws if it is read before it is assigned.
 */
package com.garlenex.fourSecure.installer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.SingleFragmentActivity

class InstallerMainActivity : SingleFragmentActivity() {
    private lateinit var mInstallerMainFragment : InstallerMainFragment

    companion object {
        /**
         * Builds an explicit intent for this activity with no extras.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, InstallerMainActivity::class.java)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first back press is consumed here; auto-repeat events from holding the key and
        // all other keys go to default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            mInstallerMainFragment.onBackKeyPressed()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun createFragment(): Fragment {
        mInstallerMainFragment = InstallerMainFragment()
        return mInstallerMainFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
