/*
 * Hosts a single TabMainFragment through the SingleFragmentActivity hook and sends the first press
 * of the hardware back key to it. Callers start it with newIntent, which attaches a
 * TABLET_ENTER_SOURCE value, and onCreate locks the screen orientation from the flavor's tablet
 * check.
 */
package com.garlenex.fourSecure.login.tabLogin

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.flavor.FlavorFactory

class TabMainActivity : SingleFragmentActivity() {

    private lateinit var mTabMainFragment : TabMainFragment
    enum class TABLET_ENTER_SOURCE {USER_LOGIN, USER_REGISTER, INSTALLER_LOGIN, INSTALLER_REGISTER}

    companion object {
        /**
         * Key under which newIntent stores the enter source. The enum goes in as a Serializable
         * extra, so whoever reads it must fetch it the same way.
         */
        val TABLET_ENTER_SOURCE_EXTRA = "tabletEnterSourceExtra"

        fun newIntent(packageContext : Context, enterSource : TABLET_ENTER_SOURCE) : Intent
        {
            val intent = Intent(packageContext, TabMainActivity :: class.java)
            intent.putExtra(TABLET_ENTER_SOURCE_EXTRA, enterSource)
            return intent
        }
    }


    // override hardware back key
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the event, and repeat events from a held key fall through to
        // default handling. This branch reads mTabMainFragment, so createFragment must have run
        // first or the lateinit access throws.
        return if (keyCode == KeyEvent.KEYCODE_BACK  && event.repeatCount == 0)
        {
            mTabMainFragment.onBackKeyPressed()
            true
        }
        else super.onKeyDown(keyCode, event)
    }


    override fun createFragment(): Fragment {
        mTabMainFragment = TabMainFragment.newInstance()
        return mTabMainFragment
    }

    // lock screen orientation: portrait on phones, landscape on tablets
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation =
            if (!FlavorFactory.getFlavorInstance().isTablet())
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }
}
