/*
 * Hosts the enlarged event media screen as a single-fragment activity that creates its fragment
 * and hides the toolbar after base setup. Launchers build the intent with newIntent and add the
 * extra keys below, and the fragment reads the media array, start index and auto-play flag from
 * this activity's intent.
 */
package com.garlenex.fourSecure.eventTab.eventEnlarge

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.SingleFragmentActivity

class EventEnlargeActivity : SingleFragmentActivity() {

    override fun createFragment(): Fragment {
        return EventEnlargeFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideToolbar(true)
    }

    companion object {
        const val EXTRA_EVENT_ENLARGE_POSITION  = "extra_event_position"
        const val EXTRA_EVENT_MEDIA = "extra_event_media"
        const val EXTRA_EVENT_MEDIA_POSITION = "extra_event_media_position"
        const val EXTRA_EVENT_AUTO_PLAY_ENABLE = "extra_event_auto_play_enable"

        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, EventEnlargeActivity::class.java)
        }
    }
}
