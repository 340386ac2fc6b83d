/*
 * Presenter for the announcement detail screen. It takes its view, interactor and router through
 * the constructor and also serves as the interactor's own output.
 */
package com.garlenex.fourSecure.drawerMenu.announcement.announcementDetail

import com.garlenex.fourSecure.ui.base.BasePresenter

class AnnouncementDetailPresenter(
    override var view: AnnouncementContract.View?,
    override var interactor: AnnouncementContract.Interactor?,
    override var router: AnnouncementContract.Router?
) : BasePresenter<AnnouncementContract.View, AnnouncementContract.Interactor, AnnouncementContract.Router>(),
    AnnouncementContract.Presenter, AnnouncementContract.InteractorOutput {

    override fun onCreate() {

        // Registers this presenter as the receiver of the interactor's results; the fragment calls
        // this right after construction.
        interactor?.output = this
    }

    override fun onCreateView() {

    }

}
