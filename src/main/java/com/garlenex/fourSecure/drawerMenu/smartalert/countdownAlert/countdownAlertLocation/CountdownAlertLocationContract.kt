/*
 * Declares the roles of a screen that lists the location history entries of one GPS group. The
 * View draws the list, and the Presenter loads it and handles taps. The Interactor fetches the
 * history from the server by group id, and the Router opens one entry's detail. InteractorOutput
 * adds nothing to the base output.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.countdownAlertLocation

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.gps.GPSGroupHistoryInfo
import com.garlenex.fourSecure.models.server.gps.GPSGroupInfo
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BaseContract

interface CountdownAlertLocationContract {
    interface View: BaseContract.View<Presenter> {
        fun initRecyclerView(items: ArrayList<GPSGroupHistoryInfo>)
    }

    interface Presenter: BaseContract.Presenter<View, Interactor, Router> {
        val gpsGroupInfo: GPSGroupInfo

        fun onCreateView()

        fun updateRecyclerView()

        fun onClickGPSGroup(gpsGroupHistoryInfo: GPSGroupHistoryInfo)
    }

    interface Interactor: BaseContract.Interactor<InteractorOutput> {
        /**
         * The result comes back through the callback as either the list or a NetworkException, not
         * as a return value.
         */
        fun getGPSGroupHistory(gpsGroupId: String,
                               responseCallback: (Result<ArrayList<GPSGroupHistoryInfo>, NetworkException>) -> Unit)
    }

    interface InteractorOutput: BaseContract.InteractorOutput

    interface Router: BaseContract.Router<View> {
        fun navigateToLocationHistory(gpsGroupHistoryInfo: GPSGroupHistoryInfo)
    }
}
