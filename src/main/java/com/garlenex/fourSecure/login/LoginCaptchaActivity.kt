/*
 * Shows the captcha fragment and adjusts the screen for one of three entry points. newIntent
 * passes the entry as a serializable extra, and onSaveInstanceState stores it again so it survives
 * recreation. onCreate reads the entry before calling super.onCreate. It then hides the toolbar
 * for LOGIN, sets a title for ADD_LINKED_USER and changes nothing for ADD_LINKED_PANEL.
 * Orientation is locked by the tablet flag.
 */
package com.garlenex.fourSecure.login

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.flavor.FlavorFactory

class LoginCaptchaActivity : SingleFragmentActivity() {
    private lateinit var mCaptchaEntry: CaptchaEntry
    override fun createFragment() : Fragment{
        return LoginCaptchaFragment.newInstance()
    }

    enum class CaptchaEntry {LOGIN, ADD_LINKED_PANEL, ADD_LINKED_USER}

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Relies on onCreate having set mCaptchaEntry; an unset lateinit value would throw here.
        outState.putSerializable(KEY_EXTRA_CAPTCHA_ENTRY, mCaptchaEntry)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The saved bundle takes priority over the intent extra. If neither holds the key, the
        // cast of null throws.
        mCaptchaEntry = if (savedInstanceState != null) {
            savedInstanceState.getSerializable(KEY_EXTRA_CAPTCHA_ENTRY) as CaptchaEntry
        } else {
            intent.getSerializableExtra(KEY_EXTRA_CAPTCHA_ENTRY) as CaptchaEntry
        }

        super.onCreate(savedInstanceState)

        mCheckIdle = false

        when (mCaptchaEntry) {
            CaptchaEntry.LOGIN -> hideToolbar(true)
            CaptchaEntry.ADD_LINKED_USER -> setTitle(getString(R.string.v2_newuser_wizard_link_to_existing))
            CaptchaEntry.ADD_LINKED_PANEL -> {}
        }
        requestedOrientation =
                if (FlavorFactory.getFlavorInstance().isTablet()) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    companion object {
        const val KEY_EXTRA_CAPTCHA_ENTRY = "captcha_entry"
        /**
         * newIntent writes this extra, but this class never reads it.
         */
        const val KEY_EXTRA_USER_ID = "user_id"

        fun newIntent(packageContext: Context, entry: CaptchaEntry, userId: String): Intent {
            val intent = Intent(packageContext, LoginCaptchaActivity::class.java)
            intent.putExtra(KEY_EXTRA_CAPTCHA_ENTRY, entry)
            intent.putExtra(KEY_EXTRA_USER_ID, userId)
            return intent
        }
    }
}
