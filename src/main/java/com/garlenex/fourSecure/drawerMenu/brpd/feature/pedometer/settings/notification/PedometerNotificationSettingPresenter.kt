package com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.settings.notification

import android.util.Log

import com.garlenex.fourSecure.ui.adapter.PedometerNotificationAdapter
import com.garlenex.fourSecure.ui.base.BasePresenter

class PedometerNotificationSettingPresenter(
    private var view: PedometerNotificationSettingContract.View?,
    private var interactor: PedometerNotificationSettingContract.Interactor?,
    private var router: PedometerNotificationSettingContract.Router?,
    private val deviceMac: String
): BasePresenter<
        PedometerNotificationSettingContract.View,
        PedometerNotificationSettingContract.Interactor,
        PedometerNotificationSettingContract.Router
        >(),
    PedometerNotificationSettingContract.Presenter {

    companion object {
        /**
         * Must match the interactor's five-id range; otherwise Add could be enabled with no free
         * id left.
         */
        private const val NOTIFICATION_SETTING_MAXIMUM = 5
    }

    private val TAG = this::class.java.simpleName

    override fun getView(): PedometerNotificationSettingContract.View? {
        return view
    }

    override fun setView(view: PedometerNotificationSettingContract.View?) {
        this.view = view
    }

    override fun getInteractor(): PedometerNotificationSettingContract.Interactor? {
        return interactor
    }

    override fun setInteractor(interactor: PedometerNotificationSettingContract.Interactor?) {
        this.interactor = interactor
    }

    override fun getRouter(): PedometerNotificationSettingContract.Router? {
        return router
    }

    override fun setRouter(router: PedometerNotificationSettingContract.Router?) {
        this.router = router
    }

    override fun onResume() {
        // A null interactor gives an empty list, which leaves Add enabled and Delete disabled.
        val notificationSettings = getInteractor()?.getNotificationSettings(deviceMac) ?: listOf()
        // add button is enabled only while the amount of notification settings is below the maximum
        getView()?.enableAddNotificationSetting(notificationSettings.size < NOTIFICATION_SETTING_MAXIMUM)
        getView()?.enableDeleteNotificationSetting(notificationSettings.isNotEmpty())
        getView()?.updateNotificationSettingList(notificationSettings)
    }

    override fun onAddNotificationClick() {
        // Nothing is opened when the interactor is null.
        getInteractor()?.getFirstAvailableId(deviceMac)?.let {
            Log.d(TAG, "availableId = $it")
            // only the id is set, the remaining values keep their defaults for the user to fill in
            val notificationSetting = PedometerNotificationAdapter.PedometerNotificationSetting(it)
            getRouter()?.navigateToAddNotificationPage(deviceMac, notificationSetting)
        }
    }

    override fun onDeleteNotificationClick() {
        // Only the MAC is passed; the delete page loads its own list.
        getRouter()?.navigateToDeleteNotificationPage(deviceMac)
    }

    override fun onNotificationItemClick(notificationSetting: PedometerNotificationAdapter.PedometerNotificationSetting) {
        getRouter()?.navigateToEditNotificationPage(deviceMac, notificationSetting)
    }
}
