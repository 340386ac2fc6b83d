/*
 * Declares the roles of the pedometer info screen. The View renders the record table, the line
 * chart and option and date dialogs, and the Presenter handles view events and the connected
 * BackgroundService. The Interactor reads and writes stored records and accessory types and sends
 * BLE data. The Router opens the notification settings screen, and InteractorOutput adds nothing
 * to its base.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.info

import android.app.DatePickerDialog
import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room.pedometer.PedometerEntity
import com.garlenex.fourSecure.models.bluetooth.bl3.AccessoryTypeOption
import com.garlenex.fourSecure.models.chart.AxisBaseConfigs
import com.garlenex.fourSecure.models.chart.RecordOption
import com.garlenex.fourSecure.services.bluetooth.BackgroundService
import com.garlenex.fourSecure.ui.base.BaseContract
import com.github.mikephil.charting.data.LineData
import java.util.Date

interface PedometerInfoContract {
    interface View : BaseContract.View<Presenter> {
        fun updatePedometerTable(records: List<PedometerEntity>?)
        fun updatePedometerChart(
            recordOption: RecordOption,
            lineData: LineData,
            xAxisConfigs: AxisBaseConfigs,
            yAxisConfigs: AxisBaseConfigs
        )

        /**
         * The picked date is reported through onDateSetListener rather than returned; minDate and
         * maxDate are passed alongside the initial date.
         */
        fun showDatePickerDialog(
            specifiedDate: Date,
            minDate: Date,
            maxDate: Date,
            recordOption: RecordOption,
            onDateSetListener: DatePickerDialog.OnDateSetListener,
        )

        /**
         * The selected option comes back to the caller as a String through the callback.
         */
        fun showRecordOptionsDialog(onItemSelectedListener: (String) -> Unit)
        fun updateAccessoryType(item: AccessoryTypeOption)
        fun showAccessoryTypeOptionsDialog(onItemSelectedListener: (AccessoryTypeOption) -> Unit)
    }

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {
        fun onViewCreated()
        fun onSelectDateClick()
        fun onNotificationSettingClick()
        fun onAccessoryTypeClick()
        fun checkDateRange(startDate: Date, endDate: Date): Boolean
        /**
         * The interactor keeps the service in a lateinit field, so setBackgroundService must be
         * called with it before any writeBleData call.
         */
        fun onServiceConnected(service: BackgroundService)
    }

    interface Router : BaseContract.Router<View> {
        fun navigateToNotificationSetting(deviceMac: String)
    }

    interface Interactor: BaseContract.Interactor<InteractorOutput> {
        fun getInvalidDateRangeMsg(): String
        fun setBackgroundService(service: BackgroundService)
        /**
         * Returns a raw Int; the implementation falls back to the Watch option's rawValue when
         * nothing is found.
         */
        fun getAccessoryType(deviceMac: String): Int
        fun saveAccessoryType(deviceMac: String, type: Int)
        /**
         * Each map entry is written separately, keyed by its String identifier.
         */
        fun writeBleData(deviceMac: String, characteristics: Map<String, ByteArray>)
        /**
         * Both dates default to null so callers may omit them. The return type is nullable here,
         * although the implementation always returns a list.
         */
        fun getPedometerRecords(
            deviceMac: String,
            startDate: Date? = null,
            endDate: Date? = null
        ): List<PedometerEntity>?
    }

    interface InteractorOutput: BaseContract.InteractorOutput
}
