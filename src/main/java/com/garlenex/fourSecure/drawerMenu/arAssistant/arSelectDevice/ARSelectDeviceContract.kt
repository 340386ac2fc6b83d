/*
 * Declares the roles of the AR device-selection screen, each extending its BaseContract
 * counterpart. The interactor's loadARDeviceInfo callback feeds the presenter. The presenter
 * reports through onQuerySuccess or onQueryError and hands the list to View.setupRecyclerView. A
 * tap comes back through didSelectItemAt, and the router navigates. The interactor keeps the list
 * so the presenter can supply it again later.
 */
package com.garlenex.fourSecure.drawerMenu.arAssistant.arSelectDevice

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.ar.ARDeviceData
import com.garlenex.fourSecure.models.server.ar.ArConfigsResponse
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BaseContract

interface ARSelectDeviceContract {
    interface View : BaseContract.View<Presenter> {
        fun setupRecyclerView(arDeviceDataList: ArrayList<ARDeviceData>)
    }

    interface Presenter: BaseContract.Presenter<View, Interactor, Router> {
        fun onCreate(deviceCategory: String?)
        fun onQuerySuccess(data: ArrayList<ARDeviceData>)
        fun onQueryError()
        fun onCreateView()
        fun didSelectItemAt(position: Int)
    }

    interface Interactor: BaseContract.Interactor<InteractorOutput> {
        /**
         * The callback gets either a successful ArConfigsResponse or a NetworkException failure.
         */
        fun loadARDeviceInfo(deviceCategory: String?, responseCallback: (Result<ArConfigsResponse, NetworkException>) -> Unit)
        fun setARDeviceDataList(arDeviceDataList:ArrayList<ARDeviceData>)
        /**
         * Returns the list stored by setARDeviceDataList, which the presenter reads after loading,
         * on view creation and on selection.
         */
        fun getARDeviceDataList(): ArrayList<ARDeviceData>
    }

    interface InteractorOutput: BaseContract.InteractorOutput

    interface Router: BaseContract.Router<View> {
        fun navigateToARSelectInstallationMethodView(selectedARDeviceData: ARDeviceData)
    }
}
