/*
 * Drives the screen for deleting pedometer notification settings. When the view is created, it
 * loads the device's settings through the interactor and shows them. Item clicks toggle ids in a
 * selection set, which also decides whether the delete button is enabled. Confirming turns the
 * selected ids into characteristic writes and hands them to the interactor for sending. It then
 * removes the same ids from the database and closes the screen through the router.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.settings.notification.delete

import com.garlenex.fourSecure.helpers.ble.convertToBleByteArray
import com.garlenex.fourSecure.services.bluetooth.BackgroundService
import com.garlenex.fourSecure.services.bluetooth.uuid.BL3Characteristic
import com.garlenex.fourSecure.ui.adapter.PedometerNotificationAdapter
import com.garlenex.fourSecure.ui.base.BasePresenter

class PedometerNotificationSettingDeletePresenter(
    override var view: PedometerNotificationSettingDeleteContract.View?,
    override var interactor: PedometerNotificationSettingDeleteContract.Interactor?,
    override var router: PedometerNotificationSettingDeleteContract.Router?,
    val deviceMac: String
) : BasePresenter<PedometerNotificationSettingDeleteContract.View, PedometerNotificationSettingDeleteContract.Interactor, PedometerNotificationSettingDeleteContract.Router>(),
    PedometerNotificationSettingDeleteContract.Presenter {

    /**
     * Holds the ids of the rows the user has ticked. As a set it holds each id at most once, and
     * it lives as long as the presenter, not the view.
     */
    private val selectedIds = mutableSetOf<Int>()

    /**
     * This must run before a confirm, since the interactor needs the service to send writes.
     */
    override fun onServiceConnected(service: BackgroundService) {
        interactor?.setBackgroundService(service)
    }

    override fun onViewCreated() {
        val notificationSettings = interactor?.getNotificationSettings(deviceMac = deviceMac) ?: emptyList()

        view?.updateNotificationSettingList(notificationSettings.toMutableList())
        view?.enableDeleteButton(selectedIds.isNotEmpty())
    }

    override fun onNotificationItemClick(notificationSetting: PedometerNotificationAdapter.PedometerNotificationSetting) {
        val id = notificationSetting.id
        // Acts as a toggle: clicking the row with id 2 once selects it, and clicking it again
        // removes it. With nothing left selected, the delete button is disabled.
        if (selectedIds.contains(id)) {
            selectedIds.remove(id)
        } else {
            selectedIds.add(id)
        }
        view?.enableDeleteButton(selectedIds.isNotEmpty())
    }

    override fun onDeleteButtonClick() {
        view?.showConfirmDeleteDialog()
    }

    override fun onCancelButtonClick() {
        router?.finish()
    }

    override fun onConfirmDeleteButtonClick() {
        // One snapshot list feeds both the writes and the database delete, so both act on the same
        // ids.
        val selectedIdList = selectedIds.toList()

        val characteristics = prepareData(selectedIds = selectedIdList)

        // The writes are issued before the database rows are removed and before the screen closes.
        // The outcome of the writes is not checked here.
        interactor?.writeBleData(
            deviceMac = deviceMac,
            characteristics = characteristics
        )

        interactor?.deleteNotificationSettings(
            deviceMac = deviceMac,
            selectedIds = selectedIdList
        )

        router?.finish()
    }

    // Builds writes that reset the device slots of the given settings to their unset values.
    private fun prepareData(selectedIds: List<Int>): Map<String, ByteArray> {
        // Keys are characteristic uuids. For ids [0, 3] the map gets six entries: start hour, end
        // hour and step alert for Setting0 and for Setting3.
        val characteristics = mutableMapOf<String, ByteArray>()
        // Each value array is built once, and the same array object is stored under every matching
        // key.
        val defaultHour = 255.convertToBleByteArray()
        val defaultStep = (-1).convertToBleByteArray()

        // Only ids 0 to 4 map to device slots. Any other id adds no entry, though the confirm step
        // still deletes it from the database.
        selectedIds.forEach { id ->
            when (id) {
                0 -> {
                    characteristics[BL3Characteristic.Pedometer.NotificationSetting.Setting0.StartHour.uuid] =
                        defaultHour
                    characteristics[BL3Characteristic.Pedometer.NotificationSetting.Setting0.EndHour.uuid] =
                        defaultHour
                    characteristics[BL3Characteristic.Pedometer.NotificationSetting.Setting0.StepAlert.uuid] =
                        defaultStep
                }

                1 -> {
                    characteristics[BL3Characteristic.Pedometer.NotificationSetting.Setting1.StartHour.uuid] =
                        defaultHour
                    characteristics[BL3Characteristic.Pedometer.NotificationSetting.Setting1.EndHour.uuid] =
                        defaultHour
                    characteristics[BL3Characteristic.Pedometer.NotificationSetting.Setting1.StepAlert.uuid] =
                        defaultStep
                }

                2 -> {
                    characteristics[BL3Characteristic.Pedometer.NotificationSetting.Setting2.StartHour.uuid] =
                        defaultHour
                    characteristics[BL3Characteristic.Pedometer.NotificationSetting.Setting2.EndHour.uuid] =
                        defaultHour
                    characteristics[BL3Characteristic.Pedometer.NotificationSetting.Setting2.StepAlert.uuid] =
                        defaultStep
                }

                3 -> {
                    characteristics[BL3Characteristic.Pedometer.NotificationSetting.Setting3.StartHour.uuid] =
                        defaultHour
                    characteristics[BL3Characteristic.Pedometer.NotificationSetting.Setting3.EndHour.uuid] =
                        defaultHour
                    characteristics[BL3Characteristic.Pedometer.NotificationSetting.Setting3.StepAlert.uuid] =
                        defaultStep
                }

                4 -> {
                    characteristics[BL3Characteristic.Pedometer.NotificationSetting.Setting4.StartHour.uuid] =
                        defaultHour
                    characteristics[BL3Characteristic.Pedometer.NotificationSetting.Setting4.EndHour.uuid] =
                        defaultHour
                    characteristics[BL3Characteristic.Pedometer.NotificationSetting.Setting4.StepAlert.uuid] =
                        defaultStep
                }
            }
        }

        return characteristics
    }
}
