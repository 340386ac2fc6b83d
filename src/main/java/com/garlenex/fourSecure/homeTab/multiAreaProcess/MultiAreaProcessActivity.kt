/*
 * A single-fragment activity that hosts MultiAreaProcessFragment and gives it the SelectAreas list
 * from the ARG_SELECTED_ITEMS extra, or an empty list when that extra is missing. The title is the
 * current panel name from GlobalInfo, and back-key presses are swallowed.
 */
package com.garlenex.fourSecure.homeTab.multiAreaProcess

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.security.SelectAreas

class MultiAreaProcessActivity : SingleFragmentActivity() {
    override fun createFragment(): Fragment {
        var datas = intent.getParcelableArrayListExtra<SelectAreas>(ARG_SELECTED_ITEMS)
        return MultiAreaProcessFragment.newInstance(datas ?: arrayListOf())
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = GlobalInfo.sPanelNameLiveData.value
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // repeatCount == 0 matches only the initial press; held-key repeats fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.repeatCount == 0) {
            // disable back button
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    companion object {

        const val ARG_SELECTED_ITEMS = "selected_items"
        /**
         * Sets no extras, so callers put the area list under ARG_SELECTED_ITEMS themselves;
         * otherwise the fragment gets an empty list.
         */
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, MultiAreaProcessActivity::class.java)
        }
    }
}
