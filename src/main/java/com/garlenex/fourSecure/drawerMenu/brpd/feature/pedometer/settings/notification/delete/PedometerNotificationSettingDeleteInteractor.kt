/*
 * Handles the data side of deleting pedometer notification settings. It reads a device's saved
 * settings from Bl3DatabaseUtil as adapter rows and deletes chosen rows there. It also sends
 * characteristic writes through a BackgroundService, which setBackgroundService must supply before
 * any write.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.settings.notification.delete

import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.Bl3DatabaseUtil
import com.garlenex.fourSecure.services.bluetooth.BackgroundService
import com.garlenex.fourSecure.ui.adapter.PedometerNotificationAdapter
import com.garlenex.fourSecure.ui.base.BaseInteractor

class PedometerNotificationSettingDeleteInteractor :
    BaseInteractor<PedometerNotificationSettingDeleteContract.InteractorOutput>(),
    PedometerNotificationSettingDeleteContract.Interactor {

    /**
     * This is set only through setBackgroundService. A writeBleData call before that throws,
     * because the lateinit property is still uninitialised.
     */
    private lateinit var backgroundService: BackgroundService

    override fun setBackgroundService(service: BackgroundService) {
        this.backgroundService = service
    }

    override fun writeBleData(
        deviceMac: String,
        characteristics: Map<String, ByteArray>
    ) {
        // Makes one writeData call per map entry, in the map's iteration order. An empty map sends
        // nothing.
        characteristics.forEach {
            backgroundService.writeData(deviceMac, it.key, it.value)
        }
    }

    override fun getNotificationSettings(deviceMac: String): List<PedometerNotificationAdapter.PedometerNotificationSetting> {
        val pedometerNotificationSetting =
            Bl3DatabaseUtil.getNotificationSettingData(
                deviceMac
            )

        // A null result from the database becomes an empty list, so callers never receive null.
        return pedometerNotificationSetting?.map {
            PedometerNotificationAdapter.PedometerNotificationSetting(
                it.id,
                it.startTime,
                it.endTime,
                it.stepsTarget
            )
        } ?: emptyList()
    }

    override fun deleteNotificationSettings(deviceMac: String, selectedIds: List<Int>) {
        Bl3DatabaseUtil.deleteNotificationSettingData(
            deviceMac,
            selectedIds
        )
    }
}
