/*
 * Declares the parts of the add-notification screen and how they talk. The View shows pickers and
 * renders a setting. The Presenter takes view events and the connected BackgroundService. The
 * Interactor writes BLE characteristics, saves the setting and supplies the validation message.
 * The Router closes the screen.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.settings.notification.add

import android.app.TimePickerDialog

import com.garlenex.fourSecure.services.bluetooth.BackgroundService
import com.garlenex.fourSecure.ui.adapter.PedometerNotificationAdapter
import com.garlenex.fourSecure.ui.base.BaseContract

interface PedometerNotificationSettingAddContract {

    interface View : BaseContract.View<Presenter> {
        /**
         * The defaults open the picker at hour 0 in 24-hour mode with no listener, so a call
         * without a listener shows the picker but reports nothing.
         */
        fun showTimePickerDialog(
            hourOfDay: Int = 0,
            is24HourView: Boolean = true,
            onTimeSetListener: TimePickerDialog.OnTimeSetListener? = null
        )

        /**
         * The listener gets the chosen option text itself, not its index, so the caller must parse
         * it.
         */
        fun showTargetStepsHourOptionsDialog(onItemSelectedListener: ((String) -> Unit))
        fun showTargetStepsOptionsDialog(onItemSelectedListener: ((String) -> Unit))
        fun updateUi(notificationSetting: PedometerNotificationAdapter.PedometerNotificationSetting)
    }

    interface Router : BaseContract.Router<View> {
        fun finish()
    }

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {
        fun onViewCreated()
        fun onServiceConnected(service: BackgroundService)
        fun onStartTimeClick()
        fun onEndTimeClick()
        fun onTargetStepsClick()
        fun onSubmitClick()
        fun checkTimeRange(startHour: Int, endHour: Int): Boolean
    }

    interface Interactor : BaseContract.Interactor<InteractorOutput> {
        val invalidTimeRangeMsg: String
        /**
         * In the interactor below, this must run before writeBleData, because the service field is
         * lateinit.
         */
        fun setBackgroundService(service: BackgroundService)
        /**
         * Keys are characteristic identifiers and values are the raw bytes to write; each entry
         * becomes one write.
         */
        fun writeBleData(deviceMac: String, characteristics: Map<String, ByteArray>)
        fun saveData(
            deviceMac: String,
            notificationSetting: PedometerNotificationAdapter.PedometerNotificationSetting
        )
    }

    interface InteractorOutput : BaseContract.InteractorOutput
}
