/*
 * Declares the view, presenter, interactor and router roles of the countdown alert settings screen
 * as nested interfaces, each tied to its BaseContract counterpart, so the presenter is typed by
 * the other three. User actions reach the presenter; the interactor posts GPS group parameters and
 * answers through a callback; the router starts a background service for a group id or opens
 * history.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.countdownAlertSetting

import com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.countdownAlertSetting.CountdownAlertSettingFragment.CountdownType
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.gps.GPSGroupParams
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BaseContract
import org.json.JSONObject

/**
 * This specifies the contract between the view and the presenter.
 */
interface CountdownAlertSettingContract {
    interface View : BaseContract.View<Presenter> {

        /**
         * Takes the list of choices, an index for checkedItem and the countdown type the dialog
         * belongs to.
         */
        fun showRecycleSingleChoiceDialog(
            items: MutableList<String>, checkedItem: Int, countdownType: CountdownType
        )

        fun reselectAnotherValue(
            countdownType: CountdownType
        )

        fun updateStartButton(enable: Boolean)

        fun updateLastTimeSetting(hour: Int, min: Int, isGray: Boolean)

        fun grayOutSelectView(isGray: Boolean)

        fun notReachMaxTime()

        fun hideStartButton()

        fun showStopCountdownDialog()

        fun reachMaxTime()

    }

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {

        fun onCountdownBlockClick()

        fun onTimeSettingClick(countdownType: CountdownType)

        /**
         * The choice arrives as its string text, not as an index.
         */
        fun setTimeSetting(checkedItem: String, countdownType: CountdownType)

        fun onStartButtonClick()

        fun onHistoryButtonClick()

        fun loadTimeSetting()

        fun resetTime()

    }

    /**
     * Adds no members beyond those inherited from BaseContract.InteractorOutput.
     */
    interface InteractorOutput : BaseContract.InteractorOutput {
    }

    interface Interactor : BaseContract.Interactor<InteractorOutput> {
        /**
         * The callback gets a Result holding either the JSONObject response or a NetworkException.
         */
        fun doPostGPSGroup(
            gpsGroupParams: GPSGroupParams,
            responseCallback: (Result<JSONObject, NetworkException>) -> Unit
        )
    }

    interface Router : BaseContract.Router<View> {
        fun startBackgroundService(groupId: String)
        fun navigateToHistory()
    }
}
