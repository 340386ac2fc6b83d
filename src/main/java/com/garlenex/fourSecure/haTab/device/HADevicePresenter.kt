/*
 * Presents the device list for the current filter and keeps it fresh while the screen is visible.
 * onResume subscribes to websocket device-status changes and to a local refresh broadcast, then
 * requests a device reload, plus a group reload when the flavour asks for one. onPause undoes both
 * subscriptions. Every successful device update calls updateUI, which re-reads the list for
 * currentFilterType. The filter click handlers change that field and redraw at once.
 */
package com.garlenex.fourSecure.haTab.device

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.garlenex.fourSecure.helpers.BroadcastHelper
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.ui.base.BasePresenter

import java.util.ArrayList

class HADevicePresenter(view: HADeviceContract.View?, interactor: HADeviceContract.Interactor?, router: HADeviceContract.Router?) : BasePresenter<HADeviceContract.View, HADeviceContract.Interactor, HADeviceContract.Router>(), HADeviceContract.Presenter {

    override var view = view
    override var interactor = interactor
    override var router = router

    /**
     * Starts on the HA filter. updateUI reads this field, so a refresh keeps whichever filter the
     * user last picked.
     */
    private var currentFilterType: FilterType = FilterType.HaDevices
    /**
     * Used by both the register call in onResume and the unregister call in onPause, so the
     * removal matches the registration.
     */
    private val watchDataType = "DEVICE_STATUS"

    /**
     * Both success callbacks redraw through updateUI; a failed update leaves the current list on
     * screen.
     */
    private val onDevicesDataCenterUpdatedListener = object: DataCenter.OnDataCenterUpdatedListener {
        override fun onDataUpdatedSuccessful() {
            updateUI()
        }

        override fun onDataUpdatedSuccessfulForControl() {
            updateUI()
        }

        override fun onDataUpdatedFailed() {

        }
    }

    private val onGroupsDataCenterUpdatedListener = object: DataCenter.OnDataCenterUpdatedListener {
        override fun onDataUpdatedSuccessful() {

        }

        override fun onDataUpdatedSuccessfulForControl() {

        }

        override fun onDataUpdatedFailed() {

        }
    }

    private val broadcastReceiver: BroadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Only REQUEST_DEVICES_UPDATE triggers a reload, and a null intent or action is
            // ignored. The result comes back through the same device listener that websocket
            // updates use.
            if (intent != null) {
                val action = intent.action
                if (action != null) {
                    if (action == BroadcastHelper.BroadcastAction.REQUEST_DEVICES_UPDATE.action) {
                        interactor?.requestDevicesUpdate(onDevicesDataCenterUpdatedListener)
                    }
                }
            }

        }
    }

    sealed class FilterType {
        object HaDevices: FilterType()
        object SwitchDevices: FilterType()
        object LockDevices: FilterType()
        object HVACDevices: FilterType()
        object AllDevices: FilterType()
    }

    override fun setLockTextViewVisibility() {
        // A missing interactor counts as not hidden: null ?: false gives false, which is negated
        // to true, so the lock text is shown.
        val isShow = !(interactor?.isHideLockinAutomation() ?: false)
        this.view?.showLockTextView(isShow)
    }

    override fun onResume() {
        super.onResume()
        // The key is built from this class, so onPause can rebuild the identical key to
        // unregister.
        interactor?.registerWebsocketReceiver(watchDataType, this::class.java.toString(), onDevicesDataCenterUpdatedListener)
        interactor?.requestDevicesUpdate(onDevicesDataCenterUpdatedListener)
        if (interactor?.getShouldDoGetTagGroupData() == true) {
            interactor?.requestGroupsUpdate(onGroupsDataCenterUpdatedListener)
        }
        view?.registerReceiver(broadcastReceiver, IntentFilter(BroadcastHelper.BroadcastAction.REQUEST_DEVICES_UPDATE.action))
    }

    override fun onPause() {
        super.onPause()
        interactor?.unregisterWebsocketReceiver(watchDataType, this::class.java.toString())
        // Removes the receiver added in onResume; these two calls must stay paired across the
        // lifecycle.
        view?.unregisterReceiver(broadcastReceiver)
    }

    override fun onHaTextViewClicked() {
        currentFilterType = FilterType.HaDevices
        // Without an interactor, an empty list is shown instead of skipping the update.
        val devices = interactor?.getDevices(FilterType.HaDevices) ?: ArrayList()
        view?.updateList(devices)
        view?.checkEmptyList()
    }

    override fun onSwitchTextViewClicked() {
        currentFilterType = FilterType.SwitchDevices
        val devices = interactor?.getDevices(FilterType.SwitchDevices) ?: ArrayList()
        view?.updateList(devices)
        view?.checkEmptyList()
    }

    override fun onLockTextViewClicked() {
        currentFilterType = FilterType.LockDevices
        val devices = interactor?.getDevices(FilterType.LockDevices) ?: ArrayList()
        view?.updateList(devices)
        view?.checkEmptyList()
    }

    override fun onHVACTextViewClicked() {
        currentFilterType = FilterType.HVACDevices
        val devices = interactor?.getDevices(FilterType.HVACDevices) ?: ArrayList()
        view?.updateList(devices)
        view?.checkEmptyList()
    }

    /**
     * Synchronized on the presenter so calls from the different listeners cannot interleave their
     * updateList and checkEmptyList calls.
     */
    @Synchronized
    private fun updateUI() {
        val allDevices = interactor?.getDevices(FilterType.AllDevices) ?: ArrayList()
        val devices = interactor?.getDevices(currentFilterType) ?: ArrayList()
        view?.updateList(devices)
        view?.checkEmptyList()
    }
}
