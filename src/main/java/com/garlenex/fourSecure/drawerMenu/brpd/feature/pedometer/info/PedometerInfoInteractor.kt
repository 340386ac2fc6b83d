/*
 * Implements the pedometer info data operations. Accessory types and step records pass through
 * Bl3DatabaseUtil, BLE writes go through a BackgroundService supplied after connection, and the
 * invalid-range message comes from app string resources.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.info

import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.Bl3DatabaseUtil
import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room.accessoryType.AccessoryTypeEntity
import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room.pedometer.PedometerEntity
import com.garlenex.fourSecure.models.bluetooth.bl3.AccessoryTypeOption
import com.garlenex.fourSecure.services.bluetooth.BackgroundService
import com.garlenex.fourSecure.ui.base.BaseInteractor
import java.util.Date

class PedometerInfoInteractor :
    BaseInteractor<PedometerInfoContract.InteractorOutput>(),
    PedometerInfoContract.Interactor {
    /**
     * Writes made before setBackgroundService fail with UninitializedPropertyAccessException.
     */
    private lateinit var backgroundService: BackgroundService

    override fun getInvalidDateRangeMsg(): String =
        MyApplication.instance.getString(R.string.v2_mg_date_start_should_be_earlier_than_end)

    override fun setBackgroundService(service: BackgroundService) {
        this.backgroundService = service
    }

    /**
     * When the lookup yields null, the Watch option's rawValue is returned instead.
     */
    override fun getAccessoryType(deviceMac: String): Int =
        Bl3DatabaseUtil.getAccessoryType(deviceMac) ?: AccessoryTypeOption.Watch.rawValue

    override fun saveAccessoryType(deviceMac: String, type: Int) = Bl3DatabaseUtil.saveAccessoryType(
        AccessoryTypeEntity(deviceMac, type)
    )

    override fun writeBleData(deviceMac: String, characteristics: Map<String, ByteArray>) {
        // One write per entry, in map iteration order; an empty map writes nothing.
        characteristics.forEach {
            backgroundService.writeData(deviceMac, it.key, it.value)
        }
    }

    /**
     * The null date defaults come from the interface declaration, and the return type narrows the
     * contract's nullable list to a non-null one.
     */
    override fun getPedometerRecords(
        deviceMac: String,
        startDate: Date?,
        endDate: Date?
    ): List<PedometerEntity> = Bl3DatabaseUtil.getPedometerRecords(deviceMac, startDate, endDate)
}
