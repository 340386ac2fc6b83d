/*
 * Does the add screen's side effects. It writes BLE characteristic values through the
 * BackgroundService given by setBackgroundService, saves a setting as a NotificationSettingEntity
 * through Bl3DatabaseUtil, and supplies the localized message for an invalid time range.
 * setBackgroundService must be called before writeBleData.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.settings.notification.add

import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.Bl3DatabaseUtil
import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room.notificationSetting.NotificationSettingEntity
import com.garlenex.fourSecure.services.bluetooth.BackgroundService
import com.garlenex.fourSecure.ui.adapter.PedometerNotificationAdapter
import com.garlenex.fourSecure.ui.base.BaseInteractor

class PedometerNotificationSettingAddInteractor :
    BaseInteractor<PedometerNotificationSettingAddContract.InteractorOutput>(),
    PedometerNotificationSettingAddContract.Interactor {
    /**
     * lateinit: writeBleData throws UninitializedPropertyAccessException until
     * setBackgroundService has run.
     */
    private lateinit var backgroundService: BackgroundService

    /**
     * Read from the application resources on every access, so it follows the current locale.
     */
    override val invalidTimeRangeMsg: String
        get() = MyApplication.instance.getString(R.string.v2_mg_ha_rule_time_period)

    override fun setBackgroundService(service: BackgroundService) {
        this.backgroundService = service
    }

    override fun writeBleData(deviceMac: String, characteristics: Map<String, ByteArray>) {
        // One writeData call per entry, in the map's iteration order; an empty map writes nothing.
        characteristics.forEach { (characteristic, value) ->
            backgroundService.writeData(deviceMac, characteristic, value)
        }
    }

    override fun saveData(
        deviceMac: String,
        notificationSetting: PedometerNotificationAdapter.PedometerNotificationSetting
    ) {
        // Fields are passed by position: MAC, id, start time, end time, steps, so this order must
        // match the entity constructor.
        val notificationSettingEntity = NotificationSettingEntity(
            deviceMac,
            notificationSetting.id,
            notificationSetting.startTime,
            notificationSetting.endTime,
            notificationSetting.steps
        )
        Bl3DatabaseUtil.saveNotificationSettingData(notificationSettingEntity)
    }
}
