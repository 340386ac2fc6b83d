/*
 * Drives the enlarged photo screen. While auto-play is on, a repeating timer asks the view to move
 * the pager one past the last position reported through setPhotoPosition. Leaving full screen
 * hands that same position and the auto-play flag to the router. The timer is cancelled on pause
 * and before each reschedule, so the presenter holds at most one.
 */
package com.garlenex.fourSecure.eventTab.eventEnlarge

import com.garlenex.fourSecure.ui.base.BasePresenter
import java.util.Timer
import java.util.TimerTask

class EventEnlargePresenter(
    override var view: EventEnlargeContract.View?,
    override var interactor: EventEnlargeContract.Interactor?,
    override var router: EventEnlargeContract.Router?
) : BasePresenter<EventEnlargeContract.View, EventEnlargeContract.Interactor, EventEnlargeContract.Router>(),
    EventEnlargeContract.Presenter, EventEnlargeContract.InteractorOutput {

    private var autoPlayTimer: Timer? = null
    private var mPosition = 0

    override fun onCreate() {
        // Registers this presenter as the interactor's output so that interactor results are
        // routed back here.
        interactor?.output = this
    }

    override fun onPause() {
        super.onPause()

        autoPlayTimer?.cancel()
        autoPlayTimer = null
    }

    override fun onAutoPlayButtonClick(isEnableAutoPlay: Boolean) {
        view?.updateAutoPlayStatus(isEnableAutoPlay)

        // Cancels any running timer before deciding, so repeated clicks never leave two timers
        // advancing the pager.
        autoPlayTimer?.cancel()
        autoPlayTimer = null
        if (isEnableAutoPlay) {
            autoPlayTimer = scheduleAutoPlayTimer()
        }
    }

    override fun setPhotoPosition(position: Int) {
        mPosition = position
    }

    override fun onLeaveFullScreen(isEnableAutoPlay: Boolean) {
        router?.backToEventDetail(isEnableAutoPlay, mPosition)
    }

    /**
     * With the defaults, the first tick comes after 300 ms and then one every 300 ms, on the
     * Timer's own thread. From position 4 each tick requests 5, so the pager only moves on if the
     * view reports the new position back through setPhotoPosition.
     */
    private fun scheduleAutoPlayTimer(delay: Long = 300, period: Long = 300) =
        Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    view?.setPagerPosition(mPosition + 1)
                }
            }, delay, period)
        }
}
