/*
 * Declares the roles for the enlarged media screen. The view reports page changes and button taps
 * to the presenter, which pushes pager position and auto-play state back into the view and asks
 * the router to return to event detail with a flag and position.
 */
package com.garlenex.fourSecure.eventTab.eventEnlarge

import com.garlenex.fourSecure.ui.base.BaseContract

class EventEnlargeContract {
    interface View: BaseContract.View<Presenter> {
        fun setPagerPosition(position: Int)
        fun updateAutoPlayStatus(isEnableAutoPlay: Boolean)
    }
    interface Presenter: BaseContract.Presenter<View, Interactor, Router> {
        fun setPhotoPosition(position:Int)
        fun onAutoPlayButtonClick(isEnableAutoPlay: Boolean)
        fun onLeaveFullScreen(isEnableAutoPlay: Boolean)
    }
    interface Interactor: BaseContract.Interactor<InteractorOutput> {
    }
    interface InteractorOutput: BaseContract.InteractorOutput {
    }
    interface Router: BaseContract.Router<View> {
        fun backToEventDetail(isEnableAutoPlay: Boolean, position: Int)
    }
}
