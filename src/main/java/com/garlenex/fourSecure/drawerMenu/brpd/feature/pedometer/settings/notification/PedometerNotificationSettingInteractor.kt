/*
 * Reads a device's notification settings from Bl3DatabaseUtil, mapping each stored entity to the
 * adapter's setting type, and finds a free id for a new setting among the slots 0 to 4.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.settings.notification

import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.Bl3DatabaseUtil
import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room.notificationSetting.NotificationSettingEntity
import com.garlenex.fourSecure.ui.adapter.PedometerNotificationAdapter
import com.garlenex.fourSecure.ui.base.BaseInteractor

class PedometerNotificationSettingInteractor: BaseInteractor<PedometerNotificationSettingContract.InteractorOutput>(),
    PedometerNotificationSettingContract.Interactor {

    companion object {
        private const val LIMITATION_AMOUNT_NOTIFICATION_SETTING = 5
    }
    override fun getNotificationSettings(deviceMac: String): List<PedometerNotificationAdapter.PedometerNotificationSetting> {
        // A null result from the database becomes an empty list, so callers never receive null.
        return Bl3DatabaseUtil.getNotificationSettingData(deviceMac)?.map { entity: NotificationSettingEntity ->
            PedometerNotificationAdapter.PedometerNotificationSetting(entity.id, entity.startTime, entity.endTime, entity.stepsTarget)
        } ?: listOf()
    }

    override fun getFirstAvailableId(deviceMac: String): Int {
        val notificationSettings = Bl3DatabaseUtil.getNotificationSettingData(deviceMac) ?: return 0
        val notificationSettingIds = notificationSettings.map { it.id }
        // Returns the lowest id in 0..4 that is not in use, e.g. stored ids 0, 1 and 3 give 2;
        // with no stored data, or with all five ids taken, the result is 0.
        for (i in 0 until LIMITATION_AMOUNT_NOTIFICATION_SETTING) {
            if (!notificationSettingIds.contains(i)) {
                return i
            }
        }
        return 0
    }
}
