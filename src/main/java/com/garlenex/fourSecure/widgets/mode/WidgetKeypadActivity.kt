/*
 * Hosts WidgetKeypadFragment in its own activity, launched from the widget's mode buttons, with
 * the toolbar hidden and the base class's idle check turned off.
 */
package com.garlenex.fourSecure.widgets.mode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.SingleFragmentActivity

class WidgetKeypadActivity : SingleFragmentActivity() {

    companion object {
        /**
         * New task plus clear task lets it start from a widget's PendingIntent.
         */
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, WidgetKeypadActivity::class.java).also {
                it.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
        }
    }

    override fun createFragment(): Fragment {
        return WidgetKeypadFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mCheckIdle = false
        hideToolbar(true)
    }
}
