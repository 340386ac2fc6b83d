/*
 * Defines the About screen's roles: the presenter drives the view through setupView and
 * updateAbout, and asks the interactor for the translation version, the about data and account
 * deletion. Results come back through callbacks that carry a Result of either success data or a
 * NetworkException.
 */
package com.garlenex.fourSecure.drawerMenu.about

import com.garlenex.fourSecure.models.About
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BaseContract
import org.json.JSONObject

interface AboutContract {
    interface View: BaseContract.View<Presenter> {
        fun setupView(translationVersion: Int)
        fun updateAbout(data: About)
        fun doLogout()
    }

    interface Presenter: BaseContract.Presenter<View, Interactor, Router> {
        fun onCreateView()
        fun deleteButtonOnClick(userId: String)
    }

    interface Interactor: BaseContract.Interactor<InteractorOutput> {
        fun getTranslationVersion(): Int
        /**
         * Results arrive by callback, not as a return value, so callers must handle both Success
         * and Failure.
         */
        fun getAboutInfo(responseCallback: (result: Result<About, out NetworkException>) -> Unit)
        fun deleteUserAccount(userId: String, responseCallback: (result: Result<JSONObject, out NetworkException>) -> Unit)
    }

    interface Router: BaseContract.Router<View>

    interface InteractorOutput: BaseContract.InteractorOutput
}
