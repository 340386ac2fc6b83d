/*
 * Declares the roles of the announcement screen: the View renders the list or an empty hint, the
 * Presenter drives loading and navigation, the Interactor fetches raw JSON objects through a
 * callback, and the Router opens the detail screen. Data moves from the Interactor to the
 * Presenter, which turns it into Announcement models for the View.
 */
package com.garlenex.fourSecure.drawerMenu.announcement

import com.garlenex.fourSecure.models.Announcement
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BaseContract
import org.json.JSONObject

interface AnnouncementContract {
    interface View: BaseContract.View<Presenter> {
        fun showEmptyAnnouncementHint(isShow: Boolean)
        fun updateList(data: ArrayList<Announcement>)
    }

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {

        fun onCreateView()
        fun navigateToDetail(announcementData: AnnouncementFragment.AnnouncementData)
        fun onQuerySuccess(data: ArrayList<Announcement>)
        fun onQueryFailed()
    }

    interface Interactor : BaseContract.Interactor<InteractorOutput> {
        /**
         * The callback receives a Result holding either the list of JSON objects or a
         * NetworkException.
         */
        fun getAnnouncement(responseCallback: (Result<ArrayList<JSONObject>, NetworkException>) -> Unit)
    }

    interface InteractorOutput : BaseContract.InteractorOutput {
    }

    interface Router : BaseContract.Router<View> {
        fun navigateToDetailActivity(announcementData: AnnouncementFragment.AnnouncementData)
    }
}
