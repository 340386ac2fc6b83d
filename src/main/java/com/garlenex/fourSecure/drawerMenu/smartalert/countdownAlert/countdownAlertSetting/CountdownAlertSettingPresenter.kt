/*
 * Holds the hour and minute a user picks for a countdown alert and checks that the pair is longer
 * than zero. On start it posts a GPS group to the server, then saves the setting locally and
 * starts the countdown. The picker dialog, the restored setting and the start button all read and
 * write the same two fields, where -1 means nothing is chosen. A start request shows the loading
 * dialog, then makes the interactor post. Success leads to the database save and the router's
 * background service. A failure leads to a logout, an error dialog or only a log entry.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.countdownAlertSetting

import android.os.Build
import android.util.Log

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.database.CountdownAlertDatabaseUtil
import com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.database.CountdownAlertEntity
import com.garlenex.fourSecure.helpers.LoginEntry
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.gps.GPSGroupParams
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.garlenex.fourSecure.ui.base.BasePresenter

class CountdownAlertSettingPresenter(
        override var view: CountdownAlertSettingContract.View?,
        override var interactor: CountdownAlertSettingContract.Interactor?,
        override var router: CountdownAlertSettingContract.Router?) :
    BasePresenter<CountdownAlertSettingContract.View,
            CountdownAlertSettingContract.Interactor,
            CountdownAlertSettingContract.Router>(),
    CountdownAlertSettingContract.Presenter, CountdownAlertSettingContract.InteractorOutput {

    private val TAG = javaClass.simpleName

    //The maximum countdown hours users can select
    private val MAX_TIME_HOUR = 12

    //The value does not be selected
    private val SELECT_POSITION_VALUE = -1

    //The hour alert time user select
    private var mHourSetting = -1

    //The minutes alert time user select
    private var mMinuteSetting = -1

    override fun onCreate() {
        // Links the interactor back to this presenter through its output property.
        interactor?.output = this
    }

    override fun onStartButtonClick() {
        view?.run {
            //Show loading dialog
            showLoadingDialog()
        }

        //Set data prepare to send api
        val groupId = (System.currentTimeMillis() / 1000).toString()
        val device = Build.PRODUCT
        val model = Build.MODEL
        // Unset values (-1) are clamped to 0 and written back, so the saved entity later uses the
        // same numbers sent here; hour 1 and minute 30 give time "90" minutes.
        mHourSetting = if (mHourSetting < 0) 0 else mHourSetting
        mMinuteSetting = if (mMinuteSetting < 0) 0 else mMinuteSetting
        val time = (mHourSetting * 60 + mMinuteSetting).toString()
        // The group id sent is the current time in whole seconds as a string, but the id later
        // saved is the one the server returns.
        val params = GPSGroupParams(LoginEntry.getLoginEntryByAppType, groupId, device, model, time)

        // The lambda runs when the post finishes, and the loading dialog is dismissed on both
        // outcomes before the branch.
        interactor?.doPostGPSGroup(params) { result ->
            //Dismiss loading dialog
            view?.dismissLoadingDialog()

            when (result) {
                is Result.Success -> {
                    //Get groupId to save to database
                    val data = result.data.optJSONObject("data")
                    // A missing "data" object or "gps_group_id" key yields an empty id, which is
                    // still saved and handed to the service.
                    val gpsGroupId = data?.optString("gps_group_id").orEmpty()
                    saveCountdownSetting(gpsGroupId)
                }
                is Result.Failure -> handleNetworkExceptions(result.exception)
            }
        }
    }

    override fun onHistoryButtonClick() {
        router?.navigateToHistory()
    }

    /**
     * Builds picker choices as strings starting at 0, so each value equals its list position:
     * hours 0..12 give 13 items and minutes 0..59 give 60. The current field is passed as the
     * checked position, so -1 shows no selection.
     */
    override fun onTimeSettingClick(countdownType: CountdownAlertSettingFragment.CountdownType) {
        val items: MutableList<String> = when (countdownType) {
            CountdownAlertSettingFragment.CountdownType.HOUR -> (0..MAX_TIME_HOUR)
                    .map {
                        it.toString()
                    }.toMutableList()

            CountdownAlertSettingFragment.CountdownType.MINUTE -> (0..59)
                    .map {
                        it.toString()
                    }
                    .toMutableList()
        }

        val checkedItem = when (countdownType) {
            CountdownAlertSettingFragment.CountdownType.HOUR -> mHourSetting
            CountdownAlertSettingFragment.CountdownType.MINUTE -> mMinuteSetting
        }

        //Show recycleview single choice dialog
        view?.run {
            showRecycleSingleChoiceDialog(items, checkedItem, countdownType)
        }
    }

    override fun onCountdownBlockClick() {
        view?.showStopCountdownDialog()
    }

    /**
     * Restores the saved setting for the current user. Each field is replaced only when its stored
     * value exists, and the view is refreshed only when both exist. With no saved row nothing
     * changes.
     */
    override fun loadTimeSetting() {
        val data = CountdownAlertDatabaseUtil.loadData(GlobalInfo.sUserID)
        if (data != null) {
            data.hour?.let {
                mHourSetting = it.toInt()
            }

            data.minute?.let {
                mMinuteSetting = it.toInt()
            }

            if (data.hour != null && data.minute != null) {
                view?.updateLastTimeSetting(mHourSetting, mMinuteSetting, true)
            }
        }
    }

    override fun setTimeSetting(checkedItem: String,
                                countdownType: CountdownAlertSettingFragment.CountdownType) {
        // A non-numeric choice leaves -1, the same as nothing selected, which later keeps start
        // disabled.
        var newTime = -1
        try {
            newTime = checkedItem.toInt()
        } catch (e: NumberFormatException) {
            //Not a number, keep -1
        }

        when (countdownType) {
            CountdownAlertSettingFragment.CountdownType.HOUR -> {
                mHourSetting = newTime
                // 12 hours is the cap, so minutes are forced to 0, and the longest countdown is 12
                // * 60 = 720 minutes.
                if (newTime == MAX_TIME_HOUR) {
                    view?.run {
                        reachMaxTime()
                    }

                    mMinuteSetting = 0
                } else {
                    view?.run {
                        notReachMaxTime()
                    }

                    //If hour = 0 and minute setting = 0, the recorder time <= 0 => Can not running
                    if (newTime == 0 && mMinuteSetting == 0) {
                        // Hour 0 with minute 0 would give a zero-length countdown, so the minute
                        // is cleared to -1 and the view is asked to reselect.
                        mMinuteSetting = SELECT_POSITION_VALUE
                        view?.reselectAnotherValue(countdownType)
                    }
                }
            }

            CountdownAlertSettingFragment.CountdownType.MINUTE -> {
                mMinuteSetting = newTime
                //If hour = 0 and minute setting = 0, the recorder time <= 0 => Can not running
                //reSelectOtherValue
                if (newTime == 0 && mHourSetting == 0) {
                    // Same rule from the minute side: minute 0 with hour 0 clears the hour to -1.
                    mHourSetting = SELECT_POSITION_VALUE
                    view?.reselectAnotherValue(countdownType)
                }
            }
        }

        //If user select the not valuable value => gray out the start button
        //Otherwise, the start button is active.
        view?.updateStartButton(checkStart())
    }

    /**
     * Clears both picks to -1 and refreshes the view with false, where a restore in
     * loadTimeSetting passes true.
     */
    override fun resetTime() {
        mHourSetting = -1
        mMinuteSetting = -1
        //Reset data
        view?.updateLastTimeSetting(mHourSetting, mMinuteSetting, false)
    }

    //Check start valuable
    private fun checkStart(): Boolean {
        // Start is allowed when either field is above 0. -1 counts as unset, so hour -1 with
        // minute 5 passes and is clamped to 0 hours on start.
        return mHourSetting > 0 || mMinuteSetting > 0
    }

    private fun saveCountdownSetting(groupId: String) {
        // Countdown length in milliseconds from the clamped fields: 1 h 30 min gives 90 * 60 *
        // 1000 = 5,400,000.
        val recorderTime: Long = (mHourSetting * 60 + mMinuteSetting) * 60 * 1000L
        val entity = CountdownAlertEntity(
                GlobalInfo.sUserID, GlobalInfo.sMacID, mHourSetting, mMinuteSetting, recorderTime,
                groupId)
        // The row is stored before the service is started with the same group id.
        CountdownAlertDatabaseUtil.saveData(entity)
        //Start countdown
        router?.startBackgroundService(groupId)
    }

    /**
     * Token errors log the user out. No-connection, timeout and control failures show the server's
     * error message. Any other exception is only logged as a warning.
     */
    private fun handleNetworkExceptions(exception: NetworkException) {
        when (exception) {
            is ServerApiNetworkException.TokenInvalid -> {
                router?.doLogout()
            }

            is ServerApiNetworkException.InternetNoConnectionError,
            is ServerApiNetworkException.ActionTimeOut,
            is ServerApiNetworkException.ControlFailed ->
                view?.showErrorMessageDialog((exception as ServerApiNetworkException).errorMessage)

            else -> {
                //Only log other errors
                Log.w(TAG, "", exception)
            }
        }
    }
}
