/*
 * Drives the event list screen. Lifecycle, filter, refresh, paging, data-change and delete
 * callbacks all lead to fetchEvents, which asks the interactor for events, replaces the shared
 * events list and passes it to the view. selectedType and chosenDate hold the active filter so
 * that later refreshes and page loads repeat it. On resume and pause the presenter registers and
 * unregisters the web socket. For the V10 XML version it also handles the background-service
 * binding and a Bluetooth broadcast receiver that reports connection and battery changes to the
 * view. Item clicks are routed to detail screens, and playback clicks build full-screen camera
 * data.
 */
package com.garlenex.fourSecure.eventTab.eventList

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.IBinder

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.camTab.playback.vestaPlayback.VestaTimeRulerView
import com.garlenex.fourSecure.camTab.vestaSDK.VestaCamSDKManager
import com.garlenex.fourSecure.models.Event
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.cam.VestaFullScreenData
import com.garlenex.fourSecure.models.cam.VestaFullScreenType
import com.garlenex.fourSecure.models.event.EventFilterType
import com.garlenex.fourSecure.models.websocket.Capture
import com.garlenex.fourSecure.services.bluetooth.BackgroundService
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BasePresenter

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class EventListPresenter(
    override var view: EventListContract.View?,
    override var interactor: EventListContract.Interactor?,
    override var router: EventListContract.Router?) :
    BasePresenter<EventListContract.View, EventListContract.Interactor, EventListContract.Router>(),
    EventListContract.Presenter {

    companion object {
        /**
         * Page size: the count for a plain fetch and the step added by each load-more page.
         */
        private const val NUMBER_OF_RECORDS_TO_FETCH = 50
        /**
         * Once the displayed item count exceeds this, onLoadMore stops fetching.
         */
        private const val MAXIMUM_DISPLAYED_RECORDS = 500
    }

    /**
     * Refresh, load-more and data-change reloads repeat this filter. It becomes Date only after a
     * date fetch returns, never when the Date option is merely tapped.
     */
    private var selectedType: EventFilterType = EventFilterType.All
    /**
     * Empty until the user picks a date; sent with every later Date fetch.
     */
    private var chosenDate: String = ""

    /**
     * Typed cases for the Bluetooth broadcasts the receiver listens to.
     */
    private sealed class BroadcastAction(val action: String) {
        object GATTConnected: BroadcastAction("com.bydemes.smarthomesec.bluetooth.le.ACTION_GATT_CONNECTED")
        object GATTDisconnected: BroadcastAction("com.bydemes.smarthomesec.bluetooth.le.ACTION_GATT_DISCONNECTED")
        object BatteryLow: BroadcastAction("com.bydemes.smarthomesec.bluetooth.le.ACTION_LOW_BATTERY")
        object BatteryNormal: BroadcastAction("com.bydemes.smarthomesec.bluetooth.le.ACTION_NORMAL_BATTERY")

        companion object {
            /**
             * Unknown actions map to null, so onReceive ignores them.
             */
            fun from(action: String) = when (action) {
                "com.bydemes.smarthomesec.bluetooth.le.ACTION_GATT_CONNECTED" -> GATTConnected
                "com.bydemes.smarthomesec.bluetooth.le.ACTION_GATT_DISCONNECTED" -> GATTDisconnected
                "com.bydemes.smarthomesec.bluetooth.le.ACTION_LOW_BATTERY" -> BatteryLow
                "com.bydemes.smarthomesec.bluetooth.le.ACTION_NORMAL_BATTERY" -> BatteryNormal
                else -> null
            }

            /**
             * Built once with all four actions and used when the view registers broadcastReceiver.
             */
            val intentFilter: IntentFilter = IntentFilter().also { intentFilter ->
                intentFilter.addAction(GATTConnected.action)
                intentFilter.addAction(GATTDisconnected.action)
                intentFilter.addAction(BatteryLow.action)
                intentFilter.addAction(BatteryNormal.action)
            }
        }
    }

    /**
     * A single list reused across fetches; its contents are replaced on every result.
     */
    private val events = ArrayList<Event>()

    /**
     * Hands the bound BackgroundService to the interactor and clears it when the service
     * disconnects.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            interactor?.backgroundService = (service as BackgroundService.LocalBinder).getService()
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            interactor?.backgroundService = null
        }
    }

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action ?: return
            val broadcastAction = BroadcastAction.from(action) ?: return
            when (broadcastAction) {
                is BroadcastAction.GATTConnected -> view?.updateBleDeviceConnectionStatus(true)
                is BroadcastAction.GATTDisconnected -> view?.updateBleDeviceConnectionStatus(false)
                is BroadcastAction.BatteryLow, is BroadcastAction.BatteryNormal -> {
                    // Both battery actions re-read the bind data from the interactor instead of
                    // reading the intent.
                    val data = interactor?.getBleBindData()
                    view?.updateBleDeviceBatteryStatus(data)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        view?.registerWebSocket()
        fetchEvents(selectedType)

        if (interactor?.isV10XmlVersion() == true) {
            val data = interactor?.getBleBindData()
            view?.updateBleDeviceStatus(data)
            // The service binding and the receiver are set up only when there is bound BLE device
            // data.
            if (data != null) {
                view?.bindBackgroundService(serviceConnection)
                view?.registerBroadcastReceiver(broadcastReceiver, BroadcastAction.intentFilter)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        view?.unregisterWebSocket()

        if (interactor?.isV10XmlVersion() == true) {
            view?.unbindBackgroundService(serviceConnection)
            view?.unregisterBroadcastReceiver(broadcastReceiver)
        }
    }

    override fun onDataChanged() {
        fetchEvents(selectedType)
    }

    /**
     * The capture's contents are not used; any capture just reloads with the current filter.
     */
    override fun onDataCaptured(capture: Capture) {
        fetchEvents(selectedType)
    }

    override fun onFilterTypeSelected(filterType: EventFilterType) {
        // Choosing Date only opens the picker and keeps selectedType, so a cancel can return to
        // the previous filter.
        if (filterType is EventFilterType.Date) {
            view?.showDatePickerDialog()
        } else {
            selectedType = filterType
            fetchEvents(filterType)
        }
    }

    override fun onDateChoose(date: String) {
        chosenDate = date
        fetchEvents(EventFilterType.Date, date = date)
    }

    override fun onCancelDateChoose() {
        // If a date filter was already active, a cancelled pick leaves the current date list as it
        // is.
        if (selectedType !is EventFilterType.Date) {
            view?.rollbackPreviousEvents(selectedType)
        }
    }

    override fun onRefresh() {
        val localType = selectedType
        if (localType is EventFilterType.Date) {
            fetchEvents(EventFilterType.Date, date = chosenDate)
        } else {
            fetchEvents(localType)
        }
    }

    override fun onLoadMore(page: Int, totalItemsCount: Int) {
        // For example, 501 displayed items stop paging, while 500 still allow one more request.
        if (totalItemsCount > MAXIMUM_DISPLAYED_RECORDS) {
            return
        }
        // The whole list is fetched again with a larger count rather than appended, e.g. page 1
        // requests 100 records and page 3 requests 200.
        val count = (page + 1) * NUMBER_OF_RECORDS_TO_FETCH
        val localType = selectedType

        if (localType is EventFilterType.Date) {
            fetchEvents(EventFilterType.Date, count, chosenDate)
        } else {
            fetchEvents(localType, count)
        }
    }

    override fun onScrollToTop() {
        val localType = selectedType
        if (localType is EventFilterType.Date) {
            fetchEvents(EventFilterType.Date, date = chosenDate)
        } else {
            fetchEvents(localType)
        }
    }

    /**
     * Defaults to one page and no date, which is what non-date filters use.
     */
    private fun fetchEvents(filterType: EventFilterType, count: Int = NUMBER_OF_RECORDS_TO_FETCH, date: String? = null) {
        view?.showLoadingDialog()
        interactor?.getEvents(filterType, count, date) { result ->
            view?.dismissLoadingDialog()
            // Cleared before either branch, so a failure shows the view an empty list.
            events.clear()
            when (result) {
                is Result.Success -> {
                    events.addAll(result.data)
                    view?.updateEvents(events)
                }
                is Result.Failure -> {
                    view?.updateEvents(events)
                    view?.handleNetworkException(result.exception as NetworkException)
                }
            }
            // Only here does the filter switch to Date, once a date fetch has completed.
            if (filterType is EventFilterType.Date) {
                selectedType = EventFilterType.Date
            }
        }
    }

    override fun onEventItemClick(event: Event) {
        if (event.hasGeoData()) {
            router?.navigateToEventDetailMap(event)
        } else {
            router?.navigateToEventDetail(event)
        }
    }

    override fun onEventItemLongClick(event: Event) {
        view?.showOperationDialog(event)
    }

    override fun onEventItemConfirmDelete(event: Event) {
        view?.showLoadingDialog()
        // A successful delete reloads the list with the current filter, and that reload shows its
        // own loading dialog.
        interactor?.deleteEvent(event) { result ->
            view?.dismissLoadingDialog()
            when (result) {
                is Result.Success -> fetchEvents(selectedType)
                is Result.Failure -> view?.handleNetworkException(result.exception as NetworkException)
            }
        }
    }

    override fun onEventVestaPlayBackClick(event: Event) {
        // Pick the first camera whose name is contained in the event's device id
        val record = VestaCamSDKManager.getInstance().vestaCamDeviceData.records
            .firstOrNull { event.mDeviceId.contains(it.deviceName!!) } ?: return

        // 需要转换时间格式
        val timeStamp = getSDKDateFormat(event.date()) + " " + event.time()
        // Passes the matched camera record, one default TimePart, the converted timestamp and the
        // event's device id, with the Event screen type.
        val playTime = VestaFullScreenData(record, arrayListOf(VestaTimeRulerView.TimePart()), 0, timeStamp, event.mDeviceId, VestaFullScreenType.Event)
        view?.showVestaFullScreenPlayback(playTime)
    }

    /**
     * Reparses a date shown in the user's chosen display order as yyyy-MM-dd. It returns an empty
     * string if parsing fails, so the playback timestamp would then begin with a space.
     */
    private fun getSDKDateFormat(dateChosen: String): String {
        var date = ""
        try {
            // Values 0, 1 and 2 select year-, day- or month-first order; any other value falls
            // back to year-first.
            val displayFormat = when (GlobalInfo.sUserInfo.mDateFormat) {
                0 -> SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
                1 -> SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                2 -> SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
                else -> SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
            }
            val queryFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val dateResult = displayFormat.parse(dateChosen)
            if (dateResult != null) {
                date = queryFormat.format(dateResult)
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return date
    }
}
