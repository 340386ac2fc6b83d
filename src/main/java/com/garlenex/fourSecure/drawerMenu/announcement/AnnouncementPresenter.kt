/*
 * Coordinates the announcement screen. When the view is created, it shows a loading dialog and
 * asks the interactor for announcements. The callback dismisses the dialog, converts each JSON
 * object into an Announcement and tells the view to show either the empty hint or the filled list.
 * Failures also show the empty hint, and navigation requests go straight to the router.
 */
package com.garlenex.fourSecure.drawerMenu.announcement

import com.garlenex.fourSecure.models.Announcement
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.ui.base.BasePresenter

class AnnouncementPresenter(
    override var view: AnnouncementContract.View?,
    override var interactor: AnnouncementContract.Interactor?,
    override var router: AnnouncementContract.Router?
) : BasePresenter<AnnouncementContract.View, AnnouncementContract.Interactor, AnnouncementContract.Router>(),
    AnnouncementContract.Presenter, AnnouncementContract.InteractorOutput {

    override fun onCreate() {
        // Registers as the interactor's output, though the fetch itself reports back through the
        // callback lambda.
        interactor?.output = this
    }

    override fun onCreateView() {
        view?.setupView()
        view?.showLoadingDialog()

        interactor?.getAnnouncement { result ->
            view?.dismissLoadingDialog()

            // For example, three JSON objects become three Announcements in the same order. Zero
            // objects show the empty hint without calling updateList, so the fragment's previous
            // list reference stays in place.
            val data = arrayListOf<Announcement>()
            when(result) {
                is Result.Success -> {
                    for (i in result.data.indices) {
                        data.add(Announcement(result.data[i]))
                    }

                    if (data.size == 0) {
                        view?.showEmptyAnnouncementHint(true)
                    } else {
                        view?.showEmptyAnnouncementHint(false)
                        onQuerySuccess(data)
                    }
                }

                is Result.Failure -> {
                    // To the user, a network failure looks the same as an empty result.
                    onQueryFailed()
                }
            }
        }
    }

    override fun navigateToDetail(announcementData: AnnouncementFragment.AnnouncementData) {
        router?.navigateToDetailActivity(announcementData)
    }

    override fun onQuerySuccess(data: ArrayList<Announcement>) {
        view?.updateList(data)
    }

    override fun onQueryFailed() {
        view?.showEmptyAnnouncementHint(true)
    }
}
