/*
 * Returns from the enlarged view to event detail by finishing the host activity with RESULT_OK and
 * an intent carrying the photo position and the auto-play flag.
 */
package com.garlenex.fourSecure.eventTab.eventEnlarge

import android.app.Activity.RESULT_OK
import android.content.Intent
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.ui.base.BaseRouter

class EventEnlargeRouter(
    override var view: EventEnlargeContract.View?
) : BaseRouter<EventEnlargeContract.View>(), EventEnlargeContract.Router {

    /**
     * This is null when the view is not a Fragment, and then backToEventDetail does nothing.
     */
    private val fragment by lazy { this.view as? Fragment }

    override fun backToEventDetail(isEnableAutoPlay: Boolean, position: Int) {
        val intent = Intent().apply {
            putExtra("extra_event_position", position)
            putExtra("extra_event_auto_play_enable", isEnableAutoPlay)
        }
        // The result is set before finish so that the caller receives these extras.
        fragment?.requireActivity()?.setResult(RESULT_OK, intent)
        fragment?.requireActivity()?.finish()
    }
}
