/*
 * Declares the roles of the countdown alert history screen: the presenter asks the interactor for
 * GPS groups, passes them to the view's list, and hands a tapped group to the router, which opens
 * that group's location history.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.countdownAlertHistory

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.gps.GPSGroupInfo
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BaseContract

interface CountdownAlertHistoryContract {

    interface View : BaseContract.View<Presenter> {
        fun initRecyclerView(items: ArrayList<GPSGroupInfo>)
    }

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {
        fun onCreateView()
        fun updateRecyclerView()
        fun onClickGPSGroup(gpsGroupInfo: GPSGroupInfo) // from recyclerview
    }

    interface Router : BaseContract.Router<View> {
        fun navigateToLocationHistory(gpsGroupInfo: GPSGroupInfo)
    }

    interface InteractorOutput : BaseContract.InteractorOutput {
    }

    interface Interactor : BaseContract.Interactor<InteractorOutput> {
        /**
         * The callback receives either the group list or a NetworkException; the interactor output
         * declares no methods of its own.
         */
        fun getGPSGroup(responseCallback: (Result<ArrayList<GPSGroupInfo>, NetworkException>) -> Unit)
    }
}
