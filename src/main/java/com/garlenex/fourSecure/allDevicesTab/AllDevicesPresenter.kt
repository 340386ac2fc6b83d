/*
 * Drives the all-devices tab: it keeps the chosen filter, redraws counts and the device list when
 * device data changes, and routes menu actions to the router. Updates arrive three ways: a request
 * made on resume or on return from RWD, websocket DEVICE_STATUS changes, and a
 * REQUEST_DEVICES_UPDATE broadcast that starts a new request. All three end in updateAllUI through
 * one shared listener. onResume registers the websocket listener and broadcast receiver and
 * onPause removes them, so the two must stay paired. DeviceFilterType builds each filter's list,
 * count and labelled title straight from DevicesCenter.
 */
package com.garlenex.fourSecure.allDevicesTab

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.BroadcastHelper
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.devices.gdc.GDCDoorStatus
import com.garlenex.fourSecure.ui.base.BasePresenter

/**
 * The constructor arguments are not stored directly; init copies them into the overridden view,
 * interactor and router properties.
 */
class AllDevicesPresenter(view: AllDevicesContract.View?, interactor: AllDevicesContract.Interactor?, router: AllDevicesContract.Router?)
    : BasePresenter<AllDevicesContract.View, AllDevicesContract.Interactor, AllDevicesContract.Router>()
    , AllDevicesContract.Presenter {

    /**
     * Each object stands for one DevicesCenter predicate. Lists and counts are recomputed on every
     * call and never cached.
     */
    sealed class DeviceFilterType {
        object All: DeviceFilterType()
        object Fault: DeviceFilterType()
        object DcOpen: DeviceFilterType()
        object Sensors: DeviceFilterType()
        object AutomationDevice: DeviceFilterType()
        object Keypad: DeviceFilterType()
        object DoorContact: DeviceFilterType()
        object Siren: DeviceFilterType()

        fun getList(): ArrayList<Device> {
            /**
             * This when needs no else because the class is sealed. A new subtype therefore also
             * needs a case here and one in getContent.
             */
            return when (this) {
                All -> DevicesCenter.getInstace().getDevices(DevicesCenter.AllDevicesPredicate)
                Fault -> DevicesCenter.getInstace().getDevices(DevicesCenter.FaultDevicesPredicate)
                DcOpen -> ArrayList(DevicesCenter.getInstace().getDevices(DevicesCenter.DCPredicate).filter { it.isDCOpen() })
                Sensors -> DevicesCenter.getInstace().getDevices(DevicesCenter.SensorPredicate)
                AutomationDevice -> DevicesCenter.getInstace().getDevices(DevicesCenter.HAPredicate)
                Keypad -> DevicesCenter.getInstace().getDevices(DevicesCenter.KeypadPredicate)
                DoorContact -> DevicesCenter.getInstace().getDevices(DevicesCenter.DCPredicate)
                Siren -> DevicesCenter.getInstace().getDevices(DevicesCenter.SirenPredicate)
            }
        }

        /**
         * The count is taken by building the full list, so it always matches what getList would
         * show at that moment.
         */
        fun getCount(): Int {
            return getList().size
        }

        /**
         * For example, Fault with three faulty devices gives "<fault label> (3)", with the label
         * read from string resources through MyApplication.
         */
        fun getContent(): String {
            val title = when (this) {
                All -> MyApplication.getInstance().getString(R.string.v2_all)
                Fault -> MyApplication.getInstance().getString(R.string.v2_hd_fault)
                DcOpen -> MyApplication.getInstance().getString(R.string.v2_de_status_dc_open)
                Sensors -> MyApplication.getInstance().getString(R.string.v2_hd_sensors)
                AutomationDevice -> MyApplication.getInstance().getString(R.string.v2_hd_automation_device)
                Keypad -> MyApplication.getInstance().getString(R.string.v2_de_type_keypad)
                DoorContact -> MyApplication.getInstance().getString(R.string.v2_de_type_door_contact)
                Siren -> MyApplication.getInstance().getString(R.string.v2_de_type_siren)
            }
            val count = getCount()
            return "%s (%d)".format(title, count)
        }

        /**
         * gdc devices are open when their barrier status equals GDCDoorStatus.Open.barrier. All
         * other devices are open when statusOpen is "device_status.dc_open".
         */
        private fun Device.isDCOpen(): Boolean {
            return if (this.type == "device_type.gdc") {
                this.statusBarrier == GDCDoorStatus.Open.barrier
            }
            else {
                this.statusOpen == "device_status.dc_open"
            }
        }
    }

    override var view: AllDevicesContract.View? = null
    override var interactor: AllDevicesContract.Interactor? = null
    override var router: AllDevicesContract.Router? = null

    /**
     * Starts as All and is changed by every filter click. updateAllUI reads it so a refresh
     * redraws the same filter the user chose.
     */
    private var currentFilterType: DeviceFilterType = DeviceFilterType.All
    /**
     * The same data type string must be used in onResume and onPause, so the registration and its
     * removal match.
     */
    private val watchDataType = "DEVICE_STATUS"

    /**
     * All three outcomes, failure included, redraw the screen. This way the loading dialog shown
     * in onResume is dismissed either way.
     */
    private val onDataCenterUpdatedListener = object: DataCenter.OnDataCenterUpdatedListener {
        override fun onDataUpdatedSuccessful() {
            updateAllUI()
        }

        override fun onDataUpdatedSuccessfulForControl() {
            updateAllUI()
        }

        override fun onDataUpdatedFailed() {
            updateAllUI()
        }
    }
    private val broadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Checks the action as well as null, even though the receiver is registered with a
            // filter for this one action only.
            if (intent != null && intent.action == BroadcastHelper.BroadcastAction.REQUEST_DEVICES_UPDATE.action) {
                interactor?.requestDevicesUpdate(onDataCenterUpdatedListener = onDataCenterUpdatedListener)
            }
        }
    }

    init {
        this.view = view
        this.interactor = interactor
        this.router = router
    }

    override fun onCreateView() {
        val isEnableAddDevice = interactor?.isEnableAddDevice() ?: false
        view?.showOptionsMenu(isEnableAddDevice)
    }

    /**
     * The loading dialog is shown before the request so that updateAllUI can dismiss it. The
     * websocket key is this presenter's class name, and onPause uses the same string to remove it.
     */
    override fun onResume() {
        super.onResume()

        this.view?.showLoadingDialog()
        this.interactor?.requestDevicesUpdate(onDataCenterUpdatedListener = onDataCenterUpdatedListener)
        this.interactor?.registerWebsocketReceiver(watchDataType, this::class.java.toString(), onDataCenterUpdatedListener)
        this.view?.registerReceiver(broadcastReceiver, IntentFilter(BroadcastHelper.BroadcastAction.REQUEST_DEVICES_UPDATE.action))
    }

    /**
     * Dismisses the dialog here too, in case the update started in onResume has not called the
     * listener before the screen pauses.
     */
    override fun onPause() {
        super.onPause()

        this.view?.dismissLoadingDialog()
        this.interactor?.unregisterWebsocketReceiver(watchDataType, this::class.java.toString())
        this.view?.unregisterReceiver(broadcastReceiver)
    }

    override fun onCreateOptionsMenu() {
        val isEnableExcludeDevice = interactor?.isEnableExcludeDevice() ?: false
        view?.showRemoveMenuItem(isEnableExcludeDevice)
    }

    override fun onAddMenuItemClicked() {
        this.router?.navigateToDeviceListActivity(DeviceListFragment.PanelMode.LEARNING_MODE)
    }

    override fun onRemoveMenuItemClicked() {
        this.router?.navigateToDeviceListActivity(DeviceListFragment.PanelMode.EXCLUSION_MODE)
    }

    /**
     * The three tab clicks get their lists through interactor.getDevices. The filter spinner uses
     * DeviceFilterType.getList directly.
     */
    override fun onAllTextViewClicked() {
        currentFilterType = DeviceFilterType.All
        view?.updateList(interactor?.getDevices(DeviceFilterType.All) ?: arrayListOf())
        view?.checkEmptyList()
    }

    override fun onFaultTextViewClicked() {
        currentFilterType = DeviceFilterType.Fault
        view?.updateList(interactor?.getDevices(DeviceFilterType.Fault) ?: arrayListOf())
        view?.checkEmptyList()
    }

    override fun onDcTextViewClicked() {
        currentFilterType = DeviceFilterType.DcOpen
        view?.updateList(interactor?.getDevices(DeviceFilterType.DcOpen) ?: arrayListOf())
        view?.checkEmptyList()
    }

    /**
     * Accepts any of the eight filter types, including those interactor.getDevices would answer
     * with an empty list.
     */
    override fun onDeviceFilterItemClicked(filterType: DeviceFilterType) {
        currentFilterType = filterType
        val list = filterType.getList()
        view?.updateList(list)
        view?.checkEmptyList()
    }

    override fun onRWDDirectToAR(deviceCategory: String?) {
        router?.navigateToARActivity(deviceCategory)
    }

    override fun onBackFromRWD() {
        this.interactor?.requestDevicesUpdate(onDataCenterUpdatedListener = onDataCenterUpdatedListener)
    }

    /**
     * Synchronized on the presenter, so overlapping updates from the listener run one after
     * another instead of interleaving their view calls.
     */
    @Synchronized
    private fun updateAllUI() {
        this.view?.dismissLoadingDialog()
        view?.updateRPConnectionMapHeaderButtonVisibility(interactor?.isEnableRPConnectionMap() ?: false)
        view?.updateTypeTabs(interactor?.getAllDevicesCount() ?: 0, interactor?.getFaultDevicesCount() ?: 0, interactor?.getDcOpenCount() ?: 0)

        // Rebuilds the list for the current filter, and resyncs the spinner, so the user's
        // selection survives a data change.
        val list = currentFilterType.getList()
        view?.updateDeviceFilterSpinner(currentFilterType)
        view?.updateList(list)
        view?.checkEmptyList()
    }
}
