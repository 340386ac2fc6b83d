/*
 * Declares the view, presenter, interactor, interactor-output and router roles of the announcement
 * detail screen, each narrowing its BaseContract counterpart to this screen's types.
 */
package com.garlenex.fourSecure.drawerMenu.announcement.announcementDetail

import com.garlenex.fourSecure.ui.base.BaseContract

interface AnnouncementContract {

    interface View : BaseContract.View<Presenter>

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {

        /**
         * Called by the view while it builds its layout.
         */
        fun onCreateView()
    }

    interface Interactor : BaseContract.Interactor<InteractorOutput>

    interface InteractorOutput : BaseContract.InteractorOutput

    interface Router : BaseContract.Router<View>
}
