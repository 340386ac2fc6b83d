/*
 * Handles a tap on an image in the event's image list: unless the event has one image, it toggles
 * the fragment's auto-play, moves the current image index to the tapped position and refreshes the
 * human-detected icon for that image.
 */
package com.garlenex.fourSecure.eventTab

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.views.listener.OnRecyclerViewItemTouchListener

class EventImageTouchListener(private val fragment: EventDetailFragment, context: Context?) : OnRecyclerViewItemTouchListener(context!!)
{
    override fun onItemClick(rv: RecyclerView, position: Int)
    {
        val event = fragment.mEvent
        // A single image has nothing to cycle through
        if (event.imageCount == 1)
            return
        fragment.updateImageAutoPlayStatus(!fragment.isImageAutoPlay)
        fragment.currentImageIndexLiveData.value = position
        fragment.showHumanDetectedIcon(fragment.mEvent, position)
    }
}
