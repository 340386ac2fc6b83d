/*
 * Drives the screen for adding or editing one pedometer notification setting of a device. Each
 * picker callback writes the chosen value into the one notificationSetting object and redraws the
 * view from it, so that mutable object carries every edit until submit. On submit the hours are
 * compared, the setting is turned into a map from BLE characteristic UUID strings to byte arrays,
 * and the interactor writes and saves it before the router closes the activity. The bound
 * BackgroundService reaches the presenter through onServiceConnected and is only passed on to the
 * interactor.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.settings.notification.add

import android.util.Log
import com.garlenex.fourSecure.helpers.ble.convertToBleByteArray
import com.garlenex.fourSecure.helpers.ble.getHour
import com.garlenex.fourSecure.services.bluetooth.BackgroundService
import com.garlenex.fourSecure.services.bluetooth.uuid.BL3Characteristic.Pedometer.NotificationSetting.Setting0
import com.garlenex.fourSecure.services.bluetooth.uuid.BL3Characteristic.Pedometer.NotificationSetting.Setting1
import com.garlenex.fourSecure.services.bluetooth.uuid.BL3Characteristic.Pedometer.NotificationSetting.Setting2
import com.garlenex.fourSecure.services.bluetooth.uuid.BL3Characteristic.Pedometer.NotificationSetting.Setting3
import com.garlenex.fourSecure.services.bluetooth.uuid.BL3Characteristic.Pedometer.NotificationSetting.Setting4
import com.garlenex.fourSecure.ui.adapter.PedometerNotificationAdapter
import com.garlenex.fourSecure.ui.base.BasePresenter

/**
 * Takes the MAC of the target device and the setting being edited; the presenter mutates that
 * setting in place, so the caller's object sees each picked value even if submit is never pressed.
 */
class PedometerNotificationSettingAddPresenter(
    override var view: PedometerNotificationSettingAddContract.View?,
    override var interactor: PedometerNotificationSettingAddContract.Interactor?,
    override var router: PedometerNotificationSettingAddContract.Router?,
    private val deviceMac: String,
    private val notificationSetting: PedometerNotificationAdapter.PedometerNotificationSetting
): BasePresenter<PedometerNotificationSettingAddContract.View, PedometerNotificationSettingAddContract.Interactor, PedometerNotificationSettingAddContract.Router>(),
    PedometerNotificationSettingAddContract.Presenter
{
    private val TAG = javaClass.simpleName

    /**
     * Service
     */
    override fun onServiceConnected(service: BackgroundService) {
        interactor?.setBackgroundService(service)
    }

    /**
     * View
     */
    override fun onViewCreated() {
        // Draws the initial state from the setting passed in, before any picker has run.
        view?.updateUi(notificationSetting)
    }

    override fun onStartTimeClick() {
        // Start and end time share the same hour-options dialog, and only the callback decides
        // which field is set; each pick redraws the whole setting at once.
        view?.showTargetStepsHourOptionsDialog() { time ->
            Log.d(TAG, "Selected $time of Start Time")
            notificationSetting.startTime = time
            view?.updateUi(notificationSetting)
        }
    }

    override fun onEndTimeClick() {
        view?.showTargetStepsHourOptionsDialog() { time ->
            Log.d(TAG, "Selected $time of End Time")
            notificationSetting.endTime = time
            view?.updateUi(notificationSetting)
        }
    }

    // The picked step count replaces the setting's steps and the view is redrawn from the same
    // object.
    override fun onTargetStepsClick() {
        view?.showTargetStepsOptionsDialog() { steps ->
            Log.d(TAG, "Selected $steps step(s)" )
            notificationSetting.steps = steps
            view?.updateUi(notificationSetting)
        }
    }



    override fun onSubmitClick() {
        // Compares only the values from getHour(): start 8 and end 17 passes, while start 17 with
        // end 17, or start 20 with end 6, fails, because the range cannot wrap past midnight.
        if (checkTimeRange(notificationSetting.startTime.getHour().toInt(), notificationSetting.endTime.getHour().toInt())) {
            val characteristics = prepareData(notificationSetting)
            // The device write comes first, then the local save, then the close; all use the same
            // deviceMac, and finish() ends the hosting activity.
            interactor?.writeBleData(deviceMac, characteristics)
            interactor?.saveData(deviceMac, notificationSetting)
            router?.finish()
        } else {
            // On failure the screen stays open with its values unchanged; the dialog appears only
            // when both the interactor and its invalidTimeRangeMsg are non-null.
            interactor?.invalidTimeRangeMsg
                ?.also { msg ->
                    view?.showErrorMessageDialog(msg)
                }
        }
    }

    // Builds a fresh map on each call, keyed by the characteristic UUID strings of the slot chosen
    // by notificationSetting.id. An id outside 0 to 4 matches no branch, so an empty map is
    // returned and still passed to writeBleData.
    private fun prepareData(notificationSetting: PedometerNotificationAdapter.PedometerNotificationSetting): MutableMap<String, ByteArray> {
        val characteristicMap = mutableMapOf<String, ByteArray>()

        val startTimeByteArray = notificationSetting.startTime.getHour().toInt().convertToBleByteArray()
        val endTimeByteArray = notificationSetting.endTime.getHour().toInt().convertToBleByteArray()
        // Steps are converted with an explicit argument of 4, while both hours use the default of
        // convertToBleByteArray.
        val stepsByteArray = notificationSetting.steps.toInt().convertToBleByteArray(4)

        // Each id from 0 to 4 picks its own Setting group, and the same three arrays fill it; for
        // example, id 2 fills Setting2.StartHour, Setting2.EndHour and Setting2.StepAlert.
        when (notificationSetting.id) {
            0 -> {
                characteristicMap[Setting0.StartHour.uuid] = startTimeByteArray
                characteristicMap[Setting0.EndHour.uuid] = endTimeByteArray
                characteristicMap[Setting0.StepAlert.uuid] = stepsByteArray
            }
            1 -> {
                characteristicMap[Setting1.StartHour.uuid] = startTimeByteArray
                characteristicMap[Setting1.EndHour.uuid] = endTimeByteArray
                characteristicMap[Setting1.StepAlert.uuid] = stepsByteArray
            }
            2 -> {
                characteristicMap[Setting2.StartHour.uuid] = startTimeByteArray
                characteristicMap[Setting2.EndHour.uuid] = endTimeByteArray
                characteristicMap[Setting2.StepAlert.uuid] = stepsByteArray
            }
            3 -> {
                characteristicMap[Setting3.StartHour.uuid] = startTimeByteArray
                characteristicMap[Setting3.EndHour.uuid] = endTimeByteArray
                characteristicMap[Setting3.StepAlert.uuid] = stepsByteArray
            }
            4 -> {
                characteristicMap[Setting4.StartHour.uuid] = startTimeByteArray
                characteristicMap[Setting4.EndHour.uuid] = endTimeByteArray
                characteristicMap[Setting4.StepAlert.uuid] = stepsByteArray
            }
        }

        return characteristicMap
    }

    /**
     * Utility
     */
    override fun checkTimeRange(startHour: Int, endHour: Int): Boolean {
        // The comparison is strict, so equal hours are rejected; it is public through the contract
        // and can be called apart from onSubmitClick.
        return endHour > startHour
    }
}
