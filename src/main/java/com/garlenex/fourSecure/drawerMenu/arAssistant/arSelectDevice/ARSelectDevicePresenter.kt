/*
 * Registers itself as interactor output, requests AR configs and turns each entry into a device
 * type by its category. It stores the result in the interactor and pushes it to the view. View
 * creation and taps read that stored list rather than a copy.
 */
package com.garlenex.fourSecure.drawerMenu.arAssistant.arSelectDevice

import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.ar.ARDeviceCategory
import com.garlenex.fourSecure.models.ar.ARDeviceData
import com.garlenex.fourSecure.models.ar.ARIRCamDeviceData
import com.garlenex.fourSecure.models.ar.ARIRDeviceData
import com.garlenex.fourSecure.models.server.ar.ArConfigsResponse
import com.garlenex.fourSecure.ui.base.BasePresenter

class ARSelectDevicePresenter(
    override var view: ARSelectDeviceContract.View?,
    override var interactor: ARSelectDeviceContract.Interactor?,
    override var router: ARSelectDeviceContract.Router?
) : BasePresenter<ARSelectDeviceContract.View, ARSelectDeviceContract.Interactor, ARSelectDeviceContract.Router>(),
    ARSelectDeviceContract.Presenter,
    ARSelectDeviceContract.InteractorOutput {
    override fun onCreate(deviceCategory: String?) {
        LogUtils.d("ARSelectDevicePresenter", "[onCreate]")
        // Set before loading so the interactor has its output in place for the request.
        interactor?.output = this

        // Each response builds a fresh list, replacing any earlier one once stored.
        interactor?.loadARDeviceInfo(deviceCategory) { result ->
            val arDeviceDataList: ArrayList<ARDeviceData> = ArrayList()

            when (result) {
                is Result.Success -> {
                    for (configData in result.data.data) {
                        // An entry mapping to IR becomes ARIRDeviceData, PIRCam becomes
                        // ARIRCamDeviceData, and any other category is dropped. Three entries with
                        // one unknown give a two-item list whose positions skip the dropped entry.
                        val arDeviceCategory = ARDeviceCategory.from(configData.configData.deviceCategory)

                        when (arDeviceCategory) {
                            ARDeviceCategory.IR -> arDeviceDataList.add(ARIRDeviceData(configData))
                            ARDeviceCategory.PIRCam -> arDeviceDataList.add(ARIRCamDeviceData(configData))
                            else -> {}
                        }
                    }

                    // Stored before onQuerySuccess, which reads the interactor's list rather than
                    // its argument.
                    interactor?.setARDeviceDataList(arDeviceDataList)
                    onQuerySuccess(arDeviceDataList)
                }
                is Result.Failure -> {
                    // A failure leaves the stored list and the view as they were.
                    onQueryError()
                }
            }
        }
    }

    override fun onQuerySuccess(data: ArrayList<ARDeviceData>) {
        // After the store above, this is the same list passed in as data.
        interactor?.getARDeviceDataList()?.let { data ->
            view?.setupRecyclerView(data)
        }
    }

    override fun onQueryError() {

    }

    override fun onCreateView() {
        // Before loading completes the stored list is empty, so the view first shows an empty
        // grid.
        interactor?.getARDeviceDataList()?.let { data ->
            view?.setupRecyclerView(data)
        }
    }

    override fun didSelectItemAt(position: Int) {
        interactor?.getARDeviceDataList()?.let { data ->
            val selectedARDeviceData = data[position]
            router?.navigateToARSelectInstallationMethodView(selectedARDeviceData)
        }
    }
}
