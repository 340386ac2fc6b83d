/*
 * Opens the page for one scan result. newIntent stores a LanScanFragment.FinderResult as a
 * Serializable extra under a private key, which callers read back through
 * getINTENT_EXTRA_FINDER_RESULT. createFragment supplies the WebviewFragment that
 * SingleFragmentActivity hosts.
 */
package com.garlenex.fourSecure.scanLocalDevices

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.SingleFragmentActivity

class WebviewActivity : SingleFragmentActivity() {

    companion object {

        fun getINTENT_EXTRA_FINDER_RESULT() = INTENT_EXTRA_FINDER_RESULT
        private const val INTENT_EXTRA_FINDER_RESULT = "intent_extra_finder_result"

        fun newIntent(packageContext: Context, result: LanScanFragment.FinderResult): Intent {

            val intent = Intent(packageContext, WebviewActivity::class.java)
            intent.putExtra(
                getINTENT_EXTRA_FINDER_RESULT(),
                result
            )
            return intent

        }
    }

    override fun createFragment(): Fragment {
        return WebviewFragment()
    }
}
