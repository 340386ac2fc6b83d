/*
 * Defines the roles of the area-name screen in a view, presenter, interactor and router split. The
 * view reports edits and button taps to the presenter and shows the errors it is told to show. The
 * presenter validates and builds the request, the interactor sends it, and the router closes the
 * screen.
 */
package com.garlenex.fourSecure.drawerMenu.panelManagement.areaName

import com.garlenex.fourSecure.models.AreaName
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BaseContract

import org.json.JSONArray
import org.json.JSONObject

interface SetAreaNameContract {
    interface Presenter: BaseContract.Presenter<View, Interactor, Router> {
        fun onCreateView()
        fun onLoadDataSuccess()
        fun onLoadDataError()
        fun checkAreaNameEmpty(s: CharSequence?)
        fun fetchAreaNameList(position: Int, areaName: String)
        fun cancelButtonOnClick()
        fun submitButtonOnClick()
        fun onUpdateFailed()
    }

    interface View: BaseContract.View<Presenter>{
        fun setupRecyclerView(setAreaNameList: ArrayList<AreaName>)
        fun showEmptyError()
        fun clearErrorMessage()
        fun showSpecialCharError()
    }

    interface Interactor: BaseContract.Interactor<InteractorOutput>{
        /**
         * The callback receives the outcome as a Result holding either the server's JSON reply or
         * a NetworkException.
         */
        fun doPostAreaName(areaNameList: JSONArray, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)
    }

    interface InteractorOutput: BaseContract.InteractorOutput {
    }

    interface Router: BaseContract.Router<View> {
        fun finish()
    }
}
