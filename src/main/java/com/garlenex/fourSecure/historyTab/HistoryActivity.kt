/*
 * Hosts the history screen: SingleFragmentActivity takes its only fragment from createFragment,
 * which returns a fresh HistoryFragment each time, and newIntent builds the explicit intent that
 * opens this activity.
 */
package com.garlenex.fourSecure.historyTab

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.SingleFragmentActivity

class HistoryActivity : SingleFragmentActivity() {

    override fun createFragment(): Fragment {
        return HistoryFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    companion object {
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, HistoryActivity::class.java)
        }
    }
}
