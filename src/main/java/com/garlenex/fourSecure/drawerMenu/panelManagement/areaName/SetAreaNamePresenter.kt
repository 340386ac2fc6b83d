/*
 * Holds the working list of area names for the screen and drives it through load, validation and
 * submit. When the view is created, it copies the shared panel's areas whose privilege is "1" into
 * mAreaNameList and hands that list to the view. Each edit updates one entry and revalidates the
 * whole list. Submit turns the list into JSON and posts it through the interactor; on success it
 * writes the new names back into the shared panel data.
 */
package com.garlenex.fourSecure.drawerMenu.panelManagement.areaName

import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.validated
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorType
import com.garlenex.fourSecure.models.AreaName
import com.garlenex.fourSecure.models.PanelCenter
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.filterAreaInfo
import com.garlenex.fourSecure.models.server.panel.PanelAreaGetResponse
import com.garlenex.fourSecure.ui.base.BasePresenter

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SetAreaNamePresenter(view: SetAreaNameContract.View?,
                           interactor: SetAreaNameContract.Interactor?,
                           router: SetAreaNameContract.Router?): BasePresenter<SetAreaNameContract.View, SetAreaNameContract.Interactor, SetAreaNameContract.Router>(),
    SetAreaNameContract.Presenter, SetAreaNameContract.InteractorOutput {

    override var view: SetAreaNameContract.View? = view
    override var interactor: SetAreaNameContract.Interactor? = interactor
    override var router: SetAreaNameContract.Router? = router
    /**
     * Filled by getAreaNameList, and its order sets the row positions, so a position passed to
     * fetchAreaNameList indexes straight into it.
     */
    private var mAreaNameList: ArrayList<AreaName> = ArrayList()

    private enum class ValidationType {
        EMPTY,
        SPECIAL_CHAR,
        NONE
    }

    override fun onCreate() {
        LogUtils.d("SetAreaNamePresenter", "[onCreate]")
        // Links the interactor back to this presenter; the fragment calls this right after
        // building the presenter.
        interactor?.output = this
    }

    override fun onCreateView() {
        getAreaNameList()
    }

    override fun onLoadDataSuccess() {
        view?.setupRecyclerView(mAreaNameList)
    }

    override fun onLoadDataError() {
        TODO("Error Handling when get area name failed")
    }

    override fun checkAreaNameEmpty(s: CharSequence?) {
        if (s.isNullOrBlank()){
            view?.showEmptyError()
        }
        else view?.clearErrorMessage()
    }

    /**
     * Every row is checked, not only the edited one, so an error remains until all names pass.
     * When several rows fail, the last failing row decides. If row 0 is empty and row 1 has a
     * special character, the result is SPECIAL_CHAR; with the rows swapped it is EMPTY.
     */
    override fun fetchAreaNameList(position: Int, areaName: String) {
        mAreaNameList[position].areaName = areaName

        var validatedEmpty = ValidationType.NONE
        for (index in mAreaNameList.indices) {
            try {
                mAreaNameList[index].areaName.validated(ValidatorType.username)
            } catch (e: ValidationException.IsEmptyException) {
                validatedEmpty = ValidationType.EMPTY
            } catch (e: ValidationException.ContainsSpecialCharException) {
                validatedEmpty = ValidationType.SPECIAL_CHAR
            }
        }

        when (validatedEmpty) {
            ValidationType.EMPTY -> {
                view?.showEmptyError()
            }
            ValidationType.SPECIAL_CHAR -> {
                view?.showSpecialCharError()
            }
            ValidationType.NONE -> {
                view?.clearErrorMessage()
            }
        }
    }

    override fun cancelButtonOnClick() {
        router?.finish()
    }

    override fun submitButtonOnClick() {
        // Each entry becomes an object with "area" and "areaName" keys, added in list order.
        val areaDataArray = JSONArray()
        for (areaName in mAreaNameList) {
            val areaNameJsonObject = JSONObject()
            try {
                areaNameJsonObject.put("area", areaName.area)
                areaNameJsonObject.put("areaName", areaName.areaName)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            areaDataArray.put(areaNameJsonObject)
        }

        interactor?.doPostAreaName(areaDataArray){ result ->
            when (result) {
                is Result.Success -> {
                    // New names are copied into the shared panel areas only after the server
                    // reports success, matched on area; list entries with no matching panel area
                    // are skipped.
                    for(area in mAreaNameList) {
                        val targetArea: PanelAreaGetResponse.AreaInfo? = PanelCenter.instace.panel.areaInfo.firstOrNull { it.area == area.area }
                        if (targetArea != null) {
                            targetArea.areaName = area.areaName
                        }
                    }
                    view?.showUpdateSuccessDialog()
                }
                is Result.Failure -> onUpdateFailed()
            }
        }
    }

    private fun getAreaNameList() {
        val areaInfoList = PanelCenter.instace.panel.areaInfo
        // Only areas whose privilege string equals "1" are offered for renaming; the rest never
        // enter mAreaNameList and are not sent on submit.
        val enablePartitions = areaInfoList.filterAreaInfo { it.privilege == "1" }

        try {
            for (partition in enablePartitions) {
                val area = partition.area
                val areaName = partition.areaName
                mAreaNameList.add(AreaName(area, areaName))
            }
            onLoadDataSuccess()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onUpdateFailed() {
    }
}
